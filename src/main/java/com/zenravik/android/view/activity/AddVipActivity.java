/*
 * Screen for registering a new member. It collects name, phone, address and an optional card
 * number, which can be typed or filled in from a barcode scan, then sends AddVipRequest.
 * BaseActivity.onCreate calls setupView, which binds the views, before initialized, which sets the
 * texts and wires the listeners. On success the screen returns result code 200 to its caller and
 * closes. The scan button opens ScanCodeActivity, and onActivityResult copies the scanned text
 * into the card field.
 */
package com.zenravik.android.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravik.android.common.util.Tools;
import com.zenravik.android.request.AddVipRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.zxing.view.ScanCodeActivity;
import com.norvoria.android.R;

public class AddVipActivity extends BaseActivity {
	private TextView titleTv;
	private ImageView backIv;
	private EditText nameEt, phoneEt, addressEt, cardNoEt;
	private RelativeLayout cardNoLl;
	private Button scanBtn, sureBtn;
	
	@Override
	protected int getLayoutId() {
		return R.layout.vip_info_edit_layout;
	}

	@Override
	protected void setupView() {
		titleTv = (TextView) findViewById(R.id.activity_add_vip_layout_title_tv);
		backIv = (ImageView) findViewById(R.id.activity_add_vip_layout_back_iv);
		nameEt = (EditText) findViewById(R.id.activity_add_vip_layout_vip_name_et);
		phoneEt = (EditText) findViewById(R.id.activity_add_vip_layout_phone_num_et);
		addressEt = (EditText) findViewById(R.id.activity_add_vip_layout_address_et);
		cardNoLl = (RelativeLayout) findViewById(R.id.activity_add_vip_layout_cardno_rl);
		cardNoEt = (EditText) findViewById(R.id.activity_add_vip_layout_cardno_et);
		scanBtn = (Button) findViewById(R.id.activity_add_vip_layout_cardno_scan_btn);
		sureBtn = (Button) findViewById(R.id.activity_add_vip_layout_sure_btn);
	}

	@Override
	protected void initialized() {
		titleTv.setText("添加会员");
		sureBtn.setText("确定添加");
		// The card-number row is made visible explicitly on this screen.
		cardNoLl.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed(true, ANIM_LEFT_TO_RIGHT);
			}
		});
		
		scanBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddVipActivity.this, ScanCodeActivity.class);
				intent.putExtra("isSearch", false);
				// Request code 200 is passed here, but onActivityResult below branches on the
				// result code, not this request code.
				startActivityForResult(intent, false, ANIM_RIGHT_TO_LEFT, 200);
			}
		});
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String name = nameEt.getText().toString();
				String phone = phoneEt.getText().toString();
				String address = addressEt.getText().toString();
				// Checks run in order name, phone, address; the first empty field shows its toast
				// and no request is sent.
				if (TextUtils.isEmpty(name)) {
					Tools.showToast("请输入姓名", false);
				} else if (TextUtils.isEmpty(phone)) {
					Tools.showToast("请输入手机号", false);
				} else if (TextUtils.isEmpty(address)) {
					Tools.showToast("请输入地址", false);
				} else {
					// The card number is not validated, so an empty string is sent when the field
					// is blank.
					String cardNo = cardNoEt.getText().toString();
					new AddVipRequest(AddVipActivity.this, name, phone, address, cardNo, new RequestListener() {	
						@Override
						public void successBack(Object result) {
							Tools.showToast("添加成功", false);
							Intent intent = new Intent();
							// Result code 200 with an empty Intent tells the calling screen that a
							// member was added.
							setResult(200, intent);
							onBackPressed(true, ANIM_LEFT_TO_RIGHT);
						}
						
						@Override
						public void failBack(Object result) {
							
						}
					});
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A scan result arrives with result code 200, and data is read without a null check, so
		// the scanner must return an Intent.
		if (resultCode == 200) {
			String scancodeResult = data.getStringExtra("scancodeResult");
			// An empty scan leaves any card number already typed unchanged.
			if (!TextUtils.isEmpty(scancodeResult)) {
				cardNoEt.setText(scancodeResult);
			}
		} else if (resultCode == RESULT_CANCELED) {
			// A cancelled scan returns before super.onActivityResult is called.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
