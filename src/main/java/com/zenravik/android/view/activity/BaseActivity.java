/*
 * Base for the app's screens. onCreate hides the title bar, registers the activity in the global
 * application map (removed again in onDestroy), then calls getLayoutId, setupView and initialized
 * in that order. Helper methods start or finish activities with one of three transition codes,
 * pass a Serializable model under a fixed key, and exit the app on a second back press within two
 * seconds.
 */
package com.zenravik.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.common.util.Tools;
import com.norvoria.android.R;

import java.io.Serializable;

public abstract class BaseActivity extends Activity {
	public LayoutInflater mInflater;
	/**
	 * Transition codes: any value other than 1 or 2 falls to the default branch and leaves the
	 * system animation.
	 */
	public final int ANIM_NONE = 0;
	public final int ANIM_LEFT_TO_RIGHT = 1;
	public final int ANIM_RIGHT_TO_LEFT = 2;
	/**
	 * It starts at 0, so the first call to pressAgainToExit always shows the toast.
	 */
	private long onBackPressedTime;
	private final int onBackDelayTime = 2000;
	public final String SERIALIZA_MODEL = "serializaModel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// It must run before setContentView; Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ApplicationData.globalContext.addActivityToMap(this);
		mInflater = LayoutInflater.from(this);
		int layoutId = getLayoutId();
		// Subclasses must return a real layout resource; 0 fails fast instead of showing an empty
		// screen.
		if (layoutId == 0)
			throw new IllegalStateException("layoutId can not be 0");
		setContentView(layoutId);
		// setupView assigns the view fields before initialized attaches listeners that use them.
		setupView();
		initialized();
	}

	protected abstract void setupView();
	protected abstract void initialized();
	protected abstract int getLayoutId();
	/**
	 * @param <code>ANIM_NONE</code>
	 *            No Animation
	 * @param <code>ANIM_LEFT_TO_RIGHT</code>
	 *            Left TO Right Animation
	 * @param <code>ANIM_RIGHT_TO_LEFT</code>
	 *            Right To Left Animation
	 */
	public void startActivity(Class<?> clazz, boolean finish, int anim) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivityByIntent(intent, finish, anim);
	}
	public void startActivityByIntent(Intent intent, boolean finish, int anim) {
		// overridePendingTransition is called after startActivity and finish, where Android
		// applies it to the transition just started.
		startActivity(intent);
		if (finish)
			finish();
		switch (anim) {
		case ANIM_LEFT_TO_RIGHT:
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_right_out);
			break;
		case ANIM_RIGHT_TO_LEFT:
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out);
			break;
		default:
			break;
		}
	}
	/**
	 * @param &ltSerializable&gt
	 *            Base Class is Serialization
	 */
	public void startActivity(Class<?> clazz, Serializable model, boolean finish, int anim) {
		Intent intent = new Intent();
		// The model is stored under SERIALIZA_MODEL, the key getSerializaModel reads back.
		intent.putExtra(SERIALIZA_MODEL, model);
		intent.setClass(this, clazz);
		startActivityByIntent(intent, finish, anim);
	}
	/**
	 * @param 获取序列化参数
	 *            调用之前判断activity是否可用
	 */
	public Serializable getSerializaModel() {
		Serializable serializa = null;
		try {
			// Any exception is printed and swallowed, so callers get null both for a missing extra
			// and for one that cannot be read.
			serializa = getIntent().getSerializableExtra(SERIALIZA_MODEL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serializa;
	}
	
	/**
	 * @param <code>ANIM_NONE</code>
	 *            No Animation
	 * @param <code>ANIM_LEFT_TO_RIGHT</code>
	 *            Left TO Right Animation
	 * @param <code>ANIM_RIGHT_TO_LEFT</code>
	 *            Right To Left Animation
	 */
	public void startActivityForResult(Intent intent, boolean finish, int anim, int requestCode) {
		// The request code is passed on unchanged, so this activity's onActivityResult receives it
		// with the result.
		startActivityForResult(intent, requestCode);
		if (finish)
			finish();
		switch (anim) {
		case ANIM_LEFT_TO_RIGHT:
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_right_out);
			break;
		case ANIM_RIGHT_TO_LEFT:
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * press again to exit APP
	 */
	public void pressAgainToExit() {
		long onBackPressedTimeTemp = System.currentTimeMillis();
		// Example: previous press at 0, press at 10000 gives 10000 ≥ 2000, so the toast shows and
		// 10000 is stored; a press at 11500 gives 1500 and exits; a press at 12500 instead gives
		// 2500 and resets the timer.
		if (onBackPressedTimeTemp - onBackPressedTime >= onBackDelayTime) {
			Tools.showToast("再按一次退出程序", false);
			onBackPressedTime = onBackPressedTimeTemp;
		} else {
			ApplicationData.globalContext.exit();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public Resources getResources() {
		// Every call resets the configuration to defaults before returning, so user settings such
		// as font scale do not change how resources load.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	public void onBackPressed() {
		// System back always finishes with the left-to-right transition codes instead of the
		// framework's default back handling.
		onBackPressed(true, ANIM_LEFT_TO_RIGHT);
	}

	public void onBackPressed(boolean finish, int anim) {
		// With finish false, only the transition is overridden and the activity stays open.
		if (finish)
			finish();
		switch (anim) {
		case ANIM_LEFT_TO_RIGHT:
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_right_out);
			break;
		case ANIM_RIGHT_TO_LEFT:
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out);
			break;
		default:
			break;
		}
	}

	public void onBackPressed(int anim) {
		// Unlike the overload above, this one uses the framework's back behaviour, then applies
		// the transition.
		super.onBackPressed();
		switch (anim) {
		case ANIM_LEFT_TO_RIGHT:
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_right_out);
			break;
		case ANIM_RIGHT_TO_LEFT:
			overridePendingTransition(R.anim.activity_left_in,
					R.anim.activity_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The activity is removed from the global map before teardown, so the map does not keep
		// destroyed screens.
		ApplicationData.globalContext.removeActivity(this);
		super.onDestroy();
	}
}
