/*
 * Callback pages fire after a successful request so owners refresh.
 */
package com.zenravik.android.view.activity;

public interface RefreshViewListener {
	public void refresh(Object object);
}
