/*
 * Shows a screen-wide popup that lists image folders taken from an ImagesUtils instance and stores
 * the folder the user picks as its checked folder path. The constructor inflates the layout and
 * sets up the list. A tap on the backdrop dismisses the popup. A tap on a row notifies the
 * listener, saves the path in ImagesUtils and dismisses. Each time the popup is shown, the
 * adapter's highlighted row is re-synced from ImagesUtils, so choices made elsewhere show up.
 */
package com.zenravik.android.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.view.adapter.ImageFolderListAdapter;
import com.norvoria.android.R;

public class ImageFolderListPopupWindow extends PopupWindow {
    private View contentView;
    private ImageFolderListAdapter foodFolderAdapter;
    private OnFolderSelectListener listener;
    private ImagesUtils mUtils;

    /**
     * height is the popup height in pixels, and lruCache is passed to the adapter for folder cover
     * images. The folder list is built once, here, from getAllFolderNames.
     */
    public ImageFolderListPopupWindow(Context context, ImagesUtils mUtils, int height, ImageLruCache lruCache, OnFolderSelectListener listener) {
        this(context);
        this.listener = listener;
        this.mUtils = mUtils;
        contentView = LayoutInflater.from(context).inflate(R.layout.image_folder_list_pop_layout, null, false);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFolderListPopupWindow.this.dismiss();
            }
        });
        ListView listView = (ListView) contentView.findViewById(R.id.image_folder_list_pop_layout_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String checkedPath = foodFolderAdapter.getItem(position);
                // The listener fires only when the picked path differs from the current one, so
                // tapping the folder already checked just closes the popup.
                if (ImageFolderListPopupWindow.this.listener != null && !checkedPath.equals(ImageFolderListPopupWindow.this.mUtils.getCheckedFolderPath())) {
                    ImageFolderListPopupWindow.this.listener.onSelect(checkedPath);
                }
                ImageFolderListPopupWindow.this.mUtils.setCheckedFolderPath(checkedPath);
                ImageFolderListPopupWindow.this.dismiss();
            }
        });
        foodFolderAdapter = new ImageFolderListAdapter(context, mUtils.getAllFolderNames(), mUtils.getCheckedFolderPath(), lruCache);
        listView.setAdapter(foodFolderAdapter);
        setContentView(contentView);
        setWidth(Tools.getScreenWidth());
        setHeight(height);
        setFocusable(true);
        // Focus, outside-touchable and a non-null transparent background together let a touch
        // outside the popup close it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Private and reached only through this(context) in the public constructor, which does all the
     * setup.
     */
    private ImageFolderListPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The checked path may have changed since construction, so the adapter is refreshed on
        // every show.
        foodFolderAdapter.setCheckedFolderPath(mUtils.getCheckedFolderPath());
        foodFolderAdapter.notifyDataSetChanged();
    }

    public interface OnFolderSelectListener {
        void onSelect(String checkedPath);
    }

}
