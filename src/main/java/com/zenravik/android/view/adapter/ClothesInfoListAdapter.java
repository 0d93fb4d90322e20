/*
 * Binds a caller-owned list of strings to list rows, each with a text and a check box. A row's
 * check state comes from a second caller-owned list of positions stored as decimal strings.
 * getView reuses row views through a ViewHolder kept in each view's tag, and updateView reads both
 * lists on every bind. The adapter never edits either list; the caller changes them and then calls
 * setSelectedPositions or notifyDataSetChanged to redraw.
 */
package com.zenravik.android.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenravik.android.common.application.ApplicationData;
import com.norvoria.android.R;

import java.util.List;

/**
 * List of text rows with check boxes; the caller keeps the checked positions.
 */
public class ClothesInfoListAdapter extends BaseAdapter {

	/**
	 * The caller's own list, refilled in place before notifyDataSetChanged.
	 */
	private List<String> datas;

	/**
	 * Checked positions as strings, e.g. "0", "3"; the caller's list.
	 */
	private List<String> positionStrs;

	public ClothesInfoListAdapter(List<String> datas) {
		this.datas = datas;
	}

	public void setSelectedPositions(List<String> positionStrs) {
		this.positionStrs = positionStrs;
		// Redraws at once so the check boxes follow the new list. Passing null leaves every box
		// unchecked.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {

			ViewHolder viewHolder;
			if (convertView == null) {

				// Inflated with the application context and a null root, so the layout params in
				// the row layout's root are not applied.
				convertView = LayoutInflater.from(ApplicationData.globalContext).inflate(R.layout.clothes_info_listview_item_layout, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.updateView(position);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {

		private TextView contentTv;

		private CheckBox selectCb;

		public ViewHolder(View convertView) {
			this.initView(convertView);
		}

		private void initView(View convertView) {

			contentTv = (TextView) convertView.findViewById(R.id.clothes_info_listview_item_layout_content_tv);
			selectCb = (CheckBox) convertView.findViewById(R.id.clothes_info_listview_item_layout_cb);
		}

		public void updateView(final int position) {

			// The box for position 3 is checked only if the list holds the string "3". A null list
			// leaves every box unchecked.
			selectCb.setChecked(positionStrs != null && positionStrs.contains(String.valueOf(position)));

			contentTv.setText(datas.get(position));
		}
	}

}
