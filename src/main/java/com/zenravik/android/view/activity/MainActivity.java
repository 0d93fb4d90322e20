/*
 * Hosts the app's main screen: a content area that swaps between a home fragment and a
 * personal-space fragment through a bottom radio group, plus a scan button that opens
 * ScanCodeActivity. initialized() installs the home fragment, wires the tab and scan listeners,
 * then starts a version check whose result may pop up an update dialog. Every onResume sends a
 * main-page request and passes a non-null result to the home fragment's refreshData.
 * isShowUpdateDialog is shared by initialized and onResume: it decides whether that request gets
 * this activity as its context, and the first successful load clears it.
 */
package com.zenravik.android.view.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.zenravik.android.model.MainPageInfo;
import com.zenravik.android.model.UpdateInfo;
import com.zenravik.android.request.MainPageRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.request.UpdateRequest;
import com.zenravik.android.view.fragment.HomeFragment;
import com.zenravik.android.view.fragment.MySpaceFragment;
import com.zenravik.android.zxing.view.ScanCodeActivity;
import com.norvoria.android.R;

/**
 * 主页面
 */

public class MainActivity extends BaseActivity {
	private FragmentManager mFragmentManager;
	private RadioGroup radioGroup; // 底部导航菜单
	private ImageView scancodeIv; // 底部扫码
	private HomeFragment mHomeFragment; // 首页
	private MySpaceFragment mSpaceFragment; // 我的空间
	
	/**
	 * Set true again in initialized; only a non-null main-page result sets it false.
	 */
	private boolean isShowUpdateDialog = true; //是否弹出更新dialog
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_layout;
	}

	@Override
	protected void setupView() {
		// initialized attaches listeners to these two views, so they must already be found when it
		// runs.
		radioGroup = (RadioGroup) findViewById(R.id.main_activity_layout_bottom_tab_rg);
		scancodeIv = (ImageView) findViewById(R.id.activity_main_layout_bottom_tab_scancode_iv);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Context stays null once a main-page load has succeeded: the first resume passes this
		// activity, and later resumes pass null.
		Context context = null;
		if(isShowUpdateDialog){
			context = MainActivity.this;
		}
		new MainPageRequest(context, new RequestListener() {
			@Override
			public void successBack(Object obj) {
				if(obj != null){
					isShowUpdateDialog = false;
					MainPageInfo info = (MainPageInfo) obj;
					// mHomeFragment is created in initialized, so this callback expects that to
					// have run first.
					mHomeFragment.refreshData(info);
				}
			}
			@Override
			public void failBack(Object obj) {}
		});
	}

	@Override
	protected void initialized() {
		isShowUpdateDialog = true;
		mFragmentManager = getFragmentManager();
		mHomeFragment = new HomeFragment();
		// The home fragment is built once here and reused on every switch back to the home tab.
		mFragmentManager.beginTransaction().replace(
				R.id.main_activity_layout_content, mHomeFragment).commit();
		// fragment底部导航切换监听
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 首页/空间
						switch (checkedId) {
						case R.id.main_activity_layout_bottom_tab_home_rb:// 首页
							mFragmentManager
									.beginTransaction()
									.replace(
											R.id.main_activity_layout_content,
											mHomeFragment).commit();
							break;
						case R.id.main_activity_layout_bottom_tab_myspace_rb:// 空间
							// The space fragment is created lazily on its first selection and then
							// kept, so later switches reuse the same instance.
							if (mSpaceFragment == null) {
								mSpaceFragment = new MySpaceFragment();
							}
							mFragmentManager
									.beginTransaction()
									.replace(
											R.id.main_activity_layout_content,
											mSpaceFragment).commit();
							break;
						}
					}
				});
		// 扫码
		scancodeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, ScanCodeActivity.class);
				intent.putExtra("isSearch", true);// 在scancodeactivity界面显示
				startActivityByIntent(intent, false, ANIM_RIGHT_TO_LEFT);
			}
		});
		//检测更新
		softUpdate();
	}

	
	/**
	 * 
	 * @Description 检测软件更新
	 */
	private void softUpdate(){
		// The request gets no context; on failure nothing happens and no dialog appears.
		new UpdateRequest(null, new RequestListener() {  
			@Override
			public void successBack(Object obj) {
				if(obj != null){
					final UpdateInfo info = (UpdateInfo) obj;
					final String versionServer = info.getVersion();
					final String versionClient = Tools.getVersionName();
					// Versions are compared as exact strings, so "1.3" and "1.3.0" count as
					// different and do bring up the dialog.
					if(versionClient.equals(versionServer)){
						return;
					}
					final CustomTextViewDialog dialog = new CustomTextViewDialog(MainActivity.this);
					dialog.setDialogTitle("发现新版本");
					// e.g. client 1.2.0 and server 1.3.0 give 当前版本号：v1.2.0，最新版本号：v1.3.0，是否更新？
					dialog.setTipContent("当前版本号：v"+versionClient+"，最新版本号：v"+versionServer+"，是否更新？");
					if(versionClient.equals(versionServer)){
						dialog.hideLeftButton();
					}
					// The update button opens info.getUpdateUrl() in the system browser and then
					// cancels the dialog.
					dialog.setRightButton("更新", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!versionClient.equals(versionServer)){
								Tools.openSystemBrowser(MainActivity.this, info.getUpdateUrl());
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
							boolean result = false;
							// Back cancels the dialog and returns true, so the key is consumed and
							// goes no further.
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.cancel();
								result = true;
							}
							return result;
						}
					});
					dialog.show();
				}
			}
			@Override
			public void failBack(Object message) {}
		}); 
	}
	@Override
	public void onBackPressed() { // 点击两次退出通知用户
		pressAgainToExit();
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
