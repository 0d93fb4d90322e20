/*
 * Runs a screen that creates or edits a product category. If the launching intent carries a
 * serialized ProductTypeInfo, the fields are prefilled and the action is "edit"; otherwise the
 * action is "add". A HangpointRequest loads the rack list into the spinner, and the add icon opens
 * ImageGridViewActivity to pick at most one image. On confirm the fields are validated and sent,
 * together with the image files, through a ProductTypeEditRequest. The image row, the picker
 * result and the preview dialog all share uploadImages, while the rack callback, spinner clicks
 * and submit all share pylonsId.
 */
package com.zenravik.android.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.util.ToolsFile;
import com.zenravik.android.model.HangpointInfo;
import com.zenravik.android.model.HangpointInfoList;
import com.zenravik.android.model.ProductTypeInfo;
import com.zenravik.android.request.HangpointRequest;
import com.zenravik.android.request.ProductTypeEditRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.BaseImageShowDialog;
import com.zenravik.android.view.customview.FoodImageShowDialog;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品分类编辑页面 *
 */
public class ProductTypeEditActivity extends BaseActivity {

	// 图片返回码
	public static final int IMAGE_CODE = 0;

	private ImageView backIv;
	private TextView titleTv;
	private ImageView addImgIv;
	private LinearLayout addImgsLayout;
	private EditText nameEt;
	private EditText subTitleEt;
	private EditText sortEt;
	private NiceSpinner rackNs;
	private Button sureBtn;

	/**
	 * Image paths. This stays null until the cached edit picture, the add icon or a picker result
	 * creates it, and ShowImagesAdapter rebuilds the whole image row from it.
	 */
	private ArrayList<String> uploadImages;
	/**
	 * Taken from the add icon so every thumbnail gets the same size and margins.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private ShowImagesAdapter mFoodImagesAdapter;

	/**
	 * Rack list from the server, in the same order as the names attached to the spinner, so a
	 * spinner position indexes straight into it.
	 */
	private List<HangpointInfo> hangpointInfos;

	/**
	 * Empty until an edited category or the rack list supplies one, and submit refuses an empty
	 * value.
	 */
	private String pylonsId = "";// 挂架Id
	private String actionName = "";// 动作，添加还是编辑
	private String id = "";// 分类ID，修改的时候传
	private ProductTypeInfo typeInfo;// 需要编辑的分类信息

