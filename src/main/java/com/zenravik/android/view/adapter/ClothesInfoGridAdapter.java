/*
 * Grid adapter for a list of strings, each cell with a checkbox, in single- or multi-select mode.
 * setSelectedIndex toggles a position in multi mode or replaces the selection in single mode.
 * updateView checks each cell against the map's values. Callers redraw with notifyDataSetChanged
 * after changing the selection.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClothesInfoGridAdapter extends BaseAdapter {

	private List<String> strings;

	/**
	 * The key is the position as a string and the value is the same position. updateView looks up
	 * values, so a map passed to setSelectedIndexMap must hold positions as values.
	 */
	private Map<String, Integer> selectedIndexMap;

	private boolean isMoreSelect = false;

	public ClothesInfoGridAdapter(List<String> strings, boolean isMoreSelect) {
		this.strings = strings;
		this.isMoreSelect = isMoreSelect;
		selectedIndexMap = new HashMap<String, Integer>();
	}

	public void setSelectedIndex(final int selectedIndex) {
		String key = String.valueOf(selectedIndex);

		// Multi mode toggles: calling with 2 twice adds key "2" and then removes it. Single mode
		// always leaves exactly one entry, so tapping the same cell again keeps it selected.
		if (isMoreSelect) {
			if (!selectedIndexMap.containsKey(key)) {
				selectedIndexMap.put(key, selectedIndex);
			} else {
				selectedIndexMap.remove(key);
			}
		} else {
			// 清空
			selectedIndexMap.clear();
			selectedIndexMap.put(key, selectedIndex);
		}
	}

	public void setSelectedIndexMap(Map<String, Integer> selectedIndexMap) {
		this.selectedIndexMap = selectedIndexMap;
	}

	/**
	 * Returns the live map, so changes the caller makes show on the next redraw.
	 */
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

				convertView = LayoutInflater.from(ApplicationData.globalContext).inflate(R.layout.clothes_info_gridview_item_layout, null);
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

			contentTv = (TextView) convertView.findViewById(R.id.clothes_info_gridview_item_layout_name_tv);
			selectCb = (CheckBox) convertView.findViewById(R.id.clothes_info_gridview_item_layout_cb);
		}

		public void updateView(final int position) {

			final String content = strings.get(position);

			// The int position is boxed to an Integer and compared by value against the stored
			// positions.
			if (selectedIndexMap.containsValue(position)) {
				selectCb.setChecked(true);
			} else {
				selectCb.setChecked(false);
			}

			contentTv.setText(content);
		}
	}

}
