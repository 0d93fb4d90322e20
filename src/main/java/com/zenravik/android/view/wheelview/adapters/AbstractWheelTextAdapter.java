package com.zenravik.android.view.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base wheel adapter whose items are text shown in an inflated item layout.
 * Subclasses give the count and the text of each item.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;

	// item layout and the TextView inside it; 0 means a plain TextView
	private int itemResourceId;
	private int itemTextResourceId;

	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the text of the item, or null when there is none.
	 */
	protected abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside 0 to count-1 returns null instead of a view; no layout is inflated for
		// it.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = createView(parent);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			CharSequence text = getItemText(index);
			// A null text is shown as empty, so a reused convertView never keeps the text of the
			// item it showed before.
			textView.setText(text != null ? text : "");
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Same layout as the items, without text, so it has their height.
		if (convertView == null) {
			convertView = createView(parent);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			textView.setText("");
		}
		return convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is made on the first registration. Until then, unregister and notify do
		// nothing.
		if (datasetObservers == null) {
			datasetObservers = new ArrayList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

	public void notifyDataSetInvalidated() {
		if (datasetObservers != null) {
			// Loops over a copy, so an observer that unregisters itself in onInvalidated does not
			// break the iteration.
			for (DataSetObserver observer : new ArrayList<DataSetObserver>(datasetObservers)) {
				observer.onInvalidated();
			}
		}
	}

	private View createView(ViewGroup parent) {
		if (itemResourceId != 0) {
			// With attachToRoot false, the parent only supplies layout parameters, and the view is
			// returned unattached.
			return inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	private TextView getTextView(View view) {
		if (itemTextResourceId == 0) {
			// With no text id, the whole item must be a TextView. Otherwise no text is set and the
			// view is returned as it is.
			return view instanceof TextView ? (TextView) view : null;
		}
		return (TextView) view.findViewById(itemTextResourceId);
	}
}
