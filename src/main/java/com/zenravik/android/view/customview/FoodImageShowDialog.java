/*
 * Full-screen pager over a list of food image paths in one of three modes: view only, select up to
 * a limit, or delete. The constructor copies both path lists, so changes made here stay local and
 * reach the caller only through ButtonListener.onSelect and onDelete. setUpView finds the widgets,
 * loads the animations that show and hide the bars, and sets the controls for the mode;
 * initialized then builds the pager adapter at the starting item. A tap on an image toggles the
 * top bar, starting a swipe hides it, and in select mode the bottom bar follows.
 */
package com.zenravik.android.view.customview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.view.adapter.FoodImageViewPagerAdapter;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.Locale;

public class FoodImageShowDialog extends BaseImageShowDialog implements Animation.AnimationListener, View.OnClickListener {

	/**
	 * Modes for show_index: none hides the checkbox, delete button and bottom bar; select shows
	 * the checkbox and the done count; delete shows only the delete button.
	 */
	public static final int SHOW_NULL = 0;
	public static final int SHOW_SELECT = 1;
	public static final int SHOW_DELETE = 2;
	private FoodImageViewPagerAdapter adapter;
	private ViewPager viewPager;
	private TextView doneTextView, mTextView;
	private ImageView deleteView;
	private View selectView, topView, bottomView;
	private TranslateAnimation topInAnimation, topOutAnimation;
	private Animation bottomInAnimation, bottomOutAnimation;
	/**
	 * Set when a hide or show animation of the top bar starts, not when it ends.
	 */
	private boolean isTopViewHide = false;
	private Context context;
	private ArrayList<String> checkedList;
	private ArrayList<String> allmagePaths;
	private ButtonListener listener;
	private int show_index;
	private int currentItem = 0;
	private int mMaxSelectedLength;

	public FoodImageShowDialog(Activity context, View onClicked, ArrayList<String> checkedList, int currentItem, int show_index,
			ArrayList<String> allmagePaths, int maxLegth, ButtonListener listener) {
		super(context, onClicked, R.layout.food_upload_image_popupwindow);
		this.context = context;
		// ArrayList.clone copies the list itself, so removing or adding paths here leaves the
		// caller's lists as they were.
		this.checkedList = (ArrayList<String>) checkedList.clone();
		this.currentItem = currentItem;
		this.show_index = show_index;
		this.allmagePaths = (ArrayList<String>) allmagePaths.clone();
		this.mMaxSelectedLength = maxLegth;
		this.listener = listener;
		// Runs last, as setUpView reads show_index, checkedList and currentItem; the base
		// constructor has already set the content.
		setUpView();
	}

