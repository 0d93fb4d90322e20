/*
 * Lets a user add or edit one clothing item of an order: type, brand, colour, defects, annex,
 * price type, real price and up to four photos. The intent supplies the order, the item and an
 * optional cached option list. When an item comes in, its values fill the fields. Each selector
 * button makes sure a ClothesListInfo is loaded, then opens a FastAddClothesPage on the shared
 * detailInfo; its refresh callback reads the chosen values back from detailInfo. When the clothes
 * id or discount id changes and both are set, a price request fills the price field. Save
 * validates, writes every value into detailInfo, sends it and returns orderInfo to the caller.
 */
package com.zenravik.android.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.ClothesInfo;
import com.zenravik.android.model.ClothesListInfo;
import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.request.ClothesAddRequest;
import com.zenravik.android.request.ClothesListRequest;
import com.zenravik.android.request.FetchpriceRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.BaseImageShowDialog;
import com.zenravik.android.view.customview.FoodImageShowDialog;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddClothesActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Photo paths shown as thumbnails; null until the intent item, the picker or the add button
	 * supplies a list. The same instance is handed to the image dialog and the picker bundle, and
	 * is stored on detailInfo at save.
	 */
	private ArrayList<String> uploadImages;
	/**
	 * Rebuilds the thumbnail row from uploadImages; call it after any change to that list.
	 */
	private ShowImagesAdapter mFoodImagesAdapter;
	public final static int IMAGE_CODE = 0;// 调用图库
	/**
	 * Taken from the add-image button, and the same object is set on every thumbnail, so
	 * thumbnails match the button's size.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private ImageView addImgIv;
	private LinearLayout addImgsLayout;
	private BaseImageShowDialog dialog;
	/**
	 * orderInfo and detailInfo are also passed to FastAddClothesPage, which writes its selections
	 * into detailInfo; the refresh callbacks here depend on that.
	 */
	private OrderInfo orderInfo;
	private OrderDetailInfo detailInfo;
	/**
	 * Option lists for the selector pages; fetched on the first selector click when the intent
	 * gave none, and reused after that.
	 */
	private ClothesListInfo clothesListInfo;
	private TextView clothesNameTv;
	private EditText brandEt;
	private EditText colorEt;
	private TextView priceTypeTv;
	private EditText defectEt;
	private EditText annexEt;
	private EditText priceEt;
	/**
	 * These start as empty strings, so the save checks treat untouched values as missing. They
	 * also let the equals calls in the refresh callbacks run when no item was prefilled.
	 */
	private String brandName = "";
	private String colorName = "";
	private String defectName = "";
	private String annexName = "";
	private String realPrice = "";
	private String clothesName = "";
	private String clothesPrice = "";
	private String clothesId = "";
	private String clothesUrl = "";
	private String discountName = "";
	private String discountId = "";
	/**
	 * True when an existing item is being edited. It skips the price fetch during prefill and
	 * picks the success toast.
	 */
	private boolean isEdit = false;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_clothes_layout;
	}

	@Override
	protected void setupView() {
		addImgIv = (ImageView) findViewById(R.id.activity_add_clothes_layout_add_img_iv);
		addImgsLayout = (LinearLayout) findViewById(R.id.activity_add_clothes_layout_upload_img_ll);
		findViewById(R.id.activity_add_clothes_layout_back_iv)
				.setOnClickListener(this);
		findViewById(R.id.activity_add_clothes_layout_clothe_type_btn)
				.setOnClickListener(this);
		findViewById(R.id.activity_add_clothes_layout_clothe_brand_btn)
				.setOnClickListener(this);
		findViewById(R.id.activity_add_clothes_layout_clothe_color_btn)
				.setOnClickListener(this);
		findViewById(R.id.activity_add_clothes_layout_clothe_defect_btn)
				.setOnClickListener(this);
		findViewById(R.id.activity_add_clothes_layout_price_type_btn)
				.setOnClickListener(this);
		findViewById(R.id.activity_add_clothes_layout_other_btn)
				.setOnClickListener(this);
		findViewById(R.id.activity_add_clothes_layout_save_btn)
				.setOnClickListener(this);
		addImgIv.setOnClickListener(this);
		clothesNameTv = (TextView) findViewById(R.id.activity_add_clothes_layout_clothe_type_tv);
		brandEt = (EditText) findViewById(R.id.activity_add_clothes_layout_clothe_brand_et);
		colorEt = (EditText) findViewById(R.id.activity_add_clothes_layout_clothe_color_et);
		defectEt = (EditText) findViewById(R.id.activity_add_clothes_layout_clothe_defect_et);
		priceTypeTv = (TextView) findViewById(R.id.activity_add_clothes_layout_price_type_tv);
		annexEt = (EditText) findViewById(R.id.activity_add_clothes_layout_other_et);
		priceEt = (EditText) findViewById(R.id.activity_add_clothes_layout_price_et);
	}

	@Override
	protected void initialized() {
		Intent intent = getIntent();
		if (intent != null) {
			isEdit = intent.getBooleanExtra("isEdit", false);
			orderInfo = (OrderInfo) intent.getSerializableExtra("orderInfo");
			detailInfo = (OrderDetailInfo) intent.getSerializableExtra("orderDetailInfo");
			clothesListInfo = (ClothesListInfo) intent.getSerializableExtra("clothesListInfo");
		}
		// Must come before any thumbnail is built, because createImageView applies these params.
		layoutParams = (LinearLayout.LayoutParams) addImgIv.getLayoutParams();
		mFoodImagesAdapter = new ShowImagesAdapter();
		if(detailInfo != null){
			clothesName = detailInfo.getClothesName();
			clothesPrice = String.valueOf(detailInfo.getInitPrice());
			clothesId = detailInfo.getClothesId();
			clothesUrl = detailInfo.getClothesUrl();
			// Label is name then price in brackets, e.g. name "Shirt" with price "30" shows
			// "Shirt(30)".
			clothesNameTv.setText(clothesName+"("+clothesPrice+")");
			brandName = detailInfo.getBrandName();
			brandEt.setText(brandName);
			colorName = detailInfo.getColorName();
			colorEt.setText(colorName);
			defectName = detailInfo.getDefectName();
			defectEt.setText(defectName);
			discountName = detailInfo.getDiscountName();
			priceTypeTv.setText(discountName);
			discountId = detailInfo.getDiscountId();
			annexName = detailInfo.getAnnexName();
			annexEt.setText(annexName);
			realPrice = String.valueOf(detailInfo.getRealPrice());
			priceEt.setText(realPrice);
			// Moves the cursor to the end of the filled-in price.
			priceEt.setSelection(realPrice.length());
			uploadImages = detailInfo.getImageList();
			// Thumbnails are rebuilt only for a non-empty list; otherwise the row keeps its
			// inflated layout with the add button.
			if (uploadImages != null && uploadImages.size() > 0) {
				mFoodImagesAdapter.notifyDataSetChanged();
			}
			// When adding, a fresh price is fetched once clothes and discount are both known. When
			// editing, the stored real price stays as entered. Needs orderInfo from the intent.
			if (!isEdit && !TextUtils.isEmpty(clothesId) && !TextUtils.isEmpty(discountId)) {
				new FetchpriceRequest(AddClothesActivity.this, clothesId, discountId,
						orderInfo.getOrderId(), orderInfo.getPayAccount(), new RequestListener() {
							@Override
							public void successBack(Object object) {
								if (object != null) {
									// The server result replaces whatever is in the price field;
									// failures leave the field unchanged.
									realPrice = (String) object;
									priceEt.setText(realPrice);
									priceEt.setSelection(realPrice.length());
								}
							}

							@Override
							public void failBack(Object object) {
							}
						});
			}
		}
	}
	
	/**
	 * Sets the chosen clothes type from outside the selector page. The price is refetched only if
	 * a discount is already chosen, because the price request needs both ids.
	 */
	public void setClothesInfo(ClothesInfo clothesInfo){
		clothesName = clothesInfo.getName();
		clothesPrice = clothesInfo.getPrice();
		clothesId = clothesInfo.getClothesId();
		clothesUrl = clothesInfo.getPicUrl();
		clothesNameTv.setText(clothesName+"("+clothesPrice+")");
		if (!TextUtils.isEmpty(clothesId) && !TextUtils.isEmpty(discountId)) {
			new FetchpriceRequest(AddClothesActivity.this, clothesId, discountId,
					orderInfo.getOrderId(), orderInfo.getPayAccount(), new RequestListener() {
						@Override
						public void successBack(Object object) {
							if (object != null) {
								realPrice = (String) object;
								priceEt.setText(realPrice);
								priceEt.setSelection(realPrice.length());
							}
						}

						@Override
						public void failBack(Object object) {
						}
					});
		}
	}

	/**
	 * A plain helper, not a widget adapter: it re-creates every thumbnail view from uploadImages
	 * on each notify.
	 */
	private class ShowImagesAdapter {

		private ImageView createImageView(int currentItem, final String path) {
			ImageView imageHead = new ImageView(AddClothesActivity.this);

			// FIT_XY stretches the thumbnail to the shared button-sized params.
			imageHead.setLayoutParams(layoutParams);
			imageHead.setScaleType(ImageView.ScaleType.FIT_XY);
			// The default drawable shows until the bitmap below is set.
			imageHead.setImageResource(R.drawable.foodimage_default);
			Bitmap original = Tools.createBitmapFormSdcardOrData(path);
			// Tools helpers load the file, read an angle and rotate the bitmap by it before the
			// 100x100 thumbnail is cut.
			int degree = Tools.readPictureDegree(path);
			Bitmap back = Tools.rotaingImageView(degree, original);
			final Bitmap bit = ThumbnailUtils.extractThumbnail(back, 100,
					100);
			imageHead.setImageBitmap(bit);
			imageHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The clicked view's id is its list position, set below, which tells the
					// dialog which image was tapped. onSelect appends a path, and onDelete removes
					// the first entry equal to the path. Both rebuild the row.
					dialog = new FoodImageShowDialog(AddClothesActivity.this, view, uploadImages, view.getId(), FoodImageShowDialog.SHOW_DELETE, uploadImages, 0, new FoodImageShowDialog.ButtonListener() {
						
						@Override
						public void onDone(String path) {
						}
						
						@Override
						public void onSelect(String path) {
							uploadImages.add(path);
							mFoodImagesAdapter.notifyDataSetChanged();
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
			// Path as tag and list index as id. Both are reassigned on every rebuild, so ids
			// always match current positions.
			imageHead.setTag(path);
			imageHead.setId(currentItem);
			return imageHead;
		}

		public void notifyDataSetChanged() {
			// Builds every thumbnail first, then clears and refills the row.
			ArrayList<ImageView> images = new ArrayList<ImageView>();
			if (uploadImages != null) {
				for (int i = 0; i < uploadImages.size(); i++) {
					images.add(createImageView(i, uploadImages.get(i)));
				}
			}
			// Clearing also detaches addImgIv, which must happen before it is added again: a view
			// that still has a parent cannot be added.
			addImgsLayout.removeAllViews();
			for (int i = 0; i < images.size(); i++) {
				addImgsLayout.addView(images.get(i));
			}
			// Four is the cap also sent to the picker as maxchecked. For example, 3 paths give 3
			// thumbnails plus the add button, while 4 paths give 4 thumbnails and the button is
			// hidden.
			if (images.size() >= 4) {
				addImgIv.setVisibility(View.GONE);
			} else {
				addImgIv.setVisibility(View.VISIBLE);
				addImgsLayout.addView(addImgIv);
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// With RESULT_OK the picker returns the full checked list, not just new picks.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (requestCode == IMAGE_CODE) {
				ArrayList<String> imageUrls = bundle
						.getStringArrayList("checkedImages");
				if (uploadImages == null) {
					uploadImages = imageUrls;
				} else {
					// Contents are replaced through clear and addAll, so the existing list
					// instance held elsewhere keeps reflecting the selection.
					uploadImages.clear();
					uploadImages.addAll(imageUrls);
				}
				mFoodImagesAdapter.notifyDataSetChanged();
			}

		} else if (resultCode == RESULT_CANCELED) {
			// A cancel returns before the base class sees the result.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The six selector cases share one pattern. With no option list cached, a
		// ClothesListRequest loads it and opens the page on success; a failed request leaves the
		// screen unchanged. Page codes are: type 0, brand 1, colour 2, defect 3, other 4, price
		// type 5.
		switch (v.getId()) {
		case R.id.activity_add_clothes_layout_back_iv:
			onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			break;
		case R.id.activity_add_clothes_layout_clothe_type_btn:
			if (clothesListInfo == null) {
				new ClothesListRequest(AddClothesActivity.this, new RequestListener() {
					@Override
					public void successBack(Object object) {
						if (object != null) {
							clothesListInfo = (ClothesListInfo) object;
							showSelectPage(0);
						}
					}

					@Override
					public void failBack(Object object) {
					}
				});
			}else {
				showSelectPage(0);
			}
			break;
		case R.id.activity_add_clothes_layout_clothe_brand_btn:
			if (clothesListInfo == null) {
				new ClothesListRequest(AddClothesActivity.this, new RequestListener() {
					@Override
					public void successBack(Object object) {
						if (object != null) {
							clothesListInfo = (ClothesListInfo) object;
							showSelectPage(1);
						}
					}

					@Override
					public void failBack(Object object) {
					}
				});
			}else {
				showSelectPage(1);
			}
			break;
		case R.id.activity_add_clothes_layout_clothe_color_btn:
			if (clothesListInfo == null) {
				new ClothesListRequest(AddClothesActivity.this, new RequestListener() {
					@Override
					public void successBack(Object object) {
						if (object != null) {
							clothesListInfo = (ClothesListInfo) object;
							showSelectPage(2);
						}
					}

					@Override
					public void failBack(Object object) {
					}
				});
			}else {
				showSelectPage(2);
			}
			break;
		case R.id.activity_add_clothes_layout_clothe_defect_btn:
			if (clothesListInfo == null) {
				new ClothesListRequest(AddClothesActivity.this, new RequestListener() {
					@Override
					public void successBack(Object object) {
						if (object != null) {
							clothesListInfo = (ClothesListInfo) object;
							showSelectPage(3);
						}
					}

					@Override
					public void failBack(Object object) {
					}
				});
			}else {
				showSelectPage(3);
			}
			break;
		case R.id.activity_add_clothes_layout_price_type_btn:
			if (clothesListInfo == null) {
				new ClothesListRequest(AddClothesActivity.this, new RequestListener() {
					@Override
					public void successBack(Object object) {
						if (object != null) {
							clothesListInfo = (ClothesListInfo) object;
							showSelectPage(5);
						}
					}

					@Override
					public void failBack(Object object) {
					}
				});
			}else {
				showSelectPage(5);
			}
			break;
		case R.id.activity_add_clothes_layout_other_btn:
			if (clothesListInfo == null) {
				new ClothesListRequest(AddClothesActivity.this, new RequestListener() {
					@Override
					public void successBack(Object object) {
						if (object != null) {
							clothesListInfo = (ClothesListInfo) object;
							showSelectPage(4);
						}
					}

					@Override
					public void failBack(Object object) {
					}
				});
			}else {
				showSelectPage(4);
			}
			break;
		case R.id.activity_add_clothes_layout_add_img_iv:
			// Hides the keyboard before leaving for the image picker.
			Tools.closeKeyBoard(this);
			if (uploadImages == null) {
				// The capacity matches the four-image cap, and creating the list ensures the
				// picker receives a non-null list.
				uploadImages = new ArrayList<String>(4);
			}
			Intent intent = new Intent(this, ImageGridViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("checkedImages", uploadImages);
			bundle.putInt("maxchecked", 4);
			intent.putExtras(bundle);
			startActivityForResult(intent, IMAGE_CODE);
			break;
		case R.id.activity_add_clothes_layout_save_btn:
			// Price, brand, colour, defect and annex are read from their fields at save time.
			realPrice = priceEt.getText().toString();
			brandName = brandEt.getText().toString();
			colorName = colorEt.getText().toString();
			defectName = defectEt.getText().toString();
			annexName = annexEt.getText().toString();
			// Checks run in order (type, brand, colour, price type, real price), and the first
			// empty one shows a toast and stops the save. Defect and annex may be empty.
			if (TextUtils.isEmpty(clothesName)) {
				Tools.showToast("请选择衣物种类", false);
				return;
			}
			if (TextUtils.isEmpty(brandName)) {
				Tools.showToast("请选择衣物品牌", false);
				return;
			}
			if (TextUtils.isEmpty(colorName)) {
				Tools.showToast("请选择衣物颜色", false);
				return;
			}
			if (TextUtils.isEmpty(discountName)) {
				Tools.showToast("请选择价格类型", false);
				return;
			}
			if (TextUtils.isEmpty(realPrice)) {
				Tools.showToast("请输入实际价格", false);
				return;
			}
			// Needs detailInfo from the intent. clothesPrice and realPrice must both parse as
			// doubles here.
			detailInfo.setClothesId(clothesId);
			detailInfo.setClothesName(clothesName);
			detailInfo.setClothesUrl(clothesUrl);
			detailInfo.setInitPrice(Double.parseDouble(clothesPrice));
			detailInfo.setDiscountId(discountId);
			detailInfo.setDiscountName(discountName);
			detailInfo.setAnnexName(annexName);
			detailInfo.setColorName(colorName);
			detailInfo.setBrandName(brandName);
			detailInfo.setDefectName(defectName);
			detailInfo.setRealPrice(Double.parseDouble(realPrice));
			detailInfo.setImageList(uploadImages);
			new ClothesAddRequest(AddClothesActivity.this, orderInfo, detailInfo, new RequestListener() {
				
				@Override
				public void successBack(Object object) {
					if (object != null) {
						// The order's image list is rebuilt by flattening every item's images in
						// order. For example, items with [a, b] and [c] give [a, b, c]. With no
						// items the order's list is left as it was.
						List<OrderDetailInfo> detailInfos = orderInfo.getDetailInfos();
						if (detailInfos != null && detailInfos.size() > 0) {
							List<String> imgs = new ArrayList<String>();
							for (int i = 0; i < detailInfos.size(); i++) {
								// This local hides the field of the same name inside the loop.
								OrderDetailInfo detailInfo = detailInfos.get(i);
								List<String> imageList = detailInfo.getImageList();
								if (imageList != null && imageList.size() > 0) {
									for (int j = 0; j < imageList.size(); j++) {
										String image = imageList.get(j);
										imgs.add(image);
									}
								}
							}
							orderInfo.setImageList(imgs);
						}
						if (isEdit) {
							Tools.showToast("修改成功", false);
						}else {
							Tools.showToast("添加成功", false);
						}
						Intent intent1 = new Intent();
						intent1.putExtra("serializaModel", orderInfo);
						// The caller receives orderInfo under "serializaModel" with result code
						// 200.
						setResult(200, intent1);
						onBackPressed(true, ANIM_LEFT_TO_RIGHT);
					}
				}
				
				@Override
				public void failBack(Object object) {
				}
			});
			break;

		default:
			break;
		}
	}
	
	/**
	 * what selects the page (see onClick). Before opening a page for a text field, the typed text
	 * is copied into detailInfo along with the index of its match, so the page can preselect it.
	 */
	private void showSelectPage(int what){
		final List<String> list;
		switch (what) {
		case 0:
			new FastAddClothesPage(AddClothesActivity.this, orderInfo, detailInfo, clothesListInfo, FastAddClothesPage.CLOTHES_TYPE_VIEW, new RefreshViewListener() {
				
				@Override
				public void refresh(Object object) {
					clothesName = detailInfo.getClothesName();
					clothesPrice = String.valueOf(detailInfo.getInitPrice());
					clothesUrl = detailInfo.getClothesUrl();
					clothesNameTv.setText(clothesName+"("+clothesPrice+")");
					String tempId = detailInfo.getClothesId();
					// The price is refetched only if a non-empty clothes id differs from the
					// current one and a discount is set. Picking the same type again sends no
					// request.
					if (!clothesId.equals(tempId) && !TextUtils.isEmpty(tempId)) {
						clothesId = tempId;
						if (!TextUtils.isEmpty(discountId)) {
							new FetchpriceRequest(AddClothesActivity.this, clothesId, discountId,
									orderInfo.getOrderId(), orderInfo.getPayAccount(), new RequestListener() {
										@Override
										public void successBack(Object object) {
											if (object != null) {
												realPrice = (String) object;
												priceEt.setText(realPrice);
												priceEt.setSelection(realPrice.length());
											}
										}

										@Override
										public void failBack(Object object) {
										}
									});
						}
					}
				}
			});
			break;
		case 1:
			list = clothesListInfo.getBrandList();
			brandName = brandEt.getText().toString();
			detailInfo.setBrandName(brandName);
			// The brand index is its list position, or -1 when the typed brand is not in the list
			// (including empty text).
			if (list.contains(brandName)) {
				int clothesBrandIndex = list.indexOf(brandName);
				detailInfo.setClothesBrandIndex(clothesBrandIndex);
			}else {
				detailInfo.setClothesBrandIndex(-1);
			}
			new FastAddClothesPage(AddClothesActivity.this, orderInfo, detailInfo, clothesListInfo, FastAddClothesPage.CLOTHES_BARND_VIEW, new RefreshViewListener() {
				
				@Override
				public void refresh(Object object) {
					brandName = detailInfo.getBrandName();
					brandEt.setText(brandName);
					brandEt.setSelection(brandName.length());
				}
			});
			break;
		case 2:
			list = clothesListInfo.getColorNames();
			colorName = colorEt.getText().toString();
			detailInfo.setColorName(colorName);
			// Same rule as brand: the index of the typed colour, or -1 when it is not listed.
			if (list.contains(colorName)) {
				int clothesColorIndex = list.indexOf(colorName);
				detailInfo.setClothesColorIndex(clothesColorIndex);
			}else {
				detailInfo.setClothesColorIndex(-1);
			}
			new FastAddClothesPage(AddClothesActivity.this, orderInfo, detailInfo, clothesListInfo, FastAddClothesPage.CLOTHES_COLOR_VIEW, new RefreshViewListener() {
				
				@Override
				public void refresh(Object object) {
					colorName = detailInfo.getColorName();
					colorEt.setText(colorName);
					colorEt.setSelection(colorName.length());
				}
			});
			break;
		case 3:
			list = clothesListInfo.getDefectList();
			defectName = defectEt.getText().toString();
			detailInfo.setDefectName(defectName);
			if (!TextUtils.isEmpty(defectName)) {
				// Text is split on the full-width comma if present, otherwise on the ASCII comma.
				// Each listed term maps its index string to its index, and unlisted terms are
				// skipped. For example, list [stain, tear, fade] and text "tear,fade" give {"1":1,
				// "2":2}.
				if (defectName.contains("，")) {
					String[] defects = defectName.split("，");
					if (defects.length > 0) {
						Map<String, Integer> defectIndex = new HashMap<String, Integer>();
						for (int i = 0; i < defects.length; i++) {
							String defect = defects[i];
							if (list.contains(defect)) {
								int index = list.indexOf(defect);
								defectIndex.put(String.valueOf(index), index);
							}
						}
						detailInfo.setDefectIndexMap(defectIndex);
					}
				}else if (defectName.contains(",")) {
					String[] defects = defectName.split(",");
					if (defects.length > 0) {
						Map<String, Integer> defectIndex = new HashMap<String, Integer>();
						for (int i = 0; i < defects.length; i++) {
							String defect = defects[i];
							if (list.contains(defect)) {
								int index = list.indexOf(defect);
								defectIndex.put(String.valueOf(index), index);
							}
						}
						detailInfo.setDefectIndexMap(defectIndex);
					}
				}else {
					// A single term gives a one-entry map when listed; otherwise the map is set to
					// null.
					if (list.contains(defectName)) {
						Map<String, Integer> defectIndex = new HashMap<String, Integer>();
						int index = list.indexOf(defectName);
						defectIndex.put(String.valueOf(index), index);
						detailInfo.setDefectIndexMap(defectIndex);
					}else {
						detailInfo.setDefectIndexMap(null);
					}
				}
			}else {
				// Empty text clears any preselection.
				detailInfo.setDefectIndexMap(null);
			}
			new FastAddClothesPage(AddClothesActivity.this, orderInfo, detailInfo, clothesListInfo, FastAddClothesPage.CLOTHES_DEFECT_VIEW, new RefreshViewListener() {
				
				@Override
				public void refresh(Object object) {
					defectName = detailInfo.getDefectName();
					defectEt.setText(defectName);
					defectEt.setSelection(defectName.length());
				}
			});
			break;
		case 4:
			list = clothesListInfo.getAnnexList();
			annexName = annexEt.getText().toString();
			detailInfo.setAnnexName(annexName);
			// Annex text follows the same splitting and index-map rules as defects, against the
			// annex list.
			if (!TextUtils.isEmpty(annexName)) {
				if (annexName.contains("，")) {
					String[] annexs = annexName.split("，");
					if (annexs.length > 0) {
						Map<String, Integer> annexIndex = new HashMap<String, Integer>();
						for (int i = 0; i < annexs.length; i++) {
							String annex = annexs[i];
							if (list.contains(annex)) {
								int index = list.indexOf(annex);
								annexIndex.put(String.valueOf(index), index);
							}
						}
						detailInfo.setAnnexIndexMap(annexIndex);
					}
				}else if (annexName.contains(",")) {
					String[] annexs = annexName.split(",");
					if (annexs.length > 0) {
						Map<String, Integer> annexIndex = new HashMap<String, Integer>();
						for (int i = 0; i < annexs.length; i++) {
							String annex = annexs[i];
							if (list.contains(annex)) {
								int index = list.indexOf(annex);
								annexIndex.put(String.valueOf(index), index);
							}
						}
						detailInfo.setAnnexIndexMap(annexIndex);
					}
				}else {
					if (list.contains(annexName)) {
						Map<String, Integer> annexIndex = new HashMap<String, Integer>();
						int index = list.indexOf(annexName);
						annexIndex.put(String.valueOf(index), index);
						detailInfo.setAnnexIndexMap(annexIndex);
					}else {
						detailInfo.setAnnexIndexMap(null);
					}
				}
			}else {
				detailInfo.setAnnexIndexMap(null);
			}
			new FastAddClothesPage(AddClothesActivity.this, orderInfo, detailInfo, clothesListInfo, FastAddClothesPage.CLOTHES_ANNEX_VIEW, new RefreshViewListener() {
				
				@Override
				public void refresh(Object object) {
					annexName = detailInfo.getAnnexName();
					annexEt.setText(annexName);
					annexEt.setSelection(annexName.length());
				}
			});
			break;
		case 5:
			new FastAddClothesPage(AddClothesActivity.this, orderInfo, detailInfo, clothesListInfo, FastAddClothesPage.CLOTHES_DISCOUT_VIEW, new RefreshViewListener() {
				
				@Override
				public void refresh(Object object) {
					// Mirrors the type page: the discount name is always refreshed. The price is
					// refetched only when a new, non-empty discount id arrives and a clothes id is
					// set.
					discountName = detailInfo.getDiscountName();
					priceTypeTv.setText(discountName);
					String tempId = detailInfo.getDiscountId();
					if (!discountId.equals(tempId) && !TextUtils.isEmpty(tempId)) {
						discountId = tempId;
						if (!TextUtils.isEmpty(clothesId)) {
							new FetchpriceRequest(AddClothesActivity.this, clothesId, discountId,
									orderInfo.getOrderId(), orderInfo.getPayAccount(), new RequestListener() {
										@Override
										public void successBack(Object object) {
											if (object != null) {
												realPrice = (String) object;
												priceEt.setText(realPrice);
												priceEt.setSelection(realPrice.length());
											}
										}

										@Override
										public void failBack(Object object) {
										}
									});
						}
					}
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
