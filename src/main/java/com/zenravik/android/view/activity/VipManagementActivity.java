/*
 * Lists members page by page from VipListRequest, either to manage them or, when started with
 * IS_SELECT_VIP true, to pick one and hand it back. The search button stores one filter (name,
 * card number, phone or nickname, chosen by the spinner) in fields that requestDatas sends again
 * when scrolling to the bottom loads the next page. Searches and the reload after adding a member
 * replace vipUserInfos, while paging appends to it. The adapter reads that same list and holds the
 * picked row index. initialized relies on the views that setupView looks up.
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
import android.widget.ListView;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.request.VipListRequest;
import com.zenravik.android.view.adapter.VipListViewAdapter;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 会员管理Activity
 */
public class VipManagementActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	/**
	 * Intent extra key. A true value switches the screen into select mode, which hides the add
	 * icon, shows the confirm text and makes a tap mark a row instead of opening it.
	 */
	public static final String IS_SELECT_VIP = "isSelectVip";

	/**
	 * 顶部返回键
	 */
	private ImageView backIv;

	/**
	 * activity 主题
	 */
	private TextView titleTv;

	/**
	 * 增加会员Iv
	 */
	private ImageView addVipIv;

	/**
	 * 输入Et
	 */
	private EditText inputEt;

	/**
	 * 搜索Btn
	 */
	private Button searchBtn;

	/**
	 * 确定Tv（选择会员时）
	 */
	private TextView sureTv;

	/**
	 * 显示下拉菜单按钮
	 */
	private NiceSpinner niceSpinner;

	/**
	 * 会员列表ListView
	 */
	private ListView listview;

	/**
	 * listview 适配器
	 */
	private VipListViewAdapter listAdapter;

	/**
	 * 显示的数据集合
	 */
	private List<VipUserInfo> vipUserInfos;

	/**
	 * 当前可见的最后一项 index
	 */
	private int visibleLastIndex = 0;

	/**
	 * Only the search and add-member reloads read this field. The shown code never changes it, so
	 * those reloads scroll the list back to row 0.
	 */
	private int index = 0;

	/**
	 * 标注是否为选择会员模式
	 */
	private boolean isSelectVip = false;

	/**
	 * Current search filters, with at most one non-empty after a search. requestDatas sends all
	 * four with every page, so later pages match the last search.
	 */
	private String name = "";
	private String phone = "";
	private String nickName = "";
	private String cradNo = "";

	/**
	 * Spinner position of the chosen filter: 0 name, 1 card number, 2 phone, 3 nickname. This
	 * matches the order of the spinner labels and the branches of the search listener.
	 */
	private int searchType = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_vip_management_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) findViewById(R.id.activity_vip_management_layout_back_iv);
		titleTv = (TextView) findViewById(R.id.activity_vip_management_layout_title_tv);
		addVipIv = (ImageView) findViewById(R.id.activity_vip_management_layout_add_vip_iv);
		inputEt = (EditText) findViewById(R.id.activity_vip_management_layout_input_et);
		searchBtn = (Button) findViewById(R.id.activity_vip_management_layout_search_btn);
		sureTv = (TextView) findViewById(R.id.activity_vip_management_layout_sure_tv);
		listview = (ListView) findViewById(R.id.activity_vip_management_layout_listview);
		niceSpinner = (NiceSpinner) findViewById(R.id.activity_vip_management_layout_sp);

	}

	@Override
	protected void initialized() {

		Intent intent = getIntent();
		if (intent != null) {
			isSelectVip = intent.getBooleanExtra(IS_SELECT_VIP, false);
		}

		if (isSelectVip) {
			titleTv.setText("会员列表");
			addVipIv.setVisibility(View.INVISIBLE);
			sureTv.setVisibility(View.VISIBLE);
		} else {
			titleTv.setText("会员管理");
			addVipIv.setVisibility(View.VISIBLE);
			sureTv.setVisibility(View.INVISIBLE);
		}

		// The order of these labels fixes what each searchType value means, so reordering them
		// means reordering the branches in the search listener as well.
		List<String> dataset = new LinkedList<>(Arrays.asList("姓名", "会员卡号",
				"手机号", "微信昵称"));
		niceSpinner.attachDataSource(dataset);
		niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Switching the filter type empties the box, so text typed for one field is not
				// searched as another.
				String cotent = inputEt.getText().toString();
				if (!TextUtils.isEmpty(cotent)) {
					inputEt.setText("");
				}

				searchType = position;

			}

		});

		// The adapter and this activity share this one list object, so every callback changes it
		// in place with clear and addAll rather than assigning a new list.
		vipUserInfos = new ArrayList<VipUserInfo>();
		listAdapter = new VipListViewAdapter(this, vipUserInfos);
		listAdapter.setIsSelectVip(isSelectVip);

		listview.setAdapter(listAdapter);
		listview.setOnScrollListener(this);

		// 请求获取数据
		requestDatas(0);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (isSelectVip) {
					// In select mode a tap only marks the row, or unmarks it when tapped again;
					// the result is returned when the confirm text is tapped.
					listAdapter.setSelectIndex(listAdapter.getSelectIndex() == position ? -1 : position);
					listAdapter.notifyDataSetChanged();
				} else {
					// Outside select mode a tap opens the member's page. Its refresh callback only
					// redraws the current rows and does not fetch them again.
					VipUserInfo userInfo = vipUserInfos.get(position);

					new UserInfoPage(VipManagementActivity.this, userInfo,
							new RefreshViewListener() {

								@Override
								public void refresh(Object object) {
									refreshDatas();
								}
							});
				}

			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});

		addVipIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(VipManagementActivity.this,
						AddVipActivity.class);
				// The outcome comes back through onActivityResult, where result code 200 reloads
				// the list.
				startActivityForResult(intent, false, ANIM_RIGHT_TO_LEFT, 100);
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String inputStr = inputEt.getText().toString();
				if (TextUtils.isEmpty(inputStr)) {
					Tools.showToast("请输入查询条件", false);
					return;
				}

				// Each branch sets one filter and blanks the other three, so a new search never
				// combines with an earlier one. A searchType outside 0–3 leaves the previous
				// filters unchanged.
				if (searchType == 0) {
					name = inputStr;
					phone = "";
					nickName = "";
					cradNo = "";
				} else if (searchType == 1) {
					name = "";
					phone = "";
					nickName = "";
					cradNo = inputStr;
				} else if (searchType == 2) {
					name = "";
					phone = inputStr;
					nickName = "";
					cradNo = "";
				} else if (searchType == 3) {
					name = "";
					phone = "";
					nickName = inputStr;
					cradNo = "";
				}

				// A search always starts at offset 0. A null result empties the list and shows a
				// not-found toast.
				new VipListRequest(VipManagementActivity.this, 0, name, phone,
						nickName, cradNo, new RequestListener() {

							@Override
							public void successBack(Object result) {

								if (result != null) {
									List<VipUserInfo> infos = (List<VipUserInfo>) result;

									// A search replaces the list instead of appending, since the
									// results are a new query starting at offset 0. A row picked
									// in the old list is no longer picked.
									if (vipUserInfos.size() > 0) {
										vipUserInfos.clear();
									}
									listAdapter.setSelectIndex(-1);
									vipUserInfos.addAll(infos);
									listAdapter.notifyDataSetChanged();
									listview.setSelection(index);

								} else {
									if (vipUserInfos.size() > 0) {
										vipUserInfos.clear();
									}
									listAdapter.setSelectIndex(-1);
									listAdapter.notifyDataSetChanged();
									Tools.showToast("不存在该会员", false);
								}

							}

							@Override
							public void failBack(Object result) {

							}
						});

			}
		});

		sureTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// -1 means no row is marked. The picked member goes back under the extra key
				// "serializaModel" with result code 100.
				int selectIndex = listAdapter.getSelectIndex();
				if (selectIndex != -1) {

					VipUserInfo userInfo = vipUserInfos.get(selectIndex);
					Intent intent = new Intent();
					intent.putExtra("serializaModel", userInfo);
					VipManagementActivity.this.setResult(100, intent);
					onBackPressed(true, ANIM_LEFT_TO_RIGHT);
				} else {
					// With nothing picked, leaving needs confirmation, and cancel keeps the user
					// on the list.
					final CustomTextViewDialog dialog = new CustomTextViewDialog(
							VipManagementActivity.this);
					dialog.setTitle(R.string.tip);
					dialog.setTipContent("当前没有选择会员，确定返回吗？");

					dialog.setRightButton(R.string.sure,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.cancel();
									onBackPressed(true, ANIM_LEFT_TO_RIGHT);
								}
							});

					dialog.setLeftButton(R.string.cancel,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.cancel();
								}
							});
					dialog.show();
				}

			}
		});

	}

	/**
	 * 刷新数据
	 */
	public void refreshDatas() {

		// Only redraws the rows already loaded; no request is sent.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 请求数据
	 * 
	 * @param index 起始位置
	 */
	private void requestDatas(final int index) {

		// Later pages keep the filters of the last search.
		new VipListRequest(this, index, name, phone, nickName, cradNo, new RequestListener() {

			@Override
			public void successBack(Object result) {

				if (result != null) {
					List<VipUserInfo> infos = (List<VipUserInfo>) result;
					// Both branches append to the end, so the page at offset 50 lands after rows
					// 0–49. setSelection(index) then jumps to the first new row, row 50. A null
					// result means there is no more data and leaves the list as it is.
					if (vipUserInfos.size() == 0) {
						vipUserInfos.addAll(infos);
					} else {
						vipUserInfos.addAll(vipUserInfos.size(), infos);
					}
					listAdapter.notifyDataSetChanged();
					listview.setSelection(index);
				} else {
					Tools.showToast("暂无更多数据", false);
				}

			}

			@Override
			public void failBack(Object result) {

			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// 200 means a member was added: the list is reloaded from offset 0 with no filters, which
		// drops any active search and the picked row.
		if (resultCode == 200) {
			// Clearing the filters keeps later pages, loaded by scrolling, unfiltered like this
			// reload.
			name = phone = nickName = cradNo = "";
			new VipListRequest(this, 0, "", "", "", "", new RequestListener() {

				@Override
				public void successBack(Object result) {

					if (result != null) {
						List<VipUserInfo> infos = (List<VipUserInfo>) result;

						if (vipUserInfos.size() > 0) {
							vipUserInfos.clear();
						}
						listAdapter.setSelectIndex(-1);
						vipUserInfos.addAll(infos);
						listAdapter.notifyDataSetChanged();
						listview.setSelection(index);

					} else {
						Tools.showToast("暂无更多数据", false);
					}

				}

				@Override
				public void failBack(Object result) {

				}
			});
		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled result skips the superclass handler. Code 200 and every other code still
			// reach it below.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling stops with the last row visible and the list
		// holds at least 50 rows; a shorter list is taken as complete. Example: with 50 rows,
		// visibleLastIndex 49 equals itemsLastIndex 49, so requestDatas(50) runs.
		int itemsLastIndex = listAdapter.getCount() - 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == itemsLastIndex) {

			if (vipUserInfos.size() >= 50) {

				int index = itemsLastIndex + 1;
				requestDatas(index);
			}

		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position of the last row on screen. For example, first row 40 with 10 visible gives 49,
		// which onScrollStateChanged compares with the last adapter position.
		this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

}
