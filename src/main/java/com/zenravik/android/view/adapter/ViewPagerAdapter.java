/*
 * Feeds a fixed list of ImageViews to a ViewPager, using each ImageView itself as the page key.
 * notifyDataSetChanged and getItemPosition work together to force every page to be rebuilt after a
 * refresh.
 */
package com.zenravik.android.view.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	
	// 界面列表
	private ArrayList<ImageView> pageViews;
	
	private int mChildCount = 0;
	
	public ViewPagerAdapter(ArrayList<ImageView> pageViews) {
		
		this.pageViews = pageViews;
	}
	
	@Override
	public void notifyDataSetChanged(){
		
		// Records how many pages exist so that getItemPosition answers POSITION_NONE that many
		// times. For example, with 3 pages the next three calls return POSITION_NONE and the
		// fourth falls back to the default.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object) {

		// 刷新后让每个页面都重新创建一次
		if (mChildCount > 0) {
			
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}
	
	@Override
	public void destroyItem(View view, int position, Object object) {
		
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public int getCount() {
		
		return pageViews != null ? pageViews.size() : 0; 
	}

	@Override
	public Object instantiateItem(View view, int position) {
		
		try {
			
			// addView throws if the child already has a parent, so a page that is still attached
			// is not added again.
			if(pageViews.get(position).getParent() == null){

				((ViewPager) view).addView(pageViews.get(position));
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return (view == object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}
}
