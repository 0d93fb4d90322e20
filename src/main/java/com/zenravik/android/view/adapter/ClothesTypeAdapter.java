/*
 * Grid of string cells where setSelectedIndex keeps exactly one selected position. updateView
 * draws the selected cell with its own text and background colours and the rest on white. Callers
 * redraw after changing the selection.
 */
package com.zenravik.android.view.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenravik.android.common.application.ApplicationData;
import com.norvoria.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClothesTypeAdapter extends BaseAdapter {

	private List<String> strings;

	private Map<String, Integer> selectedIndexMap;

	public ClothesTypeAdapter(List<String> strings) {
		this.strings = strings;
		selectedIndexMap = new HashMap<String, Integer>();
	}

	/**
	 * Clears first, so the map holds only this position, and repeating the same index keeps it
	 * selected. No redraw happens here.
	 */
	public void setSelectedIndex(final int selectedIndex) {
		String key = String.valueOf(selectedIndex);
		// 清空
		selectedIndexMap.clear();
		selectedIndexMap.put(key, selectedIndex);

	}

	/**
	 * Replaces the selection outright. A map holding several values highlights all of those cells,
	 * since updateView only tests values.
	 */
	public void setSelectedIndexMap(Map<String, Integer> selectedIndexMap) {
		this.selectedIndexMap = selectedIndexMap;
	}

	public Map<String, Integer> getSelectedIndexMap() {
		return selectedIndexMap;
	}

	@Override
	public int getCount() {
		return strings != null ? strings.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return strings != null ? strings.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {

			ViewHolder viewHolder;
			if (convertView == null) {

				convertView = LayoutInflater.from(ApplicationData.globalContext).inflate(R.layout.clothes_type_gridview_item_layout, null);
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

		public ViewHolder(View convertView) {
			this.initView(convertView);
		}

		private void initView(View convertView) {

			contentTv = (TextView) convertView.findViewById(R.id.clothes_type_gridview_item_layout_name_tv);
		}

		public void updateView(final int position) {

			final String content = strings.get(position);

			// Both branches set both colours, so a recycled cell never keeps the highlight of the
			// position it showed before.
			if (selectedIndexMap.containsValue(position)) {
				contentTv.setTextColor(Color.parseColor("#1abc9c"));
				contentTv.setBackgroundColor(Color.parseColor("#D7D6D6"));
			} else {
				contentTv.setTextColor(Color.parseColor("#666666"));
				contentTv.setBackgroundColor(Color.WHITE);
			}

			contentTv.setText(content);
		}
	}

}
