/*
 * Image picker that shows images in a grid, lets the user switch folders through a popup or take a
 * photo, and returns the chosen paths. ImagesUtils holds the selection and image data shared by
 * the grid adapter, the folder popup and the camera result. ImageLruCache serves thumbnails to the
 * grid and popup and is cleared and shut down in onDestroy. Launch extras give the starting
 * selection and the maximum count, and the selection and camera file survive recreation through
 * onSaveInstanceState and onCreate.
 */
package com.zenravik.android.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.view.adapter.ImagesGridViewAdapter;
import com.zenravik.android.view.customview.ImageFolderListPopupWindow;
import com.zenravik.android.view.customview.ImageLruCache;
import com.zenravik.android.view.customview.ImagesUtils;
import com.norvoria.android.R;

import java.io.File;
import java.util.ArrayList;

public class ImageGridViewActivity extends BaseActivity implements ImageFolderListPopupWindow.OnFolderSelectListener, View.OnClickListener {

    /**
     * Used both to read the starting selection from the launch extras and to return the selection
     * in the result.
     */
    public final static String CHECKEDIMAGES_KEY = "checkedImages";
    /**
     * Missing from the extras means getInt yields 0.
     */
    public final static String MAXCHECKED_KEY = "maxchecked";
    private GridView mGridView;
    private ImagesGridViewAdapter adapter;
    private TextView imagefolder;
    private View topView;
    private View bottomView;
    private ImageLruCache lruCache;
    private TextView doneTextView;
    private ImageFolderListPopupWindow window;
    private ImagesUtils imagesUtils;
    private File captureFile;
    /**
     * Request code that onActivityResult treats as a finished camera capture.
     */
    public static final int FOODCAPTURECODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored state is applied before super.onCreate, so it is already in place for anything
        // the base class runs during creation.
        imagesUtils = new ImagesUtils(this);
        if (savedInstanceState != null) {
            imagesUtils.setSelectedImages(savedInstanceState.getStringArrayList(CHECKEDIMAGES_KEY));
            // Restored so that a camera result arriving after recreation still knows which file
            // was written.
            captureFile = (File) savedInstanceState.getSerializable("captureFile");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.foodimage_popupwindow_go_back:
                onBackPressed();
                break;
            case R.id.foodimage_popupwindow_imagefolder:
                // Built on first tap, once the bars are laid out. Its height fills the space
                // between the bars: for example, 1920 screen − 120 top − 100 bottom − 60 status
                // bar = 1640.
                if (window == null)
                    window = new ImageFolderListPopupWindow(ImageGridViewActivity.this, imagesUtils, Tools.getScreenHeight() - topView.getHeight() - bottomView.getHeight() - Tools.getStatusBar(this), lruCache, ImageGridViewActivity.this);
                if (window.isShowing())
                    window.dismiss();
                else
                    window.showAtLocation(bottomView, Gravity.BOTTOM, 0, v.getHeight());
                break;
            case R.id.foodimage_popupwindow_done:
                setCheckedImagesData();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imagegridview_layout;
    }

    @Override
    protected void setupView() {
        // The cache must exist before the adapter is constructed with it.
        initImageData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ArrayList<String> selectedImages = extras
                    .getStringArrayList(CHECKEDIMAGES_KEY);
            // A selection restored in onCreate is newer than the launch extras.
            if (imagesUtils.getSelectedImages() == null) {
                imagesUtils.setSelectedImages(selectedImages);
            }
            int maxchecked = extras.getInt(MAXCHECKED_KEY);
            imagesUtils.setmMaxSelectLength(maxchecked);
        }
        mGridView = (GridView) findViewById(R.id.foodimage_popupwindow_gridview);
        // The adapter shares the ImagesUtils selection list. itemSize keeps the done label's count
        // current, and getFile makes a new timestamped .jpg path in the cache folder on each call
        // and keeps it in captureFile for onActivityResult.
        adapter = new ImagesGridViewAdapter(this, imagesUtils.getAllImages(), imagesUtils.getSelectedImages(), imagesUtils.getmMaxSelectLength(), lruCache, new ImagesGridViewAdapter.OnImagesListener() {
            @Override
            public void itemSize(int size) {
                doneTextView.setText(String.format("完成(%d)", size));
            }

            @Override
            public File getFile() {
                File path = new File(Tools.getRootPath() + "/norvoRia/cache/");
                if (!path.exists()) {
                    path.mkdirs();
                }
                captureFile = new File(path, Tools.getCurrentDateTimeWithSS() + ".jpg");
                return captureFile;
            }
        });
        mGridView.setAdapter(adapter);

