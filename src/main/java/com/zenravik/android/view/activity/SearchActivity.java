/*
 * Runs a global search on a typed or scanned text and shows the matching VipUserInfo and OrderInfo
 * entries in one list. The text comes from a scancodeResult extra at start or from the search
 * icon, and is kept in searchContent. search() sends it with GlobalSearchRequest, stores a
 * successful result in searchInfo and calls refreshData(), which picks the adapter and the tab
 * bar. The index field records which kind the list holds, and the row click handler uses it to
 * fetch the entry from searchInfo by position, so index and the adapter must always change
 * together.
 */
package com.zenravik.android.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.model.SearchInfo;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.request.GlobalSearchRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.adapter.OrderListAdapter;
import com.zenravik.android.view.adapter.VipListViewAdapter;
import com.norvoria.android.R;

import java.util.List;

public class SearchActivity extends BaseActivity{

	private ImageView backIv;
	private EditText inputEt;
	private ImageView searchIv;
	private LinearLayout topBarLl;
	private TextView vipTv;
	private TextView orderTv;
	private ListView listview;
	
	/**
	 * Which list the ListView holds: 0 for VipUserInfo rows, 1 for OrderInfo rows. It is written
	 * only in refreshData and the tab listeners, and read by the row click handler to map a
	 * position back into searchInfo.
	 */
	private int index = 0;
	private String scancodeResult = "";
	/**
	 * The last text searched. search() always reads this field, so a refresh from a detail page
	 * repeats the same query even if the input box has changed since.
	 */
	private String searchContent = "";
	/**
	 * Null until the first successful response, then replaced on each success.
	 */
	private SearchInfo searchInfo;
	private VipListViewAdapter vipListAdapter;
	private OrderListAdapter orderListAdapter;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) findViewById(R.id.activity_search_layout_back_iv);
		inputEt = (EditText) findViewById(R.id.activity_search_layout_search_et);
		searchIv = (ImageView) findViewById(R.id.activity_search_layout_search_icon);
		topBarLl = (LinearLayout) findViewById(R.id.activity_search_layout_top_bar_ll);
		vipTv = (TextView) findViewById(R.id.activity_search_layout_vip_tv);
		orderTv = (TextView) findViewById(R.id.activity_search_layout_order_tv);
		listview = (ListView) findViewById(R.id.activity_search_layout_listview);
	}

	@Override
	protected void initialized() {
		Intent intent = getIntent();
		if(intent != null){
			// getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats
			// that as empty, so no search runs at start.
			scancodeResult = intent.getStringExtra("scancodeResult");
			if(!TextUtils.isEmpty(scancodeResult)){
				inputEt.setText(scancodeResult);
				// Puts the cursor after the scanned text.
				inputEt.setSelection(scancodeResult.length());
				searchContent = scancodeResult;
				search();
			}
		}
		
		searchIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = inputEt.getText().toString();
				// The text is not trimmed, so only a truly empty box is refused. The toast asks
				// for search content and leaves searchContent as it was.
				if(TextUtils.isEmpty(content)){
					Tools.showToast("请输入搜索内容", false);
				}else{
					searchContent = content;
					search();
				}
			}
		});
		
		backIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is valid for the list chosen by index only because refreshData and
				// the tab listeners always set the adapter together with index.
				if(index == 0){
					List<VipUserInfo> vipUserInfos = searchInfo.getVipUserInfos();
					if(vipUserInfos != null){
						VipUserInfo userInfo = vipUserInfos.get(position);
						// The callback reruns the current search, so the list is rebuilt from a
						// fresh result whenever the detail page calls refresh.
						new UserInfoPage(SearchActivity.this, userInfo, new RefreshViewListener() {
							
							@Override
							public void refresh(Object object) {
								search();
							}
						});
					}
				}else if(index == 1){
					List<OrderInfo> orderInfos = searchInfo.getOrderInfos();
					if(orderInfos != null){
						OrderInfo orderInfo = orderInfos.get(position);
						new OrderDetailPage(SearchActivity.this, orderInfo, new RefreshViewListener() {
							
							@Override
							public void refresh(Object object) {
								search();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * On failure, searchInfo and the list stay as they were.
	 */
	private void search(){
		new GlobalSearchRequest(SearchActivity.this, searchContent, new RequestListener() {

			@Override
			public void successBack(Object result) {
				// A null result also leaves the previous searchInfo and rows in place.
				if(result != null){
					searchInfo = (SearchInfo) result;
					// The no-records toast appears only when both lists are null or empty.
					// refreshData still runs in that case, so the old rows are cleared.
					if((searchInfo.getOrderInfos() == null || searchInfo.getOrderInfos().size() == 0)
							&& (searchInfo.getVipUserInfos() == null || searchInfo.getVipUserInfos().size() == 0)){
						Tools.showToast("未查询到相关记录", false);
					}
					refreshData();
				}
			}

			@Override
			public void failBack(Object result) {
				
			}
			
		});
	}
	
	/**
	 * Rebuilds the list from searchInfo. When both kinds are present, it shows the tab bar and
	 * starts on the VipUserInfo tab. The lists are captured as final locals, so the tab listeners
	 * keep using this result's data.
	 */
	private void refreshData(){
		final List<OrderInfo> orderInfos = searchInfo.getOrderInfos();
		final List<VipUserInfo> vipUserInfos = searchInfo.getVipUserInfos();
		
		if(orderInfos != null && orderInfos.size() > 0
				&& vipUserInfos != null && vipUserInfos.size() > 0){
			topBarLl.setVisibility(View.VISIBLE);
			index = 0;
			// The first color marks the active tab and the second marks the other; the tab
			// listeners below swap them the same way.
			vipTv.setTextColor(Color.parseColor("#1ABC9C"));
			orderTv.setTextColor(Color.parseColor("#666666"));
			vipListAdapter = new VipListViewAdapter(SearchActivity.this, vipUserInfos);
			vipListAdapter.setIsSelectVip(false);
			listview.setAdapter(vipListAdapter);
			
			// Both tab listeners are reattached on each refresh so they close over the newest
			// lists. The index check makes a click on the already active tab do nothing.
			vipTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(index != 0){
						index = 0;
						vipTv.setTextColor(Color.parseColor("#1ABC9C"));
						orderTv.setTextColor(Color.parseColor("#666666"));
						vipListAdapter = new VipListViewAdapter(SearchActivity.this, vipUserInfos);
						vipListAdapter.setIsSelectVip(false);
						listview.setAdapter(vipListAdapter);
					}
				}
			});
			
			orderTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(index != 1){
						index = 1;
						vipTv.setTextColor(Color.parseColor("#666666"));
						orderTv.setTextColor(Color.parseColor("#1ABC9C"));
						orderListAdapter = new OrderListAdapter(orderInfos);
						listview.setAdapter(orderListAdapter);
					}
				}
			});
		}else{
			// With at most one kind present, the bar is hidden. If only orders exist, the second
			// block sets index to 1 and the order adapter. If neither exists, the list shows no
			// rows.
			topBarLl.setVisibility(View.GONE);
			listview.setAdapter(null);
			if(vipUserInfos != null && vipUserInfos.size() > 0){
				index = 0;
				vipListAdapter = new VipListViewAdapter(SearchActivity.this, vipUserInfos);
				vipListAdapter.setIsSelectVip(false);
				listview.setAdapter(vipListAdapter);
			}
			
			if(orderInfos != null && orderInfos.size() > 0){
				index = 1;
				orderListAdapter = new OrderListAdapter(orderInfos);
				listview.setAdapter(orderListAdapter);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
