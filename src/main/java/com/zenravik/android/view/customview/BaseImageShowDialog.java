/*
 * Full-screen image dialog that opens by growing out of the view the user tapped. The constructor
 * reads the status bar height and screen size through Tools, inflates the given layout as the
 * whole content, and builds the opening animation from the tapped view's place on screen; show()
 * then runs that animation on the content. Subclasses find their widgets in this content or reach
 * it through getContentView().
 */
package com.zenravik.android.view.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.zenravik.android.common.util.Tools;
import com.norvoria.android.R;

public abstract class BaseImageShowDialog extends Dialog {
	private long durationMillis = 200;
	/**
	 * Only a default: the constructor always replaces it with its contentId argument.
	 */
	private int contentViewId = R.layout.food_upload_image_popupwindow;
	int statusHigh;
	protected int screenHeight, screenWidth;
	private AnimationSet set;
	protected View contectView;

	protected BaseImageShowDialog(Activity activity, View onClicked, final int contentId) {
		super(activity, R.style.dialog_full_title);
		// Must be set before initAnimation runs, since both the start offset and the height ratio
		// subtract it.
		statusHigh = Tools.getStatusBar(activity);
		screenHeight = Tools.getScreenHeight();
		screenWidth = Tools.getScreenWidth();
		contentViewId = contentId;
		contectView = LayoutInflater.from(activity).inflate(contentViewId, null, false);
		setContentView(contectView);
		// The tapped view is measured once, here; if it moves before show(), the animation still
		// starts from where it was.
		set = initAnimation(onClicked);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}

	protected View getContentView() {
		return contectView;
	}

	@Override
	public void show() {
		super.show();
		contectView.startAnimation(set);
	}

	// grows the content from the clicked view's position and size to full screen
	private AnimationSet initAnimation(View clickd) {
		// false keeps each child's own interpolator; the 200 ms from setDuration on the set still
		// applies to both.
		AnimationSet set = new AnimationSet(false);
		int[] location = new int[2];
		clickd.getLocationInWindow(location);
		// Example: a 270x360 view at window (90, 500) with a 50 px status bar on a 1080x1920
		// screen starts at offset (90, 450) and scale 0.25 by 360/1870, about 0.19, then grows to
		// scale 1 at offset 0.
		float fromXDelta = (float) location[0];
		float fromYDelta = (float) (location[1] - statusHigh);
		float toXDelta = 0f;
		float toYDelta = 0f;
		float fromYScale = (float) clickd.getHeight() / (screenHeight - statusHigh);
		float fromXScale = (float) clickd.getWidth() / screenWidth;
		TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		// The pivot is the top-left corner, so scaling keeps that corner in place and only the
		// translation moves it from the tapped view to the screen origin.
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromXScale, 1f, fromYScale, 1f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimation);
		set.setDuration(durationMillis);
		return set;
	}
}
