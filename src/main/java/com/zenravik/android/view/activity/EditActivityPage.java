/*
 * Builds a full-screen dialog form for adding or editing a recharge or marketing activity, hosted
 * by a BaseActivity. The constructor inflates the view, builds and shows the dialog, and then
 * fills the fields and wires the listeners. A non-null RechargeManageInfo puts the form in edit
 * mode and pre-fills it, while null means add. managePageType chooses which fields are visible and
 * the activeFlag that is sent. Confirm checks the required fields, sends RechargeManageEditRequest
 * and, on success, calls the refresh listener, shows a toast and closes the dialog.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.RechargeManageInfo;
import com.zenravik.android.request.RechargeManageEditRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.customview.DatePickerDialog;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.norvoria.android.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class EditActivityPage {
    /**
     * Operation codes; operateType, one of these, is passed with the edit request.
     */
    public static final int ADD_ACTIVITY = 1;
    public static final int EDIT_ACTIVITY = 2;
    public static final int DELETE_ACTIVITY = 3;
    private BaseActivity activity;
    private Dialog mDialog;
    private View contentView;
    private TextView titleTv;
    private ImageView backIv;
    private NiceSpinner niceSpinner;
    private EditText discountEt;
    private EditText rechargeEt;
    private EditText giftAmoutEt;
    private EditText giftEt;
    private EditText introEt;
    private EditText validTimeEt;
    private LinearLayout validTimeLl;
    private EditText sortEt;
    private TextView startTimeTv;
    private TextView endTimeTv;
    private Button sureBtn;
    /**
     * Date strings sent with the request: pre-filled from the server in edit mode, built by the
     * date pickers otherwise, and empty if never chosen when adding.
     */
    private String startTime = "";
    private String endTime = "";
    private RechargeManageInfo manageInfo;
    /**
     * Audience code 1 to 3, one more than the spinner position; the default of 1 matches the first
     * entry.
     */
    private int userType = 1;
    /**
     * Sent to the server as 1 for the activity page and 0 for the recharge page.
     */
    private int activeFlag = 0;
    private int operateType = ADD_ACTIVITY;
    /**
     * Compared with MarketActivity.ACTIVITY_MANAGE and RECHARGE_MANAGE to choose the visible
     * fields and the validation.
     */
    public int managePageType = 0;
    private RefreshViewListener listener;
    private LinearLayout discountLl;

    public EditActivityPage(BaseActivity activity, int type, RechargeManageInfo info, RefreshViewListener listener){
        this.activity = activity;
        this.managePageType = type;
        this.manageInfo = info;
        this.listener = listener;
        // initView must come first, because initDialog sets contentView as the dialog content and
        // initData reads the view fields.
        initView();
        initDialog();
        initData();
    }

    private void initView(){
        contentView = View.inflate(activity, R.layout.edit_activity_page_layout, null);
        titleTv = (TextView)contentView.findViewById(R.id.edit_activity_page_layout_title_tv);
        backIv = (ImageView)contentView.findViewById(R.id.edit_activity_page_layout_back_iv);
        niceSpinner = (NiceSpinner)contentView.findViewById(R.id.edit_activity_page_layout_package_ns);
        discountEt = (EditText)contentView.findViewById(R.id.edit_activity_page_layout_discount_et);
        discountLl = (LinearLayout)contentView.findViewById(R.id.edit_activity_page_layout_discount_ll);

        rechargeEt = (EditText)contentView.findViewById(R.id.edit_activity_page_layout_recharge_et);
        giftAmoutEt = (EditText)contentView.findViewById(R.id.edit_activity_page_layout_gift_amount_et);
        giftEt = (EditText)contentView.findViewById(R.id.edit_activity_page_layout_gift_et);
        introEt = (EditText)contentView.findViewById(R.id.edit_activity_page_layout_intro_et);
        validTimeLl = (LinearLayout)contentView.findViewById(R.id.edit_activity_page_layout_valid_time_ll);
        validTimeEt = (EditText)contentView.findViewById(R.id.edit_activity_page_layout_valid_time_et);
        sortEt = (EditText)contentView.findViewById(R.id.edit_activity_page_layout_sort_et);
        startTimeTv = (TextView)contentView.findViewById(R.id.edit_activity_page_layout_start_time_tv);
        endTimeTv = (TextView)contentView.findViewById(R.id.edit_activity_page_layout_end_time_tv);
        sureBtn = (Button)contentView.findViewById(R.id.edit_activity_page_layout_sure_btn);
    }

    private void initData(){
        if(manageInfo != null){
            // Edit mode sends the existing id, so the request changes that entry instead of
            // creating one.
            operateType = EDIT_ACTIVITY;
            titleTv.setText("编辑活动");
            userType = manageInfo.getUserType();
            // Spinner positions are userType minus one, so userType 3 selects index 2.
            niceSpinner.setSelectedIndex(userType-1);
            String disCount = String.valueOf(manageInfo.getDiscount());
            discountEt.setText(disCount);
            String recharge = manageInfo.getAmount();
            rechargeEt.setText(recharge);
            // Puts the cursor at the end of the amount field that is visible at this moment.
            if(discountLl.getVisibility() == View.VISIBLE){
                discountEt.setSelection(disCount.length());
            } else {
                rechargeEt.setSelection(recharge.length());
            }
            giftAmoutEt.setText(manageInfo.getGiftAmount());
            giftEt.setText(manageInfo.getGift());
            introEt.setText(manageInfo.getIntro());
            // Concatenating with "" turns the numeric values into text for the fields.
            validTimeEt.setText(""+manageInfo.getValidMonth());
            sortEt.setText(""+manageInfo.getSortNo());
            String startTime = manageInfo.getStartDate();
            startTimeTv.setText(startTime);
            // Copies the loaded dates into the fields, so an edit without a new pick sends the
            // existing dates.
            this.startTime = startTime;
            String endTime = manageInfo.getEndDate();
            endTimeTv.setText(endTime);
            this.endTime = endTime;
        }else{
            operateType = ADD_ACTIVITY;
            titleTv.setText("添加活动");
        }
        // The activity page hides the discount row. The recharge page shows it and hides the
        // valid-time row. Any other type keeps the layout defaults and activeFlag 0.
        if(managePageType == MarketActivity.ACTIVITY_MANAGE){
            activeFlag = 1;
            discountLl.setVisibility(View.GONE);
        }else if(managePageType == MarketActivity.RECHARGE_MANAGE){
            activeFlag = 0;
            discountLl.setVisibility(View.VISIBLE);
            validTimeLl.setVisibility(View.GONE);
        }
        List<String> packaList = new LinkedList<>(
                Arrays.asList("未充值用户", "老用户", "全部用户"));
        niceSpinner.attachDataSource(packaList);
        niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0, 1 and 2 map to userType 1, 2 and 3. Other positions keep the
                // previous value.
                if (i == 0){
                    userType = 1;
                }else if (i == 1){
                    userType = 2;
                }else if (i == 2){
                    userType = 3;
                }
            }
        });

        startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DatePickerDialog pickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDatePickerChangedListener() {
                    @Override
                    public void onChanged(String year, String month, String day) {
                        // Builds the date from the picker's strings as year-month-day, e.g.
                        // "2020", "5", "3" gives "2020-5-3". No zero padding is added here. This
                        // runs when the picker's date is confirmed.
                        startTime = year+"-"+month+"-"+day;
                    }
                });
                pickerDialog.setCertainOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the confirm button takes the chosen date, into the field and the
                        // visible text alike.
                        startTimeTv.setText(startTime);
                        pickerDialog.dismiss();
                    }
                });
            }
        });

        endTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DatePickerDialog pickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDatePickerChangedListener() {
                    @Override
                    public void onChanged(String year, String month, String day) {
                        // Uses the same unpadded format as the start date, so a pick of "2021",
                        // "12", "1" gives "2021-12-1".
                        endTime = year+"-"+month+"-"+day;
                    }
                });
                pickerDialog.setCertainOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        endTimeTv.setText(endTime);
                        pickerDialog.dismiss();
                    }
                });
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuExit();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String disCount = discountEt.getText().toString();
                String recharge = rechargeEt.getText().toString();
                String giftAmout = giftAmoutEt.getText().toString();
                String gift = giftEt.getText().toString();
                String intro = introEt.getText().toString();
                String validTime = validTimeEt.getText().toString();
                String sort = sortEt.getText().toString();
                // The first empty required field gets a toast and stops submission. Discount is
                // required only on the recharge page, and gift and valid time may be left empty.
                if(TextUtils.isEmpty(disCount) && managePageType == MarketActivity.RECHARGE_MANAGE){
                    Tools.showToast("请输入折扣",false);
                }else if(TextUtils.isEmpty(recharge)){
                    Tools.showToast("请输入充值金额",false);
                }else if(TextUtils.isEmpty(giftAmout)){
                    Tools.showToast("请输入赠送金额",false);
                }else if(TextUtils.isEmpty(intro)){
                    Tools.showToast("请输入显示描述信息",false);
                }else if(TextUtils.isEmpty(sort)){
                    Tools.showToast("请输入排序",false);
                }else{
                    // Stays empty in add mode because no existing entry is given.
                    String id = "";
                    if(manageInfo != null){
                        id = manageInfo.getId();
                    }
                    new RechargeManageEditRequest(activity, id, recharge, giftAmout,
                            gift, disCount, intro, userType, startTime, endTime,
                            sort, validTime, activeFlag, operateType, new RequestListener() {
                        @Override
                        public void successBack(Object object) {
                            if(listener != null){
                                // The host is told to refresh before the dialog closes; refresh is
                                // always passed null.
                                listener.refresh(null);
                            }
                            // Any operateType other than add or edit gets no toast, but the dialog
                            // still closes.
                            if(operateType == ADD_ACTIVITY){
                                Tools.showToast("添加成功",false);
                            }else if(operateType == EDIT_ACTIVITY){
                                Tools.showToast("修改成功",false);
                            }
                            menuExit();
                        }

                        // A failure leaves the dialog open with its input, so the user can submit
                        // again.
                        @Override
                        public void failBack(Object object) {

                        }
                    });
                }
            }
        });

    }

    private void initDialog(){
        // Dialog 基础设置
        mDialog = new Dialog(activity, R.style.dialog_full_title);
        mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation);
        // Only a Back key press (ACTION_DOWN) closes the dialog. Returning false leaves the key
        // event unconsumed.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if(i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    menuExit();
                }
                return false;
            }
        });
        // The dialog is shown here, before initData fills the fields.
        mDialog.setContentView(contentView);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void menuExit(){
        // mDialog is set to null once dismissed, so a second call does nothing and this instance
        // cannot show its dialog again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
