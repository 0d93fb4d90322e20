/*
 * Binds order records to ListView rows, each row showing eleven labelled fields of an OrderInfo.
 * getView reuses a recycled row when given one, otherwise it inflates the item layout and stores a
 * ViewHolder of its TextViews as the tag. The holder then fills the row from the adapter's current
 * list. setOrderInfos swaps that list, and a null list yields zero rows.
 */
package com.zenravik.android.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.model.OrderInfo;
import com.norvoria.android.R;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private List<OrderInfo> orderInfos;

	public OrderListAdapter(List<OrderInfo> orderInfos) {

		this.orderInfos = orderInfos;
	}

	/**
	 * Does not notify the ListView itself; call notifyDataSetChanged afterwards so the count and
	 * rows are refreshed.
	 */
	public void setOrderInfos(List<OrderInfo> orderInfos) {

		this.orderInfos = orderInfos;
	}

	@Override
	public int getCount() {

		return orderInfos != null ? orderInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// A position outside the list's range throws from List.get; only a null list returns null.
		return orderInfos != null ? orderInfos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		// Every row gets the same id 0, so ids are not stable.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {

			ViewHolder viewHolder = null;
			// New rows pay for inflation and eleven lookups once; recycled rows take the cached
			// holder from their tag.
			if (convertView == null) {

				LayoutInflater layoutInflater = LayoutInflater
						.from(ApplicationData.globalContext);
				convertView = layoutInflater.inflate(
						R.layout.activity_order_list_listview_item_layout,
						null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.updateView(position);
		} catch (Exception e) {

			// Exceptions during binding are printed and swallowed, so the row is still returned.
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {

		private TextView orderNumTv; // 订单号
		private TextView orderPriceTv; // 订单金额
		private TextView orderStatusTv; // 订单状态
		private TextView nameTv; // 姓名
		private TextView phoneTv; // 电话
		private TextView clothesNumTv; // 衣物数量
		private TextView orderTypeTv; // 下单平台
		private TextView adressTv; // 地址
		private TextView createTimeTv; // 下单时间
		private TextView queryCodeTv;	//查询码
		private TextView shipTypeTv;	//配送方式

		public ViewHolder(View convertView) {

			this.initView(convertView);
		}

		private void initView(View convertView) {

			orderNumTv = (TextView) convertView
					.findViewById(R.id.activity_history_listview_item_order_num_tv);
			orderPriceTv = (TextView) convertView
					.findViewById(R.id.activity_history_listview_item_order_price_tv);
			orderStatusTv = (TextView) convertView
					.findViewById(R.id.activity_history_listview_item_order_status_tv);
			nameTv = (TextView) convertView
					.findViewById(R.id.activity_history_listview_item_name_tv);
			phoneTv = (TextView) convertView
					.findViewById(R.id.activity_history_listview_item_phone_tv);
			clothesNumTv = (TextView) convertView
					.findViewById(R.id.activity_history_listview_clothes_num_tv);
			orderTypeTv = (TextView) convertView
					.findViewById(R.id.activity_history_listview_item_order_type_tv);
			adressTv = (TextView) convertView
					.findViewById(R.id.activity_history_listview_item_adress_tv);
			createTimeTv = (TextView) convertView
					.findViewById(R.id.activity_history_listview_item_create_time_tv);
			queryCodeTv = (TextView)convertView.findViewById(R.id.activity_history_listview_item_querycode_tv);
			shipTypeTv	= (TextView)convertView.findViewById(R.id.activity_history_listview_item_ship_type_tv);
		}

		public void updateView(int position) {

			// The holder reads orderInfos on each bind, so it sees the list most recently set.
			OrderInfo orderInfo = orderInfos.get(position);

			orderNumTv.setText("订单号：" + orderInfo.getOrderNo());
			orderPriceTv.setText("订单价格：" + orderInfo.getRealPrice());
			orderStatusTv.setText("订单状态：" + orderInfo.getOrderStatusStr());
			nameTv.setText("客户姓名：" + orderInfo.getClientName());
			phoneTv.setText("联系电话：" + orderInfo.getClientPhone());
			clothesNumTv.setText("衣物数量：" + orderInfo.getClothesNum());
			orderTypeTv.setText("下单方式：" + orderInfo.getOrderType());

			// An empty or null address is replaced by a fixed placeholder text, since
			// TextUtils.isEmpty treats both the same. The other fields are concatenated as they
			// are, so a null value shows as the text null.
			String address = orderInfo.getClientAddress();
			if (TextUtils.isEmpty(address)) {

				address = "未填写";
			}
			adressTv.setText("收货地址：" + address);
			createTimeTv.setText("下单时间：" + orderInfo.getCreateTime());
			queryCodeTv.setText("查询码：" + orderInfo.getQueryCode());
			shipTypeTv.setText("配送方式：" + orderInfo.getShipTypeStr());
		}
	}
}
