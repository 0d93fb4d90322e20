package com.zenravik.android.view.wheelview.adapters;

import android.content.Context;

/**
 * The simple Array wheel adapter
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
	private T items[];

	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		this.items = items;
	}

	public void setDatas(T[] items) {
		this.items = items;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes give null instead of throwing; a null element inside the range
		// would throw in toString.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Throws if the array given to the constructor or to setDatas is null.
		return items.length;
	}
}
