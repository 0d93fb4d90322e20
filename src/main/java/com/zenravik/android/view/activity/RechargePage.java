/*
 * Shows a full-screen dialog for topping up a member's card: it displays the user's name, card
 * number and the balance of the chosen account, and loads recharge packages asynchronously to
 * prefill the amount, gift and discount fields. The selected payment type, account, package and
 * validity date are kept in fields as the user changes them. The confirm button reads the three
 * text fields and sends them with those selections in a RechargeRequest; a non-null reply replaces
 * userInfo, shows a toast and notifies the optional listener before the dialog closes, while a
 * coded response opens a tip dialog. The dialog is created before the data is bound, so it is
 * already showing while the package request is pending.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.zenravik.android.model.RechargeManageInfo;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.request.HandleCodeCallback;
import com.zenravik.android.request.RechargeManageListRequest;
import com.zenravik.android.request.RechargeRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.DatePickerDialog;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class RechargePage {
	
	/**
	 * Account values match the positions of the two entries in the account spinner; an accountType
	 * of -1 lets the user choose.
	 */
	public static final int BALANCE_ACCOUNT = 0;
	public static final int ACTIVITY_ACCOUNT = 1;
	public static final String RECHARGE_TYPE = "type";
	
	private BaseActivity activity;
	private View contentView;
	private Dialog mDialog;
	private ImageView backIv;
	private TextView nameTv, cardNoTv, balanceTv,validTimeTv;
	private NiceSpinner rechargePackageNs, rechargeTypeNs,rechargeAccountNs;
	private EditText rechargeAmountEt, giftAmountEt, discountEt;
	private List<String> packageDataset;
	private Button sureBtn;
	private VipUserInfo userInfo;
	/**
	 * Index into the loaded package list; it starts at 0 so the first package prefills the form.
	 */
	private int packageIndex = 0;
	/**
	 * This and accountType hold zero-based spinner positions, and both are sent plus one.
	 */
	private int rechargeType = 0;
	private int accountType = 0;
	/**
	 * Stays empty until a date is confirmed in the picker, and is sent as it stands.
	 */
	private String validTime = "";
	private RefreshViewListener listener;

	public RechargePage(BaseActivity activity, VipUserInfo userInfo,int accountType,RefreshViewListener listener) {
		this.activity = activity;
		this.userInfo = userInfo;
		this.accountType = accountType;
		this.listener = listener;
		initView();
		initDialog();
		initData();
	}

	private void initView(){
		contentView = View.inflate(activity, R.layout.page_recharge_layout, null);
		backIv = (ImageView) contentView.findViewById(R.id.pay_recharge_layout_back_iv);
		nameTv = (TextView) contentView.findViewById(R.id.pay_recharge_layout_username_tv);
		cardNoTv = (TextView) contentView.findViewById(R.id.pay_recharge_layout_card_no_tv);
		balanceTv = (TextView) contentView.findViewById(R.id.pay_recharge_layout_balance_tv);
		rechargePackageNs = (NiceSpinner) contentView.findViewById(R.id.pay_recharge_layout_package_ns);
		rechargeTypeNs = (NiceSpinner) contentView.findViewById(R.id.pay_recharge_layout_recharge_type_ns);
		rechargeAccountNs = (NiceSpinner) contentView.findViewById(R.id.activity_recharge_layout_recharge_account_ns);
		validTimeTv = (TextView) contentView.findViewById(R.id.pay_recharge_layout_period_validity_tv);
		rechargeAmountEt = (EditText) contentView.findViewById(R.id.pay_recharge_layout_recharge_amount_et);
		giftAmountEt = (EditText) contentView.findViewById(R.id.pay_recharge_layout_gift_amount_et);
		discountEt = (EditText) contentView.findViewById(R.id.pay_recharge_layout_discount_et);
		sureBtn = (Button) contentView.findViewById(R.id.pay_recharge_layout_sure_btn);
	}
	
	private void initData(){
		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menuExit();
			}
		});
		
		new RechargeManageListRequest(activity,0,new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				if(object != null){
					// Kept final so the package listener below can keep reading it after this
					// callback returns.
					final List<RechargeManageInfo> infos = (List<RechargeManageInfo>) object;
					// With an empty list nothing is attached and the fields stay blank.
					if(infos.size() > 0){
						packageDataset = new ArrayList();
						for(int i=0;i<infos.size();i++){
							RechargeManageInfo info = infos.get(i);
							String packageInfo = info.getIntro();
							packageDataset.add(packageInfo);
						}
						rechargePackageNs.attachDataSource(packageDataset);
						
						// packageIndex is 0 on first load, so this prefills from the first
						// package; setSelection puts the cursor at the end of each text.
						if(packageIndex < infos.size()){
							RechargeManageInfo info = infos.get(packageIndex);
							String amount = String.valueOf(info.getAmount());
							rechargeAmountEt.setText(amount);
							rechargeAmountEt.setSelection(amount.length());
							String giftAmount = String.valueOf(info.getGiftAmount());
							giftAmountEt.setText(giftAmount);
							giftAmountEt.setSelection(giftAmount.length());
							String discount = String.valueOf(info.getDiscount());
							discountEt.setText(discount);
							discountEt.setSelection(discount.length());
						}
						// Registered only after packages load, so clicks on the spinner before
						// then change nothing.
						rechargePackageNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								packageIndex = position;
								if(packageIndex < infos.size()){
									RechargeManageInfo info = infos.get(packageIndex);
									String amount = info.getAmount();
									rechargeAmountEt.setText(amount);
									rechargeAmountEt.setSelection(amount.length());
									giftAmountEt.setText(info.getGiftAmount());
									// Only the amount field has its cursor moved; gift and
									// discount are set without setSelection.
									discountEt.setText(info.getDiscount() + "");
								}
							}
						});
					}
				}
			}

			// On failure the package spinner and the amount fields stay empty for manual entry.
			@Override
			public void failBack(Object object) {
				
			}
		});

		// -1 (the user picks) starts on the balance account, as set below.
		if(accountType == BALANCE_ACCOUNT || accountType == -1){
			balanceTv.setText(userInfo.getBalance());
		}else if(accountType == ACTIVITY_ACCOUNT){
			balanceTv.setText(userInfo.getActivityBalance());
		}else {
			// Any account type other than -1, 0 or 1 shows a zero balance.
			balanceTv.setText("0.00");
		}

		nameTv.setText(userInfo.getUserName());
		cardNoTv.setText(userInfo.getCardNo());
		
		// Positions 0 to 6 are stored in rechargeType and sent as 1 to 7.
		List<String> dataset = new LinkedList<>(Arrays.asList("现金", "POS刷卡","转卡","支付宝","微信","赠送","团单转卡"));
		rechargeTypeNs.attachDataSource(dataset);

		rechargeTypeNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				rechargeType = position;
			}
		});


		List<String> rechargeAccounts = new LinkedList<>(Arrays.asList("余额账户", "活动账户"));
		rechargeAccountNs.attachDataSource(rechargeAccounts);

		// -1 lets the user pick the account; any other value fixes it
		if(accountType ==-1){
			accountType = BALANCE_ACCOUNT;
		}
		else {
			// A fixed account disables the spinner and selects the matching entry, which expects
			// accountType to be 0 or 1, the two valid positions.
			rechargeAccountNs.setClickable(false);
			rechargeAccountNs.setSelectedIndex(accountType);
		}

		rechargeAccountNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				accountType = position;
			}
		});

		validTimeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new picker is built on every tap; onChanged keeps overwriting validTime, and
				// only the confirm button copies it into the text view.
				final DatePickerDialog pickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDatePickerChangedListener() {
					

					@Override
					public void onChanged(String date_year, String date_month,String date_day) {
						// The year, month and day strings are joined with hyphens exactly as the
						// picker reports them.
						validTime = date_year + "-" + date_month + "-" + date_day;
					}
				});
				pickerDialog.setCertainOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// If no change was reported, validTime keeps its previous value, which is
						// empty at first.
						validTimeTv.setText(validTime);
						pickerDialog.dismiss();
					}
				});
			}
		});
		
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String rechargeAmount = rechargeAmountEt.getText().toString();
				String giftAmount = giftAmountEt.getText().toString();
				String discount = discountEt.getText().toString();
				// Spinner positions go out plus one: the third payment type sends 3 and the
				// activity account sends 2.
				new RechargeRequest(activity, userInfo, rechargeAmount, giftAmount, discount, rechargeType+1,
						accountType+1,validTime,new RequestListener() {

					@Override
					public void successBack(Object object) {
						// A null reply skips the toast and the refresh but still closes the page.
						if(object != null){
							userInfo = (VipUserInfo) object;
							Tools.showToast("充值成功", false);
							// The listener may be null here, in which case no refresh is sent.
							if(listener!=null){
								listener.refresh(userInfo);
							}
						}

						menuExit();
					}

					@Override
					public void failBack(Object object) {

					}
				},new HandleCodeCallback(){
					// Shows msg in a tip dialog with only a right button, which closes both the
					// tip and this page.
					@Override
					public void handleCode(int code,String msg){
						final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
						dialog.setTitle(R.string.tip);
						dialog.setTipContent(msg);
						dialog.setRightButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
								menuExit();
							}
						});
						dialog.hideLeftButton();
						dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								// Back closes only the tip and consumes the key, leaving the
								// recharge page open; this reacts to any Back event, not just
								// key-down.
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									dialog.cancel();
									return true;
								}
								return false;
							}
						});

						dialog.show();

					}
				});
			}
		});
	}
	
	private void initDialog() {
		mDialog = new Dialog(activity, R.style.dialog_full_title);
		mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Acts only on the key-down of Back so the key-up does not close twice; returning
				// false keeps the dialog's own key handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					menuExit();
	            }
				return false;
			}
		});
		mDialog.setContentView(contentView);
		if(!mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	/**
	 * Private, so only this page's own button, key and tip dialog close it; the reference is
	 * cleared after dismissal so repeated calls do nothing.
	 */
	private void menuExit() {
		if(mDialog != null) {
			if(mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}
}
