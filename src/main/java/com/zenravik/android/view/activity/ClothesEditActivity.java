/*
 * Lets the user set a clothes item's picture, name, price, unit, sort number, type, hanging point
 * and two flags, then sends it to the server through ProductEditRequest. initialized() reads the
 * type list and an optional item index from the launching intent to prefill the form, then
 * requests the hanging points with HangpointRequest, whose callback fills the rack spinner.
 * Spinner listeners keep typeIndex, pylonsId, hangFlag and discountFlag in fields that the confirm
 * and delete handlers read when they build their requests. Picture paths live in uploadImages,
 * which the picker launch, onActivityResult, the preview dialog and ShowImagesAdapter share; the
 * adapter rebuilds the preview row whenever that list changes. A successful save or delete sets
 * result code 200 and closes the screen.
 */
package com.zenravik.android.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.util.ToolsFile;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.zenravik.android.model.ClothesInfo;
import com.zenravik.android.model.ClothesTypeInfo;
import com.zenravik.android.model.HangpointInfo;
import com.zenravik.android.model.HangpointInfoList;
import com.zenravik.android.request.HangpointRequest;
import com.zenravik.android.request.ProductEditRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.BaseImageShowDialog;
import com.zenravik.android.view.customview.FoodImageShowDialog;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen for adding, editing or deleting one clothes item; the mode comes from the launching
 * intent and is kept in actionName as "add" or "edit"; a delete is sent as "delete".
 */
