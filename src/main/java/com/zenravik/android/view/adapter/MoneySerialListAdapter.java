/*
 * Shows money-serial records in an Android ListView, one row per MoneySerialInfo. getView inflates
 * a row layout only when no recycled view is given. It keeps the row's eight TextViews in a
 * ViewHolder stored as the view's tag, then has the holder fill them from the list entry at the
 * row's position. The list reference is set once in the constructor and read again on every bind.
 */
package com.zenravik.android.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.model.MoneySerialInfo;
import com.norvoria.android.R;

import java.util.List;

public class MoneySerialListAdapter extends BaseAdapter {
	
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<MoneySerialInfo> serialInfos;
	
	public MoneySerialListAdapter(List<MoneySerialInfo> serialInfos) {
		
		this.serialInfos = serialInfos;
	}

	@Override
	public int getCount() {
		
		return serialInfos != null ? serialInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		// A position outside 0..size-1 throws from List.get; only a null list gives null.
		return serialInfos != null ? serialInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		
		// Every row reports id 0, so the adapter offers no stable ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
			
			ViewHolder viewHolder = null;
			// A null convertView means no recycled row is available, so inflate once and cache the
			// looked-up TextViews in the tag; rebinding a recycled row then skips findViewById.
			if(convertView == null){
				
				LayoutInflater layoutInflater = LayoutInflater.from(ApplicationData.globalContext);
				convertView = layoutInflater.inflate(R.layout.page_money_serial_list_item_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else{
				
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			viewHolder.updateView(position);
		} catch (Exception e) {
			
			// A binding failure is only printed, and the view is still returned as far as it was
			// filled.
			e.printStackTrace();
		}
		
		return convertView;
	}

	private class ViewHolder{
		
		private TextView cradNoTv;	//会员卡号
		private TextView typeTv;	//流水类型
		private TextView moneyTv;	//流水金额
		private TextView remarkTv;	//备注
		private TextView sourceTv;	//流水来源
		private TextView accountTv;	//账户类型
		private TextView validFlagTv;	//有效标识
		private TextView createTimeTv;	//创建日期
		
		public ViewHolder(View convertView){
			
			this.initView(convertView);
		}
		
		private void initView(View convertView){
			
			cradNoTv = (TextView)convertView.findViewById(R.id.page_money_serial_list_item_layout_cardno_tv);
			typeTv	= (TextView)convertView.findViewById(R.id.page_money_serial_list_item_layout_type_tv);
			moneyTv	= (TextView)convertView.findViewById(R.id.page_money_serial_list_item_layout_money_tv);
			remarkTv = (TextView)convertView.findViewById(R.id.page_money_serial_list_item_layout_remark_tv);
			sourceTv = (TextView)convertView.findViewById(R.id.page_money_serial_list_item_layout_source_tv);
			accountTv = (TextView)convertView.findViewById(R.id.page_money_serial_list_item_layout_account_tv);
			validFlagTv = (TextView)convertView.findViewById(R.id.page_money_serial_list_item_layout_validflag_tv);
			createTimeTv = (TextView)convertView.findViewById(R.id.page_money_serial_list_item_layout_create_date_tv);
		}
		
		public void updateView(int position){
			
			// Each label is a fixed prefix joined to the getter's value by string concatenation,
			// so a null value appears as the text null.
			MoneySerialInfo serialInfo = serialInfos.get(position);
			
			cradNoTv.setText("会员卡号：" + serialInfo.getCardNo());
			typeTv.setText("流水类型：" + serialInfo.getTypeStr());
			moneyTv.setText("流水金额：" + serialInfo.getMoney());
			remarkTv.setText("备注：" + serialInfo.getRemark());
			sourceTv.setText("流水来源：" + serialInfo.getSourceStr());
			accountTv.setText("账户类型：" + serialInfo.getAccountStr());
			validFlagTv.setText("有效标识：" + serialInfo.getValidFlagStr());
			createTimeTv.setText("创建日期：" + serialInfo.getCreateDate());
		}
		
	}
}
