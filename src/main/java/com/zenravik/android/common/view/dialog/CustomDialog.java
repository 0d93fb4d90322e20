package com.zenravik.android.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Base of the app's own dialogs: no title bar and a transparent window, so the layout's own
 * rounded background is what shows. It never shows itself; subclasses decide when, and set
 * their layout in onCreate (protected, as in Dialog).
 */
public class CustomDialog extends Dialog {

	private Context parentContext;

	public CustomDialog(Context context) {
		// An embedded child activity is walked up to its top parent, whose window can hold a
		// dialog.
		super(getParent(context));
		// Kept so show() checks the same top activity whose window holds the dialog.
		parentContext = getParent(context);
		// Must run before any content is set; subclasses set theirs later, in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * A dialog on a finishing activity has no window to attach to, so it is not shown then.
	 */
	@Override
	public void show() {
		if (parentContext instanceof Activity && ((Activity) parentContext).isFinishing()) {
			return;
		}
		super.show();
	}

	private static Context getParent(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isChild()) {
				// Recurses, so a child nested several levels deep still resolves to the topmost
				// activity.
				activity = (Activity) getParent(activity.getParent());
			}
			return activity;
		}
		// Non-activity contexts pass through unchanged, and show() then never skips.
		return context;
	}
}
