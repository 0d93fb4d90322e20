/*
 * Shows a server-loaded list of orders, filtered by an order type taken from the launching intent,
 * an optional member id, a start/end date pair and free query text. setupView binds the views,
 * then initialized reads the intent, picks the title, wires the adapter and listeners, and loads
 * the first page through refreshDataList. When scrolling stops on the last row,
 * onScrollStateChanged requests the next page at the current item count. Tapping a row opens an
 * OrderDetailPage whose refresh callback reloads the whole list. The current instance is exposed
 * through the static orderListActivity field, which onDestroy clears only if it still points at
 * this instance.
 */
package com.zenravik.android.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.request.OrderListRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.adapter.OrderListAdapter;
import com.zenravik.android.view.customview.DatePickerDialog;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity implements AbsListView.OnScrollListener{
	// 页面唯一标识
	public static OrderListActivity orderListActivity;
	/**
	 * Intent extra keys read in initialized; a missing ORDER_TYPE keeps the field's default, and a
	 * missing MEMBER_ID becomes an empty string.
	 */
	public static final String ORDER_TYPE = "orderType";
	public static final String MEMBER_ID = "memberId";

	private TextView titleTv;
	private ImageView backIv;
	private LinearLayout searchByTimeLl;
	private TextView startTimeTv, endTimeTv;
	private EditText inputEt;
	private Button searchBtn;
	private ListView listView;

	private List<OrderInfo> orderInfos;
	private OrderListAdapter listAdapter;
	private OrderDetailPage orderDetailPage;// 订单详情

	/**
	 * All four filter strings start empty and are passed unchanged to every OrderListRequest,
	 * including the paging request.
	 */
	private String title = "", queryValue = "";
	private String startTime = "", endTime = "";

	/**
	 * Written by onScroll and compared in onScrollStateChanged with the adapter's last index to
	 * detect that the list end is on screen.
	 */
	private int visibleLastIndex = 0;// 最后可视项索引

	private int orderType = OrderInfo.ORDER_FINISH_OR_CANCLE;//订单状态5:历史订单；6：用户订单
	private String memberId = "";//会员id

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_list_layout;
	}

	@Override
	protected void setupView() {
		titleTv = (TextView) findViewById(R.id.activity_order_list_layout_title_iv);
		backIv = (ImageView) findViewById(R.id.activity_order_list_layout_back_iv);
		searchByTimeLl = (LinearLayout) findViewById(R.id.activity_order_list_layout_time_ll);

		startTimeTv = (TextView) findViewById(R.id.activity_order_list_layout_start_time_tv);
		endTimeTv = (TextView) findViewById(R.id.activity_order_list_layout_end_time_tv);
		inputEt = (EditText) findViewById(R.id.activity_order_list_layout_input_et);
		searchBtn=(Button) findViewById(R.id.activity_order_list_layout_search_btn);
		listView = (ListView) findViewById(R.id.activity_order_list_layout_listview);
	}

	@Override
	protected void initialized() {
		orderListActivity = this;
		Intent intent = getIntent();
		if(intent != null){
			// The current field value is the fallback, so without the extra this stays
			// ORDER_FINISH_OR_CANCLE.
			orderType = intent.getIntExtra(ORDER_TYPE, orderType);
			memberId = intent.getStringExtra(MEMBER_ID);
			// getStringExtra returns null when the key is absent, so the value is normalised to
			// keep later requests from getting null.
			if(memberId == null)memberId = "";
		}
		// An orderType matching none of these branches leaves the title empty and the date row at
		// its layout default.
		if (orderType == OrderInfo.ORDER_HOME_CLOTHES) {// 上门订单
			title = "上门";
		} else if (orderType == OrderInfo.ORDER_SENT_WASH) {// 送洗订单
			title = "送洗";
		} else if (orderType == OrderInfo.ORDER_HANGING) {// 上挂订单
			title = "上挂";
		} else if (orderType == OrderInfo.ORDER_GET_CLOTHES) {// 取衣订单
			title = "取衣";
		} else if (orderType == OrderInfo.ORDER_FINISH_OR_CANCLE) {// 历史订单
			title = "历史订单";
			// Only the history and user-order types make the date search row visible.
			searchByTimeLl.setVisibility(View.VISIBLE);
		} else if (orderType == OrderInfo.ORDER_ALL) {//用户订单
			title = "用户订单";
			searchByTimeLl.setVisibility(View.VISIBLE);
		}

		titleTv.setText(title);
		// The adapter and the request callbacks share this one list, which they mutate in place
		// before calling notifyDataSetChanged.
		orderInfos = new ArrayList<OrderInfo>();
		listAdapter = new OrderListAdapter(orderInfos);
		listView.setAdapter(listAdapter);
		// The activity itself is the scroll listener that drives paging.
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 处理点击事件
				OrderInfo orderInfo = orderInfos.get(position);
				// Kept in a field so refreshDetailPage can update the open page later; its refresh
				// callback reloads the list from offset 0.
				orderDetailPage = new OrderDetailPage(OrderListActivity.this,
						orderInfo, new RefreshViewListener() {

							@Override
							public void refresh(Object object) {
								refreshDataList();
							}
						});
			}
		});
		refreshDataList();

		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderListActivity.this.onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});

		startTimeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new picker; onChanged stores startTime right away, but the
				// label shows it only after the confirm button is pressed.
				final DatePickerDialog pickerDialog = new DatePickerDialog(OrderListActivity.this,new DatePickerDialog.OnDatePickerChangedListener() {
					@Override
					public void onChanged(String year, String month, String day) {
						// Called when the picker's date is confirmed.
						startTime = year+"-"+month+"-"+day;
					}
				});
				pickerDialog.setCertainOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						startTimeTv.setText(startTime);
						pickerDialog.dismiss();
					}
				});
			}
		});

		endTimeTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final DatePickerDialog pickerDialog = new DatePickerDialog(OrderListActivity.this,new DatePickerDialog.OnDatePickerChangedListener() {
					@Override
					public void onChanged(String year, String month, String day) {
						endTime = year+"-"+month+"-"+day;
					}
				});
				pickerDialog.setCertainOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						endTimeTv.setText(endTime);
						pickerDialog.dismiss();
					}
				});
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryValue = inputEt.getText().toString();
				// At least one of the two dates or the query text must be set before any request
				// is sent.
				if(TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime) && TextUtils.isEmpty(queryValue)){
					Tools.showToast("请选择查询时间或输入要查询的条件", true);
				}else{
					// With no query text a half-filled range is refused: start set and end empty
					// shows "请选择截止时间" and returns. When text is present, a single date passes
					// through.
					if(TextUtils.isEmpty(queryValue)){
						if(!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)){
							Tools.showToast("请选择截止时间", false);
							return;
						}else if(TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
							Tools.showToast("请选择开始时间", false);
							return;
						}
					}
					// Reloads from offset 0 with the filters now stored in the fields.
					refreshDataList();
				}
			}
		});
	}

	/**
	 * 刷新订单详情页面
	 * 
	 * @param orderInfo
	 *            订单信息
	 */
	public void refreshDetailPage(OrderInfo orderInfo) {
		// Does nothing unless a detail page exists and is showing; isRefreshList is set before the
		// data is swapped and redrawn.
		if (orderDetailPage != null && orderDetailPage.isShowing()) {
			orderDetailPage.isRefreshList = true;
			orderDetailPage.setOrderInfo(orderInfo);
			orderDetailPage.refreshDatas();
		}
	}

	/**
	 * 刷新订单详情页面
	 */
	public void refreshDetailPage() {
		if (orderDetailPage != null && orderDetailPage.isShowing()) {
			orderDetailPage.isRefreshList = true;
			orderDetailPage.refreshDatas();
		}
	}

	/**
	 * 刷新订单列表
	 */
	public void refreshDataList(){
		// Offset 0 requests the first page, and a successful result replaces the whole list.
		new OrderListRequest(this, 0, orderType, memberId,startTime,endTime,queryValue,
				new RequestListener() {
					@Override
					public void successBack(Object object) {
						if (object != null) {
							List<OrderInfo> infos = (List<OrderInfo>) object;
							// 加载订单列表
							if (orderInfos.size() > 0) {
								orderInfos.clear();
							}
							orderInfos.addAll(infos);
							listAdapter.notifyDataSetChanged();
							listView.setSelection(0);
						} else {
							// A null result clears the list.
							if (orderInfos.size() > 0) {
								// The adapter is notified only when something was actually
								// removed.
								orderInfos.clear();
								listAdapter.notifyDataSetChanged();
							}
							Tools.showToast("暂无更多数据", false);
						}
					}

					@Override
					public void failBack(Object object) {

					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer list screen may have taken the field already.
		if (orderListActivity == this) {
			orderListActivity = null;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Captured before the request, so the callback can check that the list has not changed
		// size meanwhile; with 50 rows this is 49.
		final int itemsLastIndex = listAdapter.getCount() - 1; // 数据集最后一项的索引
		// Paging starts only when scrolling has stopped with the last data row visible.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex) {
			// A list with fewer than 50 rows never requests a further page. With 50 rows, the
			// offset sent is 50.
			if(orderInfos.size() >= 50){
				new OrderListRequest(this,
						itemsLastIndex + 1, orderType, memberId,startTime,endTime,queryValue,
						new RequestListener() {
							@Override
							public void successBack(Object object) {
								// A page for an offset that is no longer the list's end (it came
								// already, or the list was reloaded) is dropped.
								if (orderInfos.size() != itemsLastIndex + 1) {
									return;
								}
								if (object != null) {
									List<OrderInfo> infos = (List<OrderInfo>) object;
									// 加载订单列表
									if (orderInfos.size() == 0) {
										orderInfos.addAll(infos);
									} else {
										// Appends the new page after the existing rows.
										orderInfos.addAll(orderInfos.size(),
												infos);
									}
									listAdapter.notifyDataSetChanged();
									// Scrolls so that the row that was last before loading stays
									// in view, for example row 49 after the 50th row.
									listView.setSelection(itemsLastIndex);
								} else {
									Tools.showToast("暂无更多数据", false);
								}
							}
		
							@Override
							public void failBack(Object object) {
		
							}
						});
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row; for example, first 40 with 10 visible gives 49.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}
}
