/*
 * Profile screen that shows the stored user's name and phone, with rows for clothes management,
 * password change, update check and logout. setupView finds the views, and initialized fills the
 * user labels from UserTable and attaches each row's click handling. The clothes and password rows
 * simply open their screens. The update row runs an UpdateRequest and shows a CustomTextViewDialog
 * built from the result. The logout row asks for confirmation before running a LogoutRequest.
 */
package com.zenravik.android.view.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravik.android.common.database.UserTable;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.zenravik.android.model.UpdateInfo;
import com.zenravik.android.model.UserInfo;
import com.zenravik.android.request.LogoutRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.request.UpdateRequest;
import com.zenravik.android.view.activity.ChangePasswordActivity;
import com.zenravik.android.view.activity.ClothesManageActivity;
import com.zenravik.android.view.activity.LoginActivity;
import com.norvoria.android.R;

public class MySpaceFragment extends BaseFragment {
	private TextView userNameTv;
	private TextView phoneTv;
	private RelativeLayout clothesManageRl;
	private RelativeLayout changePasswordRl;
	private RelativeLayout softUpdateRl;
	private RelativeLayout articlePromotionRl;
	private RelativeLayout videoTutorialRl;
	private RelativeLayout loginOutRl;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_myspace_layout;
	}

	@Override
	protected void setupView() {
		// The article and video rows are declared but never looked up.
		userNameTv = (TextView) baseView.findViewById(R.id.fragment_myspace_username_tv);
		phoneTv = (TextView) baseView.findViewById(R.id.fragment_myspace_phonenum_tv);
		changePasswordRl = (RelativeLayout) baseView.findViewById(R.id.fragment_myspace_change_password_rl);
		softUpdateRl = (RelativeLayout) baseView.findViewById(R.id.fragment_myspace_soft_update_rl);
		loginOutRl = (RelativeLayout) baseView.findViewById(R.id.fragment_myspace_login_out_rl);
		clothesManageRl = (RelativeLayout) baseView.findViewById(R.id.fragment_myspace_clothes_manage_rl);
	}

	@Override
	protected void initialized() {
		// Reads the locally stored user once, when the view is first created. With no stored user,
		// the two labels keep their layout text.
		UserTable userTable = new UserTable();
		UserInfo userInfo = userTable.findUserInfo();
		if(userInfo != null) {
			userNameTv.setText(userInfo.getUserName());
			phoneTv.setText(userInfo.getPhoneNum());
		}
		clothesManageRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(ClothesManageActivity.class, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		changePasswordRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(ChangePasswordActivity.class, false, mActivity.ANIM_RIGHT_TO_LEFT);
			}
		});
		
		softUpdateRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new UpdateRequest(mActivity, new RequestListener(){
					@Override
					public void successBack(Object obj) {
						// A null result, like any failure, shows no dialog.
						if(obj != null) {
							final UpdateInfo info = (UpdateInfo)obj;
							final String versionServer = info.getVersion();
							final String versionClient = Tools.getVersionName();
							final CustomTextViewDialog dialog = new CustomTextViewDialog(mActivity);
							String title;
							String tipContent;
							String rightBtnTip;
							// Versions are compared as exact strings, so any difference, including
							// a server version lower than the installed one, takes the update
							// branch; equal strings show an information dialog instead.
							if(versionClient.equals(versionServer)) {
								title = "已经是最新版本";
								tipContent = "当前版本号：v" + versionClient;
								rightBtnTip = "确定";
							}else {
								title = "发现新版本";
								tipContent = "当前版本号：v" + versionClient + "，最新版本号：v" + versionServer + "，是否更新？";
								rightBtnTip = "更新";
							}
							dialog.setDialogTitle(title);
							dialog.setTipContent(tipContent);
							// With equal versions the cancel button is hidden, leaving one button
							// that only closes the dialog.
							if(versionClient.equals(versionServer)) {
								dialog.hideLeftButton();
							}
							dialog.setRightButton(rightBtnTip, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The right button opens the update URL in the system browser
									// only when the versions differ; it closes the dialog either
									// way.
									if(!versionClient.equals(versionServer)) {
										Tools.openSystemBrowser(mActivity, info.getUpdateUrl());
									}
									dialog.cancel();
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
									// Back closes the dialog and returns true so the key is
									// consumed; other keys fall through to default handling.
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
					@Override
					public void failBack(Object obj) {
					}
				});
			}
		});
		
		loginOutRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final CustomTextViewDialog dialog = new CustomTextViewDialog(mActivity);
				dialog.setTitle(R.string.tip);
				dialog.setTipContent("确定要退出登录吗？");
				dialog.setRightButton(R.string.sure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirmation dialog is closed before the logout request is made.
						dialog.cancel();
						new LogoutRequest(mActivity, new RequestListener() {
							@Override
							public void successBack(Object obj) {
								// Only a successful logout moves to the login screen, passing true
								// where every other navigation here passes false, and sliding left
								// to right. A failure leaves the user on this screen.
								mActivity.startActivity(LoginActivity.class, true, mActivity.ANIM_LEFT_TO_RIGHT);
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
						// Same back-key handling as the update dialog: close, and consume the key.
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

}
