/*
 * Shows a full-screen dialog where the user picks one of three reasons for declining an order and
 * submits it. The constructor runs initView, initData and initDialog in that order: the click
 * handlers need the views that initView finds, and the dialog needs the inflated contentView. The
 * three row handlers keep at most one check box ticked and record the choice in index. The confirm
 * button turns index into a reason string and sends a SetOrderStatusRequest with status code 13;
 * on success the order is updated, the RefreshViewListener is asked to refresh and the dialog
 * closes.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.request.SetOrderStatusRequest;
import com.norvoria.android.R;

public class NoReceiveOrderPage {

    private Dialog mDialog;
    private BaseActivity activity;
    private RefreshViewListener listener;
    private View contentView;
    private ImageView backIv;
    private LinearLayout outRangeLl;
    private LinearLayout inaccessibleLl;
    private LinearLayout otherLl;
    private CheckBox outRangeCb;
    private CheckBox inaccessibleCb;
    private CheckBox otherCb;
    private Button sureBtn;
    private EditText editText;
    private OrderInfo orderInfo;
    /**
     * Selected reason: -1 means nothing is chosen, and 0, 1 and 2 match the out-of-range,
     * inaccessible and other rows. The confirm handler reads it to build the reason and will not
     * send a request while it is -1.
     */
    private int index = -1;

    /**
     * Building the page also shows it, because initDialog calls show, so callers need no separate
     * call.
     */
    public NoReceiveOrderPage(BaseActivity activity, OrderInfo orderInfo, RefreshViewListener listener) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.listener = listener;
        initView();
        initData();
        initDialog();
    }

    private void initView() {
        // Inflated with no parent; initDialog later makes it the dialog's content view.
        contentView = View.inflate(activity, R.layout.page_no_receive_order_layout, null);
        backIv = contentView.findViewById(R.id.page_no_receive_order_layout_back_iv);
        outRangeLl = contentView.findViewById(R.id.page_no_receive_order_layout_out_range_ll);
        inaccessibleLl = contentView.findViewById(R.id.page_no_receive_order_layout_inaccessible_ll);
        otherLl = contentView.findViewById(R.id.page_no_receive_order_layout_other_ll);
        outRangeCb = contentView.findViewById(R.id.page_no_receive_order_layout_out_range_cb);
        inaccessibleCb = contentView.findViewById(R.id.page_no_receive_order_layout_inaccessible_cb);
        otherCb = contentView.findViewById(R.id.page_no_receive_order_layout_other_cb);
        editText = contentView.findViewById(R.id.page_no_receive_order_layout_et);
        sureBtn = contentView.findViewById(R.id.page_no_receive_order_layout_sure_btn);
    }

    private void initData() {
        // Each row toggles its own box. If the box was ticked, it is cleared and index goes back
        // to -1. Otherwise that box becomes the only ticked one. Example: with index 1, tapping
        // this row sets index 0, ticks the first box, clears the other two and hides the text
        // field.
        outRangeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = outRangeCb.isChecked();
                if (isChecked) {
                    index = -1;
                    outRangeCb.setChecked(false);
                } else {
                    index = 0;
                    outRangeCb.setChecked(true);
                    inaccessibleCb.setChecked(false);
                    otherCb.setChecked(false);
                    // The free-text field is hidden whenever one of the first two reasons is
                    // chosen.
                    editText.setVisibility(View.GONE);
                }
            }
        });
        inaccessibleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = inaccessibleCb.isChecked();
                if (isChecked) {
                    index = -1;
                    inaccessibleCb.setChecked(false);
                } else {
                    index = 1;
                    outRangeCb.setChecked(false);
                    inaccessibleCb.setChecked(true);
                    otherCb.setChecked(false);
                    editText.setVisibility(View.GONE);
                }
            }
        });
        // Picking the third reason also makes the text field visible so a custom reason can be
        // typed.
        otherLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = otherCb.isChecked();
                if (isChecked) {
                    index = -1;
                    otherCb.setChecked(false);
                } else {
                    index = 2;
                    outRangeCb.setChecked(false);
                    inaccessibleCb.setChecked(false);
                    otherCb.setChecked(true);
                    editText.setVisibility(View.VISIBLE);
                }
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index != -1) {
                    String cancelReason = "";
                    if (index == 0) {
                        cancelReason = "超出取送范围";
                    } else if (index == 1) {
                        cancelReason = "预约时间不可达";
                    } else if (index == 2) {
                        // For the third reason the typed text is sent as it is. If the field is
                        // empty, a fixed default string is sent instead, so the reason is never
                        // empty here.
                        String temp = editText.getText().toString();
                        if (TextUtils.isEmpty(temp)) {
                            cancelReason = "其他原因";
                        } else {
                            cancelReason = temp;
                        }
                    }
                    // Sends status code 13 with the chosen reason; the other string arguments are
                    // empty and the last argument is null.
                    new SetOrderStatusRequest(activity, orderInfo, 13, "", "", cancelReason, "",
                            new RequestListener() {
                                @Override
                                public void successBack(Object object) {
                                    // The returned object replaces orderInfo and is stamped with
                                    // status 13 before the listener refreshes with null. The
                                    // dialog closes even when nothing is returned.
                                    if (object != null) {
                                        orderInfo = (OrderInfo) object;
                                        orderInfo.setOrderStatus(13);
                                        listener.refresh(null);
                                    }
                                    menuExit();
                                }

                                @Override
                                public void failBack(Object object) {

                                }
                            }, null);
                } else {
                    // Shown when no reason is ticked; no request is sent.
                    Tools.showToast("请先选择不接单原因", false);
                }
            }
        });
        // Closes the page without sending anything.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuExit();
            }
        });
    }

    private void initDialog() {
        mDialog = new Dialog(activity, R.style.dialog_full_title);
        mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation); // 添加动画
        // A back-key press closes the page on key-down. Returning false leaves the event
        // unconsumed.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    menuExit();
                }
                return false;
            }
        });
        mDialog.setContentView(contentView);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Dismisses the dialog only while it is showing and then drops the reference. Later calls,
     * such as a back press followed by successBack, therefore do nothing. It is public so outside
     * code can close the page.
     */
    public void menuExit() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
