/*
 * Backs a multi-select image grid: each cell shows one picture with a checkbox, and one marked
 * entry shows a camera icon instead. Checked paths live in checkedImages, the same list object the
 * caller passed in when it was non-null. That list is changed by checkbox taps and by the preview
 * dialog's select and delete callbacks, and each change is reported through
 * OnImagesListener.itemSize. Tapping a picture opens FoodImageShowDialog over all paths except the
 * camera entry, and tapping the camera launches the system camera into the file the listener
 * supplies. Thumbnails load through ImageLruCache, keyed by the id stored as the image view's tag.
 */
package com.zenravik.android.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.view.activity.ImageGridViewActivity;
import com.zenravik.android.view.customview.FoodImageShowDialog;
import com.zenravik.android.view.customview.ImageLruCache;
import com.zenravik.android.view.customview.ImagesUtils;
import com.norvoria.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 多选
 */
public class ImagesGridViewAdapter extends BaseAdapter {

    //定义Context
    private Activity context;
    /**
     * Each entry is a single-entry map from an id to a path; only index 0 is read, and the path
     * ImagesUtils.CAMERA_PATH marks the camera tile.
     */
    private ArrayList<ArrayMap<Long, String>> mPaths;
    private ImageLruCache cache;
    private int mMaxSelectedLength;//最多可选图片数量
    private ArrayList<String> checkedImages;//已选图片
    /**
     * This dark placeholder is shown in a cell while its thumbnail loads.
     */
    private ColorDrawable defaultDrawable = new ColorDrawable(Color.parseColor("#353535"));
    private OnImagesListener listener;

    public ImagesGridViewAdapter(Activity context, ArrayList<ArrayMap<Long, String>> picPaths, ArrayList<String> checkedImages, int maxLength, ImageLruCache lruCache, OnImagesListener listener) {
        this.context = context;
        this.listener = listener;
        this.cache = lruCache;
        mPaths = picPaths;
        mMaxSelectedLength = maxLength;
        // A null selection starts as an empty list, so later contains, add and remove calls need
        // no null check.
        if (checkedImages == null) {
            this.checkedImages = new ArrayList<>(4);
        } else {
            this.checkedImages = checkedImages;
        }
    }

    public int getCount() {
        return mPaths == null ? 0 : mPaths.size();
    }