	private BaseImageShowDialog dialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_product_type_edit_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) findViewById(R.id.activity_product_type_edit_layout_back_iv);
		titleTv = (TextView) findViewById(R.id.activity_product_type_edit_layout_title_tv);
		addImgIv = (ImageView) findViewById(R.id.activity_product_type_edit_layout_add_img_iv);
		addImgsLayout = (LinearLayout) findViewById(R.id.activity_product_type_edit_layout_upload_img_ll);
		nameEt = (EditText) findViewById(R.id.activity_product_type_edit_layout_name_et);
		subTitleEt = (EditText) findViewById(R.id.activity_product_type_edit_layout_sub_title_et);
		sortEt = (EditText) findViewById(R.id.activity_product_type_edit_layout_sort_et);
		rackNs = (NiceSpinner) findViewById(R.id.activity_product_type_edit_layout_rack_ns);
		sureBtn = (Button) findViewById(R.id.activity_product_type_edit_layout_sure_btn);
	}

	@Override
	protected void initialized() {

		// 获取传递过来的信息
		Intent intent = getIntent();
		if (intent != null) {
			typeInfo = (ProductTypeInfo) intent.getSerializableExtra("typeInfo");
		}

		// Must be read before anything builds thumbnails, including the cached-picture branch just
		// below.
		layoutParams = (LinearLayout.LayoutParams) addImgIv.getLayoutParams();
		mFoodImagesAdapter = new ShowImagesAdapter();

		if (typeInfo != null) {
			// 修改
			actionName = "edit";
			titleTv.setText("\u7f16\u8f91\u5206\u7c7b");

			pylonsId = typeInfo.getPylonsId();
			id = typeInfo.getId();
			String name = typeInfo.getName();
			nameEt.setText(name);
			// Places the cursor after the prefilled name.
			nameEt.setSelection(name.length());
			subTitleEt.setText(typeInfo.getSubTitle());
			sortEt.setText(typeInfo.getOrderNo() + "");

			String picUrl = typeInfo.getPicUrl();
			if (!TextUtils.isEmpty(picUrl)) {
				// 获取本地缓存地址
				String filePath = Tools.getRootPath() + "/norvoRia/cache/";
				// A cached file is looked up by the Tools.getMD5Str value of the URL in the cache
				// folder, so the picture appears only if that file already exists; otherwise the
				// image row is left as laid out.
				String fileName = Tools.getMD5Str(picUrl);
				if (ToolsFile.isFileExit(filePath, fileName) && uploadImages == null) {
					// 文件存在，显示图片
					uploadImages = new ArrayList<String>();
					uploadImages.add(filePath + fileName);
					mFoodImagesAdapter.notifyDataSetChanged();
				}
			}
		} else {
			// 新建
			actionName = "add";
			titleTv.setText("\u65b0\u5efa\u5206\u7c7b");
		}

		// 获取挂架信息
		new HangpointRequest(this, new RequestListener() {
			@Override
			public void successBack(Object obj) {
				if (obj != null) {
					HangpointInfoList hangpointInfoList = (HangpointInfoList) obj;
					hangpointInfos = hangpointInfoList.getHangpointInfos();

					if (hangpointInfos != null && hangpointInfos.size() > 0) {
						// 为了增加很多个挂架的情况，取出挂架的数据，然后填入集合,在设置数据到列表
						List<String> pylonsNames = new ArrayList<String>();
						int selectIndex = 0;// 默认选择的挂架
						// 编辑时原本选中的挂架
						String originalPylonsId = pylonsId;
						// Example with ids [A, B, C]: editing with B sets pylonsId to A at i=0,
						// then to B at i=1 with selectIndex 1. With an id not in the list, or in
						// add mode, the result is A at index 0.
						for (int i = 0; i < hangpointInfos.size(); i++) {
							HangpointInfo hangpointInfo = hangpointInfos.get(i);
							String id = hangpointInfo.getPylonsId();
							if (!TextUtils.isEmpty(originalPylonsId) && id.equals(originalPylonsId)) {
								selectIndex = i;
								pylonsId = id;
							}
							if (i == 0) {
								// 默认选择的挂架是第一个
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
			public void failBack(Object obj) {
			}
		});

		// 点击添加按钮
		addImgIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.closeKeyBoard(ProductTypeEditActivity.this);

				// The picker always receives a non-null checked list, and maxchecked 1 limits the
				// selection to one image.
				if (uploadImages == null) {
					uploadImages = new ArrayList<String>(1);
				}

				// 跳转到图片选择界面
				Intent intent = new Intent(ProductTypeEditActivity.this, ImageGridViewActivity.class);
				Bundle bundleSend = new Bundle();
				bundleSend.putStringArrayList("checkedImages", uploadImages);
				bundleSend.putInt("maxchecked", 1);
				intent.putExtras(bundleSend);
				// The chosen paths come back in onActivityResult under IMAGE_CODE.
				startActivityForResult(intent, IMAGE_CODE);
			}
		});

		// 点击选择框
		rackNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Before the rack list arrives the click is ignored and pylonsId keeps its earlier
				// value.
				if (hangpointInfos != null) {
					HangpointInfo hangpointInfo = hangpointInfos.get(position);
					pylonsId = hangpointInfo.getPylonsId();
				}
			}
		});

		// 点击确定
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String name = nameEt.getText().toString();
				String subTitle = subTitleEt.getText().toString();
				String sort = sortEt.getText().toString();

				// Fields are checked in this order, and only the first empty one gets a toast;
				// nothing is sent until all pass.
				if (TextUtils.isEmpty(name)) {
					Tools.showToast("\u8bf7\u8f93\u5165\u5206\u7c7b\u540d\u79f0", false);
				} else if (TextUtils.isEmpty(subTitle)) {
					Tools.showToast("\u8bf7\u8f93\u5165\u5206\u7c7b\u526f\u6807\u9898", false);
				} else if (TextUtils.isEmpty(sort)) {
					Tools.showToast("\u8bf7\u8f93\u5165\u5206\u7c7b\u6392\u5e8f", false);
				} else if (TextUtils.isEmpty(pylonsId)) {
					Tools.showToast("\u8bf7\u9009\u62e9\u6302\u67b6", false);
				} else {
					// 收集选择的图片文件
					HashMap<String, File> files = new HashMap<String, File>();
					// Files are keyed by file name, so two paths with the same name end up as one
					// entry; with no image the map is empty.
					if (uploadImages != null && !uploadImages.isEmpty()) {
						for (String image : uploadImages) {
							File file = new File(image);
							files.put(file.getName(), file);
						}
					}

					// 将数据传到后台
					int orderNo = Integer.parseInt(sort);
					// actionName and id are passed as they stand: "add" with an empty id, or
					// "edit" with the category id.
					new ProductTypeEditRequest(ProductTypeEditActivity.this, actionName, id, name, subTitle, orderNo, pylonsId, files,
							new RequestListener() {
						@Override
						public void successBack(Object obj) {
							Intent intent = new Intent();
							// Result code 200 matches the back icon. failBack is empty, so a
							// failed request leaves the screen open with its input.
							setResult(200, intent);
							onBackPressed(true, ANIM_LEFT_TO_RIGHT);

							if (actionName.equals("add")) {
								Tools.showToast("\u6dfb\u52a0\u6210\u529f", false);
							} else if (actionName.equals("edit")) {
								Tools.showToast("\u4fee\u6539\u6210\u529f", false);
							}
						}

						@Override
						public void failBack(Object obj) {
						}
					});
				}
			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(200, intent);
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});
	}

	/**
	 * Only an OK result from the picker changes the images. A cancel returns without calling
	 * super, and any other result code goes to super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回码为-1，表示为OK
		if (resultCode == RESULT_OK) {
			// On RESULT_OK the returned intent and its extras are used without a null check.
			Bundle bundle = data.getExtras();

			if (requestCode == IMAGE_CODE) {
				ArrayList<String> list = bundle.getStringArrayList("checkedImages");
				if (uploadImages == null) {
					// The first result adopts the returned list. Later results clear and refill
					// the existing list, so the same list object stays in use.
					uploadImages = list;
				} else {
					uploadImages.clear();
					uploadImages.addAll(list);
				}
				mFoodImagesAdapter.notifyDataSetChanged();
			}
		} else if (resultCode == RESULT_CANCELED) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 图片列表适配器
	 */
	private class ShowImagesAdapter {
		/**
		 * Rebuilds the whole row from uploadImages. removeAllViews also detaches addImgIv if it is
		 * a child of this row, which is why the empty case adds it back at the end; with one or
		 * more images the icon is hidden, so the limit of one image is kept visually.
		 */
		public void notifyDataSetChanged() {
			ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

			if (uploadImages != null) {
				for (int i = 0; i < uploadImages.size(); i++) {
					String path = uploadImages.get(i);
					imageViews.add(createImageView(i, path));
				}
			}

			addImgsLayout.removeAllViews();
			for (int i = 0; i < imageViews.size(); i++) {
				addImgsLayout.addView(imageViews.get(i));
			}

			if (imageViews.size() >= 1) {
				addImgIv.setVisibility(View.GONE);
			} else {
				addImgIv.setVisibility(View.VISIBLE);
				addImgsLayout.addView(addImgIv);
			}
		}

		private ImageView createImageView(int currentItem, String path) {
			ImageView imageView = new ImageView(ProductTypeEditActivity.this);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The default drawable is set first and is then replaced by the thumbnail.
			imageView.setImageResource(R.drawable.foodimage_default);

			Bitmap bitmap = Tools.createBitmapFormSdcardOrData(path);
			int degree = Tools.readPictureDegree(path);
			bitmap = Tools.rotaingImageView(degree, bitmap);
			// The rotation from readPictureDegree is applied before cropping, so the 100 by 100
			// thumbnail keeps the corrected orientation.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
			imageView.setImageBitmap(bitmap);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					dialog = new FoodImageShowDialog(ProductTypeEditActivity.this, clickedView, uploadImages
						, clickedView.getId(), FoodImageShowDialog.SHOW_DELETE, uploadImages, 0, new FoodImageShowDialog.ButtonListener() {
						@Override
						public void onSelect(String uri) {
							// onSelect appends to the shared list and redraws; onDelete removes
							// the first entry equal to the uri and redraws, which shows the add
							// icon again when the list becomes empty.
							uploadImages.add(uri);
							mFoodImagesAdapter.notifyDataSetChanged();
						}

						@Override
						public void onDone(String uri) {
						}

						@Override
						public void onDelete(String uri) {
							uploadImages.remove(uri);
							mFoodImagesAdapter.notifyDataSetChanged();
						}
					});
					dialog.show();
				}
			});

			imageView.setTag(path);
			// The index set here is what the preview dialog receives through getId.
			imageView.setId(currentItem);
			return imageView;
		}
	}
}
