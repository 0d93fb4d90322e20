/*
 * Shows a full-screen dialog where the user picks a rack, and in manual mode a point on that rack,
 * then sends the choice to the server. The order-based constructor selects auto mode: the point
 * row is hidden, and confirming posts a status change with the rack's id, reloads the order and
 * hands it to the listener. The item-id constructor selects manual mode: each rack's points are
 * fetched on first use and cached on its HangpointInfo, and confirming posts the chosen point and
 * hands that PylonsInfo to the listener. The spinner click listeners set rackIndex and pointIndex,
 * and the confirm button reads them.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.HangpointInfo;
import com.zenravik.android.model.HangpointInfoList;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.model.PylonsInfo;
import com.zenravik.android.request.HangpointAssignRequest;
import com.zenravik.android.request.HangpointRequest;
import com.zenravik.android.request.HpAvailNumRequest;
import com.zenravik.android.request.OrderListRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.request.SetOrderStatusRequest;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂点分配页
 */
public class HangpointPage {

    private BaseActivity activity;
    private View contentView;
    private ImageView backIv;
    private TextView titleTv;
    private NiceSpinner rackNs;
    private NiceSpinner pointsNs;
    private LinearLayout pointsLl;
    private Button sureBtn;
    private Dialog mDialog;
    /**
     * Stays null until the HangpointRequest succeeds, so rack clicks and the confirm button do
     * nothing before the list arrives.
     */
    private List<HangpointInfo> hangpointInfos;
    private RefreshViewListener listener;
    private OrderInfo orderInfo;
    /**
     * Read only in auto mode, where it is passed to SetOrderStatusRequest.
     */
    private int nextStatus = 0;
    private boolean isAuto = false;
    /**
     * Index into hangpointInfos; spinner positions match list positions because the rack labels
     * are built in list order.
     */
    private int rackIndex = 0;
    /**
     * Index into the current rack's pylonsInfos list, not into hangpointInfos.
     */
    private int pointIndex = 0;
    /**
     * Set only by the manual constructor; orderInfo and nextStatus are set only by the auto one.
     */
    private String orderItemId = "";