        doneTextView = (TextView) findViewById(R.id.foodimage_popupwindow_done);
        doneTextView.setOnClickListener(this);
        findViewById(R.id.foodimage_popupwindow_go_back).setOnClickListener(this);
        imagefolder = (TextView) findViewById(R.id.foodimage_popupwindow_imagefolder_textview);
        findViewById(R.id.foodimage_popupwindow_imagefolder).setOnClickListener(this);

        topView = findViewById(R.id.foodimages_popupwindow_layout_top);
        bottomView = findViewById(R.id.foodimages_popupwindow_layout_bottom);

        // When nothing is selected yet, the done label keeps its layout text.
        if (imagesUtils.getSelectedImages() != null)
            doneTextView.setText(String.format("完成(%d)", imagesUtils.getSelectedImages().size()));
    }

    @Override
    protected void initialized() {

    }

    // 初始化图片数据
    private void initImageData() {
        lruCache = new ImageLruCache(this);
    }

    /**
     * 获取文件夹名称
     */
    public String getFolderName(String data) {
        // Returns the second-to-last path segment: "/sdcard/DCIM/a.jpg" gives "DCIM".
        String[] filename = data.split("/");
        return filename != null ? filename[filename.length - 2] : "未知文件夹";
    }

    /**
     * 获取文件夹路径
     */
    public String getFolderPath(String data) {
        // Returns everything before the last separator: "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM".
        int lastIndexOf = data.lastIndexOf(File.separator);
        return data.substring(0, lastIndexOf);
    }

    @Override
    public void onSelect(String data) {
        // Passing the adapter's current checked images keeps the selection across folder switches.
        // The title reads "all images" for the default folder path and the folder's name
        // otherwise.
        ArrayList<ArrayMap<Long, String>> folderImage = imagesUtils.getAllImageByFolder(data);
        adapter.setData(folderImage, adapter.getCheckedImages());
        adapter.notifyDataSetChanged();
        imagefolder.setText(imagesUtils.DEFAULTFOLDERPATH.equals(data) ? "所有图片" : imagesUtils.getFolderNameByFolderPath(data));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            if (requestCode == FOODCAPTURECODE) {
                // A capture adds the photo to the selection, asks the media scanner to index it,
                // then returns the result at once, so taking a photo ends the picker.
                imagesUtils.addSelectImage(captureFile.getAbsolutePath());
                /**把添加图片添加到媒体数据库中**/
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(captureFile);
                intent.setData(uri);
                sendBroadcast(intent);
                setCheckedImagesData();
            }
        } else if (RESULT_CANCELED == resultCode) {
            // A cancelled result returns without calling super.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        lruCache.clearCache();
        lruCache.shutdownNowThread();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A null selection returns RESULT_CANCELED; a non-null list, even an empty one, returns
     * RESULT_OK with the list under CHECKEDIMAGES_KEY.
     */
    private void setCheckedImagesData() {
        Intent i = new Intent();
        Bundle extras = new Bundle();
        if (imagesUtils.getSelectedImages() == null) {
            setResult(RESULT_CANCELED);
            onBackPressed();
        } else {
            extras.putStringArrayList(CHECKEDIMAGES_KEY,
                    imagesUtils.getSelectedImages());
            i.putExtras(extras);
            setResult(RESULT_OK, i);
            onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the selection and the camera's file here is what lets onCreate restore them
        // after the activity is recreated.
        outState.putStringArrayList(CHECKEDIMAGES_KEY,
                imagesUtils.getSelectedImages());
        outState.putSerializable("captureFile", captureFile);
    }
}
