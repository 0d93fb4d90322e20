/*
 * Shows a full-screen payment dialog for one order, where the user picks a payment method, can
 * edit the amount and can pick a rack. The constructor inflates the layout, shows the dialog and
 * then wires the data and listeners. initData loads the member record asynchronously, fills the
 * order fields, preselects the stored payment method and may load rack choices into the spinner.
 * The six payment rows act as one toggle group whose choice lives in payAccount. The pay and
 * pay-later buttons both set the order to status 7 and submit it; success closes the dialog and
 * opens the result screen, while server codes 110 and 104 open a confirm dialog that leads to
 * re-pricing or to a recharge page.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.zenravik.android.model.HangpointInfo;
import com.zenravik.android.model.HangpointInfoList;
import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.request.HandleCodeCallback;
import com.zenravik.android.request.HangpointRequest;
import com.zenravik.android.request.MemberDetailRequest;
import com.zenravik.android.request.OrderListRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.request.SetOrderStatusRequest;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 支付页面
 */
public class PayPage {

    /**
     * Host activity, used as the context for inflation, requests and dialogs, and for navigation;
     * when it is a ReceiveClothesActivity it is finished after a successful submit.
     */
    private BaseActivity activity;

    /**
     * Dialog that hosts contentView; menuExit dismisses it and sets it to null, and initDialog is
     * only called from the constructor, so a closed PayPage cannot be shown again and a new
     * instance is needed.
     */
    private Dialog mDialog;

    /**
     * Root of page_pay_layout; every widget field is looked up inside it, and initDialog sets it
     * as the dialog content, so initView must run before initDialog.
     */
    private View contentView;

    private ImageView backIv;

    /**
     * These labels are only filled when the member request succeeds; until then they show whatever
     * the layout defines.
     */
    private TextView orderNumTv, addressTv,balanceTv, actBalanceTv;

    /**
     * Editable amount, prefilled with the order's real price; its raw text is sent as the price
     * string with both submit buttons, and the only check is that it is not empty.
     */
    private EditText amountPaidEt;

    /**
     * Clickable rows; each one toggles its own checkbox and clears the other five.
     */
    private RelativeLayout balanceRl, actBalanceRl, wechatPayRl, cashPayRl, wechatscanPayRl, alipayscanPayRl;

    /**
     * Checkboxes that mirror payAccount; after any row click at most one of them is checked.
     */
    private CheckBox balanceCb, actBalanceCb, wechatPayCb, cashPayCb, wechatscanPayCb, alipayscanPayCb;

    private Button payBtn, laterPayBtn;

    /**
     * Member record from MemberDetailRequest; it stays null if that request fails, and then the
     * recharge path for code 104 only closes the dialogs.
     */
    private VipUserInfo vipUserInfo;

    /**
     * Rack selection area; initData hides it or shows it depending on order status, payFlag and
     * hpOnPay.
     */
    private LinearLayout assignHangpointLl;

    /**
     * Spinner filled with pylons names in the same order as hangpointInfos, so a spinner position
     * is used directly as an index into that list.
     */
    private NiceSpinner rackNs;

    /**
     * Selected rack id, sent with every status request; it stays "" unless the rack list loads
     * with at least one entry, so when hpOnPay is not 1 the request carries an empty id.
     */
    private String pylonsId = "";

    /**
     * Order being paid; both submit buttons change its status, payFlag and payAccount in place
     * before the request, and it may be replaced by the copy reloaded through OrderListRequest.
     */
    private OrderInfo orderInfo;

    /**
     * Selected payment method code: 1 balance, 2 activity balance, 3 cash, 4 wechatPay, 5
     * wechatscan, 6 alipayscan, -1 none. It starts at -1, takes the order's stored code once the
     * member loads, and each row click sets or clears it.
     */
    private int payAccount = -1;

    /**
     * Rack list from HangpointRequest; it is null until that request succeeds, which the spinner
     * click listener checks.
     */
    private List<HangpointInfo> hangpointInfos;

    /**
     * Building the page shows it at once: initView creates the widgets, initDialog needs
     * contentView and shows the dialog, and initData starts the async member request and attaches
     * every listener. The class has no other public method, so this order is the whole lifecycle.
     */
    public PayPage(BaseActivity activity, OrderInfo orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;

        initView();
        initDialog();
        initData();
    }

