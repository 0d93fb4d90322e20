/*
 * Shows one member's profile in a full-screen dialog and links it to the recharge, discount,
 * profile-edit, spending-history, order-list and receive-clothes screens. The constructor must
 * call initView before initDialog and initData, because both of those use the views that initView
 * finds. Each child page gets the same VipUserInfo object. Its refresh callback re-reads the
 * changed fields from that object and sets isRefreshList. When the user leaves through the back
 * icon or the back key, the caller's listener is refreshed only if some child reported a change,
 * and then the dialog is dismissed.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.model.VipUserInfo;
import com.norvoria.android.R;

public class UserInfoPage {
	/**
	 * Host activity, used as the context for inflating the layout, building the dialog and
	 * starting other screens.
	 */
	private BaseActivity activity;
	private View contentView;
	private Dialog mDialog;

	/**
	 * Shared with every child page, so changes a child writes into it show up when this page
	 * re-reads it.
	 */
	private VipUserInfo vipUserInfo;
	/**
	 * Called from menuExit only when isRefreshList is true, and skipped when null.
	 */
	private RefreshViewListener listener;

	private ImageView backIv;// 返回按钮
	private TextView orderTv;// 订单
	private TextView nickNameTv;// 昵称
	private TextView vipTypeTv;
	private TextView userNameTv;
	private TextView vipCardTv;
	private TextView cardUUIDTv;
	private TextView phoneNumTv;
	private TextView adressTv;
	private TextView regTimeTv;
	private TextView accountBalanceTv;// 账户余额
	private TextView accoutTitleTv;// 账户余额标题
	private TextView activityBalanceTv;// 活动账户
	private TextView activityTitleTv;// 活动账户标题
	private TextView integralTv;// 积分
	private TextView integralTitleTv;// 积分标题
	private TextView discountTv;// 折扣
	private TextView discountTitleTv;// 折扣标题
	private TextView couponTv;// 优惠券
	private TextView couponTitleTv;// 优惠券标题
	private TextView vipInfoManageTv;// 会员信息管理
	private TextView moneySerialTv;//消费明细
	private LinearLayout receiveClothesLl;


	/**
	 * Set to true by any child page's refresh callback, and never reset, so one change is enough
	 * to notify the caller on exit.
	 */
	private boolean isRefreshList = false;

	/**
	 * The order matters: views are looked up first, then the dialog is shown with the content
	 * view, then the views are filled and wired.
	 */
	public UserInfoPage(BaseActivity activity, VipUserInfo vipUserInfo,
			RefreshViewListener listener) {
		this.activity = activity;
		this.vipUserInfo = vipUserInfo;
		this.listener = listener;
		initView();
		initDialog();
		initData();
	}

	private void initView() {
		contentView = View.inflate(activity, R.layout.page_user_info_layout,
				null);
		backIv = (ImageView) contentView
				.findViewById(R.id.page_user_info_layout_back_iv);
		orderTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_order_tv);
		nickNameTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_nickname_tv);
		vipTypeTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_vip_type_tv);
		userNameTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_username_tv);
		vipCardTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_vip_card_tv);
		cardUUIDTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_uuid_tv);
		phoneNumTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_phone_num_tv);
		adressTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_adress_tv);
		regTimeTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_reg_time_tv);
		accountBalanceTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_account_balance_tv);
		accoutTitleTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_account_balance_title_tv);
		activityBalanceTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_activity_balance_tv);
		activityTitleTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_activity_balance_title_tv);
		integralTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_integral_tv);
		integralTitleTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_integral_title_tv);
		discountTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_discount_tv);
		discountTitleTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_discount_title_tv);
		couponTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_coupon_tv);
		couponTitleTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_coupon_title_tv);
		vipInfoManageTv = (TextView) contentView
				.findViewById(R.id.page_user_info_layout_info_manage_tv);
		moneySerialTv=(TextView)contentView
				.findViewById(R.id.page_user_info_layout_money_serial_tv);
		receiveClothesLl=(LinearLayout)contentView.findViewById(R.id.page_user_info_layout_receive_clothes_ll);
	}

	/**
	 * Numbers are prefixed with "" so setText always gets a String and not an int, which TextView
	 * would treat as a resource id.
	 */
	private void initData() {
		nickNameTv.setText(vipUserInfo.getUserName());
		vipTypeTv.setText(vipUserInfo.getUserCategory());
		userNameTv.setText(vipUserInfo.getUserName());
		vipCardTv.setText(vipUserInfo.getCardNo());
		cardUUIDTv.setText(vipUserInfo.getOldCardNo());
		phoneNumTv.setText(vipUserInfo.getPhoneNum());
		adressTv.setText(vipUserInfo.getUserAdress());
		regTimeTv.setText(vipUserInfo.getRegTime());
		accountBalanceTv.setText(vipUserInfo.getBalance());
		activityBalanceTv.setText(vipUserInfo.getActivityBalance());
		integralTv.setText("" + vipUserInfo.getIntegral());
		discountTv.setText("" + vipUserInfo.getDiscount());
		couponTv.setText("" + vipUserInfo.getCouponAmount());

		// 余额
		GradientDrawable accountBalanceBg = (GradientDrawable) accountBalanceTv
				.getBackground();
		// The layout must give this view a GradientDrawable background, or the cast above throws;
		// setColor then fills that shape.
		accountBalanceBg.setColor(Color.parseColor("#FF9900"));
		accoutTitleTv.setText("余额账户");
		// 账户余额充值按钮监听
		accountBalanceTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a balance-account recharge, the callback re-reads balance, activity
				// balance and discount from the shared object, so the tiles show whatever the
				// recharge page stored there.
				new RechargePage(activity, vipUserInfo, RechargePage.BALANCE_ACCOUNT,
						new RefreshViewListener() {
							@Override
							public void refresh(Object obj) {
								accountBalanceTv.setText(vipUserInfo
										.getBalance());
								activityBalanceTv.setText(vipUserInfo
										.getActivityBalance());
								discountTv
										.setText("" + vipUserInfo.getDiscount());
								isRefreshList = true;
							}
						});
			}
		});

		// 活动
		GradientDrawable activityBalanceBg = (GradientDrawable) activityBalanceTv
				.getBackground();
		activityBalanceBg.setColor(Color.parseColor("#FF0000"));
		activityTitleTv.setText("活动账户");
		// 活动账户充值按钮监听
		activityBalanceTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the balance tile, but with the activity account type; the callback
				// refreshes the same three fields.
				new RechargePage(activity, vipUserInfo, RechargePage.ACTIVITY_ACCOUNT,
						new RefreshViewListener() {
							@Override
							public void refresh(Object obj) {
								accountBalanceTv.setText(vipUserInfo
										.getBalance());
								activityBalanceTv.setText(vipUserInfo
										.getActivityBalance());
								discountTv
										.setText("" + vipUserInfo.getDiscount());
								isRefreshList = true;
							}
						});
			}
		});
		// 积分
		GradientDrawable integralBg = (GradientDrawable) integralTv
				.getBackground();
		integralBg.setColor(Color.parseColor("#0099CC"));
		integralTitleTv.setText("积分");
		integralTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the points tile only shows a toast saying the feature is not available.
				Tools.showToast("该功能暂未开放", false);
			}
		});

		// 折扣
		GradientDrawable discountBg = (GradientDrawable) discountTv
				.getBackground();
		discountBg.setColor(Color.parseColor("#00CCFF"));
		discountTitleTv.setText("折扣");
		discountTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The discount editor's callback refreshes only the discount tile, since that is
				// the only field re-read here.
				new ModifyDiscountPage(activity, vipUserInfo,
						new RefreshViewListener() {
							@Override
							public void refresh(Object obj) {
								discountTv.setText("" + vipUserInfo.getDiscount());
								isRefreshList = true;
							}
						});
			}
		});

		// 优惠券
		GradientDrawable couponBg = (GradientDrawable) couponTv.getBackground();
		// The coupon tile is coloured and titled, but it gets no click listener.
		couponBg.setColor(Color.parseColor("#330066"));
		couponTitleTv.setText("优惠券");

		// 会员信息管理
		vipInfoManageTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the nickname and the username views show getUserName, so the callback
				// updates both along with phone and address.
				new VipInfoEditPage(activity, vipUserInfo,new RefreshViewListener() {
					@Override
					public void refresh(Object obj) {
						nickNameTv.setText(vipUserInfo.getUserName());
						userNameTv.setText(vipUserInfo.getUserName());
						phoneNumTv.setText(vipUserInfo.getPhoneNum());
						adressTv.setText(vipUserInfo.getUserAdress());
						isRefreshList = true;
					}
				});
			}
		});
		
		//消费明细
		moneySerialTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spending history needs only the member id and has no callback, so opening it
				// never sets isRefreshList.
				new MoneySerialPage(activity, vipUserInfo.getVipId());
			}
		});

		// 返回按钮
		backIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuExit();
			}
		});

		// 订单的监听
		orderTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the order list for all order types of this member, passing the id under
				// the key "memberId".
				Intent intent = new Intent(activity, OrderListActivity.class);
				Bundle b1 = new Bundle();
				b1.putInt("orderType", OrderInfo.ORDER_ALL);
				b1.putString("memberId", vipUserInfo.getVipId());
				intent.putExtras(b1);
				activity.startActivityByIntent(intent, false, activity.ANIM_RIGHT_TO_LEFT);
			}
		});
		
		//收衣
		receiveClothesLl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The whole member object goes in as an extra, and putExtras then merges the flag
				// bundle into the same intent, so both extras reach the next screen.
				Intent intent = new Intent(activity, ReceiveClothesActivity.class);
				intent.putExtra("serializaModel", vipUserInfo);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isNuclearPrice", false);
				intent.putExtras(bundle);
				activity.startActivityByIntent(intent, false, activity.ANIM_RIGHT_TO_LEFT);
			}
		});

	}

	/**
	 * The dialog is shown right here, before initData fills the views, and the key listener routes
	 * the back key to menuExit.
	 */
	private void initDialog() {
		mDialog = new Dialog(activity, R.style.dialog_full_title);
		mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only ACTION_DOWN triggers exit, so one back press runs menuExit once and not
				// again on key-up. Returning false leaves the event to the dialog's own handling.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					menuExit();
				}
				return false;
			}
		});
		mDialog.setContentView(contentView);
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * The listener is notified before dismissal, and mDialog is cleared afterwards, so a later
	 * call skips the dismiss step.
	 */
	private void menuExit() {
		if (listener != null && isRefreshList) {
			listener.refresh(null);
		}
		if (null != mDialog) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}
}
