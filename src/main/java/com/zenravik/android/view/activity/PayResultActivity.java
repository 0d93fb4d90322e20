/*
 * Shows a payment receipt for the order passed in the launching Intent and can print the same
 * receipt on a Bluetooth printer through WPXMain. initialized fills the text views found in
 * setupView from the order, so it must run after setupView. It also sends a ReceiptInfoRequest
 * whose callback adds the title, balances and extra text. The connect button opens
 * DeviceListActivity, and onActivityResult connects to the chosen address after a delay. The print
 * button writes the receipt lines only while WPXMain reports a connection, and onDestroy drops
 * that connection.
 */
package com.zenravik.android.view.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.model.ReceiptInfo;
import com.zenravik.android.request.ReceiptInfoRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.zxing.encoding.EncodingHandler;
import com.norvoria.android.R;
import com.zalvivan.IBluetoothPrint;
import com.zalvivan.WPXMain;
import com.zalvivan.util.GeneralAttributes;

import java.util.List;

/**
 * 支付成功页面.
 * 
 */

public class PayResultActivity extends BaseActivity {
	private ImageView backIv;
	private TextView titleTv;
	private TextView goHomeTv;
	private TextView tipTv;
	private TextView receiptTitleTv;
	private TextView orderNoTv;
	private TextView querycodeTv;
	private TextView nameTv;
	private TextView phoneTv;
	private TextView addressTv;
	private TextView timeTv;
	private TextView infoTv;
	private TextView totalTv;
	private TextView noteTv;
	private TextView balanceTv;
	private TextView otherInfoTv;
	private TextView printTimeTv;
	private ImageView barcodeIv;
	private Button connectBtn;
	private Button printBtn;
	private Button noPrintBtn;

	/**
	 * Request code that links the DeviceListActivity launch to its handling in onActivityResult.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 1;

	/**
	 * Bound to the main looper, so the delayed connection attempt in onActivityResult runs on the
	 * UI thread and can update connectBtn.
	 */
	private Handler handler;
	/**
	 * Null when the device has no Bluetooth, as checked in getLayoutId.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Name of the printer last chosen here, compared with each newly chosen device to decide
	 * whether to drop the current connection first.
	 */
	private String mConnectedDeviceName= "";
	/**
	 * Stays null until the receipt request succeeds; the print handler then falls back to zero
	 * balances and no title.
	 */
	private ReceiptInfo receiptInfo;
	private OrderInfo orderInfo;
	/**
	 * Built once in initialized and shared by the on-screen text and the printout.
	 */
	private String clothesInfo= "";
	/**
	 * When false, going back does not ask the order list to refresh its detail page.
	 */
	public boolean isRefreshList= true;