    /**
     * 自动分配挂点
     */
    public HangpointPage(BaseActivity activity, OrderInfo orderInfo, int nextStatus, RefreshViewListener listener) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.nextStatus = nextStatus;
        this.listener = listener;
        isAuto = true;
        // initView must come first because initDialog installs contentView as the dialog's
        // content; initData then wires the listeners and starts the request while the dialog is
        // already showing.
        initView();
        initDialog();
        initData();
    }

    /**
     * 手动分配挂点
     */
    public HangpointPage(BaseActivity activity, String orderItemId, RefreshViewListener listener) {
        this.activity = activity;
        this.orderItemId = orderItemId;
        this.listener = listener;
        isAuto = false;
        initView();
        initDialog();
        initData();
    }

    private void initView() {
        contentView = View.inflate(activity, R.layout.page_hangpoint_layout, null);
        backIv = (ImageView) contentView.findViewById(R.id.page_hangpoint_layout_back_iv);
        titleTv = (TextView) contentView.findViewById(R.id.page_hangpoint_layout_title_tv);
        rackNs = (NiceSpinner) contentView.findViewById(R.id.page_hangpoint_layout_rack_ns);
        pointsNs = (NiceSpinner) contentView.findViewById(R.id.page_hangpoint_layout_points_ns);
        pointsLl = (LinearLayout) contentView.findViewById(R.id.page_hangpoint_layout_points_ll);
        sureBtn = (Button) contentView.findViewById(R.id.page_hangpoint_layout_sure_btn);
    }

    private void initData() {
        if (isAuto) {
            titleTv.setText("自动分配挂点");
            // The auto confirm path sends only the rack's id, so there is no point to choose.
            pointsLl.setVisibility(View.GONE);
        } else {
            titleTv.setText("手动分配挂点");
        }
        // Fetched each time a page is built; an empty or null list leaves both spinners without
        // data.
        new HangpointRequest(activity, new RequestListener() {
            @Override
            public void successBack(Object obj) {
                if (obj != null) {
                    HangpointInfoList hangpointInfoList = (HangpointInfoList) obj;
                    hangpointInfos = hangpointInfoList.getHangpointInfos();
                    if (hangpointInfos != null && hangpointInfos.size() > 0) {
                        List<String> pylonsNames = new ArrayList<String>();
                        for (int i = 0; i < hangpointInfos.size(); i++) {
                            HangpointInfo hangpointInfo = hangpointInfos.get(i);
                            String pylonsName = hangpointInfo.getPylonsName();
                            pylonsNames.add(pylonsName);
                        }
                        rackNs.attachDataSource(pylonsNames);
                    }
                    // rackIndex starts at 0, so manual mode loads the first rack's points up front
                    // to match the rack the spinner shows.
                    if (!isAuto && hangpointInfos != null && hangpointInfos.size() > 0) {
                        HangpointInfo hangpointInfo = hangpointInfos.get(0);
                        initPointInfo(hangpointInfo);
                    }
                }
            }

            @Override
            public void failBack(Object obj) {

            }
        });

        rackNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rack clicks update rackIndex. The new rack's point list starts at its first
                // point, so pointIndex starts there too.
                rackIndex = position;
                pointIndex = 0;
                // A click that lands before the rack list has arrived is ignored.
                if (hangpointInfos != null) {
                    HangpointInfo hangpointInfo = hangpointInfos.get(position);
                    initPointInfo(hangpointInfo);
                }
            }
        });

        pointsNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pointIndex = position;
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hangpointInfos != null) {
                    // If the rack spinner was never touched, rackIndex is still 0 and the first
                    // rack is used.
                    final HangpointInfo hangpointInfo = hangpointInfos.get(rackIndex);
                    if (isAuto) {
                        // Only the rack's pylons id goes with nextStatus; no point id is sent in
                        // auto mode.
                        new SetOrderStatusRequest(activity, orderInfo, nextStatus, hangpointInfo.getPylonsId(), "", "", "", new RequestListener() {
                            @Override
                            public void successBack(Object obj) {
                                // After the status change the order is fetched again by id, so the
                                // listener gets the server's copy. If the list comes back empty,
                                // the dialog stays open and no toast is shown.
                                new OrderListRequest(activity, orderInfo.getOrderId(), new RequestListener() {
                                    @Override
                                    public void successBack(Object obj) {
                                        if (obj != null) {
                                            List<OrderInfo> orderInfos = (List<OrderInfo>) obj;
                                            if (orderInfos.size() > 0) {
                                                orderInfo = orderInfos.get(0);
                                                listener.refresh(orderInfo);
                                                Tools.showToast("挂点分配成功",false);
                                                menuExit();
                                            }
                                        }
                                    }

                                    @Override
                                    public void failBack(Object obj) {
                                        // The status has changed already, so the page closes
                                        // and cannot send it again.
                                        menuExit();
                                    }
                                });
                            }

                            // A failed status change leaves the dialog open, so the user can press
                            // confirm again.
                            @Override
                            public void failBack(Object obj) {

                            }
                        }, null);
                    } else {
                        // Null while this rack's points are still loading or after their request
                        // failed; confirm then does nothing.
                        List<PylonsInfo> pylonsInfos = hangpointInfo.getPylonsInfos();
                        if (pylonsInfos != null) {
                            // pointIndex refers to this rack's point list, reset when the rack
                            // changed.
                            final PylonsInfo pylonsInfo = pylonsInfos.get(pointIndex);
                            // Sends the item id plus the rack and point ids taken from the chosen
                            // PylonsInfo. On success the listener receives that PylonsInfo,
                            // whereas in auto mode it receives an OrderInfo.
                            new HangpointAssignRequest(activity, orderItemId, pylonsInfo.getPylonsId(), pylonsInfo.getPointId(), new RequestListener() {
                                @Override
                                public void successBack(Object obj) {
                                    listener.refresh(pylonsInfo);
                                    menuExit();
                                    Tools.showToast("挂点分配成功",false);
                                }

                                @Override
                                public void failBack(Object obj) {

                                }
                            });
                        }
                    }
                }
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuExit();
            }
        });
    }


    /**
     * Fills the point spinner for one rack. The first call for a rack fetches its points and
     * stores them on the HangpointInfo; later calls reuse that list without a request. Labels are
     * point numbers in list order, so a spinner position is a valid pointIndex.
     */
    private void initPointInfo(final HangpointInfo hangpointInfo) {
        List<PylonsInfo> pylonsInfos = hangpointInfo.getPylonsInfos();
        if (pylonsInfos == null) {
            new HpAvailNumRequest(activity, hangpointInfo.getPylonsId(), new RequestListener() {
                @Override
                public void successBack(Object obj) {
                    if (obj != null) {
                        List<PylonsInfo> pylonsInfos = (List<PylonsInfo>) obj;
                        // Caching here is what lets the confirm button and later rack switches
                        // find the points without fetching again.
                        hangpointInfo.setPylonsInfos(pylonsInfos);
                        List<String> points = new ArrayList<String>();
                        for (int i = 0; i < pylonsInfos.size(); i++) {
                            PylonsInfo pylonsInfo = pylonsInfos.get(i);
                            String pointNumber = pylonsInfo.getPointNumber();
                            points.add(pointNumber);
                        }
                        pointsNs.attachDataSource(points);
                    }
                }

                @Override
                public void failBack(Object obj) {

                }
            });
        } else {
            List<String> points = new ArrayList<String>();
            for (int i = 0; i < pylonsInfos.size(); i++) {
                PylonsInfo pylonsInfo = pylonsInfos.get(i);
                String pointNumber = pylonsInfo.getPointNumber();
                points.add(pointNumber);
            }
            pointsNs.attachDataSource(points);
        }
    }

    private void initDialog() {
        mDialog = new Dialog(activity, R.style.dialog_full_title);
        mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation);
        // The listener returns false, so the key event is not consumed by it.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes menuExit run once per press instead of on both down
                // and up.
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
     * Closes the dialog and drops it. The guard makes repeat calls from the back key, back arrow
     * and success callbacks do nothing. initDialog runs only from the constructors, so a closed
     * page cannot be shown again; a new HangpointPage is needed.
     */
    private void menuExit() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
