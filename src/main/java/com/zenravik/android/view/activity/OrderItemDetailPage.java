/*
 * Shows a full-screen dialog with the details of one garment in an order and, when allowed, lets
 * the user assign it a hang point. The constructor inflates the layout, then builds and shows the
 * dialog, and then fills the labels from OrderDetailInfo and wires the handlers. The assign button
 * opens HangpointPage with the order item id. When that page calls back with a PylonsInfo, the
 * hang point name and number are written both into detailInfo and onto the screen, the caller's
 * listener is notified, and this dialog closes.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.PylonsInfo;
import com.norvoria.android.R;

public class OrderItemDetailPage {

    private Dialog mDialog;
    private BaseActivity activity;
    private View contentView;
    private ImageView backIv;
    private TextView clothesNameTv;
    private TextView brandTv;
    private TextView colorTv;
    private TextView defectTv;
    private TextView annexTv;
    private TextView initpriceTv;
    private TextView realpriceTv;
    private TextView discountTv;
    private TextView hangpointNameTv;
    private TextView hangpointNumTv;
    private TextView barcodeTv;
    private TextView introTv;
    private TextView washFlagTv;
    private OrderDetailInfo detailInfo;
    private Button assignHangpointBtn;
    private RefreshViewListener listener;
    /**
     * Used only to hide the assign button for status codes 13 and 11.
     */
    private int orderStatus = 0;

    /**
     * The dialog is shown before initData runs, so the labels are filled in while it is already on
     * screen; the views already exist from initView.
     */
    public OrderItemDetailPage(BaseActivity activity, OrderDetailInfo detailInfo, int orderStatus,
                               RefreshViewListener listener) {
        this.activity = activity;
        this.detailInfo = detailInfo;
        this.orderStatus = orderStatus;
        this.listener = listener;
        initView();
        initDialog();
        initData();
    }

    private void initView() {
        contentView = View.inflate(activity, R.layout.page_order_item_detail_layout, null);
        backIv = contentView.findViewById(R.id.page_order_item_detail_layout_back_iv);
        clothesNameTv = contentView.findViewById(R.id.page_order_item_detail_layout_clothes_name_tv);
        brandTv = contentView.findViewById(R.id.page_order_item_detail_layout_brand_tv);
        colorTv = contentView.findViewById(R.id.page_order_item_detail_layout_color_tv);
        defectTv = contentView.findViewById(R.id.page_order_item_detail_layout_defect_tv);
        annexTv = contentView.findViewById(R.id.page_order_item_detail_layout_annex_tv);
        initpriceTv = contentView.findViewById(R.id.page_order_item_detail_layout_initprice_tv);
        realpriceTv = contentView.findViewById(R.id.page_order_item_detail_layout_realprice_tv);
        discountTv = contentView.findViewById(R.id.page_order_item_detail_layout_discount_tv);
        hangpointNameTv = contentView.findViewById(R.id.page_order_item_detail_layout_hangpoint_name_tv);
        hangpointNumTv = contentView.findViewById(R.id.page_order_item_detail_layout_hangpoint_num_tv);
        barcodeTv = contentView.findViewById(R.id.page_order_item_detail_layout_barcode_tv);
        introTv = contentView.findViewById(R.id.page_order_item_detail_layout_intro_tv);
        washFlagTv = contentView.findViewById(R.id.page_order_item_detail_layout_wash_flag_tv);
        assignHangpointBtn = contentView.findViewById(R.id.page_order_item_detail_layout_assign_hangpoint_btn);
    }

    private void initData() {
        // Each label is a fixed prefix plus the raw getter value. Because of string concatenation,
        // a null field appears as the text "null".
        clothesNameTv.setText("衣物名称：" + detailInfo.getClothesName());
        brandTv.setText("品牌：" + detailInfo.getBrandName());
        colorTv.setText("颜色：" + detailInfo.getColorName());
        defectTv.setText("瑕疵：" + detailInfo.getDefectName());
        annexTv.setText("附件：" + detailInfo.getAnnexName());
        initpriceTv.setText("原价：" + detailInfo.getInitPrice());
        realpriceTv.setText("折后价：" + detailInfo.getRealPrice());
        discountTv.setText("折扣名称：" + detailInfo.getDiscountName());
        hangpointNameTv.setText("挂架：" + detailInfo.getHangpointName());
        hangpointNumTv.setText("挂点：" + detailInfo.getHangpointNumber());
        barcodeTv.setText("衣物条码：" + detailInfo.getBarcodeStr());
        introTv.setText("备注：" + detailInfo.getIntro());
        // Only 0 and 1 set this label; any other value leaves the text from the layout.
        int washFlag = detailInfo.getSendwashFlag();
        if (washFlag == 0) {
            washFlagTv.setText("是否送洗：未送洗");
        } else if (washFlag == 1) {
            washFlagTv.setText("是否送洗：已送洗");
        }
        String barcode = detailInfo.getBarcode();
        // The button is hidden when the barcode is null or empty, or when the order status is 13
        // or 11. Example: a garment that has a barcode, in an order with status 11, still gets no
        // button.
        if (TextUtils.isEmpty(barcode) || orderStatus == 13 || orderStatus == 11) {
            assignHangpointBtn.setVisibility(View.GONE);
        } else {
            // A garment with a barcode in an open order can be given a hang point by hand.
            assignHangpointBtn.setVisibility(View.VISIBLE);
            assignHangpointBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // HangpointPage reports its result through this callback; the object is cast
                    // to PylonsInfo without a type check.
                    new HangpointPage(activity, detailInfo.getOrderItemId(), new RefreshViewListener() {
                        @Override
                        public void refresh(Object object) {
                            // A null result leaves detailInfo, the labels and the listener
                            // untouched.
                            if (object != null) {
                                PylonsInfo pylonsInfo = (PylonsInfo) object;
                                String hangpointName = pylonsInfo.getPylonsName();
                                detailInfo.setHangpointName(hangpointName);
                                hangpointNameTv.setText("挂架：" + hangpointName);
                                String hangpointNumber = pylonsInfo.getPointNumber();
                                detailInfo.setHangpointNumber(hangpointNumber);
                                hangpointNumTv.setText("挂点：" + hangpointNumber);
                                // The listener is optional here and is skipped when null.
                                if (listener != null) {
                                    listener.refresh(null);
                                }
                            }
                            // This detail dialog closes after the hang point page reports back,
                            // whether or not a point was chosen.
                            menuExit();
                        }
                    });
                }
            });
        }
        // Closes the page without changing anything.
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
     * Dismisses the dialog only while it is showing and then drops the reference, so a repeated
     * call, for example from the back key and the hang point callback, does nothing.
     */
    private void menuExit() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
