/*
 * Shows a full-screen dialog for editing a VIP member's discount as a whole number from 0 to 100.
 * The constructor builds the view, shows the dialog, then prefills the current discount and wires
 * the buttons. Confirming checks the text and sends it with the member id in a
 * ModifyDiscountRequest. Only on success does it write the new value into the shared VipUserInfo,
 * call the listener's refresh and close.
 */
package com.zenravik.android.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.request.ModifyDiscountRequest;
import com.zenravik.android.request.RequestListener;
import com.norvoria.android.R;

public class ModifyDiscountPage {
	
	private View contentView;
	private Dialog mDialog;
	private BaseActivity activity;
	private ImageView backIv;
	private EditText discountEt;
	private Button sureBtn;
	private VipUserInfo vipUserInfo;
	private RefreshViewListener listener;
	
	public ModifyDiscountPage(BaseActivity activity, VipUserInfo vipUserInfo, RefreshViewListener listener){
		this.activity = activity;
		this.vipUserInfo = vipUserInfo;
		this.listener = listener;
		initView();
		initDialog();
		initData();
	}
	private void initView() {
		contentView = View.inflate(activity, R.layout.page_modify_discount_layout, null);
		backIv = (ImageView) contentView.findViewById(R.id.page_modify_discount_layout_back_iv);
		discountEt = (EditText) contentView.findViewById(R.id.page_modify_discount_layout_discount_et);
		sureBtn = (Button) contentView.findViewById(R.id.page_modify_discount_layout_sure_btn);
	}
	private void initDialog(){
		mDialog = new Dialog(activity, R.style.dialog_full_title);
		mDialog.getWindow().setWindowAnimations(R.style.MyListAnimation); // 设置窗口弹出动画
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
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

	private void initData() {
		String discount = String.valueOf(vipUserInfo.getDiscount());
		discountEt.setText(discount);
		// Puts the cursor after the prefilled value, e.g. at index 2 for "85".
		discountEt.setSelection(discount.length());
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuExit();
			}
		});
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String memberId = vipUserInfo.getVipId();
				final String discount = discountEt.getText().toString();
				if(TextUtils.isEmpty(discount)){
					Tools.showToast("请输入要修改的折扣", false);
				}else{
					try {
						// Non-numeric input such as "9.5" throws here; the catch asks for a whole
						// number like the range check does.
						int dis = Integer.parseInt(discount);
						// Bounds are inclusive: 0 and 100 pass, while 101 or -5 show the range
						// toast.
						if(dis<0 || dis>100){
							Tools.showToast("请输入0-100的数字", false);
						}else{
							// The raw text is sent, not the parsed int, so input such as "085"
							// goes out as typed while the model later stores 85.
							new ModifyDiscountRequest(activity, memberId, discount, new RequestListener() {
								@Override
								public void successBack(Object obj) {
									// The VipUserInfo passed in is updated in place, and this
									// happens before the listener's refresh is called.
									vipUserInfo.setDiscount(Integer.parseInt(discount));
									if(listener != null){
										listener.refresh(null);
									}
									Tools.showToast("修改成功", false);
									menuExit();
								}
								// On failure the dialog stays open and the model is left
								// unchanged.
								@Override
								public void failBack(Object obj) {}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
						Tools.showToast("请输入0-100的数字", false);
					}
					
				}
				
			}
		});
	}
	
	private void menuExit() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