	private void setUpView() {
		viewPager = (ViewPager) findViewById(R.id.food_showuploadfood_imageview);
		topView = findViewById(R.id.food_showuploadfood_top_layout);
		mTextView = (TextView) findViewById(R.id.food_showuploadfood_size_textview);
		bottomView = findViewById(R.id.food_showuploadfood_bottom_layout);
		deleteView = (ImageView) findViewById(R.id.food_showuploadfood_delete_imageview);
		doneTextView = (TextView) findViewById(R.id.food_showuploadfood_done_textview);
		selectView = findViewById(R.id.food_showuploadfood_select_imageview);

		doneTextView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		selectView.setOnClickListener(this);
		findViewById(R.id.food_showuploadfood_goback_imageview).setOnClickListener(this);

		// The in_2_out resources serve as hide animations and out_2_in as show ones;
		// onAnimationStart tells them apart by identity.
		topOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.top_in_2_out_animation);
		topInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.top_out_2_in_animation);
		bottomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_in_2_out_animation);
		bottomInAnimation = AnimationUtils.loadAnimation(context, R.anim.bottom_out_2_in_animation);

		topOutAnimation.setAnimationListener(this);
		topInAnimation.setAnimationListener(this);
		bottomInAnimation.setAnimationListener(this);
		bottomOutAnimation.setAnimationListener(this);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// In select mode the checkbox follows whether the new page's path is checked.
				if (show_index == FoodImageShowDialog.SHOW_SELECT) {
					String path = allmagePaths.get(position);
					if (checkedList.contains(path)) {
						selectView.setSelected(true);
					} else {
						selectView.setSelected(false);
					}
				}
				// The counter is 1-based: the first of 5 pages reads 1/5.
				mTextView.setText(position + 1 + "/" + allmagePaths.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The bars are hidden when a swipe begins.
				if (ViewPager.SCROLL_STATE_DRAGGING == state) {// viewpager开始滑动
					// A swipe only hides the bars, so bars that are already hidden are left alone.
					if (!isTopViewHide) {
						topView.startAnimation(topOutAnimation);
						bottomView.startAnimation(bottomOutAnimation);
					}
				}
			}
		});

		// 判断显示
		switch (show_index) {
		case SHOW_NULL:
			selectView.setVisibility(View.GONE);
			deleteView.setVisibility(View.GONE);
			bottomView.setVisibility(View.GONE);
			break;
		case SHOW_SELECT:
			deleteView.setVisibility(View.GONE);
			selectView.setVisibility(View.VISIBLE);
			// The done label shows how many paths are checked, kept current by each select tap.
			doneTextView.setText(String.format("完成(%d)", checkedList.size()));
			break;
		case SHOW_DELETE:
			selectView.setVisibility(View.GONE);
			deleteView.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.GONE);
			break;
		}
		initialized();
	}

	private void initialized() {
		adapter = new FoodImageViewPagerAdapter(context, allmagePaths, new ZoomImageView.OnSingleClickListener() {
			@Override
			public void onClick() {
				// In modes other than select only the top bar animates, since the bottom bar stays
				// hidden there.
				if (isTopViewHide) { // 动画
					topView.startAnimation(topInAnimation);
					if (show_index == SHOW_SELECT) {
						bottomView.startAnimation(bottomInAnimation);
					}
				} else {
					topView.startAnimation(topOutAnimation);
					if (show_index == SHOW_SELECT) {
						bottomView.startAnimation(bottomOutAnimation);
					}
				}
			}
		});
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentItem);
		// The starting page's checkbox and counter are set here directly rather than left to
		// onPageSelected; currentItem must be a valid index into allmagePaths.
		selectView.setSelected(checkedList.contains(allmagePaths.get(currentItem)));
		mTextView.setText(currentItem + 1 + "/" + allmagePaths.size());
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {
		/* 显示的动画启动时，topview变成显式，bottomview也是 ，否则都隐藏 */
		if (topInAnimation.equals(arg0) || bottomInAnimation.equals(arg0)) {
			topView.setVisibility(View.VISIBLE);
			if (show_index == SHOW_SELECT) {
				bottomView.setVisibility(View.VISIBLE);
			}
		} else {
			topView.setVisibility(View.GONE);
			if (show_index == SHOW_SELECT) {
				bottomView.setVisibility(View.GONE);
			}
		}
		// The hidden flag flips when the top animation starts; visibility follows the animation, so
		// the bottom one, starting after it, agrees.
		if (topInAnimation.equals(arg0)) {
			isTopViewHide = false;
		} else if (topOutAnimation.equals(arg0)) {
			isTopViewHide = true;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.food_showuploadfood_goback_imageview:// 返回
			// Back and done both close the dialog through onBackPressed.
			onBackPressed();
			break;
		case R.id.food_showuploadfood_done_textview:// 完成
			onBackPressed();
			break;
		case R.id.food_showuploadfood_select_imageview:// 选择
			// Unchecking always goes through; checking is refused once the limit is reached.
			int index = viewPager.getCurrentItem();
			String path = allmagePaths.get(index);
			if (checkedList.contains(path)) {
				checkedList.remove(path);
				selectView.setSelected(false);
				listener.onDelete(path);
			} else {
				// Example: with a limit of 9 and 9 checked, a tenth tap shows the toast and breaks
				// out before the done label changes.
				if (checkedList.size() < mMaxSelectedLength) {
					listener.onSelect(path);
					checkedList.add(path);
					selectView.setSelected(true);
				} else {
					Tools.showToast(String.format(Locale.getDefault(), "最多只能选%d张呢。", mMaxSelectedLength), false);
					break;
				}
			}
			doneTextView.setText(String.format("完成(%d)", checkedList.size()));
			break;
		case R.id.food_showuploadfood_delete_imageview:// 删除
			int currentIndex = viewPager.getCurrentItem();
			// The path is removed from the local list, the checked list and, through onDelete, the
			// caller.
			String delete = allmagePaths.remove(currentIndex);
			checkedList.remove(delete);
			listener.onDelete(delete);
			// The dialog closes once no checked path is left, even if pages remain.
			if (checkedList.size() == 0)
				onBackPressed();
			else {
				adapter.setData(allmagePaths);
				adapter.notifyDataSetChanged();
				// Example: deleting the last of 3 pages, index 2, leaves 2 paths, so the index
				// becomes 1 and the counter reads 2/2.
				if (currentIndex >= allmagePaths.size()) {
					currentIndex = allmagePaths.size() - 1;
				}
				viewPager.setCurrentItem(currentIndex);
				mTextView.setText(currentIndex + 1 + "/" + allmagePaths.size());
			}
			break;
		}
	}

	/**
	 * This class calls onSelect and onDelete with the affected path.
	 */
	public interface ButtonListener {
		void onSelect(String path);

		void onDelete(String path);

		void onDone(String path);
	}
}
