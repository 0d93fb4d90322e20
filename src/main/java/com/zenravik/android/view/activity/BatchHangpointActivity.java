/*
 * Lets an operator hang a garment by barcode. On start it loads the rack list and a mode flag,
 * then fills the rack spinner with the rack names. On confirm it sends the barcode, plus the
 * chosen rack's id in manual mode, and prints the returned garment and hang-point details. The
 * rack list, the selected spinner index and the mode flag are fields shared by the load callback,
 * the spinner listener and the confirm handler, so a rack can be picked on confirm only after the
 * load has succeeded.
 */
package com.zenravik.android.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.BatchHangpointInfo;
import com.zenravik.android.model.HangpointInfo;
import com.zenravik.android.model.HangpointInfoList;
import com.zenravik.android.request.BatchHangpointRequest;
import com.zenravik.android.request.HangpointRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.List;

public class BatchHangpointActivity extends BaseActivity{
	
	private ImageView backIv;
	private NiceSpinner rackNs;
	private LinearLayout rackLl;
	private EditText inputEt;
	private Button sureBtn;
	private TextView contentTv;
	/**
	 * Rack list from the load response, in the same order as the spinner entries, so a spinner
	 * position indexes it directly; null until a load succeeds.
	 */
	private List<HangpointInfo> hangpointInfos;
	/**
	 * Spinner position of the chosen rack; it stays 0 until the user picks one, so confirming
	 * without choosing uses the first rack.
	 */
	private int rackIndex = 0;
	/**
	 * Mode flag from the server: 0 shows the rack row for manual choice and 1 hides it; any other
	 * value leaves the row's visibility as the layout set it.
	 */
	private int smartHp = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_batch_hangpoint_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) this.findViewById(R.id.activity_batch_hangpoint_layout_back_iv);
		rackNs = (NiceSpinner) this.findViewById(R.id.activity_batch_hangpoint_layout_rack_ns);
		rackLl = (LinearLayout) this.findViewById(R.id.activity_batch_hangpoint_layout_rack_ll);
		inputEt = (EditText) this.findViewById(R.id.activity_batch_hangpoint_layout_input_et);
		sureBtn = (Button) this.findViewById(R.id.activity_batch_hangpoint_layout_sure_btn);
		contentTv = (TextView) this.findViewById(R.id.activity_batch_hangpoint_layout_content_tv);
	}

	@Override
	protected void initialized() {
		//查询挂架列表
		new HangpointRequest(this, new RequestListener() {
			
			@Override
			public void successBack(Object object) {
				if(object != null) {
					HangpointInfoList hangpointInfoList = (HangpointInfoList)object;
					smartHp = hangpointInfoList.getSmartHp();
					if(smartHp == 0) {
						rackLl.setVisibility(View.VISIBLE);
					}else if(smartHp == 1) {
						rackLl.setVisibility(View.GONE);
					}
					hangpointInfos = hangpointInfoList.getHangpointInfos();
					// With no racks the spinner stays empty and the list stays null or empty, so a
					// later confirm sends an empty rack id.
					if(hangpointInfos == null || hangpointInfos.size() <= 0) {
						return;
					}
					List<String> pylonsNames = new ArrayList<String>();
					for(int i = 0 ; i < hangpointInfos.size() ; i++) {
						HangpointInfo hangpointInfo = hangpointInfos.get(i);
						String pylonsName = hangpointInfo.getPylonsName();
						pylonsNames.add(pylonsName);
					}
					rackNs.attachDataSource(pylonsNames);
				}
			}
			
			@Override
			public void failBack(Object object) {
				
			}
		});
		
		
		rackNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				rackIndex = position;
			}
		});
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Declared final so the success callback below can echo the barcode the request
				// was sent with, even if the field is edited before the reply.
				final String barcode = inputEt.getText().toString();
				if(TextUtils.isEmpty(barcode)) {
					Tools.showToast("请输入衣物条码", false);
				}else {
					// The rack id stays empty in non-manual mode or when no racks were loaded; for
					// example, with smartHp 1 only the barcode carries data to the server.
					String pylonsId = "";
					if(smartHp == 0) {//人工分配
						if(hangpointInfos != null && hangpointInfos.size() > 0) {
							// Indexes by the last spinner position, which matches the list order
							// because the spinner was filled from this same list.
							HangpointInfo hangpointInfo = hangpointInfos.get(rackIndex);
							pylonsId = hangpointInfo.getPylonsId();
						}
					}
					new BatchHangpointRequest(BatchHangpointActivity.this, pylonsId, barcode, new RequestListener() {
						
						@Override
						public void successBack(Object object) {
							if(object != null) {
								Tools.showToast("操作成功", false);
								// A null success object skips both the toast and the details, so
								// the text view keeps whatever it showed before.
								BatchHangpointInfo batchHangpointInfo = (BatchHangpointInfo)object;
								StringBuilder builder = new StringBuilder();
								builder.append("衣物条码："+barcode);
								builder.append("\n");
								builder.append("衣物名称："+batchHangpointInfo.getClothesName());
								builder.append("\n");
								builder.append("备注信息："+batchHangpointInfo.getClothesInfo());
								builder.append("\n");
								builder.append("挂架名称："+batchHangpointInfo.getPylonsName());
								builder.append("\n");
								builder.append("挂点号："+batchHangpointInfo.getPointNumber());
								String content = builder.toString();
								contentTv.setText(content);
							}
						}
						
						@Override
						public void failBack(Object object) {
							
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
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