    public Object getItem(int item) {
        // Items are paths, taken from entry 0 of each map.
        return mPaths == null ? null : mPaths.get(item).valueAt(0);
    }

    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int postion, View contentView, ViewGroup viewGroup) {
        final ArrayMap<Long, String> images = mPaths.get(postion);
        // Only entry 0 of each map is used: its key serves as the cache key and is compared with
        // the camera key, and its value is the path.
        final long key = images.keyAt(0);
        final String value = images.valueAt(0);

        final ViewHolder viewHolder;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.foodimage_popupwindow_gridview_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (ImageView) contentView.findViewById(R.id.foodimage_popupwindow_gridview_itme_checkbox);
            viewHolder.imageView = (ImageView) contentView.findViewById(R.id.foodimage_popupwindow_gridview_itme_imageview);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        // The camera tile gets no checkbox.
        if (ImagesUtils.CAMERA_KEY == key) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }

        // A checked cell gets a half-transparent black filter. An unchecked one gets a fully
        // transparent filter, which leaves the picture unchanged.
        if (checkedImages.contains(value)) {
            viewHolder.checkBox.setSelected(true);
            viewHolder.imageView.setColorFilter(Color.parseColor("#88000000"));
        } else {
            viewHolder.checkBox.setSelected(false);
            viewHolder.imageView.setColorFilter(Color.parseColor("#00ffffff"));
        }

        // The listeners are set again on every bind because a recycled holder must act on this
        // position's value.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding is blocked once the limit is reached, but unchecking stays allowed: with
                // a maximum of 9 and 9 checked, tapping an unchecked box shows the toast, while
                // tapping a checked one removes it.
                if (checkedImages.size() >= mMaxSelectedLength && !checkedImages.contains(value)) {
                    Tools.showToast(String.format(Locale.CHINA, "最多只能选%d张呢。", mMaxSelectedLength), false);
                } else {
                    // The box's selected state, set during bind, decides whether this tap adds or
                    // removes the path.
                    if (!view.isSelected()) {
                        checkedImages.add(value);
                        viewHolder.imageView.setColorFilter(Color.parseColor("#88000000"));
                        view.setSelected(true);
                    } else {
                        checkedImages.remove(value);
                        viewHolder.imageView.setColorFilter(Color.parseColor("#00ffffff"));
                        view.setSelected(false);
                    }
                    if (listener != null) {
                        listener.itemSize(checkedImages.size());
                    }
                }
            }
        });

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ImagesUtils.CAMERA_PATH.equals(value)) {
                    // The camera cell obeys the same limit as the checkboxes.
                    if (checkedImages.size() >= mMaxSelectedLength) {
                        Tools.showToast(String.format(Locale.CHINA, "最多只能选%d张呢。", mMaxSelectedLength), false);
                    } else {
                        Tools.getSystemCamera(context, ImageGridViewActivity.FOODCAPTURECODE, listener.getFile());
                    }
                } else {
                    // This builds the preview list from every cell's path, in grid order.
                    ArrayList<String> allImages = new ArrayList<>();
                    for (ArrayMap<Long, String> map : mPaths) {
                        allImages.add(map.valueAt(0));
                    }
                    int index = postion;
                    // When the camera entry was present, it is dropped and the index is lowered by
                    // one: with the camera at position 0, a tap on position 3 opens the preview at
                    // index 2.
                    if (allImages.remove(ImagesUtils.CAMERA_PATH)) {
                        index--;
                    }
                    new FoodImageShowDialog(context, view, checkedImages, index, FoodImageShowDialog.SHOW_SELECT, allImages, mMaxSelectedLength, new FoodImageShowDialog.ButtonListener() {
                        @Override
                        public void onDelete(String path) {
                            // These callbacks edit the same checkedImages list and then redraw the
                            // whole grid, so the checkboxes and tints follow.
                            checkedImages.remove(path);
                            ImagesGridViewAdapter.this.notifyDataSetChanged();
                            if (listener != null) {
                                listener.itemSize(checkedImages.size());
                            }
                        }

                        @Override
                        public void onDone(String path) {
                        }

                        @Override
                        public void onSelect(String path) {
                            checkedImages.add(path);
                            ImagesGridViewAdapter.this.notifyDataSetChanged();
                            if (listener != null) {
                                listener.itemSize(checkedImages.size());
                            }
                        }
                    }).show();
                }
            }
        });

        // The tag must be set before setImageForImageView, which reads it back as the cache key.
        viewHolder.imageView.setTag(key);
        setImageForImageView(viewHolder.imageView, value);

        return contentView;
    }

    /**
     * A null selection becomes an empty list; the grid redraws only once notifyDataSetChanged is
     * called.
     */
    public void setData(ArrayList<ArrayMap<Long, String>> picPaths, ArrayList<String> checkedImages) {
        this.mPaths = picPaths;
        this.checkedImages = checkedImages;
        if (checkedImages == null) {
            this.checkedImages = new ArrayList<>();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh calls the cache's shutdownNowThread before the cells are rebound.
        cache.shutdownNowThread();
        super.notifyDataSetChanged();
    }

    private void setImageForImageView(ImageView imageView, String imagePath) {
        // The placeholder is set first, so a recycled cell drops its previous picture before the
        // new load is requested.
        imageView.setImageDrawable(defaultDrawable);
        if (ImagesUtils.CAMERA_PATH.equals(imagePath)) {
            imageView.setImageResource(R.drawable.camera);
        } else {
            cache.putBitmap((Long) imageView.getTag(), imageView, imagePath);
        }
    }

    public void addBitmapToLruCache(Long key, Bitmap bitmap) {
        cache.putBitmap(key, bitmap);
    }

    /**
     * This returns the live selection list, which the adapter keeps changing.
     */
    public ArrayList<String> getCheckedImages() {
        return checkedImages;
    }

    class ViewHolder {
        ImageView checkBox;
        ImageView imageView;
    }

    public interface OnImagesListener {

        /**
         * This file is passed to the system camera request when the camera cell is tapped.
         */
        File getFile();

        /**
         * It receives the new selection count after each checkbox toggle and each preview select
         * or delete.
         */
        void itemSize(int size);

    }
}
