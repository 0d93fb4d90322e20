/*
 * Shows a full-screen dialog for editing a member's name, phone and address, prefilled from the
 * VipUserInfo passed in. On confirm, the three fields are checked for emptiness in turn and then
 * sent, with the member id, through VipInfoEditRequest. Only a successful request writes the
 * values back into the same VipUserInfo object, calls the listener, shows a toast and closes the
 * dialog. A failed request leaves both the object and the dialog unchanged. Leaving through the
 * back icon or the back key closes without notifying the listener.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.request.VipInfoEditRequest;
import com.zenravik.android.zxing.view.ScanCodeActivity;
import com.norvoria.android.R;

/**
 * 会员信息管理页面
 * 
 */
public class VipInfoEditPage {
	private BaseActivity activity;
	private View contentView;
	private Dialog mDialog;

	private TextView titleTv;
	private ImageView backIv;
	private EditText nameEt;
	private EditText phoneEt;
	private EditText addressEt;
	private Button scanBtn;
	private Button sureBtn;
	private RelativeLayout cardNoLl;

	private VipUserInfo vipUserInfo;
	private RefreshViewListener listener;

	/**
	 * Views must exist before the dialog takes the content view, and before initData fills and
	 * wires them.
	 */
	public VipInfoEditPage(BaseActivity activity, VipUserInfo vipUserInfo,
			RefreshViewListener listener) {
		this.activity = activity;
		this.vipUserInfo = vipUserInfo;
		this.listener = listener;
		initView();
		initDialog();
		initData();
	}

	private void initView() {
		contentView = View.inflate(activity, R.layout.vip_info_edit_layout,
				null);

		titleTv = (TextView) contentView
				.findViewById(R.id.activity_add_vip_layout_title_tv);
		backIv = (ImageView) contentView
				.findViewById(R.id.activity_add_vip_layout_back_iv);
		nameEt = (EditText) contentView
				.findViewById(R.id.activity_add_vip_layout_vip_name_et);
		phoneEt = (EditText) contentView
				.findViewById(R.id.activity_add_vip_layout_phone_num_et);
		addressEt = (EditText) contentView
				.findViewById(R.id.activity_add_vip_layout_address_et);
		cardNoLl = (RelativeLayout) contentView
				.findViewById(R.id.activity_add_vip_layout_cardno_rl);
		scanBtn = (Button) contentView
				.findViewById(R.id.activity_add_vip_layout_cardno_scan_btn);
		sureBtn = (Button) contentView
				.findViewById(R.id.activity_add_vip_layout_sure_btn);

	}

	private void initData() {
		titleTv.setText("会员信息管理");
		sureBtn.setText("确定修改");
		String name = vipUserInfo.getUserName();
		nameEt.setText(name);
		// Puts the cursor after the prefilled name; the name must be non-null here, since its
		// length is read.
		nameEt.setSelection(name.length());
		String phone = vipUserInfo.getPhoneNum();
		phoneEt.setText(phone);
		String adress = vipUserInfo.getUserAdress();
		addressEt.setText(adress);

		// The card-number row is hidden on this page, so only name, phone and address can be
		// edited.
		cardNoLl.setVisibility(View.GONE);

		backIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuExit();
			}
		});
		scanBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, ScanCodeActivity.class);
				activity.startActivityForResult(intent, false, activity.ANIM_RIGHT_TO_LEFT, 200);
			}
		});

		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are read at click time and made final so the success callback writes back
				// exactly what was sent.
				final String name = nameEt.getText().toString();
				final String phone = phoneEt.getText().toString();
				final String address = addressEt.getText().toString();
				// The first empty field gets a toast and no request is sent. For example, a filled
				// name with an empty phone shows the phone prompt, and the address is never
				// checked.
				if (TextUtils.isEmpty(name)) {
					Tools.showToast("请输入姓名", false);
				} else if (TextUtils.isEmpty(phone)) {
					Tools.showToast("请输入手机号", false);
				} else if (TextUtils.isEmpty(address)) {
					Tools.showToast("请输入地址", false);
				} else {
					// Falls back to an empty id when there is no member object.
					String memberId = "";
					if (vipUserInfo != null) {
						memberId = vipUserInfo.getVipId();
					}
					new VipInfoEditRequest(activity, memberId, name, phone,
							address, new RequestListener() {
								@Override
								public void successBack(Object pJsonObject) {
									// The shared object is updated only after success, so the
									// calling page's refresh re-reads confirmed values.
									vipUserInfo.setUserName(name);
									vipUserInfo.setPhoneNum(phone);
									vipUserInfo.setUserAdress(address);
									if (listener != null) {
										listener.refresh(null);
									}
									Tools.showToast("修改成功", false);
									menuExit();
								}

								// On failure nothing is updated and the dialog stays open, so the
								// user can try again.
								@Override
								public void failBack(Object pJsonObject) {
								}
							});
				}
			}
		});
	}

	private void initDialog() {
		mDialog = new Dialog(activity, R.style.dialog_full_title);
		mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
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
	 * Dismisses the dialog and clears it, without calling the listener; only a successful save
	 * notifies the caller.
	 */
	private void menuExit() {
		if (null != mDialog) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}
}