	@Override
	protected int getLayoutId() {
		// Besides returning the layout, this creates the handler and the Bluetooth adapter and
		// asks WPXMain to turn Bluetooth on when it is off.
		handler= new Handler(getMainLooper());
		mBluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Tools.showToast("您的设备不支持蓝牙", false);
		}else{
			if(!WPXMain.isBluetoothEnabled()){
				WPXMain.openBluetooth();

			}
		}
		return R.layout.activity_pay_result_layout;
	}

	@Override
	protected void setupView() {
		backIv = (ImageView) findViewById(R.id.activity_pay_result_layout_back_iv);
		titleTv = (TextView) findViewById(R.id.activity_pay_result_layout_title_tv);
		goHomeTv = (TextView) findViewById(R.id.activity_pay_result_layout_go_home_tv);
		tipTv = (TextView) findViewById(R.id.activity_pay_result_layout_tip_tv);
		receiptTitleTv = (TextView) findViewById(R.id.activity_pay_result_layout_receipt_title_tv);
		orderNoTv = (TextView) findViewById(R.id.activity_pay_result_layout_receipt_orderno_tv);
		querycodeTv = (TextView) findViewById(R.id.activity_pay_result_layout_receipt_querycode_tv);
		nameTv = (TextView) findViewById(R.id.activity_pay_result_layout_receipt_name_tv);
		phoneTv = (TextView) findViewById(R.id.activity_pay_result_layout_receipt_phone_tv);
		addressTv = (TextView) findViewById(R.id.activity_pay_result_layout_receipt_address_tv);
		timeTv = (TextView) findViewById(R.id.activity_pay_result_layout_receipt_time_tv);
		infoTv = (TextView) findViewById(R.id.activity_pay_result_layout_receipt_info_tv);
		totalTv = (TextView) findViewById(R.id.activity_pay_result_layout_receipt_total_tv);
		noteTv = (TextView) findViewById(R.id.activity_pay_result_layout_receipt_note_tv);
		balanceTv = (TextView) findViewById(R.id.activity_pay_result_layout_balance_tv);
		otherInfoTv = (TextView) findViewById(R.id.activity_pay_result_layout_other_info_tv);
		printTimeTv = (TextView) findViewById(R.id.activity_pay_result_layout_print_time_tv);
		connectBtn = (Button) findViewById(R.id.activity_pay_result_layout_connect_btn);
		printBtn = (Button) findViewById(R.id.activity_pay_result_layout_print_btn);
		noPrintBtn = (Button) findViewById(R.id.activity_pay_result_layout_no_print_btn);
	}

	@Override
	protected void initialized() {
		Intent intent = getIntent();
		if (intent != null) {
			// Without this extra, orderInfo stays null, so no receipt fields, connect listener or
			// print listener are set; only the back, home and no-print actions work.
			orderInfo = (OrderInfo) intent.getSerializableExtra("serializaModel");
			String title = intent.getStringExtra("title");
			String subTitle = intent.getStringExtra("subTitle");
			if(!TextUtils.isEmpty(subTitle)){
				tipTv.setText(subTitle);
			}else{
				tipTv.setVisibility(View.GONE);
			}
			isRefreshList= intent.getBooleanExtra("isRefreshList", true);
		}
		if (orderInfo != null) {
			// Runs asynchronously, so its callback may fill the title and balances after the
			// fields below are set; the print handler reads receiptInfo only when clicked.
			new ReceiptInfoRequest(PayResultActivity.this, orderInfo.getMemberId(), new RequestListener() {
				@Override
				public void successBack(Object object) {
					if (object != null) {
						receiptInfo = (ReceiptInfo) object;
						receiptTitleTv.setText(receiptInfo.getTitle());
						String balanceStr = "账户余额："+receiptInfo.getBalance()+"    "+"活动账户余额："+receiptInfo.getActivityBalance();
						balanceTv.setText(balanceStr);
						otherInfoTv.setText(receiptInfo.getReceipt());
					}
				}

				@Override
				public void failBack(Object object) {

				}
			});

			// The labelled strings are kept in locals so the print listener prints exactly the
			// text shown on screen.
			String orderNo = "订单号："+orderInfo.getOrderNo();
			orderNoTv.setText(orderNo);
			String queryCode = "查询码："+orderInfo.getQueryCode();
			querycodeTv.setText(queryCode);
			String name = "姓名："+orderInfo.getClientName();
			nameTv.setText(name);
			String phone = "联系电话："+orderInfo.getClientPhone();
			phoneTv.setText(phone);
			String address = "配送地址："+orderInfo.getClientAddress();
			addressTv.setText(address);
			String time = "下单时间："+orderInfo.getCreateTime();
			timeTv.setText(time);

			List<OrderDetailInfo> detailInfos = orderInfo.getDetailInfos();
			if (detailInfos != null && detailInfos.size() > 0) {
				int size= detailInfos.size();
				for (int i= 0; i< size; i++) {
					OrderDetailInfo info= detailInfos.get(i);
					// Each item becomes name/price元/barcode/intro, with a blank line only between
					// items; for example, two items give "A/10元/X1/i\n\nB/5元/X2/j" with nothing
					// after the last.
					clothesInfo+=info.getClothesName()+"/"+info.getRealPrice()+"元/"+info.getBarcode()+"/"+info.getIntro();
					if(size>1&&i+1!=size){
						clothesInfo+="\n\n";
					}
				}
			}
			infoTv.setText(clothesInfo);
			String total = "共计："+orderInfo.getClothesNum()+"      "+"总价："+orderInfo.getRealPrice()+"元";
			totalTv.setText(total);
			String note = "备注："+orderInfo.getPayFlagStr();
			noteTv.setText(note);

			printTimeTv.setText("打印时间："+Tools.getCurrentDateTime());
			String qrCode= orderInfo.getQueryCode();
			// Skips barcode creation for an empty query code and for the literal text "null".
			if(!TextUtils.isEmpty(qrCode)&&!qrCode.equals("null")){
				Bitmap bitmap= EncodingHandler.creatBarcode(this, qrCode, 360, 68, false);
				if(bitmap!=null){
				}
			}
			connectBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent serverIntent = new Intent(PayResultActivity.this,
							DeviceListActivity.class);
					// The chosen device address comes back through onActivityResult with
					// REQUEST_CONNECT_DEVICE.
					startActivityForResult(serverIntent, false, ANIM_RIGHT_TO_LEFT,
							REQUEST_CONNECT_DEVICE);
				}
			});
			printBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The connection is checked at click time; if it is missing, only a toast is
					// shown and nothing is printed.
					if (!WPXMain.isConnected()) {
						Tools.showToast("打印数据出错，请检查设备是否连接", false);
					}else{
						IBluetoothPrint bp= WPXMain.getBluetoothPrint();
						// Defaults that are printed when the receipt request has not succeeded.
						String balanceStr = "账户余额：0.0";
						String actBalanceStr = "活动账户余额：0.0";
						String otherInfoStr = "";
						if (receiptInfo != null) {
							balanceStr = "账户余额："+receiptInfo.getBalance();
							actBalanceStr = "活动账户余额："+receiptInfo.getActivityBalance();
							otherInfoStr = receiptInfo.getReceipt();
							String title= receiptInfo.getTitle();
							// The title is printed double-height and centred only when present;
							// the commands below reset size and alignment in every case, so the
							// body prints at normal size and left-aligned.
							if(!TextUtils.isEmpty(title)){
								//倍高
								WPXMain.printCommand(GeneralAttributes.INSTRUCTIONS_GS_CHARACTER_DOUBLE_H);
								//居中
								WPXMain.printCommand(GeneralAttributes.INSTRUCTIONS_ESC_ALIGN_CENTER);
								bp.printText(title+"\n");
							}
						}
						//恢复默认字号
						WPXMain.printCommand(GeneralAttributes.INSTRUCTIONS_GS_CHARACTER_SIZE_DEFUALT);
						//居左
						WPXMain.printCommand(GeneralAttributes.INSTRUCTIONS_ESC_ALIGN_LEFT);


						// The same labelled strings as on screen, one per line, in the on-screen
						// order.
						bp.printText(orderNo+"\r");
						bp.printText(queryCode+"\r");
						bp.printText(name+"\r");
						bp.printText(phone+"\r");
						bp.printText(address+"\r");
						bp.printText(time+"\r");

						bp.printText("- - - - - - - - - - - - - - - - "+"\n");
						bp.printText(clothesInfo+"\n");

						bp.printText("- - - - - - - - - - - - - - - - "+"\r");

						bp.printText(total+"\r");
						bp.printText(note+"\r");
						bp.printText(balanceStr+"\r");
						bp.printText(actBalanceStr+"\r");
						if(!TextUtils.isEmpty(otherInfoStr)){
							bp.printText(otherInfoStr+"\r");
						}
						bp.printText("打印时间："+Tools.getCurrentDateTime()+"\r");

						// The signature line is followed by blank lines that push the text out of
						// the printer.
						bp.printText("客户签名："+"\n\n");
						bp.printText("\n\n\n");
					}
				}
			});
		}
		noPrintBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		goHomeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves this flow by closing the other activities through the application's
				// global context.
				ApplicationData.globalContext.closeOtherActivitys();
			}
		});
	}

	@Override
	public void onBackPressed() {
		onBackPressed(true, ANIM_LEFT_TO_RIGHT);
		// Refreshes the order list's detail page with this order only when that static instance
		// exists and the caller did not turn refreshing off.
		if(OrderListActivity.orderListActivity != null&&isRefreshList){
			OrderListActivity.orderListActivity.refreshDetailPage(orderInfo);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				// The device address picked in DeviceListActivity.
				String address = data.getExtras()
						.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
				connectBtn.setText("正在连接设备...");

				// The connection attempt is delayed by 500 ms, and the button shows a connecting
				// message until it runs.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						String name= device.getName();
						// A device whose name differs from the last one drops any existing
						// connection before connecting. Choosing the same printer again skips the
						// disconnect but still calls connectDevice.
						if (!mConnectedDeviceName.equals(name)) {
							mConnectedDeviceName= device.getName();
							if (WPXMain.isConnected()) {
								WPXMain.disconnectDevice();
							}
						} 
						boolean isConntected= WPXMain.connectDevice(address);
						if(isConntected){
							Tools.showToast("连接成功", false);
							connectBtn.setText("已连接:"+mConnectedDeviceName);
						}else{
							connectBtn.setText("连接失败");
							Tools.showToast("连接失败", false);
						}
						// Clears any other pending posts of this runnable from the handler.
						handler.removeCallbacks(this);
					}
				}, 500);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disconnects here so the printer connection does not outlive this screen.
		if (WPXMain.isConnected()) {
			WPXMain.disconnectDevice();
		}
	}
}
