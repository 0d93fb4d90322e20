/*
 * Bottom sheet with three wheels for year, month and day that reports the chosen date as
 * zero-padded strings. The constructor stores the listener and calls show() at once, which runs
 * onCreate; there initView first fills the starting indexes and the day list through initData,
 * then binds each wheel to an adapter. Turning the year or month wheel rebuilds the day list when
 * the day count changes and clamps the day index. The confirm button reports the current strings,
 * but only after setCertainOnClickListener has wired it.
 */
package com.zenravik.android.view.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.view.wheelview.OnWheelChangedListener;
import com.zenravik.android.view.wheelview.WheelView;
import com.zenravik.android.view.wheelview.adapters.ArrayWheelAdapter;
import com.norvoria.android.R;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {
	private Context context;
	// 2012 up to ten years after the current one, so today and later dates (validity, activity end) can be picked
	private final String[] yearItems = yearsUpTo(Calendar.getInstance().get(Calendar.YEAR) + 10);
	private final String[] monthItems = new String[] { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
	/**
	 * Day labels "01" up to the shown month's length; the array is replaced whole when the length
	 * changes, and dayAdapter is given the new one.
	 */
	private String[] dayItems;
	private TextView cancelTv, certainTv;
	private ArrayWheelAdapter<String> dayAdapter;
	private WheelView dayWv;
	private String currentYearStr = "";
	/**
	 * Only the day wheel's listener writes its index back; the year and month indexes are just
	 * starting positions.
	 */
	private int currentYearIndex = 0;
	private String currentMonthStr = "";
	private int currentMonthIndex = 0;
	private String currentDayStr = "";
	private int currentDayIndex = 0;
	private OnDatePickerChangedListener changedListener;

	public DatePickerDialog(Context context, OnDatePickerChangedListener changedListener) {
		// getParent climbs from a child activity to its top-level parent, which then hosts the
		// dialog.
		super(DatePickerDialog.getParent(context));
		this.context = context;
		this.changedListener = changedListener;
		getWindow().setBackgroundDrawableResource(R.drawable.blank);
		// Since show() runs inside the constructor, changedListener must be set before it.
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android refuses window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_date_picker_layout);
		initView();
		// set the animation of the Window slide in from below
		Window window = getWindow();
		window.setWindowAnimations(R.style.PopuAnimationDown);
		WindowManager.LayoutParams params = window.getAttributes();
		// Bottom gravity, full width and a 0.45 dim make the dialog a sheet over the lower part of
		// the screen.
		params.gravity = Gravity.BOTTOM;
		params.dimAmount = 0.45f;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);
	}

	private void initView() {
		// initData must run first: the adapters and setCurrentItem calls below read dayItems and
		// the current indexes it sets, and dayAdapter would otherwise get a null array.
		initData();
		certainTv = (TextView) findViewById(R.id.dialog_date_picker_layout_certain_tv);
		cancelTv  = (TextView) findViewById(R.id.dialog_date_picker_layout_cancel_tv);
		cancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		WheelView yearWv = (WheelView) findViewById(R.id.dialog_date_picker_layout_year_wv);
		ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(context, yearItems);
		yearAdapter.setItemResource(R.layout.dialog_wheel_picker_item_layout);
		yearAdapter.setItemTextResource(R.id.dialog_wheel_picker_item_layout_tv);
		yearWv.setViewAdapter(yearAdapter);
		yearWv.setVisibleItems(5);
		yearWv.setCurrentItem(currentYearIndex);
		yearWv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// If getDayNumber gives a count other than the list length, for example 28 against
				// 29, the list is rebuilt with 28 entries and a selected index 28 drops to 27.
				currentYearStr = yearItems[newValue];
				try {
					int year = Integer.parseInt(currentYearStr);
					int month = Integer.parseInt(currentMonthStr);
					int days = Tools.getDayNumber(year, month);
					// Rebuilding only on a length change keeps the day wheel's position when the
					// count stays the same.
					if (days != dayItems.length) {
						dayItems = new String[days];
						for (int i = 0; i < days; i++) {
							if (i + 1 < 10) {
								dayItems[i] = "0" + (i + 1);
							} else {
								dayItems[i] = String.valueOf((i + 1));
							}
						}
						dayAdapter.setDatas(dayItems);
						dayAdapter.notifyDataSetInvalidated();
						if (currentDayIndex >= dayItems.length) {
							currentDayIndex = dayItems.length - 1;
						}
						dayWv.setCurrentItem(currentDayIndex);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		WheelView monthWv = (WheelView) findViewById(R.id.dialog_date_picker_layout_month_wv);
		ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(context, monthItems);
		monthAdapter.setItemResource(R.layout.dialog_wheel_picker_item_layout);
		monthAdapter.setItemTextResource(R.id.dialog_wheel_picker_item_layout_tv);
		monthWv.setViewAdapter(monthAdapter);
		monthWv.setVisibleItems(5);
		monthWv.setCurrentItem(currentMonthIndex);
		monthWv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Same rebuild as the year wheel, with the new month and the current year.
				currentMonthStr = monthItems[newValue];
				try {
					int year = Integer.parseInt(currentYearStr);
					int month = Integer.parseInt(currentMonthStr);
					int days = Tools.getDayNumber(year, month);
					if (days != dayItems.length) {
						dayItems = new String[days];
						for (int i = 0; i < days; i++) {
							if (i + 1 < 10) {
								dayItems[i] = "0" + (i + 1);
							} else {
								dayItems[i] = String.valueOf((i + 1));
							}
						}
						dayAdapter.setDatas(dayItems);
						dayAdapter.notifyDataSetInvalidated();
						if (currentDayIndex >= dayItems.length) {
							currentDayIndex = dayItems.length - 1;
						}
						dayWv.setCurrentItem(currentDayIndex);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dayWv = (WheelView) findViewById(R.id.dialog_date_picker_layout_day_wv);
		dayAdapter = new ArrayWheelAdapter<String>(context, dayItems);
		dayAdapter.setItemResource(R.layout.dialog_wheel_picker_item_layout);
		dayAdapter.setItemTextResource(R.id.dialog_wheel_picker_item_layout_tv);
		dayWv.setViewAdapter(dayAdapter);
		dayWv.setVisibleItems(5);
		dayWv.setCurrentItem(currentDayIndex);
		dayWv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Storing the index lets the year and month listeners clamp it when a shorter
				// month is picked.
				currentDayStr = dayItems[newValue];
				currentDayIndex = newValue;
			}
		});
	}

	private void initData() {
		Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		try {
			// The first year is read back from the array, so the check follows whatever yearsUpTo
			// begins with.
			int temp = Integer.parseInt(yearItems[0]);
			// If the current year is earlier than the first entry, the index stays 0.
			if (currentYear >= temp) {
				// Counting from -1 leaves i on the matching entry; the current year is always in
				// the list here, as it ends ten years later.
				int i = -1;
				for (String year : yearItems) {
					i++;
					if (year.equals(String.valueOf(currentYear))) {
						break;
					}
				}
				currentYearIndex = i;
			}
			currentYearStr = yearItems[currentYearIndex];
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 used in monthItems.
		int currentMonth = c.get(Calendar.MONTH) + 1;
		try {
			int i = -1;
			for (String month : monthItems) {
				i++;
				String temp;
				if (currentMonth < 10) {
					temp = "0" + currentMonth;
				} else {
					temp = String.valueOf(currentMonth);
				}
				if (month.equals(temp)) {
					break;
				}
			}
			currentMonthIndex = i;
			currentMonthStr = monthItems[currentMonthIndex];
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When today falls before the first listed year, the day count uses that first year,
		// matching the year wheel left at index 0.
		int year = currentYear;
		try {
			int temp = Integer.parseInt(yearItems[0]);
			if (currentYear < temp) {
				year = temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int days = Tools.getDayNumber(year, currentMonth);
		dayItems = new String[days];
		for (int i = 0; i < days; i++) {
			if (i + 1 < 10) {
				dayItems[i] = "0" + (i + 1);
			} else {
				dayItems[i] = String.valueOf((i + 1));
			}
		}
		// The day list was built for this month, so today's day is always among its labels.
		int currentDay = c.get(Calendar.DAY_OF_MONTH);
		try {
			int i = -1;
			for (String day : dayItems) {
				i++;
				String temp;
				if (currentDay < 10) {
					temp = "0" + currentDay;
				} else {
					temp = String.valueOf(currentDay);
				}
				if (day.equals(temp)) {
					break;
				}
			}
			currentDayIndex = i;
			currentDayStr = dayItems[currentDayIndex];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has no effect while certainTv is null; it is found during the constructor's show(), so
	 * calling this after construction works.
	 */
	public void setCertainOnClickListener(final View.OnClickListener onClickListener) {
		if (certainTv != null) {
			certainTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The caller hears of the date only when it is confirmed; a date scrolled to
					// and closed with cancel changes nothing.
					changedListener.onChanged(currentYearStr, currentMonthStr, currentDayStr);
					onClickListener.onClick(v);
				}
			});
		}
	}

	private static String[] yearsUpTo(int lastYear) {
		// Holds lastYear - 2011 strings, counting up from "2012".
		String[] years = new String[lastYear - 2012 + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(2012 + i);
		}
		return years;
	}

	/**
	 * A child activity is replaced by its parent, repeated until the top; a context that is not an
	 * activity comes back unchanged.
	 */
	private static Context getParent(Context context) {
		Context re = context;
		if (context instanceof Activity) {
			Activity a = (Activity) context;
			if (a.isChild()) {
				a = (Activity) getParent(a.getParent());
			}
			re = a;
		}
		return re;
	}

	/**
	 * Receives a four-digit year and a two-digit month and day, as in the wheel labels.
	 */
	public interface OnDatePickerChangedListener {
		void onChanged(String yearStr, String monthStr, String dayStr);
	}
}
