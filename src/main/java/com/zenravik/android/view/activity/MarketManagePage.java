/*
 * Presents a full-screen dialog listing marketing entries, either activities or recharges,
 * depending on the type passed in. The constructor runs initView, initDialog and initData in that
 * order: the content view must exist before the dialog adopts it, and initData sets the title,
 * attaches an adapter over manageInfos and sends the first list request. refreshData reloads that
 * same list in place. The add icon opens EditActivityPage, whose refresh callback calls
 * refreshData again.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenravik.android.model.RechargeManageInfo;
import com.zenravik.android.request.RechargeManageListRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.adapter.MarketManageListAdapter;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.List;

public class MarketManagePage {
	
	private View contentView;
	private Dialog mDialog;
	private BaseActivity activity;
	private MarketManageListAdapter adapter;
	private List<RechargeManageInfo> manageInfos;
	private ListView listView;
	private ImageView backIv,addIv;
	private TextView titleTv;
	public int managePageType = 0; //页面类型 
	/**
	 * Inverse of managePageType: ACTIVITY_MANAGE (0) gives flag 1 and RECHARGE_MANAGE (1) gives
	 * flag 0; any other type leaves the flag at 0 and the title unset.
	 */
	private int activeFlag = 0; //0充值管理列表，1活动管理列表
	
	public MarketManagePage(BaseActivity activity ,int managePageType){
		this.activity = activity;
		this.managePageType = managePageType;
		initView();
		initDialog();
		initData();
	}
	private void initView() {
		contentView = View.inflate(activity, R.layout.market_manage_page_layout, null);
		backIv = (ImageView) contentView.findViewById(R.id.market_manage_page_layout_back_iv);
		titleTv = (TextView) contentView.findViewById(R.id.market_manage_page_layout_title_tv);
		addIv = (ImageView) contentView.findViewById(R.id.market_manage_page_layout_add_iv);
		listView = (ListView) contentView.findViewById(R.id.market_manage_page_layout_listview);
		
	}

	private void initData() {
		if(managePageType == MarketActivity.ACTIVITY_MANAGE){
			titleTv.setText("活动管理");
			activeFlag = 1;
		}else if(managePageType == MarketActivity.RECHARGE_MANAGE){
			titleTv.setText("充值管理");
			activeFlag = 0;
		}
		manageInfos = new ArrayList<RechargeManageInfo>();
		// The adapter holds this list instance and also gets this page, so manageInfos must be
		// changed in place rather than reassigned.
		adapter = new MarketManageListAdapter(activity,this,manageInfos);
		listView.setAdapter(adapter);
		refreshData();
		
		addIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new EditActivityPage(activity, managePageType, null,
						new RefreshViewListener() {
							@Override
							public void refresh(Object object) {
								refreshData();
							}
						});
			}
		});
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuExit();
			}
		});
	}
	
	/**
	 * @Description 刷新数据
	 */
	public void refreshData(){
		new RechargeManageListRequest(activity, activeFlag, new RequestListener() {
			@Override
			public void successBack(Object obj) {
				if(obj != null){
					// A null result or a failure leaves the current rows untouched; only a
					// non-null list replaces them.
					if(manageInfos.size()>0){
						manageInfos.clear();
					}
					List<RechargeManageInfo> infos = (List<RechargeManageInfo>) obj;
					manageInfos.addAll(infos);
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void failBack(Object obj) {}
		});
	}
	
	/**
	 * 				页面显示类型,0活动管理,1充值管理
	 * @return
	 */
	public int getPageType(){
		return managePageType;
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
				// Returning false leaves the back key unconsumed even after menuExit has closed
				// the dialog.
				return false;
			}
		});
		mDialog.setContentView(contentView);
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	private void menuExit() {
		if (mDialog != null && mDialog.isShowing()) {
			// Clearing mDialog makes further back presses or back-icon taps do nothing.
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
