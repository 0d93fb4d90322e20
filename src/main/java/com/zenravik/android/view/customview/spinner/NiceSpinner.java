/*
 * Turns a TextView into a drop-down picker. Its text shows the selected entry of an attached list,
 * and a click opens a PopupWindow as wide as the view, holding a ListView over the same list. The
 * inner SpinnerListAdapter reads the datas field directly, so attachDataSource only swaps the
 * reference and notifies. selectedIndex and pendingIndex together let a selection made before data
 * arrives take effect once attachDataSource runs. Picking a row updates the text, closes the popup
 * and then calls the single item click listener.
 */
package com.zenravik.android.view.customview.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvoria.android.R;

import java.util.List;

/**
 * TextView showing the selected entry of a list; a click opens the whole list in a drop-down.
 * Positions handed to the item click listener are indexes in the attached list.
 */
public class NiceSpinner extends TextView {

	private List<?> datas;
	/**
	 * Index into datas of the entry shown. If it points past the end of the list, showSelected
	 * shows empty text.
	 */
	private int selectedIndex = 0;
	// index set while no data is attached, applied by the next attachDataSource
	private int pendingIndex = -1;
	/**
	 * Text colour for the drop-down rows. It defaults to this view's own text colour at inflation.
	 */
	private int textTint;

	private ListView listView;
	private PopupWindow popupWindow;
	private SpinnerListAdapter adapter = new SpinnerListAdapter();
	private AdapterView.OnItemClickListener onItemClickListener;

	public NiceSpinner(Context context) {
		super(context);
		init(context, null);
	}

	public NiceSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiceSpinner);
		boolean hideArrow = a.getBoolean(R.styleable.NiceSpinner_hideArrow, false);
		boolean hasArrowTint = a.hasValue(R.styleable.NiceSpinner_arrowTint);
		int arrowTint = a.getColor(R.styleable.NiceSpinner_arrowTint, 0);
		textTint = a.getColor(R.styleable.NiceSpinner_textTint, getCurrentTextColor());
		// the layout's own background stays unless a selector is named
		if (a.hasValue(R.styleable.NiceSpinner_backgroundSelector) || getBackground() == null) {
			// A named selector always wins. Otherwise spinner_bg_selector is used only when the
			// layout gave no background.
			setBackgroundResource(a.getResourceId(R.styleable.NiceSpinner_backgroundSelector, R.drawable.spinner_bg_selector));
		}
		a.recycle();

		// Default padding is applied only when all four sides are zero. Padding set on even one
		// side in the layout is kept as is.
		if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
			int horizontal = getResources().getDimensionPixelSize(R.dimen.three_grid_unit);
			int vertical = getResources().getDimensionPixelSize(R.dimen.one_and_a_half_grid_unit);
			setPadding(horizontal, vertical, horizontal, vertical);
		}
		if (!hideArrow) {
			// mutate() gives this view its own drawable state, so the colour filter does not tint
			// other uses of the same arrow resource.
			Drawable arrow = getResources().getDrawable(R.drawable.spinner_arrow).mutate();
			if (hasArrowTint) {
				arrow.setColorFilter(arrowTint, PorterDuff.Mode.SRC_IN);
			}
			setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
		}
		setClickable(true);

		listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ListView has no header rows, so position is an index into datas.
				selectedIndex = position;
				showSelected();
				// The popup is closed before the listener runs.
				popupWindow.dismiss();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(listView);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.spinner_drawable));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// With focus and outside touches enabled, a touch outside the popup or the back key
		// dismisses it.
		popupWindow.setFocusable(true);
	}

	/**
	 * Shows the list; the first entry is selected, or the index set before the data arrived.
	 */
	public <T> void attachDataSource(List<T> list) {
		datas = list;
		int size = list != null ? list.size() : 0;
		// Example: setSelectedIndex(3) with no data stores pendingIndex 3. Attaching a 5-item list
		// then selects 3, while a 2-item list falls back to 0. Either way pendingIndex is cleared.
		selectedIndex = pendingIndex >= 0 && pendingIndex < size ? pendingIndex : 0;
		pendingIndex = -1;
		adapter.notifyDataSetChanged();
		showSelected();
	}

	public void addOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Selects without calling the listener. Out-of-range indexes are ignored; without data the
	 * index waits for attachDataSource.
	 */
	public void setSelectedIndex(int index) {
		// An empty list counts as no data, so the index waits for attachDataSource. A negative
		// index is dropped.
		if (datas == null || datas.isEmpty()) {
			if (index >= 0) {
				pendingIndex = index;
			}
		} else if (index >= 0 && index < datas.size()) {
			selectedIndex = index;
			showSelected();
		}
	}

	private void showSelected() {
		// This test covers a null list and an index left past the end of a list the caller
		// shortened in place.
		if (datas != null && selectedIndex < datas.size()) {
			setText(String.valueOf(datas.get(selectedIndex)));
		} else {
			setText("");
		}
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		// super.performClick has already run any OnClickListener. A disabled or non-clickable
		// spinner stops there without touching the popup.
		if (!isClickable() || !isEnabled()) {
			return handled;
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else if (adapter.getCount() > 0) {
			// The width is read at click time, so the popup matches the view's current width.
			popupWindow.setWidth(getWidth());
			popupWindow.showAsDropDown(this);
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The popup is closed here so it does not outlive the view it is anchored to.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDetachedFromWindow();
	}

	private class SpinnerListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Unlike getCount, this has no null check. The ListView asks for rows only when
			// getCount reports some.
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_list_item, parent, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);
			textView.setText(String.valueOf(datas.get(position)));
			textView.setTextColor(textTint);
			return convertView;
		}
	}
}