    /**
     * Only inflates and looks up views; no data or listeners are set here. Each id must exist in
     * page_pay_layout, or findViewById returns null and later calls on that field fail.
     */
    private void initView() {

        // Inflated with no parent because the view is not attached here; initDialog hands it to
        // the dialog.
        contentView = View.inflate(activity, R.layout.page_pay_layout, null);

        backIv = (ImageView) contentView.findViewById(R.id.page_pay_layout_back_iv);

        orderNumTv = (TextView) contentView.findViewById(R.id.page_pay_layout_order_num_tv);
        addressTv = (TextView) contentView.findViewById(R.id.page_pay_layout_address_tv);
        amountPaidEt = (EditText) contentView.findViewById(R.id.page_pay_layout_amount_paid_et);
        balanceTv = (TextView) contentView.findViewById(R.id.page_pay_layout_balance_pay_tv);
        actBalanceTv = (TextView) contentView.findViewById(R.id.page_pay_layout_activity_balance_pay_tv);

        balanceRl = (RelativeLayout) contentView.findViewById(R.id.page_pay_layout_balance_pay_rl);
        balanceCb = (CheckBox) contentView.findViewById(R.id.page_pay_layout_balance_pay_cb);

        actBalanceRl = (RelativeLayout) contentView.findViewById(R.id.page_pay_layout_activity_balance_pay_rl);
        actBalanceCb = (CheckBox) contentView.findViewById(R.id.page_pay_layout_activity_balance_pay_cb);

        wechatPayRl = (RelativeLayout) contentView.findViewById(R.id.page_pay_layout_wechat_pay_rl);
        wechatPayCb = (CheckBox) contentView.findViewById(R.id.page_pay_layout_wechat_pay_cb);

        cashPayRl = (RelativeLayout) contentView.findViewById(R.id.page_pay_layout_cash_pay_rl);
        cashPayCb = (CheckBox) contentView.findViewById(R.id.page_pay_layout_cash_pay_cb);

        wechatscanPayRl = (RelativeLayout) contentView.findViewById(R.id.page_pay_layout_weixinscan_pay_rl);
        wechatscanPayCb = (CheckBox) contentView.findViewById(R.id.page_pay_layout_weixinscan_pay_cb);

        alipayscanPayRl = (RelativeLayout) contentView.findViewById(R.id.page_pay_layout_alipayscan_pay_rl);
        alipayscanPayCb = (CheckBox) contentView.findViewById(R.id.page_pay_layout_alipayscan_pay_cb);

        payBtn = (Button) contentView.findViewById(R.id.page_pay_layout_pay_btn);
        laterPayBtn = (Button) contentView.findViewById(R.id.page_pay_layout_later_pay_btn);

        assignHangpointLl = (LinearLayout) contentView.findViewById(R.id.page_pay_layout_assign_hangpoint_ll);
        rackNs = (NiceSpinner) contentView.findViewById(R.id.page_pay_layout_is_assign_hangpoint_ns);
    }

