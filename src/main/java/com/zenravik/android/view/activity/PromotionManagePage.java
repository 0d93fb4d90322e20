/*
 * Shows promotion settings in a full-screen Dialog owned by a BaseActivity. The constructor
 * inflates the layout, opens the dialog, then loads the current values through
 * PromotionInfoRequest into six text fields and a two-entry spinner. On confirm the six texts are
 * checked for emptiness and sent with chargeOverBossFlag through PromotionManageRequest, and a
 * success closes the dialog. The constructor order matters: initView creates contentView before
 * initDialog installs it, and initDialog creates mDialog before any handler can call menuExit.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.PromotionInfo;
import com.zenravik.android.request.PromotionInfoRequest;
import com.zenravik.android.request.PromotionManageRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PromotionManagePage {

	private BaseActivity activity;
	private EditText editText1;// 关注红包
	private EditText editText2;// 关注金额
	private EditText editText3;// 签到金额
	private EditText editText4;// 首单金额
	private EditText editText5;// 消费推广率
	private EditText editText6;// 充值推广率
	private Dialog mDialog;
	private ImageView backIv;
	private Button sureBtn;
	private NiceSpinner niceSpinner;

	private View contentView;
	/**
	 * Spinner position, 0 or 1, sent as is. It is set from the server value on load and from
	 * spinner clicks.
	 */
	private int chargeOverBossFlag = 0;// 充值完成推送提成给老板

	public PromotionManagePage(BaseActivity activity) {
		this.activity = activity;
		initView();
		initDialog();
		initData();
	}

	private void initView() {
		// Inflated with no parent because it becomes the dialog's content view.
		contentView = View.inflate(activity, R.layout.promotion_manage_page_layout, null);

		backIv = (ImageView) contentView.findViewById(R.id.promotion_manage_page_layout_back_iv);
		niceSpinner = (NiceSpinner) contentView.findViewById(R.id.edit_activity_page_layout_ns);
		editText1 = (EditText) contentView.findViewById(R.id.edit_activity_page_layout_et1);
		editText2 = (EditText) contentView.findViewById(R.id.edit_activity_page_layout_et2);
		editText3 = (EditText) contentView.findViewById(R.id.edit_activity_page_layout_et3);
		editText4 = (EditText) contentView.findViewById(R.id.edit_activity_page_layout_et4);
		editText5 = (EditText) contentView.findViewById(R.id.edit_activity_page_layout_et5);
		editText6 = (EditText) contentView.findViewById(R.id.edit_activity_page_layout_et6);
		sureBtn = (Button) contentView.findViewById(R.id.edit_activity_page_layout_btn);
	}

	private void initDialog() {
		mDialog = new Dialog(activity, R.style.dialog_full_title);
		mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN closes the dialog once per press. Returning false
				// lets the dialog still process the key itself.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					menuExit();
				}
				return false;
			}
		});
		mDialog.setContentView(contentView);

		// Showing here means that constructing the page opens it at once.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	private void initData() {
		// Wrapping the fixed-size Arrays.asList result in a LinkedList gives a resizable list.
		// Positions 0 and 1 are the values stored in chargeOverBossFlag.
		List<String> packaList = new LinkedList<String>(Arrays.asList("\u5426", "\u662f"));
		niceSpinner.attachDataSource(packaList);
		niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chargeOverBossFlag = position;
			}
		});

		new PromotionInfoRequest(activity, new RequestListener() {
			@Override
			public void successBack(Object obj) {
				if (obj != null) {
					PromotionInfo info = (PromotionInfo) obj;
					String attentionRedpack = info.getAttentionRedpack();

					editText1.setText(attentionRedpack);// 关注回馈红包
					// Places the cursor after the loaded text.
					editText1.setSelection(attentionRedpack.length());

					editText2.setText(info.getAttentionAmount());// 关注金额
					editText3.setText(info.getSignAmount());// 签到金额
					editText4.setText(info.getFirstDiscount());// 首单优惠金额
					editText5.setText(info.getPromotPrice());// 消费推广率
					editText6.setText(info.getChargePromotPrice());// 充值推广率

					// The server value is used directly as the spinner index, so it is expected to
					// be 0 or 1.
					chargeOverBossFlag = info.getChargeOverBossFlag();
					niceSpinner.setSelectedIndex(chargeOverBossFlag);
				}
			}

			@Override
			public void failBack(Object obj) {
			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuExit();
			}
		});

		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String attentionRedpack = editText1.getText().toString();
				String attentionAmount = editText2.getText().toString();
				String signAmount = editText3.getText().toString();
				String firstDiscount = editText4.getText().toString();

				String promotPrice = editText5.getText().toString();
				String chargePromotPrice = editText6.getText().toString();

				// Fields are checked in order, and only the first empty one is reported. The texts
				// are sent unparsed, so their number format is not checked here.
				if (TextUtils.isEmpty(attentionRedpack)) {
					Tools.showToast("\u8bf7\u8f93\u5165\u7ea2\u5305\u91d1\u989d", false);
				} else if (TextUtils.isEmpty(attentionAmount)) {
					Tools.showToast("\u8bf7\u8f93\u5165\u5173\u6ce8\u91d1\u989d", false);
				} else if (TextUtils.isEmpty(signAmount)) {
					Tools.showToast("\u8bf7\u8f93\u5165\u7b7e\u5230\u91d1\u989d", false);
				} else if (TextUtils.isEmpty(firstDiscount)) {
					Tools.showToast("\u8bf7\u8f93\u5165\u9996\u5355\u91d1\u989d", false);
				} else if (TextUtils.isEmpty(promotPrice)) {
					Tools.showToast("\u8bf7\u8f93\u5165\u6d88\u8d39\u63a8\u5e7f\u7387", false);
				} else if (TextUtils.isEmpty(chargePromotPrice)) {
					Tools.showToast("\u8bf7\u8f93\u5165\u5145\u503c\u63a8\u5e7f\u7387", false);
				} else {
					new PromotionManageRequest(activity,
							attentionRedpack,
							attentionAmount,
							signAmount,
							firstDiscount,
							promotPrice,
							chargePromotPrice,
							chargeOverBossFlag,
							new RequestListener() {
						@Override
						public void successBack(Object obj) {
							Tools.showToast("\u64cd\u4f5c\u6210\u529f", false);
							// Success shows a toast and closes the page. failBack is empty, so a
							// failure keeps the dialog open with the entered values.
							menuExit();
						}

						@Override
						public void failBack(Object obj) {
						}
					});
				}
			}
		});
	}

	/**
	 * Clearing mDialog makes later calls do nothing, and after this the page cannot be shown
	 * again.
	 */
	private void menuExit() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
