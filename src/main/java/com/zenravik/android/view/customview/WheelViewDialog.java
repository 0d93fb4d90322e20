/*
 * A bottom-anchored dialog with a wheel picker over a string array, plus cancel and confirm text
 * views. The constructor stores its arguments and calls show() itself, which runs onCreate to
 * build the layout, wheel and window settings. Wheel changes go to the listener passed in. The
 * confirm action is attached afterwards through setCertainOnClickListener.
 */
package com.zenravik.android.view.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenravik.android.view.wheelview.OnWheelChangedListener;
import com.zenravik.android.view.wheelview.WheelView;
import com.zenravik.android.view.wheelview.adapters.ArrayWheelAdapter;
import com.norvoria.android.R;

public class WheelViewDialog extends Dialog {

    private ArrayWheelAdapter<String> wheelAdapter;
    private WheelView wheelView;
    private OnWheelChangedListener wheelChangedListener;
    private Context context;
    private String[] items;
    private TextView cancelTv;
    private TextView certainTv;
    private int selectedIndex = 0;

    public WheelViewDialog(Context context, String[] items, int selectedIndex, OnWheelChangedListener onWheelChangedListener) {
        // The dialog is built on the outermost parent activity when given a child activity.
        super(getParent(context));
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.wheelChangedListener = onWheelChangedListener;
        getWindow().setBackgroundDrawableResource(R.drawable.blank);
        // Showing here runs onCreate before the constructor returns, so the views exist once a
        // caller holds the dialog.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wheel_picker_layout);
        initView();
        final Window window = getWindow();
        window.setWindowAnimations(R.style.PopuAnimationDown);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Dims the content behind the dialog to 45% and stretches the dialog to full width at the
        // bottom.
        lp.dimAmount = 0.45f;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void initView() {
        wheelView = (WheelView) findViewById(R.id.dialog_wheel_picker_layout_wheelView);
        certainTv = (TextView) findViewById(R.id.dialog_wheel_picker_layout_certain_tv);
        cancelTv = (TextView) findViewById(R.id.dialog_wheel_picker_layout_cancel_tv);

        wheelAdapter = new ArrayWheelAdapter<String>(context, items);
        wheelAdapter.setItemResource(R.layout.dialog_wheel_picker_item_layout);
        wheelAdapter.setItemTextResource(R.id.dialog_wheel_picker_item_layout_tv);
        wheelView.setViewAdapter(wheelAdapter);
        wheelView.setVisibleItems(5);
        // Five rows are visible, and selectedIndex is shown first.
        wheelView.setCurrentItem(selectedIndex);
        wheelView.addChangingListener(wheelChangedListener);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * certainTv is null before onCreate; since the constructor already showed the dialog, the
     * listener attaches. This click does not dismiss the dialog by itself.
     */
    public void setCertainOnClickListener(View.OnClickListener listener) {
        if (certainTv != null) {
            certainTv.setOnClickListener(listener);
        }
    }

    /**
     * Walks up nested child activities: a child of a child returns the top activity. A
     * non-Activity context comes back unchanged.
     */
    private static Context getParent(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isChild()) {
                activity = (Activity) getParent(activity.getParent());
            }
            return activity;
        }
        return context;
    }
}
