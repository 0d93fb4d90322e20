/*
 * Shows one order's details in a full-screen Dialog and lets staff move the order to its next
 * status. The constructor inflates the layout, puts it in the dialog and calls refreshDatas.
 * refreshDatas fills the views from the shared orderInfo and wires the buttons according to
 * orderStatus, shipType, payFlag and the next-status values the order carries. Button actions
 * either open another page or send a SetOrderStatusRequest; successful results replace orderInfo,
 * redraw through refreshDatas and set isRefreshList. menuExit later reads isRefreshList to tell
 * the caller's listener to reload. The inner ShowImagesAdapter turns the order's image paths or
 * URLs into a row of thumbnails.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.ImageLoader;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.zenravik.android.model.CourierInfo;
import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.request.CourierInfoRequest;
import com.zenravik.android.request.HandleCodeCallback;
import com.zenravik.android.request.MemberDetailRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.request.SetOrderStatusRequest;
import com.zenravik.android.view.customview.SingleImageShowDialog;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Not a View or Activity itself: it owns an inflated content view and the Dialog that displays it,
 * and borrows the host BaseActivity for inflation, requests and starting other activities.
 */
public class OrderDetailPage {

	/**
	 * Caller callback, called from menuExit only when isRefreshList is true; it may be null, in
	 * which case closing the page notifies nobody.
	 */
	private RefreshViewListener listener;

	/**
	 * Becomes true after any status change made from this page (accept, reject, hangpoint or
	 * SetOrderStatusRequest success) and is never reset here, so one change is enough for menuExit
	 * to ask the caller to refresh.
	 */
	public boolean isRefreshList = false;

	/**
	 * Root of the inflated layout; every view field below is looked up from it, and initDialog
	 * hands it to the Dialog, so it must exist before either of those steps.
	 */
	private View contentView;

	private TextView printTv;

	/**
	 * Set to null by menuExit after dismissing, which makes isShowing return false and stops a
	 * second dismiss on the same instance.
	 */
	private Dialog mDialog;

	private BaseActivity activity;

	private OrderInfo orderInfo;

	/** 默认图片 */
	private ImageView addImgIv;

	/** 相册 */
	private LinearLayout addImgsLayout;

	/**
	 * Taken from orderInfo on each refreshDatas call and read by
	 * ShowImagesAdapter.notifyDataSetChanged; it is only iterated when it was non-null and
	 * non-empty.
	 */
	private List<String> uploadImages;

	/**
	 * Copied from the placeholder image view so each generated thumbnail gets the same size; all
	 * thumbnails share this one LayoutParams object.
	 */
	private LinearLayout.LayoutParams layoutParams;

	/** 图片加载器 */
	private ImageLoader mImageLoader;

	private ShowImagesAdapter mFoodImagesAdapter;
	/** 返回 */
	private ImageView backIv;

	/** 编号 */
	private TextView orderNumTv;

	/** 状态 */
	private TextView orderStatusTv;

	/** 查询码 */
	private TextView queryCodeTv;

	/** 金额 */
	private TextView orderPriceTv;

	private TextView orderTypeTv;

	/** 下单时间 */
	private TextView createTimeTv;

	/** 客户名称 */
	private TextView customerNameTv;

	/** 电话 */
	private TextView phoneNumTv;

	/** 地址 */
	private TextView addressTv;

	private TextView shipTypeTv;

	private Button shipBtn;

	private LinearLayout courierLl;

	private NiceSpinner courierNs;

	private LinearLayout reserveNameLl;

	/** 接货配送员 */
	private TextView reserveNameTv;

	private LinearLayout giveNameLl;

	/** 送货配送员 */
	private TextView giveNameTv;

	/** 预约时间 */
	private TextView reserveTimeTv;

	/** 是否支付 */
	private TextView payFlagTv;

	// 立即支付按钮
	private Button payBtn;

	private LinearLayout payAccountLl;

	/** 支付账户 */
	private TextView payAccountTv;

	/**支付时间 */
	private LinearLayout payTimeLl;
	private TextView payTimeTv;

	private LinearLayout orderItemDetailLl;

	private TextView noOrderDetailTv;

	private LinearLayout bottomBtnLl;

	/** 左按钮 */
	private Button leftBtn;

	/** 右按钮 */
	private Button rightBtn;

	/**
	 * initView must run first because initDialog passes contentView to the Dialog and refreshDatas
	 * writes into the views it finds; swapping the order would leave those references null.
	 */
	public OrderDetailPage(BaseActivity activity, OrderInfo orderInfo, RefreshViewListener listener) {
		this.activity = activity;
		this.orderInfo = orderInfo;
		this.listener = listener;
		// The dialog is shown by initDialog before refreshDatas fills the fields, so the content
		// is populated right after the dialog appears.
		initView();
		initDialog();
		refreshDatas();
	}

