/*
 * Shows a welcome image, then after 2500 ms opens either the login screen or the main screen. The
 * image is loaded from a remote address, with a bundled drawable as the fallback, and the view is
 * tagged with that same address. The delayed task reads the stored user and the saved session id
 * to choose the next screen.
 */
package com.zenravik.android.view.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenravik.android.common.database.UserTable;
import com.zenravik.android.common.util.ImageLoader;
import com.zenravik.android.common.util.ToolsPreferences;
import com.zenravik.android.model.UserInfo;
import com.norvoria.android.R;

public class SplashActivity extends BaseActivity{

	private final String bgImgUrl = "http://static.washapp.example/mobile/welcome/welcome.jpg";
	
	private ImageView bgImg;
	private ImageLoader mImageLoader;
	/**
	 * Created on the thread that builds the activity, so the delayed task runs there. It is kept
	 * as a field so onDestroy can cancel that task.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_splash_layout;
	}

	@Override
	protected void setupView() {
		bgImg = (ImageView) findViewById(R.id.activity_splash_layout_bg);
	}

	@Override
	protected void initialized() {
		mImageLoader = new ImageLoader();
		bgImg.setTag(bgImgUrl);
		mImageLoader.displayImage(bgImgUrl, bgImg, R.drawable.welcome);
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				UserTable userTable = new UserTable();
				UserInfo userInfo = userTable.findUserInfo();
				String sessionId = ToolsPreferences.getPreferences("sessionIdKey");
				
				// Login is chosen if any check fails. Only a stored user who is not marked logged
				// out and has a non-empty session id goes to MainActivity.
				if(userInfo == null || userInfo.isLoginOut() || TextUtils.isEmpty(sessionId)){
					startActivity(LoginActivity.class, true, ANIM_RIGHT_TO_LEFT);
				}else{
					startActivity(MainActivity.class, true, ANIM_RIGHT_TO_LEFT);
				}
			}
		}, 2500);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash before the delay cancels the pending start.
		handler.removeCallbacksAndMessages(null);
	}
	
}
