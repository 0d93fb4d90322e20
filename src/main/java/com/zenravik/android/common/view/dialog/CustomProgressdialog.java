package com.zenravik.android.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvoria.android.R;

/**
 * 联网等待对话框：转圈加一行提示文字。构造时即显示。
 */
public class CustomProgressdialog extends Dialog {

	private Context parentContext;
	private String message;

	/**
	 * @param message    提示文字，为空时只显示转圈
	 * @param cancelable 返回键能否取消（取消后由OnCancelListener处理）
	 * @param isShow     是否立即显示；调用者不再调用show()
	 */
	public CustomProgressdialog(Context context, String message, boolean cancelable, boolean isShow) {
		// Same walk up to the top parent activity as in CustomDialog.
		super(getParent(context), R.style.dialogProgressStyle);
		parentContext = getParent(context);
		// Must be set before show() below, since the first show() runs onCreate, which reads it.
		this.message = message;
		setCancelable(cancelable);
		// A stray touch outside must not cancel the request; only the back key can.
		setCanceledOnTouchOutside(false);
		if (isShow) {
			show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress_layout);
		TextView messageTv = (TextView) findViewById(R.id.dialog_progress_layout_tv_message);
		// A null or empty message hides the text view, leaving only the spinner.
		if (TextUtils.isEmpty(message)) {
			messageTv.setVisibility(View.GONE);
		} else {
			messageTv.setText(message);
		}
	}

	/**
	 * A finishing activity can no longer hold a window, so the dialog is not shown then.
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
				// Recurses until a non-child activity, so any nesting depth resolves to the top.
				activity = (Activity) getParent(activity.getParent());
			}
			return activity;
		}
		return context;
	}
}
