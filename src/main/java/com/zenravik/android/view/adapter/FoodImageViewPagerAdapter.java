/*
 * Feeds a ViewPager with one zoomable image page per path in the list. Each page first shows a
 * bundled default picture, then a background thread decodes the file at that path and posts the
 * result back to the main thread, so pages appear at once and fill in later. The page view itself
 * serves as the pager's key object, and destroyItem releases its image before removing it from the
 * container. The single-click listener given at construction is attached to every page that gets
 * added.
 */
package com.zenravik.android.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.view.customview.ZoomImageView;
import com.norvoria.android.R;

import java.util.List;

public class FoodImageViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> paths;
    private ZoomImageView.OnSingleClickListener listener;

    public FoodImageViewPagerAdapter(Context context, List<String> paths, ZoomImageView.OnSingleClickListener listener) {
        this.paths = paths;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast holds.
        ZoomImageView imageView = (ZoomImageView) object;
        imageView.destoryImage();
        imageView.removeCallbacks(null);
        container.removeView(imageView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ZoomImageView imageView = (ZoomImageView) LayoutInflater.from(context).inflate(R.layout.foodimage_popupwindow_viewpageritem, container, false);
        // This default picture stays until the background load finishes, and it remains if the
        // file yields no bitmap.
        imageView.setImage(Tools.readBitmap(R.drawable.image_dialog_default));
        if (position < paths.size() && position >= 0) {
            final String path = paths.get(position);
            try {
                // Load and rotate the picture off the main thread, then show it on the main thread
                new Thread() {
                    public void run() {
                        Bitmap bitmap = Tools.createBitmapFormSdcardOrData(path);
                        if (bitmap != null) {
                            int degree = Tools.readPictureDegree(path);
                            final Bitmap rotaingBitmap = Tools.rotaingImageView(degree, bitmap);
                            // The Handler is bound to the main looper because the view may only be
                            // changed on the UI thread.
                            new Handler(context.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageView.setImage(rotaingBitmap);
                                        }
                                    });
                        }
                    }
                }.start();
            } catch (Exception e) {
            }
            imageView.setOnSingleClickListener(listener);
            container.addView(imageView);
        }

        return imageView;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty pager.
        return paths != null ? paths.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is the match.
        return view == object;
    }

    /**
     * This only swaps the list; the pager sees the new count after notifyDataSetChanged is called.
     */
    public void setData(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
