/*
 * Shows a full-screen dialog listing fund transactions for one member. The constructor inflates
 * the view, shows the dialog, then requests the member's records. The list stays empty until a
 * non-null result arrives; a new MoneySerialListAdapter is then built over that result. The back
 * icon and the back key both close the dialog through menuExit.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenravik.android.model.MoneySerialInfo;
import com.zenravik.android.request.MoneySerialRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.adapter.MoneySerialListAdapter;
import com.norvoria.android.R;

import java.util.List;

/**
 * 资金流水弹出框
 */

public class MoneySerialPage {
	private View contentView;
	private Dialog mDialog;
	private BaseActivity activity;
	private ImageView backIv;
	private ListView listView;
	private String memberId = "";
	
	public MoneySerialPage(BaseActivity activity ,String memberId){
		this.activity = activity;
		this.memberId = memberId;
		initView();
		initDialog();
		initData();
	}

	private void initView() {
		contentView = View.inflate(activity, R.layout.page_money_serial_layout, null);
		backIv = (ImageView) contentView.findViewById(R.id.page_money_serial_layout_back_iv);
		listView = (ListView) contentView.findViewById(R.id.page_money_serial_layout_listview);
	}
	
	private void initData() {
		// The request goes out after the dialog is already showing, so the page appears first and
		// the rows fill in when the response arrives; a failure leaves the list empty.
		new MoneySerialRequest(activity, memberId, new RequestListener() {
			@Override
			public void successBack(Object obj) {
				if(obj != null){
					List<MoneySerialInfo> serialInfos = (List<MoneySerialInfo>) obj;
					MoneySerialListAdapter serialListAdapter = new MoneySerialListAdapter(serialInfos);
					listView.setAdapter(serialListAdapter);
				}
			}
			@Override
			public void failBack(Object obj) {}
		});
		
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuExit();
			}
		});
	}
	
	private void initDialog() {
		mDialog = new Dialog(activity, R.style.dialog_full_title);
		mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation); // 设置窗口弹出动画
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
		// contentView comes from initView, which is why the constructor calls initView before
		// initDialog.
		mDialog.setContentView(contentView);
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	private void menuExit() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			// Nulling mDialog keeps a second back press or back-icon tap from dismissing again.
			mDialog = null;
		}
	}
}