	/**
	 * Only looks views up by id from the freshly inflated layout; no data is set here, so
	 * refreshDatas is needed before the page shows anything meaningful.
	 */
	private void initView() {
		contentView = View.inflate(activity, R.layout.activity_order_detail_layout, null);
		backIv = (ImageView) contentView.findViewById(R.id.activity_order_detail_layout_back_iv);
		printTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_print_tv);
		addImgIv = (ImageView) contentView.findViewById(R.id.activity_order_detail_layout_default_img_iv);
		addImgsLayout = (LinearLayout) contentView.findViewById(R.id.activity_order_detail_layout_upload_img_ll);
		orderNumTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_order_num_tv);
		orderStatusTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_order_status_tv);
		queryCodeTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_querycode_tv);
		orderPriceTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_price_tv);
		orderTypeTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_order_type_tv);
		createTimeTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_create_time_tv);
		customerNameTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_customer_name_tv);
		phoneNumTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_phone_tv);
		addressTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_address_tv);
		shipTypeTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_ship_type_tv);
		shipBtn = (Button) contentView.findViewById(R.id.activity_order_detail_layout_ship_btn);
		courierLl = (LinearLayout) contentView.findViewById(R.id.activity_order_detail_layout_courier_ll);
		courierNs = (NiceSpinner) contentView.findViewById(R.id.activity_order_detail_layout_courier_ns);
		reserveNameLl = (LinearLayout) contentView.findViewById(R.id.activity_order_detail_layout_reserve_name_ll);
		reserveNameTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_reserve_name_tv);
		giveNameLl = (LinearLayout) contentView.findViewById(R.id.activity_order_detail_layout_give_name_ll);
		giveNameTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_give_name_tv);
		reserveTimeTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_reserve_time_tv);
		payFlagTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_pay_status_tv);
		payBtn = (Button) contentView.findViewById(R.id.activity_order_detail_layout_pay_btn);
		payAccountTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_pay_account_tv);
		payAccountLl = (LinearLayout) contentView.findViewById(R.id.activity_order_detail_layout_pay_account_ll);
		payTimeTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_pay_time_tv);
		payTimeLl = (LinearLayout) contentView.findViewById(R.id.activity_order_detail_layout_pay_time_ll);
		orderItemDetailLl = (LinearLayout) contentView.findViewById(R.id.activity_order_detail_layout_order_item_detail_ll);
		noOrderDetailTv = (TextView) contentView.findViewById(R.id.activity_order_detail_layout_no_data_tv);
		bottomBtnLl = (LinearLayout) contentView.findViewById(R.id.activity_order_detail_layout_bottom_btn_ll);
		leftBtn = (Button) contentView.findViewById(R.id.activity_order_detail_layout_left_btn);
		rightBtn = (Button) contentView.findViewById(R.id.activity_order_detail_layout_right_btn);
	}

	/**
	 * Redraws the whole page from the current orderInfo and rebinds every button listener. It is
	 * called again after each successful action with the updated orderInfo, so each branch sets
	 * visibility both ways, and the list containers are cleared before new children are added so
	 * repeated calls don't duplicate rows.
	 */
	public void refreshDatas() {
		// A null or empty list hides the image strip container; otherwise a fresh adapter builds
		// thumbnails for every entry.
		uploadImages = orderInfo.getImageList();
		// 上传的图片
		if (uploadImages != null && uploadImages.size() > 0) {
			// The loader is created only here, which is the only path that can reach
			// createImageView and its network branch.
			mImageLoader = new ImageLoader();
			addImgIv.setVisibility(View.GONE);
			// Read after hiding the placeholder so thumbnails reuse its width, height and margins.
			layoutParams = (LinearLayout.LayoutParams) addImgIv.getLayoutParams();
			mFoodImagesAdapter = new ShowImagesAdapter();
			mFoodImagesAdapter.notifyDataSetChanged();
		} else {
			// The horizontally scrolling strip is hidden rather than left empty when the order has
			// no images.
			contentView.findViewById(R.id.activity_order_detail_layout_upload_img_hs).setVisibility(View.GONE);
		}
		orderNumTv.setText(orderInfo.getOrderNo());
		orderStatusTv.setText(orderInfo.getOrderStatusStr());
		queryCodeTv.setText(orderInfo.getQueryCode());
		orderPriceTv.setText(String.valueOf(orderInfo.getRealPrice()));
		orderTypeTv.setText(orderInfo.getOrderType());
		createTimeTv.setText(orderInfo.getCreateTime());
		customerNameTv.setText(orderInfo.getClientName());
		phoneNumTv.setText(orderInfo.getClientPhone());
		addressTv.setText(orderInfo.getClientAddress());
		shipTypeTv.setText(orderInfo.getShipTypeStr());
		// 默认不显示快递员中间件，点击立即分配才显示
		courierLl.setVisibility(View.GONE);
		reserveTimeTv.setText(orderInfo.getReserveTime());
		payFlagTv.setText(orderInfo.getPayFlagStr());
		// Captured once before the branches below; code that later changes orderInfo calls
		// refreshDatas again instead of relying on this value.
		int orderStatus = orderInfo.getOrderStatus();
		// shipType 2 hides both courier rows and the assign button; shipType 1 shows the receiver
		// name and decides between the assign button and the delivery name. Any other value runs
		// neither branch and leaves those views as they were.
		if (orderInfo.getShipType() == 2) {
			reserveNameLl.setVisibility(View.GONE);
			giveNameLl.setVisibility(View.GONE);
			shipBtn.setVisibility(View.GONE);
		} else if (orderInfo.getShipType() == 1) {
			reserveNameLl.setVisibility(View.VISIBLE);
			reserveNameTv.setText(orderInfo.getReceiveName());
			// 下一状态为9时可分配配送员
			int nextStatus1 = orderInfo.getNextStatus1();
			int nextStatus2 = orderInfo.getNextStatus2();
			// Status 9 is checked in either next-status slot, so the assign button appears whether
			// the order offers it as the first or the second action.
			if (nextStatus1 == 9 || nextStatus2 == 9) {
				giveNameLl.setVisibility(View.GONE);
				shipBtn.setVisibility(View.VISIBLE);
				// Each press sends a new CourierInfoRequest; a failed request does nothing,
				// leaving the courier row hidden.
				shipBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new CourierInfoRequest(activity, new RequestListener() {

							@Override
							public void successBack(Object obj) {
								// The result is cast to a list of CourierInfo; a null result skips
								// the whole block, so the spinner stays unfilled and the row
								// hidden.
								if (obj != null) {
									courierLl.setVisibility(View.VISIBLE);
									final List<String> courierNames = new ArrayList<String>();
									final List<CourierInfo> courierInfos = (List<CourierInfo>) obj;
									for (int i = 0, size = courierInfos.size(); i < size; i++) {
										CourierInfo courierInfo = courierInfos.get(i);
										String name = courierInfo.getName();
										courierNames.add(name);
										// The first courier is written into orderInfo at once,
										// matching the spinner's initial selection, so advancing
										// to status 9 doesn't trip the giveId == -1 check even if
										// the user never touches the spinner. With couriers A and
										// B returned, giveId becomes A's id until B is picked.
										if (i == 0) {
											int courierId = courierInfo.getId();
											orderInfo.setGiveId(courierId);
											orderInfo.setGiveName(name);
										}
									}
									courierNs.attachDataSource(courierNames);
									// Picking a spinner entry copies that courier's id and name
									// into orderInfo; position indexes courierInfos directly
									// because courierNames was built in the same order.
									courierNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											if (courierInfos != null) {
												CourierInfo courierInfo = courierInfos.get(position);
												int courierId = courierInfo.getId();
												String name = courierInfo.getName();
												orderInfo.setGiveId(courierId);
												orderInfo.setGiveName(name);
											}
										}
									});
								}
							}

							@Override
							public void failBack(Object obj) {

							}
						});
					}
				});
			} else {
				// When status 9 is not offered next, the delivery name row appears only once the
				// order has reached status 9 or beyond; for example orderStatus 10 shows giveName,
				// while 5 hides both the row and the button.
				if (orderStatus >= 9) {
					giveNameLl.setVisibility(View.VISIBLE);
					giveNameTv.setText(orderInfo.getGiveName());
					shipBtn.setVisibility(View.GONE);
				} else {
					giveNameLl.setVisibility(View.GONE);
					shipBtn.setVisibility(View.GONE);
				}
			}
		}
		// 没有支付
		if (orderInfo.getPayFlag() == 0) {
			// Unpaid orders show the pay button only from status 7 upward, excluding 11 and 13;
			// for example 7 and 12 show it, 6, 11 and 13 hide it. The account and time rows stay
			// hidden in every unpaid case.
			if (orderStatus >= 7 && orderStatus != 13 && orderStatus != 11) {
				payBtn.setVisibility(View.VISIBLE);
				payAccountLl.setVisibility(View.GONE);
				payTimeLl.setVisibility(View.GONE);
				payBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new PayPage(activity, orderInfo);
					}
				});

			} else {
				payBtn.setVisibility(View.GONE);
				payAccountLl.setVisibility(View.GONE);
				payTimeLl.setVisibility(View.GONE);
			}
		} else {
			// Paid orders hide the pay button and show how and when payment was made.
			payBtn.setVisibility(View.GONE);
			payAccountLl.setVisibility(View.VISIBLE);
			payTimeLl.setVisibility(View.VISIBLE);
			// Codes 1 to 4 each map to a fixed label; any other code leaves payAccountStr empty,
			// so the account row shows blank text, for example payAccount 5.
			int payAccount = orderInfo.getPayAccount();
			String payAccountStr = "";
			if (payAccount == 1) {
				payAccountStr = "余额账户";
			} else if (payAccount == 2) {
				payAccountStr = "活动账户";
			} else if (payAccount == 4) {
				payAccountStr = "微信支付";
			} else if (payAccount == 3) {
				payAccountStr = "现金支付";
			}
			payAccountTv.setText(payAccountStr);
			payTimeTv.setText(orderInfo.getPayTime());
		}
		// Each detail entry becomes one inflated row; the row list is cleared first because this
		// method runs again after every change.
		final List<OrderDetailInfo> detailInfos = orderInfo.getDetailInfos();
		if (detailInfos != null && detailInfos.size() > 0) {
			orderItemDetailLl.setVisibility(View.VISIBLE);
			orderItemDetailLl.removeAllViews();
			noOrderDetailTv.setVisibility(View.GONE);
			for (int i = 0, size = detailInfos.size(); i < size; i++) {
				final OrderDetailInfo detailInfo = detailInfos.get(i);
				View itemDetailLayout = View.inflate(activity, R.layout.order_item_detail_layout, null);
				// Only rows after the first get a 5dp top margin, so with three items the second
				// and third sit 5dp below their predecessors while the first keeps its inflated
				// layout params.
				if (i != 0) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = Tools.dipToPixel(5.0F);
					itemDetailLayout.setLayoutParams(params);
				}
				TextView clothesInfoTv = (TextView) itemDetailLayout.findViewById(R.id.order_item_detail_layout_clothes_info_tv);
				// The whole item description is built as one string, with the item name followed
				// by count and unit and then labelled fields in fixed order; a null getter result
				// is appended as the text "null" by StringBuilder.
				String orderDetailStr = new StringBuilder().append(detailInfo.getClothesName()).append("：").append(detailInfo.getClothesNum())
						.append(detailInfo.getClothesUnit()).append("，品牌：").append(detailInfo.getBrandName()).append("，颜色：")
						.append(detailInfo.getColorName()).append("，瑕疵：").append(detailInfo.getDefectName()).append("，附件：").append(detailInfo.getAnnexName())
						.append("，原价：").append(detailInfo.getInitPrice()).append("，折后价：").append(detailInfo.getRealPrice()).append("，折扣名称：")
						.append(detailInfo.getDiscountName()).append("，挂架：").append(detailInfo.getHangpointName()).append("，挂点：")
						.append(detailInfo.getHangpointNumber()).append("，衣物条码：").append(detailInfo.getBarcodeStr()).append("，备注：").append(detailInfo.getIntro())
						.toString();
				clothesInfoTv.setText(orderDetailStr);
				orderItemDetailLl.addView(itemDetailLayout);
				itemDetailLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The item page gets the status read at click time; its refresh callback
						// only redraws this page and leaves isRefreshList unchanged.
						new OrderItemDetailPage(activity, detailInfo, orderInfo.getOrderStatus(), new RefreshViewListener() {

							@Override
							public void refresh(Object obj) {
								refreshDatas();
							}
						});
					}
				});
			}
		} else {
			orderItemDetailLl.setVisibility(View.GONE);
			noOrderDetailTv.setVisibility(View.VISIBLE);
		}
		// Status 1 always shows the bottom bar with fixed accept and reject labels, ignoring the
		// next-status values the order carries.
		if (orderStatus == 1) {
			bottomBtnLl.setVisibility(View.VISIBLE);
			leftBtn.setText("接单");
			rightBtn.setText("不接单");
			leftBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Accept and reject both redraw from the orderInfo object this page holds and
					// mark the list for refresh; the callback's obj argument is not read.
					new ReceiveOrderPage(activity, orderInfo, new RefreshViewListener() {

						@Override
						public void refresh(Object obj) {
							refreshDatas();
							isRefreshList = true;
						}
					});
				}
			});

			rightBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new NoReceiveOrderPage(activity, orderInfo, new RefreshViewListener() {

						@Override
						public void refresh(Object obj) {
							refreshDatas();
							isRefreshList = true;
						}
					});
				}
			});

		} else {
			// Statuses 13, 11 and 8 never show the bottom bar; for other statuses nextStatusNum
			// decides whether one button, two buttons or none appear.
			if (orderStatus == 13 || orderStatus == 11 || orderStatus == 8) {
				bottomBtnLl.setVisibility(View.GONE);
			} else {
				// 1 means only the first next status is offered, 2 means both are; any other value
				// hides the bottom bar.
				int nextStatusNum = orderInfo.getNextStatusNum();
				if (nextStatusNum == 1) {

					final int nextStatus1 = orderInfo.getNextStatus1();
					String nextStatusName1 = orderInfo.getNextStatusName1();
					// The left button stays hidden when the next status is 0 or has no name, but
					// its click listener below is still attached.
					if (nextStatus1 == 0 || TextUtils.isEmpty(nextStatusName1)) {
						leftBtn.setVisibility(View.GONE);
					} else {
						leftBtn.setVisibility(View.VISIBLE);
						leftBtn.setText(nextStatusName1);
					}
					rightBtn.setVisibility(View.GONE);
					// The action is chosen by the target status: 6 opens ReceiveClothesActivity in
					// price-check mode, 7 opens the pay page, 12 opens the hangpoint page, and any
					// other value is sent to the server as a status change. nextStatus1 is
					// captured as a final local, so later changes to orderInfo don't alter the
					// target of this listener.
					leftBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The extras combine a Bundle holding the isNuclearPrice flag with the
							// serialized order added directly to the Intent; both end up in the
							// same extras.
							if (nextStatus1 == 6) {// 衣物核价
								Intent intent = new Intent(activity, ReceiveClothesActivity.class);
								Bundle bundle = new Bundle();
								bundle.putBoolean("isNuclearPrice", true);
								intent.putExtras(bundle);
								intent.putExtra("orderInfo", orderInfo);
								activity.startActivityByIntent(intent, false, activity.ANIM_RIGHT_TO_LEFT);
							} else if (nextStatus1 == 7) {// 立即支付
								new PayPage(activity, orderInfo);
							} else if (nextStatus1 == 12) {// 挂点
								// The hangpoint page's callback replaces orderInfo only when it
								// returns an order; a null result leaves the page as it was.
								new HangpointPage(activity, orderInfo, nextStatus1, new RefreshViewListener() {

									@Override
									public void refresh(Object obj) {
										if (obj != null) {
											orderInfo = (OrderInfo) obj;
											refreshDatas();
											isRefreshList = true;
										}
									}
								});
							} else {
								// 需要先分配配送员
								if (orderInfo.getShipType() == 1 && nextStatus1 == 9 && orderInfo.getGiveId() == -1) {
									// Blocks the request when a delivery order would move to
									// status 9 with no courier chosen; giveId is -1 until the
									// courier list loads or a courier is picked.
									Tools.showToast("请先分配配送员", false);
								} else {
									// The four empty strings are passed through unchanged; the
									// request's result arrives either in successBack or, for
									// server codes, in the HandleCodeCallback.
									new SetOrderStatusRequest(activity, orderInfo, nextStatus1, "", "", "", "", new RequestListener() {

										@Override
										public void successBack(Object obj) {
											if (obj != null) {
												// The returned order replaces the local one and its
												// status is forced to the requested target before
												// redrawing, so the buttons are rebuilt for the new
												// status even if the returned object carries an
												// older one.
												orderInfo = (OrderInfo) obj;
												orderInfo.setOrderStatus(nextStatus1);
												refreshDatas();
												isRefreshList = true;
											}
										}

										@Override
										public void failBack(Object obj) {

										}

									}, new HandleCodeCallback() {

										@Override
										public void handleCode(int codeId, final String message) {
											// Code 110 offers a jump to price checking, code 104
											// offers a top-up; any other code falls through both
											// branches and shows nothing.
											if (codeId == 110) {// 未核价
												final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
												dialog.setTitle(R.string.tip);
												dialog.setTipContent(message);
												dialog.setRightButton("核价", new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.cancel();
														// This page is closed before the price-check
														// activity starts, which also lets menuExit notify
														// the listener if a change was made earlier.
														menuExit();
														// 核价跳转
														Intent intent = new Intent(activity, ReceiveClothesActivity.class);
														Bundle bundle = new Bundle();
														bundle.putBoolean("isNuclearPrice", true);
														intent.putExtras(bundle);
														intent.putExtra("orderInfo", orderInfo);
														activity.startActivityByIntent(intent, false, activity.ANIM_RIGHT_TO_LEFT);
													}
												});

												dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.cancel();
													}
												});
												// The key listener's own dialog parameter shadows
												// the outer variable; both refer to the same dialog,
												// and the back key cancels it and is consumed by
												// returning true.
												dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

													@Override
													public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
														if (keyCode == KeyEvent.KEYCODE_BACK) {
															dialog.cancel();
															return true;
														}
														return false;
													}
												});
												dialog.show();
											} else if (codeId == 104) {// 余额不足
												// The server message is shown as the dialog text;
												// choosing the top-up action first loads the order's
												// member, and RechargePage opens only if that lookup
												// returns a VipUserInfo.
												final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
												dialog.setTitle(R.string.tip);
												dialog.setTipContent(message);
												dialog.setRightButton("充值", new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.cancel();
														// 充值
														new MemberDetailRequest(activity, orderInfo.getMemberId(), new RequestListener() {

															@Override
															public void successBack(Object obj) {
																if (obj != null) {
																	VipUserInfo vipUserInfo = (VipUserInfo) obj;
																	new RechargePage(activity, vipUserInfo, -1, null);
																}
															}

															@Override
															public void failBack(Object obj) {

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
												dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

													@Override
													public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
														if (keyCode == KeyEvent.KEYCODE_BACK) {
															dialog.cancel();
															return true;
														}
														return false;
													}
												});
												dialog.show();
											}
										}
									});
								}
							}
						}
					});
				} else if (nextStatusNum == 2) {
					// Both slots are shown without checking for 0 or empty names, unlike the
					// single-action case, so an empty name gives a blank button.
					final int nextStatus1 = orderInfo.getNextStatus1();
					String nextStatusName1 = orderInfo.getNextStatusName1();
					final int nextStatus2 = orderInfo.getNextStatus2();
					String nextStatusName2 = orderInfo.getNextStatusName2();
					leftBtn.setVisibility(View.VISIBLE);
					rightBtn.setVisibility(View.VISIBLE);
					leftBtn.setText(nextStatusName1);
					rightBtn.setText(nextStatusName2);
					// Same action rules as the single-button case, applied to nextStatus1; the
					// right button below applies them to nextStatus2.
					leftBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (nextStatus1 == 6) {// 衣物核价
								Intent intent = new Intent(activity, ReceiveClothesActivity.class);
								Bundle bundle = new Bundle();
								bundle.putBoolean("isNuclearPrice", true);
								intent.putExtras(bundle);
								intent.putExtra("orderInfo", orderInfo);
								activity.startActivityByIntent(intent, false, activity.ANIM_RIGHT_TO_LEFT);
							} else if (nextStatus1 == 7) {// 立即支付
								new PayPage(activity, orderInfo);
							} else if (nextStatus1 == 12) {// 挂点
								new HangpointPage(activity, orderInfo, nextStatus1, new RefreshViewListener() {

									@Override
									public void refresh(Object obj) {
										if (obj != null) {
											orderInfo = (OrderInfo) obj;
											refreshDatas();
											isRefreshList = true;
										}
									}
								});
							} else {
								// 需要先分配配送员
								if (orderInfo.getShipType() == 1 && nextStatus1 == 9 && orderInfo.getGiveId() == -1) {
									Tools.showToast("请先分配配送员", false);
								} else {
									new SetOrderStatusRequest(activity, orderInfo, nextStatus1, "", "", "", "", new RequestListener() {

										@Override
										public void successBack(Object obj) {
											if (obj != null) {
												orderInfo = (OrderInfo) obj;
												orderInfo.setOrderStatus(nextStatus1);
												refreshDatas();
												isRefreshList = true;
											}
										}

										@Override
										public void failBack(Object obj) {

										}

									}, new HandleCodeCallback() {

										@Override
										public void handleCode(int codeId, final String message) {
											if (codeId == 110) {// 未核价
												final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
												dialog.setTitle(R.string.tip);
												dialog.setTipContent(message);
												dialog.setRightButton("核价", new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.cancel();
														menuExit();
														// 核价跳转
														Intent intent = new Intent(activity, ReceiveClothesActivity.class);
														Bundle bundle = new Bundle();
														bundle.putBoolean("isNuclearPrice", true);
														intent.putExtras(bundle);
														intent.putExtra("orderInfo", orderInfo);
														activity.startActivityByIntent(intent, false, activity.ANIM_RIGHT_TO_LEFT);
													}
												});

												dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.cancel();
													}
												});
												dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

													@Override
													public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
														if (keyCode == KeyEvent.KEYCODE_BACK) {
															dialog.cancel();
															return true;
														}
														return false;
													}
												});
												dialog.show();
											} else if (codeId == 104) {// 余额不足
												final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
												dialog.setTitle(R.string.tip);
												dialog.setTipContent(message);
												dialog.setRightButton("充值", new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.cancel();
														// 充值
														new MemberDetailRequest(activity, orderInfo.getMemberId(), new RequestListener() {

															@Override
															public void successBack(Object obj) {
																if (obj != null) {
																	VipUserInfo vipUserInfo = (VipUserInfo) obj;
																	new RechargePage(activity, vipUserInfo, -1, null);
																}
															}

															@Override
															public void failBack(Object obj) {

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
												dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

													@Override
													public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
														if (keyCode == KeyEvent.KEYCODE_BACK) {
															dialog.cancel();
															return true;
														}
														return false;
													}
												});
												dialog.show();
											}
										}
									});
								}
							}
						}
					});
					// Identical handling keyed on nextStatus2, including the courier check, the
					// status override after success and the 110 and 104 dialogs.
					rightBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (nextStatus2 == 6) {// 衣物核价
								Intent intent = new Intent(activity, ReceiveClothesActivity.class);
								Bundle bundle = new Bundle();
								bundle.putBoolean("isNuclearPrice", true);
								intent.putExtras(bundle);
								intent.putExtra("orderInfo", orderInfo);
								activity.startActivityByIntent(intent, false, activity.ANIM_RIGHT_TO_LEFT);
							} else if (nextStatus2 == 7) {// 立即支付
								new PayPage(activity, orderInfo);
							} else if (nextStatus2 == 12) {// 挂点
								new HangpointPage(activity, orderInfo, nextStatus2, new RefreshViewListener() {

									@Override
									public void refresh(Object obj) {
										if (obj != null) {
											orderInfo = (OrderInfo) obj;
											refreshDatas();
											isRefreshList = true;
										}
									}
								});
							} else {
								// 需要先分配配送员
								if (orderInfo.getShipType() == 1 && nextStatus2 == 9 && orderInfo.getGiveId() == -1) {
									Tools.showToast("请先分配配送员", false);
								} else {
									new SetOrderStatusRequest(activity, orderInfo, nextStatus2, "", "", "", "", new RequestListener() {

										@Override
										public void successBack(Object obj) {
											if (obj != null) {
												orderInfo = (OrderInfo) obj;
												orderInfo.setOrderStatus(nextStatus2);
												refreshDatas();
												isRefreshList = true;
											}
										}

										@Override
										public void failBack(Object obj) {

										}

									}, new HandleCodeCallback() {

										@Override
										public void handleCode(int codeId, final String message) {
											if (codeId == 110) {// 未核价
												final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
												dialog.setTitle(R.string.tip);
												dialog.setTipContent(message);
												dialog.setRightButton("核价", new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.cancel();
														menuExit();
														// 核价跳转
														Intent intent = new Intent(activity, ReceiveClothesActivity.class);
														Bundle bundle = new Bundle();
														bundle.putBoolean("isNuclearPrice", true);
														intent.putExtras(bundle);
														intent.putExtra("orderInfo", orderInfo);
														activity.startActivityByIntent(intent, false, activity.ANIM_RIGHT_TO_LEFT);
													}
												});

												dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.cancel();
													}
												});
												dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

													@Override
													public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
														if (keyCode == KeyEvent.KEYCODE_BACK) {
															dialog.cancel();
															return true;
														}
														return false;
													}
												});
												dialog.show();
											} else if (codeId == 104) {// 余额不足
												final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
												dialog.setTitle(R.string.tip);
												dialog.setTipContent(message);
												dialog.setRightButton("充值", new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.cancel();
														// 充值
														new MemberDetailRequest(activity, orderInfo.getMemberId(), new RequestListener() {

															@Override
															public void successBack(Object obj) {
																if (obj != null) {
																	VipUserInfo vipUserInfo = (VipUserInfo) obj;
																	new RechargePage(activity, vipUserInfo, -1, null);
																}
															}

															@Override
															public void failBack(Object obj) {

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
												dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

													@Override
													public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
														if (keyCode == KeyEvent.KEYCODE_BACK) {
															dialog.cancel();
															return true;
														}
														return false;
													}
												});
												dialog.show();
											}
										}
									});
								}
							}
						}
					});
				} else {
					// Covers nextStatusNum values other than 1 and 2, such as 0, when the order
					// offers no further step.
					bottomBtnLl.setVisibility(View.GONE);
				}
			}
		}
		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuExit();
			}
		});
		// The print entry is made visible for statuses 6 to 10 and 12, for example 9 shows it and
		// 11 does not; this method never sets it back to GONE.
		if ((orderStatus >= 6 && orderStatus <= 10) || orderStatus == 12) {
			printTv.setVisibility(View.VISIBLE);
		}
		// The receipt opens in PayResultActivity with isRefreshList false, the order passed as the
		// serialized model and a fixed title.
		printTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PayResultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "打印小票");
				bundle.putBoolean("isRefreshList", false);
				intent.putExtras(bundle);
				intent.putExtra("serializaModel", orderInfo);
				activity.startActivityByIntent(intent, false, activity.ANIM_RIGHT_TO_LEFT);
			}
		});
	}

	/**
	 * Builds the full-screen dialog around contentView and shows it at once; the page is visible
	 * as soon as the constructor reaches this call.
	 */
	private void initDialog() {
		mDialog = new Dialog(activity, R.style.dialog_full_title);
		mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation);
		// Only ACTION_DOWN of the back key runs menuExit, so one press closes the page once;
		// returning false lets the dialog still handle the key itself.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					menuExit();
				}
				return false;
			}
		});
		// contentView must already be inflated here, which is why the constructor calls initView
		// first.
		mDialog.setContentView(contentView);
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * False both before the dialog is shown and after menuExit has nulled it.
	 */
	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	/**
	 * Dismisses and drops the dialog, then notifies the listener with null when this page changed
	 * the order. A second call finds no dialog but still notifies again if isRefreshList is set.
	 */
	public void menuExit() {
		if (isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		// The listener receives null rather than the updated order.
		if (listener != null && isRefreshList) {
			listener.refresh(null);
		}
	}

	/**
	 * Only swaps the reference; the views keep the old data until refreshDatas is called.
	 */
	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * Not an Android Adapter: it builds plain ImageViews from uploadImages and adds them to
	 * addImgsLayout, reading the outer page's fields directly.
	 */
	private class ShowImagesAdapter {

		/**
		 * Network URLs are drawn by the image loader with a default drawable; any other string is
		 * treated as a file path, loaded, rotated by its stored orientation and cut down to a 100
		 * by 100 thumbnail. The URL is kept as the view's tag.
		 */
		private ImageView createImageView(final String imageUrl) {
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setTag(imageUrl);
			// http:// 和 https:// 的图片交给图片加载器
			if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
				// Only http and https prefixes count as remote; any other string takes the
				// local-file path.
				mImageLoader.displayImage(imageUrl, imageView, R.drawable.foodimage_default);
			} else {// 本地图片压缩
				// The picture is rotated by the angle read from the file before the thumbnail is
				// taken, so a photo stored sideways shows upright.
				Bitmap bitmap = Tools.createBitmapFormSdcardOrData(imageUrl);
				// 获得图片自带的角度
				int degree = Tools.readPictureDegree(imageUrl);
				Bitmap thumbnailBitmap = Tools.rotaingImageView(degree, bitmap);
				// extractThumbnail scales and center-crops to exactly 100 by 100 pixels, so the
				// thumbnail keeps no wider aspect ratio.
				thumbnailBitmap = ThumbnailUtils.extractThumbnail(thumbnailBitmap, 100, 100);
				bitmap.recycle();
				imageView.setImageBitmap(thumbnailBitmap);
			}
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A remote image is looked up as a cached file named by the MD5 of its URL
					// under the app's cache folder; a local image uses its own path.
					File loadFile = null;
					if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
						String path = Tools.getRootPath() + "/norvoRia/cache/";
						String fileName = Tools.getMD5Str(imageUrl);
						loadFile = new File(path, fileName);
					} else {
						loadFile = new File(imageUrl);
					}
					// 如果图片不在本地或SD卡中，就没必要显示出啦
					if (loadFile != null && loadFile.isFile() && loadFile.exists() && loadFile.canRead()) {
						// The full-size dialog opens only when the file exists, is a regular file
						// and can be read; otherwise the tap does nothing.
						new SingleImageShowDialog(activity, v, loadFile.getPath()).show();
					}
				}
			});
			return imageView;
		}

		/**
		 * Rebuilds the whole strip from uploadImages each call: every entry becomes one view, and
		 * the layout is emptied before adding so repeated calls don't stack duplicates.
		 */
		public void notifyDataSetChanged() {
			// 创建标准ImageView View
			List<ImageView> imageViews = new ArrayList<ImageView>();
			// An empty entry still takes a slot with the default image, so three entries with one
			// empty one give three views.
			for (String imageUrl : uploadImages) {
				if (!TextUtils.isEmpty(imageUrl)) {
					ImageView imageView = createImageView(imageUrl);
					imageViews.add(imageView);
				} else {
					// Placeholder views get no tag and no click listener, so tapping them opens
					// nothing.
					ImageView imageView = new ImageView(activity);
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageResource(R.drawable.foodimage_default);
					imageViews.add(imageView);
				}
			}
			// 动态将创建的ImageView 添加到相应的Layout当中去即可
			addImgsLayout.removeAllViews();
			// Views are added in list order, so the strip matches the order of uploadImages.
			for (int i = 0; i < imageViews.size(); i++) {
				addImgsLayout.addView(imageViews.get(i));
			}
			// Hides the placeholder whenever at least one view was created, including
			// placeholder-only entries.
			if (imageViews.size() > 0) {
				addImgIv.setVisibility(View.GONE);
			}
		}
	}
}
