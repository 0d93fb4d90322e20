/*
 * Shows a full-screen dialog for accepting one order: it fills text views from the given OrderInfo
 * and offers two shipping options, the second of which reveals a courier spinner loaded
 * asynchronously by CourierInfoRequest. The spinner listeners write the chosen courier's name and
 * id, or the id -1, straight into the shared orderInfo, and the confirm button later sends that
 * object with SetOrderStatusRequest. A non-null success reply replaces orderInfo and the caller's
 * RefreshViewListener is told to refresh before the dialog closes. The constructor runs view
 * lookup, then data binding, then dialog creation, because binding needs the looked-up views and
 * the dialog needs the inflated content view.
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

import com.zenravik.android.model.CourierInfo;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.request.CourierInfoRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.request.SetOrderStatusRequest;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ReceiveOrderPage {

    private BaseActivity activity;
    private View contentView;
    private Dialog mDialog;
    private ImageView backIv;
    private TextView orderNoTv, nameTv, phoneTv, addressTv, createTimeTv, reserveTimeTv,clothesNumTv;
    private NiceSpinner shipTypeNs;
    private LinearLayout courierLl;
    private NiceSpinner courierNs;
    private Button sureBtn;
    /**
     * Changed in place by the spinner listeners, so the receive fields sent on confirm are
     * whatever was last selected; replaced by the server's reply on success.
     */
    private OrderInfo orderInfo;
    /**
     * Null until the courier request succeeds; its order matches the courier spinner's entries, so
     * a spinner position indexes straight into it.
     */
    private List<CourierInfo> courierInfos;
    /**
     * Told to refresh, with null, after the status request returns a non-null reply.
     */
    private RefreshViewListener listener;

    public ReceiveOrderPage(BaseActivity activity, OrderInfo orderInfo, RefreshViewListener listener) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.listener = listener;
        initView();
        initData();
        initDialog();
    }

    private void initView() {
        contentView = View.inflate(activity, R.layout.page_receive_order_layout, null);
        backIv = (ImageView) contentView.findViewById(R.id.page_receive_order_layout_back_iv);
        orderNoTv = (TextView) contentView.findViewById(R.id.page_receive_order_layout_order_no_tv);
        nameTv = (TextView) contentView.findViewById(R.id.page_receive_order_layout_name_tv);
        phoneTv = (TextView) contentView.findViewById(R.id.page_receive_order_layout_phone_tv);
        addressTv = (TextView) contentView.findViewById(R.id.page_receive_order_layout_address_tv);
        createTimeTv = (TextView) contentView.findViewById(R.id.page_receive_order_layout_creat_time_tv);
        reserveTimeTv = (TextView) contentView.findViewById(R.id.page_receive_order_layout_reserve_time_tv);
        clothesNumTv = (TextView) contentView.findViewById(R.id.page_receive_order_layout_clothes_num_tv);
        shipTypeNs = (NiceSpinner) contentView.findViewById(R.id.page_receive_order_layout_tip_type_ns);
        courierLl = (LinearLayout) contentView.findViewById(R.id.page_receive_order_layout_courier_ll);
        courierNs = (NiceSpinner) contentView.findViewById(R.id.page_receive_order_layout_courier_ns);
        sureBtn = (Button) contentView.findViewById(R.id.page_receive_order_layout_sure_btn);
    }

    private void initData(){
        orderNoTv.setText("订单号码：" + orderInfo.getOrderNo());
        nameTv.setText(orderInfo.getClientName());
        phoneTv.setText(orderInfo.getClientPhone());
        addressTv.setText(orderInfo.getClientAddress());
        createTimeTv.setText(orderInfo.getCreateTime());
        reserveTimeTv.setText(orderInfo.getReserveTime());
        // Appending an empty string turns the count into text; passing a raw int to setText would
        // be read as a string resource id.
        clothesNumTv.setText(orderInfo.getClothesNum() + "");

        // The LinkedList copy is resizable, unlike the fixed-size view from Arrays.asList.
        List<String> tipTypes = new LinkedList<>(Arrays.asList("老板自取", "指定配送员"));
        shipTypeNs.attachDataSource(tipTypes);
        shipTypeNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 shows the courier row and preselects the first loaded courier; if the
                // couriers have not arrived yet, the receive fields keep their current values.
                if (position == 1) {
                    courierLl.setVisibility(View.VISIBLE);
                    if (courierInfos != null && !courierInfos.isEmpty()) {
                        CourierInfo courierInfo = courierInfos.get(0);
                        orderInfo.setReceiveName(courierInfo.getName());
                        orderInfo.setReceiveId(courierInfo.getId());
                    }
                } else {
                    // Any other position hides the courier row and sets receive id -1, leaving the
                    // receive name as it was.
                    courierLl.setVisibility(View.GONE);
                    orderInfo.setReceiveId(-1);
                }
            }
        });

        // Filled only inside the success callback, so the courier spinner stays empty until the
        // request returns.
        final List<String> courierNames = new ArrayList<String>();
        new CourierInfoRequest(activity, new RequestListener() {

            @Override
            public void successBack(Object object) {
                if (object != null) {
                    // The cast expects the request to deliver a List of CourierInfo; names are
                    // added in list order to keep positions aligned with courierInfos.
                    courierInfos = (List<CourierInfo>) object;
                    for (int i=0; i<courierInfos.size(); i++) {
                        CourierInfo courierInfo = courierInfos.get(i);
                        String name = courierInfo.getName();
                        courierNames.add(name);
                    }
                    courierNs.attachDataSource(courierNames);
                }
            }

            // On failure courierInfos stays null and the courier spinner gets no data.
            @Override
            public void failBack(Object object) {

            }
        });
        courierNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a selection made before the courier list has loaded.
                if (courierInfos != null) {
                    CourierInfo courierInfo = courierInfos.get(position);
                    orderInfo.setReceiveName(courierInfo.getName());
                    orderInfo.setReceiveId(courierInfo.getId());
                }
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuExit();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty strings fill the optional request fields; only the order and the status
                // code 2 carry data here.
                String pylonsId = "";
                String remark = "";
                String cancelReason = "";
                new SetOrderStatusRequest(activity, orderInfo, 2, pylonsId, remark, cancelReason, "", new RequestListener() {

                    @Override
                    public void successBack(Object object) {
                        if (object != null) {
                            // The server's copy replaces the local order and gets the same status
                            // 2 that was requested before the caller refreshes.
                            orderInfo = (OrderInfo) object;
                            orderInfo.setOrderStatus(2);
                            listener.refresh(null);
                        }
                        // Closes on any success callback, even a null reply; on failure the dialog
                        // stays open.
                        menuExit();
                    }

                    @Override
                    public void failBack(Object object) {

                    }
                }, null);
            }
        });
    }

    private void initDialog() {
        mDialog = new Dialog(activity, R.style.dialog_full_title);
        mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Back so the matching key-up does not close twice;
                // returning false lets the dialog still handle the key itself.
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
     * Public so the owner can close the page; the reference is cleared after dismissal, so later
     * calls do nothing.
     */
    public void menuExit() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }
}
