/*
 * Shows a full-screen dialog over a ReceiveClothesActivity that previews an order before it is
 * submitted. The constructor must run initView, initDialog and initData in that order: the dialog
 * needs the inflated contentView, and initData fills views that already exist. initData shows the
 * customer, price and item fields, adds one clickable row per clothing item, and builds image
 * thumbnails through the inner helper class. Submitting collects each item's image files into a
 * map and sends OrderSubmitRequest; on success the returned order replaces orderInfo and a PayPage
 * is opened. menuExit dismisses the dialog and drops the reference to it.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.ImageLoader;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.request.OrderSubmitRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.SingleImageShowDialog;
import com.norvoria.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderPreviewPage {

	/**
	 * Used as the context for inflating views and creating dialogs and requests.
	 */
	private ReceiveClothesActivity activity;
	/**
	 * Replaced by the server's returned order after a successful submit.
	 */
	private OrderInfo orderInfo;
	private View contentView;// 订单预览视图
	/**
	 * Set to null by menuExit, so this page cannot be shown again after it exits.
	 */
	private Dialog mDialog;

	private ImageView backIv;
	private TextView nuclearPriceTv;
	private ImageView addImgIv;
	private LinearLayout addImgsLayout;

	private TextView orderNumTv, userNameTv, phoneTv, addressTv, shipTypeTv;
	private LinearLayout reserveNameLl, orderItemDetailLl;
	private TextView reserveNameTv, initpriceTv, discountTv, countpriceTv, accountTv, clothesNumTv;
	private Button submitOrderBtn;

	// 定义上传的图片
	private List<String> uploadImages;
	/**
	 * A plain helper, not an Android adapter, that rebuilds the thumbnail row from uploadImages.
	 */
	private ShowImagesAdapter mFoodImagesAdapter;

	// 定义一个ImageLoader
	private ImageLoader mImageLoader;

	/**
	 * Taken from the placeholder image view, so every thumbnail gets the placeholder's size and
	 * margins.
	 */
	private LinearLayout.LayoutParams layoutParams;

	public OrderPreviewPage(ReceiveClothesActivity activity, OrderInfo orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
		initView();
		initDialog();
		initData();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		contentView = View.inflate(activity,R.layout.page_order_preview_layout, null);
		backIv = (ImageView) contentView.findViewById(R.id.page_order_preview_layout_back_iv);
		nuclearPriceTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_nuclear_price_tv);
		addImgIv = (ImageView) contentView.findViewById(R.id.page_order_preview_layout_default_img_iv);
		addImgsLayout = (LinearLayout) contentView.findViewById(R.id.page_order_preview_layout_upload_img_ll);

		orderNumTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_order_num_tv);
		userNameTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_username_tv);
		phoneTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_phone_tv);
		addressTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_address_tv);
		shipTypeTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_ship_type_tv);
		reserveNameLl = (LinearLayout) contentView.findViewById(R.id.page_order_preview_layout_reserve_name_ll);
		reserveNameTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_reserve_name_tv);
		initpriceTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_initprice_tv);
		discountTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_discount_tv);
		countpriceTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_countprice_tv);
		accountTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_pay_account_tv);
		clothesNumTv = (TextView) contentView.findViewById(R.id.page_order_preview_layout_clothes_num_tv);
		orderItemDetailLl = (LinearLayout) contentView.findViewById(R.id.page_order_preview_layout_order_item_detail_ll);//订单详情

		submitOrderBtn = (Button) contentView.findViewById(R.id.page_order_preview_layout_pay_btn);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A null or empty list hides the horizontal image strip and leaves mImageLoader and
		// layoutParams unset.
		uploadImages = orderInfo.getImageList();
		if (uploadImages != null && uploadImages.size() > 0) {
			//定义一个ImageLoader
			mImageLoader = new ImageLoader();
			addImgIv.setVisibility(View.GONE);
			// Must be read before the helper builds any views, because each thumbnail reuses these
			// params.
			layoutParams = (LinearLayout.LayoutParams) addImgIv.getLayoutParams();
			mFoodImagesAdapter = new ShowImagesAdapter();
			mFoodImagesAdapter.notifyDataSetChanged();
		}else{
			contentView.findViewById(R.id.page_order_preview_layout_upload_img_hs).setVisibility(View.GONE);
		}

		orderNumTv.setText(orderInfo.getOrderNo());
		userNameTv.setText(orderInfo.getClientName());
		phoneTv.setText(orderInfo.getClientPhone());
		addressTv.setText(orderInfo.getClientAddress());
		shipTypeTv.setText(orderInfo.getShipTypeStr());
		// Ship type 2 hides the reserve-name row and 1 shows it with the receiver name; any other
		// value leaves the layout's default.
		if (orderInfo.getShipType() == 2) {
			reserveNameLl.setVisibility(View.GONE);
		} else if (orderInfo.getShipType() == 1) {
			reserveNameLl.setVisibility(View.VISIBLE);
			reserveNameTv.setText(orderInfo.getReceiveName());
		}
		initpriceTv.setText(String.valueOf(orderInfo.getInitialPrice()));
		discountTv.setText(String.valueOf(orderInfo.getDiscount()));
		countpriceTv.setText(String.valueOf(orderInfo.getRealPrice()));
		accountTv.setText(orderInfo.getPayAccountStr());
		clothesNumTv.setText(String.valueOf(orderInfo.getClothesNum()));
		
		//订单衣物详情
		List<OrderDetailInfo> detailInfos = orderInfo.getDetailInfos();
		// getDetailInfos must return a non-null list, because size() is called on it directly.
		for(int i=0; i<detailInfos.size(); i++){
			final OrderDetailInfo detailInfo = detailInfos.get(i);
			View clothesInfoView = View.inflate(activity, R.layout.order_item_detail_layout, null);
		
			// The first row keeps its inflated defaults, and each later row gets a 5dp top margin
			// to separate the entries.
			if(i != 0){
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.topMargin = Tools.dipToPixel(5);
				clothesInfoView.setLayoutParams(layoutParams);
			}
			TextView clothesInfoTv = (TextView) clothesInfoView.findViewById(R.id.order_item_detail_layout_clothes_info_tv);
			// Java string concatenation renders any null field as the text "null" in this summary.
			String orderDetailStr = "衣物类型："+detailInfo.getClothesName()+"，衣物品牌："+detailInfo.getBrandName()+"，衣物颜色："+detailInfo.getColorName()+"，衣物瑕疵："+detailInfo.getDefectName()+"，衣物附件："+detailInfo.getAnnexName()+
					"，衣物价格："+detailInfo.getInitPrice()+"，折扣名称："+detailInfo.getDiscountName();
			clothesInfoTv.setText(orderDetailStr);
			orderItemDetailLl.addView(clothesInfoView);
			
			//订单详情点击事件
			clothesInfoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the item detail page with the order's status and no refresh listener.
					new OrderItemDetailPage(activity, detailInfo,orderInfo.getOrderStatus(),null);
				}
			});
		}

		//返回按钮点击事件
		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the preview and returns to the underlying activity.
				menuExit();
			}
		});

		//核算金额点击事件
		nuclearPriceTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The price-check label also just closes the preview, so the order can be edited
				// again.
				menuExit();
			}
		});

		//提交订单点击事件
		submitOrderBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Files are keyed by name, so /a/x.jpg and /b/x.jpg collapse into one entry, and
				// the later one wins.
				HashMap<String, File> files = new HashMap<String, File>();
				List<OrderDetailInfo> orderDetailInfos = orderInfo.getDetailInfos();
				// Only the per-item image lists are sent; the order-level uploadImages are not
				// included in this map.
				for(OrderDetailInfo orderDetailInfo : orderDetailInfos){
					ArrayList<String> imageList = orderDetailInfo.getImageList();
					if(imageList != null && !imageList.isEmpty()){
						for(String entry : imageList){
							// Every entry is treated as a local file path.
							File file = new File(entry);
							files.put(file.getName(), file);
						}
					}
				}
				new OrderSubmitRequest(activity, orderInfo, files,new RequestListener() {
					
					@Override
					public void successBack(Object object) {
						// A successful callback with a null result does nothing visible.
						if(object != null){
							// PayPage receives the order as returned by the server, not the one
							// that was previewed.
							orderInfo = (OrderInfo) object;
							new PayPage(activity, orderInfo);
							Tools.showToast("订单提交成功", false);
						}
					}
					
					@Override
					public void failBack(Object object) {	
					}
				});
			}
		});
	}

	private void initDialog() {
		mDialog = new Dialog(activity, R.style.dialog_full_title);
		mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation);
		// Handles only back-key presses and closes the page on ACTION_DOWN. Returning false lets
		// the dialog's default key handling continue.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					menuExit();
				}
				return false;
			}
		});
		mDialog.setContentView(contentView);
		// The dialog is shown as soon as it has content, before initData has filled the fields.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	private void menuExit() {
		// The null and isShowing checks make repeated calls harmless after the first dismissal.
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	private class ShowImagesAdapter {

		public void notifyDataSetChanged() {
			List<ImageView> imageViews = new ArrayList<ImageView>();
			for (final String imageUrl : uploadImages) {
				// Empty entries still take a slot in the row but show the default drawable.
				if (!TextUtils.isEmpty(imageUrl)) {
					imageViews.add(createImageView(imageUrl));
				} else {
					ImageView imageview = new ImageView(activity);
					imageview.setLayoutParams(layoutParams);
					imageview.setScaleType(ImageView.ScaleType.FIT_XY);
					imageview.setImageResource(R.drawable.foodimage_default);
					imageViews.add(imageview);
				}
			}

			// Clearing first keeps repeated calls from duplicating thumbnails.
			addImgsLayout.removeAllViews();
			for (int i = 0; i < imageViews.size(); i++) {
				addImgsLayout.addView(imageViews.get(i));
			}
			if (imageViews.size() > 0) {
				addImgIv.setVisibility(View.GONE);
			}
		}

		private ImageView createImageView(final String imageUrl) {
			ImageView imageview = new ImageView(activity);
			imageview.setLayoutParams(layoutParams);
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			// The URL is stored as the view's tag.
			imageview.setTag(imageUrl);
			// http and https addresses load asynchronously through ImageLoader with a default
			// image; anything else is decoded as a local file.
			if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {// 服务器图片地址
				mImageLoader.displayImage(imageUrl, imageview,
						R.drawable.foodimage_default);
			} else {
				Bitmap temp = Tools.createBitmapFormSdcardOrData(imageUrl);
				if (temp == null) {// 图片文件不存在或无法解码，显示默认图片
					imageview.setImageResource(R.drawable.foodimage_default);
				} else {
					int degree = Tools.readPictureDegree(imageUrl);
					// The local bitmap is rotated by the angle from Tools.readPictureDegree, then
					// cropped to a 100x100 thumbnail before the decoded source is recycled.
					Bitmap bitmap = ThumbnailUtils.extractThumbnail(
							Tools.rotaingImageView(degree, temp), 100, 100);
					temp.recycle();
					imageview.setImageBitmap(bitmap);
				}
			}
			imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					File file = null;
					if(imageUrl.startsWith("http://") || imageUrl.startsWith("https://")){//服务器图片地址
						// A remote image can be enlarged only from its cached copy, stored under
						// the root path in norvoRia/cache and named by the URL's MD5.
						String filePath = Tools.getRootPath()+"/norvoRia/cache/";
						String fileName = Tools.getMD5Str(imageUrl);
						file = new File(filePath, fileName);
					}else{
						file = new File(imageUrl);// 得到图片的文件
					}
					// If the file is missing or unreadable, the tap does nothing.
					if(file != null && file.isFile() && file.exists() && file.canRead()){
						new SingleImageShowDialog(activity, v, file.getPath()).show();
					}
				}
			});
			return imageview;
		}
	}
}