    /**
     * Has two parts. First it starts the member request, whose callback fills the display and the
     * rack area later. Then it attaches all click listeners right away, so a button can be pressed
     * before the member data arrives and will use whatever the fields hold at that moment.
     */
    private void initData() {

        // Loads the member by the order's member id; failBack is empty, so on failure the page
        // keeps its layout defaults and vipUserInfo stays null.
        new MemberDetailRequest(activity, orderInfo.getMemberId(), new RequestListener() {

            @Override
            public void successBack(Object object) {
                // A null result fills nothing and leaves the rack area untouched; the listeners
                // attached below still work.
                if (object != null) {
                    vipUserInfo = (VipUserInfo) object;

                    orderNumTv.setText(orderInfo.getOrderNo());
                    // Shows client name, address and phone on three lines joined by newlines.
                    addressTv.setText(orderInfo.getClientName() + "\n" + orderInfo.getClientAddress() + "\n" + orderInfo.getClientPhone());
                    // The real price turns into text, and the cursor goes to its end so typing
                    // appends to it; for example, a price of 25.5 gives "25.5" with the cursor at
                    // index 4.
                    String realPrice = String.valueOf(orderInfo.getRealPrice());
                    amountPaidEt.setText(realPrice);
                    amountPaidEt.setSelection(realPrice.length());

                    // Appends the balance and a closing parenthesis after the resource text; the
                    // activity balance label below is built the same way.
                    balanceTv.setText(Tools.getString(R.string.balance_account) + vipUserInfo.getBalance() + ")");
                    actBalanceTv.setText(Tools.getString(R.string.activity_account) + vipUserInfo.getActivityBalance() + ")");


                    // Adopts the order's stored method, so pay works without a row click when the
                    // code is 1–6. A code outside 1–6 checks no box, but payAccount still keeps
                    // that value.
                    payAccount = orderInfo.getPayAccount();
                    if (payAccount == 1) {//余额支付
                        balanceCb.setChecked(true);
                    } else if (payAccount == 2) {//活动余额支付
                        actBalanceCb.setChecked(true);
                    } else if (payAccount == 4) {//微信支付
                        wechatPayCb.setChecked(true);
                    } else if (payAccount == 3) {//现金支付
                        cashPayCb.setChecked(true);
                    } else if (payAccount == 5) {//微信扫码支付
                        wechatscanPayCb.setChecked(true);
                    } else if (payAccount == 6) {//支付宝支付
                        alipayscanPayCb.setChecked(true);
                    }

                    // These three values decide whether the rack area and the pay-later button are
                    // shown.
                    int hpOnPay = orderInfo.getHpOnPay();
                    int orderStatus = orderInfo.getOrderStatus();
                    int payFlag = orderInfo.getPayFlag();

                    // An order already at status 7 or later and still unpaid (payFlag 0) hides the
                    // rack area and pay-later, leaving only pay. For example, status 7 with
                    // payFlag 0 takes this branch whatever hpOnPay is, while status 8 with payFlag
                    // 1 goes on to the hpOnPay check.
                    if (orderStatus >= 7 && payFlag == 0) {
                        assignHangpointLl.setVisibility(View.GONE);
                        laterPayBtn.setVisibility(View.GONE);
                    } else if (hpOnPay == 1) {//开启
                        assignHangpointLl.setVisibility(View.VISIBLE);
                        // failBack is empty, so if this request fails the spinner stays empty and
                        // pylonsId stays "".
                        new HangpointRequest(activity, new RequestListener() {
                            @Override
                            public void successBack(Object object) {
                                if (object != null) {
                                    HangpointInfoList hangpointInfoList = (HangpointInfoList) object;
                                    hangpointInfos = hangpointInfoList.getHangpointInfos();
                                    // A null or empty list leaves the spinner and pylonsId
                                    // unchanged.
                                    if (hangpointInfos != null && hangpointInfos.size() > 0) {
                                        // Names are collected in list order so spinner position i
                                        // matches hangpointInfos.get(i).
                                        List<String> pylonsNames = new ArrayList<>();
                                        for (int i = 0; i < hangpointInfos.size(); i++) {
                                            HangpointInfo hangpointInfo = hangpointInfos.get(i);
                                            String pylonsName = hangpointInfo.getPylonsName();
                                            pylonsNames.add(pylonsName);
                                        }
                                        rackNs.attachDataSource(pylonsNames);

                                        // Defaults to the first rack, so a submit that never
                                        // touches the spinner sends the first rack's id.
                                        HangpointInfo hangpointInfo = hangpointInfos.get(0);
                                        pylonsId = hangpointInfo.getPylonsId();
                                    }
                                }
                            }

                            @Override
                            public void failBack(Object object) {

                            }
                        });
                        // Attached at once, before the rack list arrives; the null check makes a
                        // click before loading do nothing. The position is used as an index into
                        // hangpointInfos, which relies on the matching order built above.
                        rackNs.addOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (hangpointInfos != null) {
                                    HangpointInfo hangpointInfo = hangpointInfos.get(position);
                                    pylonsId = hangpointInfo.getPylonsId();
                                }
                            }
                        });
                    } else if (hpOnPay == 0) {//关闭
                        assignHangpointLl.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failBack(Object object) {

            }
        });

        // Toggle for the balance row: tapping a checked row clears it and sets payAccount to -1;
        // tapping an unchecked one selects code 1 and clears the other five boxes. For example,
        // with cash (3) selected, one tap gives payAccount 1 with only balance checked, and a
        // second tap gives -1 with nothing checked.
        balanceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isBalanceCb = balanceCb.isChecked();
                if (isBalanceCb) {
                    payAccount = -1;
                    balanceCb.setChecked(false);
                } else {
                    payAccount = 1;
                    balanceCb.setChecked(true);
                    actBalanceCb.setChecked(false);
                    wechatPayCb.setChecked(false);
                    cashPayCb.setChecked(false);
                    wechatscanPayCb.setChecked(false);
                    alipayscanPayCb.setChecked(false);
                }
            }
        });

        // Same toggle for the activity balance row, using code 2.
        actBalanceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isActBalanceCb = actBalanceCb.isChecked();
                if (isActBalanceCb) {
                    payAccount = -1;
                    actBalanceCb.setChecked(false);
                } else {
                    payAccount = 2;
                    balanceCb.setChecked(false);
                    actBalanceCb.setChecked(true);
                    wechatPayCb.setChecked(false);
                    cashPayCb.setChecked(false);
                    wechatscanPayCb.setChecked(false);
                    alipayscanPayCb.setChecked(false);
                }
            }
        });

        // Same toggle for the wechatPay row, using code 4.
        wechatPayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isWechatPayCb = wechatPayCb.isChecked();
                if (isWechatPayCb) {
                    payAccount = -1;
                    wechatPayCb.setChecked(false);
                } else {
                    payAccount = 4;
                    balanceCb.setChecked(false);
                    actBalanceCb.setChecked(false);
                    wechatPayCb.setChecked(true);
                    cashPayCb.setChecked(false);
                    wechatscanPayCb.setChecked(false);
                    alipayscanPayCb.setChecked(false);
                }
            }
        });

        // Same toggle for the cash row, using code 3.
        cashPayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCashPayCb = cashPayCb.isChecked();
                if (isCashPayCb) {
                    payAccount = -1;
                    cashPayCb.setChecked(false);
                } else {
                    payAccount = 3;
                    balanceCb.setChecked(false);
                    actBalanceCb.setChecked(false);
                    wechatPayCb.setChecked(false);
                    cashPayCb.setChecked(true);
                    wechatscanPayCb.setChecked(false);
                    alipayscanPayCb.setChecked(false);
                }
            }
        });

        // Same toggle for the wechatscan row, using code 5.
        wechatscanPayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isWechatscanPayCb = wechatscanPayCb.isChecked();
                if (isWechatscanPayCb) {
                    payAccount = -1;
                    wechatscanPayCb.setChecked(false);
                } else {
                    payAccount = 5;
                    balanceCb.setChecked(false);
                    actBalanceCb.setChecked(false);
                    wechatPayCb.setChecked(false);
                    cashPayCb.setChecked(false);
                    wechatscanPayCb.setChecked(true);
                    alipayscanPayCb.setChecked(false);
                }
            }
        });

        // Same toggle for the alipayscan row, using code 6.
        alipayscanPayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAlipayscanPayCb = alipayscanPayCb.isChecked();
                if (isAlipayscanPayCb) {
                    payAccount = -1;
                    alipayscanPayCb.setChecked(false);
                } else {
                    payAccount = 6;
                    balanceCb.setChecked(false);
                    actBalanceCb.setChecked(false);
                    wechatPayCb.setChecked(false);
                    cashPayCb.setChecked(false);
                    wechatscanPayCb.setChecked(false);
                    alipayscanPayCb.setChecked(true);
                }
            }
        });

        // Submits the order as paid: it needs a non-empty amount and a chosen method, then sends
        // status 7 with payFlag 1.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken as raw text; only emptiness is checked here, not whether it parses as a
                // number.
                final String orderPrice = amountPaidEt.getText().toString();
                if (TextUtils.isEmpty(orderPrice)) {
                    // An empty amount shows a toast and sends nothing.
                    Tools.showToast("", false);
                } else {
                    // With no method chosen it shows a toast and sends nothing.
                    if (payAccount == -1) {
                        Tools.showToast("", false);
                    } else {
                        // The local order is changed before the request and is not reverted if the
                        // request fails or returns a code.
                        orderInfo.setOrderStatus(7);
                        orderInfo.setPayFlag(1);
                        orderInfo.setPayAccount(payAccount);

                        // Sends the order with target status 7, the chosen rack id, two empty
                        // strings and the amount text; success goes to the listener and server
                        // codes go to the HandleCodeCallback.
                        new SetOrderStatusRequest(activity, orderInfo, 7, pylonsId, "", "", orderPrice, new RequestListener() {
                            @Override
                            public void successBack(Object obj) {
                                // The dialog is closed first, so it stays closed even if the
                                // reload below fails and no navigation follows.
                                menuExit();
                                Tools.showToast("", false);

                                // If any item has a blank barcode, the order is reloaded by id so
                                // the result page gets the server's copy rather than the local
                                // one. getDetailInfos must return non-null here, since size() is
                                // called on it directly.
                                boolean isGetBarcode = false;
                                List<OrderDetailInfo> detailInfos = orderInfo.getDetailInfos();
                                if (detailInfos.size() > 0) {
                                    for (int i = 0; i < detailInfos.size(); i++) {
                                        OrderDetailInfo detailInfo = detailInfos.get(i);
                                        String barcode = detailInfo.getBarcode();
                                        if (TextUtils.isEmpty(barcode)) {
                                            isGetBarcode = true;
                                            break;
                                        }
                                    }
                                }
                                if (isGetBarcode) {
                                    // The first element of the reloaded list replaces orderInfo.
                                    // An empty list, a null result or a failure opens nothing, and
                                    // the dialog is already closed.
                                    new OrderListRequest(activity, orderInfo.getOrderId(), new RequestListener() {
                                        @Override
                                        public void successBack(Object object) {
                                            if (object != null) {
                                                List<OrderInfo> list = (List<OrderInfo>) object;
                                                if (list.size() > 0) {
                                                    orderInfo = list.get(0);
                                                    boolean finish = false;
                                                    // The host is finished only when it is a
                                                    // ReceiveClothesActivity; any other host stays on
                                                    // the back stack under the result screen.
                                                    if (activity instanceof ReceiveClothesActivity) {
                                                        finish = true;
                                                    }
                                                    // The result screen gets title, subTitle,
                                                    // isRefreshList true and the order under
                                                    // activity.SERIALIZA_MODEL.
                                                    Intent intent = new Intent(activity, PayResultActivity.class);// 跳转支付成功页面
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("title", "");
                                                    bundle.putString("subTitle", "");
                                                    bundle.putBoolean("isRefreshList", true);
                                                    intent.putExtras(bundle);

                                                    intent.putExtra(activity.SERIALIZA_MODEL, orderInfo);
                                                    activity.startActivityByIntent(intent, finish, activity.ANIM_RIGHT_TO_LEFT);
                                                }
                                            }
                                        }

                                        @Override
                                        public void failBack(Object object) {

                                        }
                                    });
                                } else {
                                    // No barcode is blank, so it navigates at once with the local
                                    // order, already set to status 7, payFlag 1 and the chosen
                                    // method.
                                    boolean finish = false;
                                    if (activity instanceof ReceiveClothesActivity) {
                                        finish = true;
                                    }
                                    Intent intent = new Intent(activity, PayResultActivity.class);// 跳转支付成功页面
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", "");
                                    bundle.putString("subTitle", "");
                                    bundle.putBoolean("isRefreshList", true);
                                    intent.putExtras(bundle);

                                    intent.putExtra(activity.SERIALIZA_MODEL, orderInfo);
                                    activity.startActivityByIntent(intent, finish, activity.ANIM_RIGHT_TO_LEFT);
                                }
                            }

                            @Override
                            public void failBack(Object object) {
                            }
                        }, new HandleCodeCallback() {
                            // Handles server codes: 110 offers to reopen the order in
                            // ReceiveClothesActivity, 104 offers a recharge, and any other code
                            // does nothing here; each dialog shows the server message.
                            @Override
                            public void handleCode(int code, final String message) {
                                if (code == 110) {
                                    final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
                                    dialog.setTitle(R.string.tip);
                                    dialog.setTipContent(message);// 提示内容
                                    dialog.setRightButton("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Closes both the confirm dialog and the payment
                                            // dialog, then opens ReceiveClothesActivity with
                                            // isNuclearPrice true and the order under "orderInfo"
                                            // without finishing the host.
                                            dialog.cancel();
                                            menuExit();
                                            Intent intent = new Intent(activity, ReceiveClothesActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isNuclearPrice", true);
                                            intent.putExtras(bundle);
                                            intent.putExtra("orderInfo", orderInfo);
                                            activity.startActivityByIntent(intent, false, activity.ANIM_RIGHT_TO_LEFT);
                                        }
                                    });
                                    dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                        }
                                    });
                                    // Back cancels only the confirm dialog and consumes the key;
                                    // the payment dialog stays open.
                                    dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            boolean handled = false;
                                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                dialog.cancel();
                                                handled = true;
                                            }
                                            return handled;
                                        }
                                    });
                                    dialog.show();
                                } else if (code == 104) {//余额不足
                                    final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
                                    dialog.setTitle(R.string.tip);
                                    dialog.setTipContent(message);//提示内容
                                    dialog.setRightButton("", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                            menuExit();
                                            // Without a loaded member record the confirm button
                                            // only closes both dialogs.
                                            if (vipUserInfo != null) {
                                                // RechargePage gets payAccount - 1; for example,
                                                // balance (1) becomes 0 and activity balance (2)
                                                // becomes 1. A value of 0 or below shows a toast
                                                // instead.
                                                if (payAccount > 0) {
                                                    new RechargePage(activity, vipUserInfo, payAccount - 1, null);
                                                } else {
                                                    Tools.showToast("", false);
                                                }
                                            }
                                        }
                                    });
                                    dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            boolean handled = false;
                                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                dialog.cancel();
                                                handled = true;
                                            }
                                            return handled;
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        });
                    }
                }
            }
        });

        // Submits the order as status 7 but unpaid (payFlag 0). Unlike pay, it does not need a
        // method, so payAccount may be sent as -1.
        laterPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String orderPrice = amountPaidEt.getText().toString();
                if (TextUtils.isEmpty(orderPrice)) {
                    Tools.showToast("", false);
                } else {
                    // As with pay, the local order is changed before the request and kept whatever
                    // the outcome.
                    orderInfo.setOrderStatus(7);
                    orderInfo.setPayFlag(0);
                    orderInfo.setPayAccount(payAccount);
                    // Same request shape as pay: status 7, rack id, two empty strings and the
                    // amount text.
                    new SetOrderStatusRequest(activity, orderInfo, 7, pylonsId, "", "", orderPrice, new RequestListener() {
                        @Override
                        public void successBack(Object obj) {
                            menuExit();
                            Tools.showToast("", false);

                            // Same blank-barcode check as the pay path, deciding whether the order
                            // is reloaded before navigation.
                            boolean isGetBarcode = false;
                            List<OrderDetailInfo> detailInfos = orderInfo.getDetailInfos();
                            if (detailInfos.size() > 0) {
                                for (int i = 0; i < detailInfos.size(); i++) {
                                    OrderDetailInfo detailInfo = detailInfos.get(i);
                                    String barcode = detailInfo.getBarcode();
                                    if (TextUtils.isEmpty(barcode)) {
                                        isGetBarcode = true;
                                        break;
                                    }
                                }
                            }

                            if (isGetBarcode) {
                                // Replaces orderInfo with the first reloaded order; an empty list
                                // or a failure leaves the page closed with no navigation.
                                new OrderListRequest(activity, orderInfo.getOrderId(), new RequestListener() {
                                    @Override
                                    public void successBack(Object object) {
                                        if (object != null) {
                                            List<OrderInfo> list = (List<OrderInfo>) object;
                                            if (list.size() > 0) {
                                                orderInfo = list.get(0);
                                                Intent intent = new Intent(activity, PayResultActivity.class);// 跳转支付成功页面
                                                Bundle bundle = new Bundle();
                                                bundle.putString("title", "");
                                                bundle.putString("subTitle", "");
                                                bundle.putBoolean("isRefreshList", true);
                                                intent.putExtras(bundle);

                                                intent.putExtra(activity.SERIALIZA_MODEL, orderInfo);
                                                // The finish rule matches the pay path: only a
                                                // ReceiveClothesActivity host is finished.
                                                boolean finish = false;
                                                if (activity instanceof ReceiveClothesActivity) {
                                                    finish = true;
                                                }
                                                activity.startActivityByIntent(intent, finish, activity.ANIM_RIGHT_TO_LEFT);
                                            }
                                        }
                                    }

                                    @Override
                                    public void failBack(Object object) {

                                    }
                                });
                            } else {
                                // Navigates with the local order, whose payFlag is now 0.
                                Intent intent = new Intent(activity, PayResultActivity.class);// 跳转支付成功页面
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "");
                                bundle.putString("subTitle", "");
                                bundle.putBoolean("isRefreshList", true);
                                intent.putExtras(bundle);

                                intent.putExtra(activity.SERIALIZA_MODEL, orderInfo);
                                boolean finish = false;
                                if (activity instanceof ReceiveClothesActivity) {
                                    finish = true;
                                }
                                activity.startActivityByIntent(intent, finish, activity.ANIM_RIGHT_TO_LEFT);
                            }
                        }

                        @Override
                        public void failBack(Object object) {
                        }
                    }, new HandleCodeCallback() {
                        // Same code handling as the pay path: 110 leads to ReceiveClothesActivity
                        // with isNuclearPrice, and 104 offers a recharge.
                        @Override
                        public void handleCode(int code, final String message) {
                            if (code == 110) {
                                final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
                                dialog.setTitle(R.string.tip);
                                dialog.setTipContent(message);// 提示内容
                                dialog.setRightButton("", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();
                                        menuExit();
                                        Intent intent = new Intent(activity, ReceiveClothesActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isNuclearPrice", true);
                                        intent.putExtras(bundle);
                                        intent.putExtra("orderInfo", orderInfo);
                                        activity.startActivityByIntent(intent, false, activity.ANIM_RIGHT_TO_LEFT);
                                    }
                                });
                                dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();
                                    }
                                });
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        boolean handled = false;
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            dialog.cancel();
                                            handled = true;
                                        }
                                        return handled;
                                    }
                                });
                                dialog.show();
                            } else if (code == 104) {//余额不足
                                final CustomTextViewDialog dialog = new CustomTextViewDialog(activity);
                                dialog.setTitle(R.string.tip);
                                dialog.setTipContent(message);//提示内容
                                dialog.setRightButton("", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();
                                        menuExit();
                                        if (vipUserInfo != null) {
                                            // Since pay-later does not need a method, payAccount
                                            // can still be -1 here, and then this branch shows the
                                            // toast instead of opening RechargePage.
                                            if (payAccount > 0) {
                                                new RechargePage(activity, vipUserInfo, payAccount - 1, null);
                                            } else {
                                                Tools.showToast("", false);
                                            }
                                        }
                                    }
                                });
                                dialog.setLeftButton(R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();
                                    }
                                });
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        boolean handled = false;
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            dialog.cancel();
                                            handled = true;
                                        }
                                        return handled;
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });
                }
            }
        });

        // The back arrow only closes the dialog; no request is sent, and orderInfo keeps any
        // changes made by an earlier submit.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuExit();
            }
        });
    }

    /**
     * Builds the full-screen themed dialog with its window animation and back-key handling, sets
     * contentView as its content and shows it.
     */
    private void initDialog() {
        mDialog = new Dialog(activity, R.style.dialog_full_title);
        mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation);
        mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on key down closes through menuExit. Returning false does not consume the
                // key, so the dialog's default handling also runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    menuExit();
                }
                return false;
            }
        });
        mDialog.setContentView(contentView);
        // The dialog was just created, so this shows it right away as part of construction.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Dismisses and releases the dialog; the null and showing checks make repeated calls, such as
     * a success callback after the user already closed the page, do nothing.
     */
    private void menuExit() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // After this, mDialog is null, and since nothing recreates it, this PayPage can no
            // longer be shown.
            mDialog = null;
        }
    }
}
