/*
 * Lists image folders, one row per FolderInfo, with the folder name, its image count and a cover
 * thumbnail. The row whose path equals checkFolderPath is drawn selected; setCheckedFolderPath
 * only changes that field, so rows follow on the next redraw. Rows reuse their views through a
 * ViewHolder stored as the view's tag. The cover is handed to the shared ImageLruCache keyed by
 * the cover image id.
 */
package com.zenravik.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.view.customview.ImageLruCache;
import com.zenravik.android.view.customview.ImagesUtils;
import com.norvoria.android.R;

import java.util.List;

public class ImageFolderListAdapter extends BaseAdapter {

    private Context context;
    private List<ImagesUtils.FolderInfo> mFolderInfoList;
    private String checkFolderPath;
    private ImageLruCache cache;

    public ImageFolderListAdapter(Context context, List<ImagesUtils.FolderInfo> folderInfoList, String checkFolderPath, ImageLruCache lruCache) {
        this.context = context;
        this.mFolderInfoList = folderInfoList;
        this.checkFolderPath = checkFolderPath;
        this.cache = lruCache;
    }


    @Override
    public int getCount() {
        return mFolderInfoList == null ? 0 : mFolderInfoList.size();
    }

    @Override
    public String getItem(int i) {
        // Items are folder paths; a null list gives null.
        return mFolderInfoList != null ? mFolderInfoList.get(i).getPath() : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.foodfolder_popupwindow_listview_item, viewGroup, false);
            viewHolder.textView = (TextView) view.findViewById(R.id.foodfolder_listview_item_textview);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.foodfolder_listview_item_imageview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String name = mFolderInfoList.get(i).getFolderName();
        if (mFolderInfoList.get(i).getPath().equals(checkFolderPath)) {
            viewHolder.textView.setSelected(true);
        } else {
            viewHolder.textView.setSelected(false);
        }
        // The folder name goes on the first line, and the image count with its count word goes on
        // the second.
        viewHolder.textView.setText(name + "\n" + mFolderInfoList.get(i).getSize() + "张");
        // The tag is set to the cover id and the default picture is placed before the cache call,
        // so a recycled row drops the previous folder's cover before the new one is requested.
        viewHolder.imageView.setTag(mFolderInfoList.get(i).getCoverImageId());
        viewHolder.imageView.setImageResource(R.drawable.foodimage_default);
        cache.putBitmap(mFolderInfoList.get(i).getCoverImageId(), viewHolder.imageView);
        return view;
    }

    class ViewHolder {
        TextView textView;
        ImageView imageView;
    }

    public void setCheckedFolderPath(String path){
        this.checkFolderPath = path;
    }
}
