/*
 * Collects the current password and a new one typed twice, checks them locally, and only when all
 * checks pass sends the old and new password in a change request. Success or the server's failure
 * message is shown in a toast. A checkbox, also toggled by tapping its label, switches all three
 * fields between plain and masked text.
 */
package com.zenravik.android.view.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.request.ChangePasswordRequest;
import com.zenravik.android.request.RequestListener;
import com.norvoria.android.R;

public class ChangePasswordActivity extends BaseActivity {

	private ImageView backIv;
	private EditText oldPasswordEt;
	private EditText newPasswordEt;
	private EditText surePasswordEt;
	private Button sureBtn;
	
	/**
	 * Hold the values read on the last confirm tap; each tap overwrites them from the fields
	 * before any check, so their initial empty values are never sent.
	 */
	private String oldPassword = "";
	private String newPassword = "";
	private String surePassword = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_password_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) this.findViewById(R.id.activity_change_password_layout_back_iv);
		oldPasswordEt = (EditText) this.findViewById(R.id.activity_change_password_layout_old_password_et);
		newPasswordEt = (EditText) this.findViewById(R.id.activity_change_password_layout_new_password_et);
		surePasswordEt = (EditText) this.findViewById(R.id.activity_change_password_layout_sure_password_et);
		sureBtn = (Button) this.findViewById(R.id.activity_change_password_layout_sure_btn);
	}

	@Override
	protected void initialized() {
		backIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});
		
		// Found here rather than in setupView, and kept final so the label's click handler below
		// can reach it.
		final CheckBox showPasswordCb = (CheckBox) this.findViewById(R.id.change_password_activity_layout_show_password_cb);
		showPasswordCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Swapping the transformation method changes only how the text is drawn; the typed
				// characters themselves are untouched.
				if(isChecked) {//显示明文
					oldPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					newPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					surePasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else {//显示暗文
					oldPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
					newPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
					surePasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				oldPasswordEt.postInvalidate();
			}
		});
		
		TextView showPasswordTv = (TextView) this.findViewById(R.id.change_password_activity_layout_show_password_tv);
		showPasswordTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flipping the checkbox fires its change listener above, so the label and the box
				// share one path for showing or hiding the passwords.
				boolean isChecked = showPasswordCb.isChecked();
				if(isChecked) {
					showPasswordCb.setChecked(false);
				}else {
					showPasswordCb.setChecked(true);
				}
			}
		});
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				oldPassword = oldPasswordEt.getText().toString();
				newPassword = newPasswordEt.getText().toString();
				surePassword = surePasswordEt.getText().toString();
				// Checks run in order and stop at the first failure, so each tap shows a single
				// message; for example, new entries "abc" and "abc" pass the match check and then
				// fail the length test.
				if(TextUtils.isEmpty(oldPassword)) {
					Tools.showToast("请输入当前密码", false);
				}else if(TextUtils.isEmpty(newPassword)) {
					Tools.showToast("请输入新密码", false);
				}else if(TextUtils.isEmpty(surePassword)) {
					Tools.showToast("请再次输入密码", false);
				}else if(!newPassword.equals(surePassword)) {
					Tools.showToast("两次输入的新密码不一致", false);
				}else if(newPassword.length() < 6 || surePassword.length() < 6){
					Tools.showToast("新密码长度最好不少于6位", false);
				}else {
					new ChangePasswordRequest(ChangePasswordActivity.this, oldPassword, newPassword, new RequestListener() {
						
						@Override
						public void successBack(Object object) {
							Tools.showToast("修改成功！", false);
						}
						
						@Override
						public void failBack(Object object) {
							// The failure object is cast to String, so this callback expects a
							// message text, and any other type would throw ClassCastException.
							Tools.showToast((String)object, false);
						}
					});
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