public class ClothesEditActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult for the image picker and matched again in
     * onActivityResult.
     */
    public static final int IMAGE_CODE = 0;
    private ImageView backIv; //返回按钮
    private TextView titleTv; //标题
    private TextView deleteTv; //删除按钮
    private ImageView addImgIv; //添加图片
    private LinearLayout addImgsLayout; //上传图片布局
    private EditText nameEt; //衣物名称
    private EditText priceEt; //衣物价格
    private EditText unitEt; //衣物单位
    private EditText sortEt; //排序号码
    private NiceSpinner clothesTypeNs; //衣物分类
    private NiceSpinner rackNs; //衣架号
    private NiceSpinner hangFlagNs; //挂衣选择
    private NiceSpinner discountNs; //优惠选择
    private Button sureBtn; //确认按钮
    /**
     * Type list taken from the intent; typeIndex indexes it both to find the item being edited and
     * to pick the type id sent on save.
     */
    private List<ClothesTypeInfo> infoLists;
    /**
     * Hanging points from the HangpointRequest response; null until that callback runs, which is
     * why the rack listener checks it before indexing.
     */
    private List<HangpointInfo> hangpointInfos;
    /**
     * Local paths of the chosen pictures; stays null until the picker is opened, an edit finds a
     * cached picture, or a picker result arrives. The confirm button refuses to save while it is
     * null or empty.
     */
    private ArrayList<String> uploadImages;
    /**
     * Preview dialog most recently opened from a thumbnail; each click replaces it.
     */
    private BaseImageShowDialog dialog;
    private ShowImagesAdapter mFoodImagesAdapter;
    /**
     * Layout params of the add-picture icon, shared by every thumbnail so each preview takes the
     * icon's size and margins.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Empty means no hanging point chosen yet; the hangpoint callback then fills it with the first
     * entry's id.
     */
    private String pylonsId = ""; //挂衣点Id
    private String actionName = "";
    /**
     * Set only in edit mode from the item being edited; stays empty when adding.
     */
    private String clothesId = "";
    /**
     * Index into infoLists, defaulting to 0 when the intent carries no type index.
     */
    private int typeIndex = 0; //衣物类型spinner
    /**
     * Doubles as the hangFlagNs position, since positions 0 and 1 equal the flag values;
     * discountFlag works the same way with discountNs.
     */
    private int hangFlag = 0; //挂衣选择（0、不挂 1、挂）
    private int discountFlag = 0; //折扣选择（0、否 1、是）

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clothes_edit_layout;
    }

    @Override
    protected void setupView() {
        backIv = (ImageView) findViewById(R.id.activity_clothes_edit_layout_back_iv);
        titleTv = (TextView) findViewById(R.id.activity_clothes_edit_layout_title_tv);
        deleteTv = (TextView) findViewById(R.id.activity_clothes_edit_layout_delete_tv);
        addImgIv = (ImageView) findViewById(R.id.activity_clothes_edit_layout_add_img_iv);
        addImgsLayout = (LinearLayout) findViewById(R.id.activity_clothes_edit_layout_upload_img_ll);
        nameEt = (EditText) findViewById(R.id.activity_clothes_edit_layout_name_et);
        priceEt = (EditText) findViewById(R.id.activity_clothes_edit_layout_price_et);
        unitEt = (EditText) findViewById(R.id.activity_clothes_edit_layout_unit_et);
        sortEt = (EditText) findViewById(R.id.activity_clothes_edit_layout_sort_et);
        clothesTypeNs = (NiceSpinner) findViewById(R.id.activity_clothes_edit_layout_clothes_type_ns);
        rackNs = (NiceSpinner) findViewById(R.id.activity_clothes_edit_layout_rack_ns);
        hangFlagNs = (NiceSpinner) findViewById(R.id.activity_clothes_edit_layout_hang_flag_ns);
        discountNs = (NiceSpinner) findViewById(R.id.activity_clothes_edit_layout_discount_ns);
        sureBtn = (Button) findViewById(R.id.activity_clothes_edit_layout_sure_btn);
    }

    @Override
    protected void initialized() {
        layoutParams = (LinearLayout.LayoutParams) addImgIv.getLayoutParams();
        mFoodImagesAdapter = new ShowImagesAdapter();

        Intent intent = getIntent();
        if (intent != null) {
            typeIndex = intent.getIntExtra("clothesTypeIndex", typeIndex);
            // -1 means no item was passed, which selects add mode below.
            int clothesInfoIndex = intent.getIntExtra("clothesInfoIndex", -1);
            infoLists = (List<ClothesTypeInfo>) intent.getSerializableExtra("serializaModel");
            // With a missing or empty type list neither branch runs, so actionName stays empty and
            // the title is left unchanged.
            if (infoLists != null && infoLists.size() > 0) {
                List<String> spinnerDatas = new ArrayList<>();
                for (int i = 0; i < infoLists.size(); i++) {
                    String type = infoLists.get(i).getTypeName();
                    spinnerDatas.add(type);
                }
                clothesTypeNs.attachDataSource(spinnerDatas);
                clothesTypeNs.setSelectedIndex(typeIndex);
                if (clothesInfoIndex != -1) {
                    actionName = "edit";
                    titleTv.setText("编辑衣物");
                    // The item is looked up inside the selected type, so clothesInfoIndex counts
                    // within that type's clothes list, not across all types.
                    List<ClothesInfo> clothesInfos = infoLists.get(typeIndex).getClothesInfos();
                    if (clothesInfos != null && clothesInfos.size() > 0) {
                        ClothesInfo clothesInfo = clothesInfos.get(clothesInfoIndex);
                        clothesId = clothesInfo.getClothesId();
                        String name = clothesInfo.getName();
                        nameEt.setText(name);
                        // Puts the cursor after the prefilled name so typing appends to it.
                        nameEt.setSelection(name.length());
                        priceEt.setText(clothesInfo.getPrice());
                        unitEt.setText(clothesInfo.getUnit());
                        // Concatenating with "" turns the order number into text, for example 3
                        // becomes "3".
                        sortEt.setText(clothesInfo.getOrderNo() + "");
                        pylonsId = clothesInfo.getPylonsId();
                        hangFlag = clothesInfo.getHangFlag();
                        hangFlagNs.setSelectedIndex(hangFlag);
                        discountFlag = clothesInfo.getDiscountFlag();
                        discountNs.setSelectedIndex(discountFlag);

                        String picUrl = clothesInfo.getPicUrl();
                        if (!TextUtils.isEmpty(picUrl)) {
                            // The picture is not downloaded here; only a copy already cached under
                            // the app root, named by the MD5 of its URL, is reused as the upload
                            // path. If no cached file exists the item opens with no picture and
                            // the confirm button will ask for one.
                            String filePath = Tools.getRootPath() + "/norvoRia/cache/";
                            String fileName = Tools.getMD5Str(picUrl);
                            if (ToolsFile.isFileExit(filePath, fileName) && uploadImages == null) {
                                uploadImages = new ArrayList<>();
                                uploadImages.add(filePath + fileName);
                                mFoodImagesAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    actionName = "add";
                    titleTv.setText("新建衣物");
                }
            }
        }

        // Sent in every mode, even without an intent; the callback fills the rack spinner and,
        // when nothing was prefilled, pylonsId.
        new HangpointRequest(ClothesEditActivity.this, new RequestListener() {
            @Override
            public void successBack(Object object) {
                if (object != null) {
                    HangpointInfoList hangpointInfoList = (HangpointInfoList) object;
                    hangpointInfos = hangpointInfoList.getHangpointInfos();
                    if (hangpointInfos != null && hangpointInfos.size() > 0) {
                        List<String> pylonsNames = new ArrayList<>();
                        int selectIndex = 0;
                        // Captured before the loop because the loop itself fills pylonsId at index
                        // 0. Example: with points A, B, C and a stored id equal to B's,
                        // selectIndex becomes 1 and pylonsId stays B's id; with an empty id,
                        // pylonsId becomes A's id and selectIndex stays 0.
                        boolean hasPylonsId = !TextUtils.isEmpty(pylonsId);
                        for (int i = 0; i < hangpointInfos.size(); i++) {
                            HangpointInfo hangpointInfo = hangpointInfos.get(i);
                            String id = hangpointInfo.getPylonsId();
                            // If no entry matches, selectIndex stays 0 while pylonsId keeps the
                            // edited item's stored id.
                            if (!TextUtils.isEmpty(pylonsId) && id.equals(pylonsId)) {
                                selectIndex = i;
                            }
                            // 未指定挂衣点时默认取第一个
                            if (i == 0 && !hasPylonsId) {
                                pylonsId = id;
                            }
                            String pylonsName = hangpointInfo.getPylonsName();
                            pylonsNames.add(pylonsName);
                        }
                        rackNs.setSelectedIndex(selectIndex);
                        rackNs.attachDataSource(pylonsNames);
                    }
                }
            }

            @Override
            public void failBack(Object object) {

            }
        });

        clothesTypeNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // typeIndex changes only through this click; otherwise the index from the intent
                // is used on save.
                typeIndex = position;
            }
        });

        rackNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click before the hangpoint callback has run leaves pylonsId unchanged.
                if (hangpointInfos != null) {
                    HangpointInfo hangpointInfo = hangpointInfos.get(position);
                    pylonsId = hangpointInfo.getPylonsId();
                }
            }
        });
        // Position 0 means not hung and 1 means hung, matching hangFlag, so the listener stores
        // the position directly.
        List<String> hangFlagList = new LinkedList<>(Arrays.asList("不上挂 ", "上挂"));
        hangFlagNs.attachDataSource(hangFlagList);
        hangFlagNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hangFlag = position;
            }
        });
        // Position 0 means no discount and 1 means discount, matching discountFlag.
        List<String> discountList = new LinkedList<>(Arrays.asList("否 ", "是"));
        discountNs.attachDataSource(discountList);
        discountNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                discountFlag = position;
            }
        });
        addImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //键盘隐藏
                Tools.closeKeyBoard(ClothesEditActivity.this);
                // The picker receives the current list so it can show what is already chosen, and
                // maxchecked limits the choice to one picture.
                if (uploadImages == null) {
                    uploadImages = new ArrayList<>(1);
                }
                Intent intent = new Intent(ClothesEditActivity.this, ImageGridViewActivity.class);
                Bundle extras = new Bundle();
                extras.putStringArrayList("checkedImages", uploadImages);
                extras.putInt("maxchecked", 1);
                intent.putExtras(extras);
                startActivityForResult(intent, IMAGE_CODE);
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed(true, ANIM_LEFT_TO_RIGHT);
            }
        });

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting asks for confirmation first; only the right button sends the request.
                final CustomTextViewDialog dialog = new CustomTextViewDialog(ClothesEditActivity.this);
                dialog.setTitle(R.string.tip);
                dialog.setTipContent("确定要删除该分类吗？");
                dialog.setRightButton(R.string.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        //删除衣服请求
                        // Deleting sends only the id and the current flags; the text fields and
                        // the files map are left empty. actionName keeps "add" or "edit" for the
                        // confirm button, in case the delete fails.
                        new ProductEditRequest(ClothesEditActivity.this, "delete", clothesId, "", "",
                                "", "", hangFlag, discountFlag, pylonsId, "", null, new RequestListener() {
                            @Override
                            public void successBack(Object object) {
                                Tools.showToast("删除成功", false);
                                Intent intent = new Intent();
                                setResult(200, intent);
                                onBackPressed(true, ANIM_LEFT_TO_RIGHT);
                            }

                            @Override
                            public void failBack(Object object) {

                            }
                        });
                    }
                });
                dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                // The back key closes only the dialog and returns true so the key is not passed on
                // to the activity.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean consumed = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.cancel();
                            consumed = true;
                        }
                        return consumed;
                    }
                });
                dialog.show();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString();
                String price = priceEt.getText().toString();
                String unit = unitEt.getText().toString();
                String orderNo = sortEt.getText().toString();
                // Checks run in order and the first failure shows its toast and stops: picture,
                // name, price, unit, then sort number.
                if (uploadImages == null || uploadImages.isEmpty()) {
                    Tools.showToast("请选择衣物图片", false);
                } else if (TextUtils.isEmpty(name)) {
                    Tools.showToast("请输入衣物名称", false);
                } else if (TextUtils.isEmpty(price)) {
                    Tools.showToast("请输入衣物价格", false);
                } else if (TextUtils.isEmpty(unit)) {
                    Tools.showToast("请输入衣物单位", false);
                } else if (TextUtils.isEmpty(orderNo)) {
                    Tools.showToast("请输入显示顺序", false);
                } else {
                    // Relies on the intent having supplied the type list; the type at typeIndex
                    // gives the type id sent.
                    ClothesTypeInfo clothesTypeInfo = infoLists.get(typeIndex);
                    HashMap<String, File> files = new HashMap<>();
                    // Files are keyed by file name, so two paths ending in the same name would
                    // leave one entry.
                    for (String file : uploadImages) {
                        File file1 = new File(file);
                        files.put(file1.getName(), file1);
                    }
                    // actionName decides between add and edit in the request; clothesId is empty
                    // when adding.
                    new ProductEditRequest(ClothesEditActivity.this, actionName, clothesId, name, price,
                            orderNo, unit, hangFlag, discountFlag, pylonsId, clothesTypeInfo.getTypeId(), files, new RequestListener() {
                        @Override
                        public void successBack(Object object) {
                            // The toast follows the mode; with an empty actionName no toast is
                            // shown but the screen still closes.
                            if (actionName.equals("add")) {
                                Tools.showToast("添加成功", false);
                            } else if (actionName.equals("edit")) {
                                Tools.showToast("修改成功", false);
                            }
                            Intent intent = new Intent();
                            // The caller receives result code 200 with an empty intent; the delete
                            // path sets the same code.
                            setResult(200, intent);
                            onBackPressed(true, ANIM_LEFT_TO_RIGHT);
                        }

                        @Override
                        public void failBack(Object object) {

                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Extras are read only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) { // 成功
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case IMAGE_CODE:
                    //获取选中的文件
                    ArrayList<String> checkedImages = bundle.getStringArrayList("checkedImages");
                    //拷贝数据
                    if (uploadImages == null) {
                        // The first result adopts the returned list itself; later results copy
                        // into the existing list so the object the preview dialog holds stays in
                        // step.
                        uploadImages = checkedImages;
                    } else {
                        uploadImages.clear();
                        uploadImages.addAll(checkedImages);
                    }
                    mFoodImagesAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick returns before super, leaving the current pictures untouched.
            return;
        }
        // Reached for RESULT_OK and for any other result code that is neither OK nor cancelled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Not an Android adapter: it builds one ImageView per path in uploadImages and replaces the
     * children of addImgsLayout with them.
     */
    private class ShowImagesAdapter {

        /**
         * currentItem becomes the view id, which the preview dialog receives as v.getId(), the
         * index of that path in uploadImages.
         */
        private ImageView createImageView(int currentItem, String url) {
            ImageView imageView = new ImageView(ClothesEditActivity.this);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The default drawable stays visible only if the bitmap below cannot replace it.
            imageView.setImageResource(R.drawable.foodimage_default);
            //从sdcard或data读取图片,按拍摄角度旋转后生成缩略图
            Bitmap bitmap = Tools.createBitmapFormSdcardOrData(url);
            int orientationDegree = Tools.readPictureDegree(url);
            // The decoded bitmap is rotated by the angle stored in the picture so the thumbnail is
            // shown upright.
            bitmap = Tools.rotaingImageView(orientationDegree, bitmap);
            // Scales and center-crops the rotated bitmap to 100 by 100 pixels.
            Bitmap bit = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
            imageView.setImageBitmap(bit);

            imageView.setOnClickListener(new View.OnClickListener() {
                //点击显示图片弹窗
                @Override
                public void onClick(View v) {
                    // The dialog gets the shared list and the clicked index; onSelect adds a path
                    // and onDelete removes one, and each then rebuilds the row.
                    dialog = new FoodImageShowDialog(ClothesEditActivity.this, v, uploadImages, v.getId(), FoodImageShowDialog.SHOW_DELETE, uploadImages,
                            0, new FoodImageShowDialog.ButtonListener() {
                        @Override
                        public void onSelect(String path) {
                            uploadImages.add(path);
                            mFoodImagesAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onDone(String path) {

                        }

                        @Override
                        public void onDelete(String path) {
                            uploadImages.remove(path);
                            mFoodImagesAdapter.notifyDataSetChanged();
                        }
                    });
                    dialog.show();
                }
            });
            // The tag keeps the path each thumbnail was built from.
            imageView.setTag(url);
            imageView.setId(currentItem);
            return imageView;
        }

        /**
         * Rebuilds the whole row on every call, decoding every picture again rather than updating
         * changed entries.
         */
        public void notifyDataSetChanged() {
            ArrayList<ImageView> imageViews = new ArrayList<>();
            if (uploadImages != null) {
                for (int i = 0; i < uploadImages.size(); i++) {
                    imageViews.add(createImageView(i, uploadImages.get(i)));
                }
            }
            // Clearing the layout also detaches addImgIv, so it is added back only when the list
            // is empty.
            addImgsLayout.removeAllViews();
            for (int i = 0; i < imageViews.size(); i++) {
                addImgsLayout.addView(imageViews.get(i));
            }
            // With one or more pictures the add icon is hidden. Example: after deleting the only
            // picture the list is empty, so the icon is shown and re-added as the layout's only
            // child.
            if (imageViews.size() >= 1) {
                addImgIv.setVisibility(View.GONE);
            } else {
                addImgIv.setVisibility(View.VISIBLE);
                addImgsLayout.addView(addImgIv);
            }
        }
    }
}
