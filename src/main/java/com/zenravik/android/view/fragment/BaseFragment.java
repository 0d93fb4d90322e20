/*
 * Caches the inflated root view so that later onCreateView calls return the same view without
 * running setup again. Subclasses supply the layout and two setup hooks.
 */
package com.zenravik.android.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenravik.android.view.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {

	public BaseActivity mActivity = null;
	public View baseView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first call inflates getLayoutId() and runs setupView before initialized; later calls
		// just reuse baseView.
		if (baseView == null) {
			int layoutId = getLayoutId();
			if (layoutId == 0) {
				throw new IllegalStateException("layoutId can not be 0");
			}
			mActivity = (BaseActivity) getActivity();
			baseView = inflater.inflate(layoutId, container, false);
			setupView();
			initialized();
		}
		return baseView;
	}

	abstract protected int getLayoutId();

	abstract protected void setupView();

	abstract protected void initialized();

}
