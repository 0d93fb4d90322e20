/*
 * Shows one image file in a ZoomImageView inside a BaseImageShowDialog and closes on a single tap.
 * The constructor picks a loader by file size and falls back to a default drawable when decoding
 * fails. dismiss releases the image before closing.
 */
package com.zenravik.android.view.customview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.zenravik.android.common.util.Tools;
import com.norvoria.android.R;

import java.io.File;

public class SingleImageShowDialog extends BaseImageShowDialog implements ZoomImageView.OnSingleClickListener{
    private ZoomImageView mZoomImageView;

    public SingleImageShowDialog(Activity context, View contentView, String path) {
        super(context, contentView, R.layout.foodimage_popupwindow_viewpageritem);
        mZoomImageView = (ZoomImageView) findViewById(R.id.foodimage_popupwindow_viewpageritem_imageview);
        mZoomImageView.setOnSingleClickListener(this);
        File file = new File(path);
        Bitmap bitmap;
        // Files over 300 KB (307200 bytes) use createBitmapFormSdcardOrData. A missing file has
        // length 0 and takes the other branch.
        if (file.length() > 300 * 1024) {
            bitmap = Tools.createBitmapFormSdcardOrData(path);
        } else {
            bitmap = Tools.readBitmapFormPath(path);
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = Tools.readBitmap(R.drawable.image_dialog_default);
        }
        mZoomImageView.setImage(bitmap);
    }

    @Override
    public void onClick() {
        cancel();
    }

    @Override
    public void dismiss() {
        // Nulling the view means repeated dismiss calls release the image only once.
        if (mZoomImageView != null) {
            mZoomImageView.destoryImage();
            mZoomImageView = null;
        }
        super.dismiss();
    }
}
