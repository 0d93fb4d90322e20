/*
 * Screen for sending several garments to wash in one batch. On start it loads product types into
 * the spinner. The search button calls searchRequest, which fetches the garments of the chosen
 * type that can be sent and lists each as "name(barcode):remark". Row clicks, the select-all label
 * and the adapter share the selection as a list of row positions. Confirm joins the selected
 * garments' ids with commas, sends BatchSendWashRequest, and on success runs the search again.
 * searchRequest creates selectedStrs before any rows exist.
 */
package com.zenravik.android.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.CanSendNorvoRiaInfo;
import com.zenravik.android.model.ProductTypeInfo;
import com.zenravik.android.request.BatchSendWashRequest;
import com.zenravik.android.request.ClothesCanSendWashListRequest;
import com.zenravik.android.request.ProductTypeListRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.adapter.ClothesInfoListAdapter;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.List;

public class BatchDeliveryActivity extends BaseActivity {
	private ImageView backIv;
	private TextView allOrCancelTv;
	private NiceSpinner spinner;
	private Button searchBtn;
	private ListView listView;
	private RelativeLayout sureBtnRl;
	private Button sureBtn;
	private ClothesInfoListAdapter adapter;
	/**
	 * The adapter's backing list; it is cleared and refilled in place, never replaced, so the
	 * adapter keeps the same reference.
	 */
	private List<String> datas;
	private List<ProductTypeInfo> typeInfos;
	private List<CanSendNorvoRiaInfo> clothesInfos;
	/**
	 * Positions are stored as strings so that remove(positionStr) removes that value rather than
	 * an element at an index.
	 */
	private List<String> selectedStrs;
	/**
	 * Index into typeInfos; it defaults to the first type.
	 */
	private int typeIndex = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_batch_delivery_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) findViewById(R.id.activity_batch_delivery_layout_back_iv);
		allOrCancelTv = (TextView) findViewById(R.id.activity_batch_delivery_layout_all_or_cancel_tv);
		spinner = (NiceSpinner) findViewById(R.id.activity_batch_delivery_layout_clothes_type_ns);
		searchBtn = (Button) findViewById(R.id.activity_batch_delivery_layout_search_btn);
		listView = (ListView) findViewById(R.id.activity_batch_delivery_layout_listview);
		sureBtnRl = (RelativeLayout) findViewById(R.id.activity_batch_delivery_layout_sure_btn_rl);
		sureBtn = (Button) findViewById(R.id.activity_batch_delivery_layout_sure_btn);
	}

	@Override
	protected void initialized() {
		datas = new ArrayList<String>();
		adapter = new ClothesInfoListAdapter(datas);
		listView.setAdapter(adapter);
		new ProductTypeListRequest(this, new RequestListener() {

			@Override
			public void successBack(Object result) {
				if (result != null) {
					// Product names fill the spinner in the same order as typeInfos, so a spinner
					// position equals an index into that list.
					typeInfos = (List<ProductTypeInfo>) result;
					if (typeInfos.size() > 0) {
						List<String> spinnerDatas = new ArrayList<String>();
						for (int i = 0; i < typeInfos.size(); i++) {
							ProductTypeInfo typeInfo = typeInfos.get(i);
							String name = typeInfo.getName();
							spinnerDatas.add(name);
						}
						spinner.attachDataSource(spinnerDatas);
					}
				}
			}

			@Override
			public void failBack(Object result) {

			}
		});

		spinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position is recorded only once types have loaded, so typeIndex always refers
				// to a loaded entry.
				if (typeInfos != null) {
					typeIndex = position;
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String positionStr = String.valueOf(position);
				// A second click on a row deselects it.
				if (selectedStrs.contains(positionStr)) {
					selectedStrs.remove(positionStr);
				} else {
					selectedStrs.add(positionStr);
				}
				// The label names the action a tap will perform. Example: with 3 rows, selecting
				// the third makes 3 equal 3, so it switches to the deselect-all text.
				if (selectedStrs.size() < clothesInfos.size()) {
					allOrCancelTv.setText("全选");
				} else {
					allOrCancelTv.setText("取消全选");
				}
				adapter.setSelectedPositions(selectedStrs);
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchRequest();
			}
		});

		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedStrs != null && selectedStrs.size() > 0) {
					// Ids are joined in selection order. Example: rows 2 then 0 with ids 17 and 5
					// give "17,5". Only the last element gets no comma, which also covers a single
					// selection.
					String clothesIds = "";
					for (int i = 0; i < selectedStrs.size(); i++) {
						String positionStr = selectedStrs.get(i);
						int position = Integer.parseInt(positionStr);
						CanSendNorvoRiaInfo clothesInfo = clothesInfos
								.get(position);
						if(selectedStrs.size() == 1 || i + 1 == selectedStrs.size()){
							clothesIds += clothesInfo.getClothesId();
						}else{
							clothesIds += clothesInfo.getClothesId() + ",";
						}
					}
					new BatchSendWashRequest(BatchDeliveryActivity.this, clothesIds, new RequestListener() {
						
						@Override
						public void successBack(Object result) {
							Tools.showToast("操作成功", false);
							// Refreshing also clears the selection, because searchRequest empties
							// selectedStrs.
							searchRequest();// 成功之后刷新列表
						}
						
						@Override
						public void failBack(Object result) {
							
						}
					});
				} else {
					Tools.showToast("请先选择衣物", false);
				}
			}
		});

		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});

		allOrCancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = allOrCancelTv.getText().toString();
				// The label text itself holds the select-all state.
				if (text.equals("全选")) {
					allOrCancelTv.setText("取消全选");
					if (selectedStrs.size() > 0) {
						selectedStrs.clear();
					}
					// Select-all uses datas.size(), which equals the number of garments after a
					// search.
					for (int i = 0; i < datas.size(); i++) {
						selectedStrs.add(String.valueOf(i));
					}
					adapter.setSelectedPositions(selectedStrs);
				} else if (text.equals("取消全选")) {
					allOrCancelTv.setText("全选");
					if (selectedStrs.size() > 0) {
						selectedStrs.clear();
					}
					adapter.setSelectedPositions(selectedStrs);
				}
			}
		});
	}

	private void searchRequest() {
		// Nothing happens until the product types have loaded.
		if (typeInfos != null && typeInfos.size() > 0) {
			if (selectedStrs == null) {
				selectedStrs = new ArrayList<String>();
			} else if (selectedStrs.size() > 0) {
				selectedStrs.clear();
			}
			// Uses the type last picked in the spinner, or the first type if none was picked.
			ProductTypeInfo typeInfo = typeInfos.get(typeIndex);
			String id = typeInfo.getId();
			new ClothesCanSendWashListRequest(this, id, new RequestListener() {
				@Override
				public void successBack(Object result) {
					if (result != null) {
						clothesInfos = (List<CanSendNorvoRiaInfo>) result;
						if (clothesInfos.size() > 0) {
							// With results, the confirm button and the select-all label appear,
							// and the label starts in the select-all state.
							sureBtnRl.setVisibility(View.VISIBLE);
							allOrCancelTv.setText("全选");
							allOrCancelTv.setVisibility(View.VISIBLE);
							if (datas.size() > 0) {
								datas.clear();
							}
							for (int i = 0; i < clothesInfos.size(); i++) {
								CanSendNorvoRiaInfo clothesInfo = clothesInfos
										.get(i);
								String data = clothesInfo.getClothesName()
										+ "("
										+ clothesInfo.getBarcode()
										+ "):"
										+ clothesInfo.getClothesRemark();
								datas.add(data);
							}
							adapter.notifyDataSetChanged();
						} else {
							sureBtnRl.setVisibility(View.GONE);
							allOrCancelTv.setText("取消全选");
							allOrCancelTv.setVisibility(View.GONE);
							if (datas.size() > 0) {
								datas.clear();
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						// A null result is handled the same way as an empty list.
						sureBtnRl.setVisibility(View.GONE);
						allOrCancelTv.setText("取消全选");
						allOrCancelTv.setVisibility(View.GONE);
						if (datas.size() > 0) {
							datas.clear();
							adapter.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void failBack(Object result) {

				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
