package com.zenravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norvoria.android.R;
import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.model.OrderDetailInfo;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.request.OrderListRequest;
import com.zenravik.android.request.RequestListener;
import com.zenravik.android.view.activity.AddClothesActivity;
import com.zenravik.android.view.activity.DeviceListActivity;
import com.zenravik.android.view.activity.PayResultActivity;
import com.zenravik.android.view.activity.ReceiveClothesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import stubserver.Shop;

public class PaymentTest extends ScreenTestBase {

	private static final String PRINTER = "00:11:22:33:44:55";

	// ---- helpers

	private Shop.Order order(String id) {
		synchronized (server.shop()) {
			return server.shop().order(id);
		}
	}

	/** 收衣 for the client, on the clothes page of the new order. */
	private ReceiveClothesActivity newOrder(String name, String phone) {
		logIn();
		Intent intent = new Intent(ApplicationData.globalContext, ReceiveClothesActivity.class);
		intent.putExtra("isNuclearPrice", false);
		ReceiveClothesActivity receive = start(ReceiveClothesActivity.class, intent);
		((EditText) receive.findViewById(R.id.activity_receive_clothes_add_user_layout_name_et)).setText(name);
		((EditText) receive.findViewById(R.id.activity_receive_clothes_add_user_layout_phone_et)).setText(phone);
		click(receive.findViewById(R.id.activity_receive_clothes_add_user_layout_next_step_btn));
		ViewFlipper pages = (ViewFlipper) receive.findViewById(R.id.activity_receive_clothes_layout_vp);
		waitUntil(() -> pages.getDisplayedChild() == 1);
		return receive;
	}

	/** 添加衣物: the first garment with the first of every attribute, at its price or the one given. */
	private void addGarment(ReceiveClothesActivity receive, String price) {
		click(receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_add_clothes_btn));
		Dialog page = waitPage(R.id.page_fast_add_clothes_layout_vp);
		ViewFlipper steps = (ViewFlipper) page.findViewById(R.id.page_fast_add_clothes_layout_vp);
		((GridView) steps.getChildAt(0).findViewById(R.id.clothes_type_layout_gridview)).performItemClick(null, 0, 0);
		for (int step = 1; step <= 4; step++) {
			((GridView) steps.getChildAt(step)).performItemClick(null, 0, 0);
			if (step >= 3) {
				click(page.findViewById(R.id.page_fast_add_clothes_layout_right_tv));
			}
		}
		Intent request = shadowOf(receive).getNextStartedActivity();
		AddClothesActivity add = start(AddClothesActivity.class, request);
		EditText priceEt = (EditText) add.findViewById(R.id.activity_add_clothes_layout_price_et);
		waitUntil(() -> !priceEt.getText().toString().startsWith("0.0"));
		if (price != null) {
			priceEt.setText(price);
		}
		click(add.findViewById(R.id.activity_add_clothes_layout_save_btn));
		waitUntil(add::isFinishing);
		shadowOf(receive).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	/** 预览 then 提交: the payment page, once the member's balances are shown. */
	private Dialog payPage(ReceiveClothesActivity receive) {
		click(receive.findViewById(R.id.activity_receive_clothes_add_clothes_layout_preview_btn));
		click(waitPage(R.id.page_order_preview_layout_pay_btn).findViewById(R.id.page_order_preview_layout_pay_btn));
		Dialog pay = waitPage(R.id.page_pay_layout_pay_btn);
		waitUntil(() -> text(pay, R.id.page_pay_layout_order_num_tv).length() > 0);
		return pay;
	}

	/** The order as the app reads it from the server, as the order screens hand it on. */
	private OrderInfo fetch(String orderId) {
		final Object[] got = {null};
		new OrderListRequest(null, orderId, new RequestListener() {
			@Override
			public void successBack(Object obj) {
				got[0] = ((List<?>) obj).get(0);
			}

			@Override
			public void failBack(Object obj) {
			}
		});
		waitUntil(() -> got[0] != null);
		return (OrderInfo) got[0];
	}

	private Intent receiptIntent(ReceiveClothesActivity receive) {
		Intent intent = shadowOf(receive).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(PayResultActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(receive.isFinishing());
		assertTrue(intent.getBooleanExtra("isRefreshList", false));
		return intent;
	}

	// ---- job 1: pay now

	@Test
	public void payNowDebitsTheBalanceAndOpensTheReceiptWithTheBarcodes() {
		// the phone of 张伟, so the order is his
		ReceiveClothesActivity receive = newOrder("张伟", "13912345678");
		addGarment(receive, null);
		Dialog pay = payPage(receive);
		Shop.Order order;
		double balance;
		synchronized (server.shop()) {
			order = server.shop().orders.get(0);
			Shop.Member zhang = server.shop().member(order.memberId);
			balance = zhang.balance;
			assertEquals("余额账户(" + String.format(Locale.ROOT, "%.2f", zhang.balance) + ")",
					text(pay, R.id.page_pay_layout_balance_pay_tv));
			assertEquals("活动账户(" + String.format(Locale.ROOT, "%.2f", zhang.activityBalance) + ")",
					text(pay, R.id.page_pay_layout_activity_balance_pay_tv));
		}
		assertEquals(order.orderNo, text(pay, R.id.page_pay_layout_order_num_tv));
		assertTrue(text(pay, R.id.page_pay_layout_address_tv).startsWith("张伟\n"));
		assertEquals("13.5", text(pay, R.id.page_pay_layout_amount_paid_et));
		assertEquals(View.GONE, pay.findViewById(R.id.page_pay_layout_assign_hangpoint_ll).getVisibility());
		// the account chosen on the clothes page (余额账户支付) is ticked
		assertTrue(((CheckBox) pay.findViewById(R.id.page_pay_layout_balance_pay_cb)).isChecked());

		click(pay.findViewById(R.id.page_pay_layout_pay_btn));
		waitUntil(() -> shadowOf(receive).peekNextStartedActivity() != null);
		assertFalse(pay.isShowing());
		Intent intent = receiptIntent(receive);
		OrderInfo paid = (OrderInfo) intent.getSerializableExtra("serializaModel");
		synchronized (server.shop()) {
			assertEquals(7, order.status);
			assertEquals(1, order.payFlag);
			assertEquals(1, order.payAccount);
			assertEquals(balance - 13.5, server.shop().member(order.memberId).balance, 0.001);
			assertNotNull(order.items.get(0).barcode);
			assertEquals(order.items.get(0).barcode, paid.getDetailInfos().get(0).getBarcode());
		}
		assertEquals(1, paid.getPayFlag());
	}

	// ---- job 2: pay after washing

	@Test
	public void payLaterLeavesTheOrderUnpaidAndOpensTheReceipt() {
		ReceiveClothesActivity receive = newOrder("钱多多", "13700007777");
		addGarment(receive, null);
		Dialog pay = payPage(receive);
		Shop.Order order;
		synchronized (server.shop()) {
			order = server.shop().orders.get(0);
		}
		click(pay.findViewById(R.id.page_pay_layout_later_pay_btn));
		waitUntil(() -> shadowOf(receive).peekNextStartedActivity() != null);
		OrderInfo later = (OrderInfo) receiptIntent(receive).getSerializableExtra("serializaModel");
		synchronized (server.shop()) {
			assertEquals(7, order.status);
			assertEquals(0, order.payFlag);
			assertEquals(order.items.get(0).barcode, later.getDetailInfos().get(0).getBarcode());
		}
		assertEquals("洗后付", later.getOrderStatusStr());
	}

	// ---- job 3: the receipt, shown and printed

	@Test
	public void receiptIsShownAndPrintedOnTheChosenPrinter() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
		shadowOf(printer).setName("NP100-4455");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		logIn();
		String orderId;
		synchronized (server.shop()) {
			orderId = server.shop().orders.stream().filter(o -> o.status == 7 && o.payFlag == 1).findFirst().get().id;
		}
		OrderInfo info = fetch(orderId);
		// as the order's detail page opens it (打印小票)
		Intent intent = new Intent(ApplicationData.globalContext, PayResultActivity.class);
		intent.putExtra("title", "打印小票");
		intent.putExtra("isRefreshList", false);
		intent.putExtra("serializaModel", info);
		ActivityController<PayResultActivity> controller = Robolectric.buildActivity(PayResultActivity.class, intent).setup();
		PayResultActivity receipt = controller.get();
		waitUntil(() -> text(receipt, R.id.activity_pay_result_layout_receipt_title_tv).length() > 0);
		OrderDetailInfo first = info.getDetailInfos().get(0);
		OrderDetailInfo second = info.getDetailInfos().get(1);
		String garments = first.getClothesName() + "/" + first.getRealPrice() + "元/" + first.getBarcode() + "/" + first.getIntro() + "\n\n"
				+ second.getClothesName() + "/" + second.getRealPrice() + "元/" + second.getBarcode() + "/" + second.getIntro();
		String title;
		String receiptText;
		String balance;
		String activityBalance;
		synchronized (server.shop()) {
			Shop shop = server.shop();
			Shop.Member m = shop.member(info.getMemberId());
			title = shop.shopTitle;
			receiptText = shop.receiptText;
			balance = "账户余额：" + String.format(Locale.ROOT, "%.2f", m.balance);
			activityBalance = "活动账户余额：" + String.format(Locale.ROOT, "%.2f", m.activityBalance);
		}
		assertEquals(title, text(receipt, R.id.activity_pay_result_layout_receipt_title_tv));
		assertEquals("订单号：" + info.getOrderNo(), text(receipt, R.id.activity_pay_result_layout_receipt_orderno_tv));
		assertEquals("查询码：" + info.getQueryCode(), text(receipt, R.id.activity_pay_result_layout_receipt_querycode_tv));
		assertEquals("姓名：张伟", text(receipt, R.id.activity_pay_result_layout_receipt_name_tv));
		assertEquals(garments, text(receipt, R.id.activity_pay_result_layout_receipt_info_tv));
		assertEquals("共计：2      总价：" + info.getRealPrice() + "元", text(receipt, R.id.activity_pay_result_layout_receipt_total_tv));
		assertEquals("备注：已付款", text(receipt, R.id.activity_pay_result_layout_receipt_note_tv));
		assertEquals(balance + "    " + activityBalance, text(receipt, R.id.activity_pay_result_layout_balance_tv));
		assertEquals(receiptText, text(receipt, R.id.activity_pay_result_layout_other_info_tv));
		assertEquals(View.GONE, receipt.findViewById(R.id.activity_pay_result_layout_tip_tv).getVisibility());

		// no printer yet
		click(receipt.findViewById(R.id.activity_pay_result_layout_print_btn));
		assertEquals("打印数据出错，请检查设备是否连接", ShadowToast.getTextOfLatestToast());

		// 连接设备 lists the bonded printer; picking it connects
		click(receipt.findViewById(R.id.activity_pay_result_layout_connect_btn));
		ShadowActivity.IntentForResult pick = shadowOf(receipt).getNextStartedActivityForResult();
		DeviceListActivity devices = start(DeviceListActivity.class, pick.intent);
		ListView list = (ListView) devices.findViewById(R.id.activity_device_list_layout_paired_devices);
		assertEquals("NP100-4455\n" + PRINTER, list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		assertTrue(devices.isFinishing());
		shadowOf(receipt).receiveResult(pick.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("已连接:NP100-4455", text(receipt, R.id.activity_pay_result_layout_connect_btn));
		assertEquals("连接成功", ShadowToast.getTextOfLatestToast());

		// the printer's end of the link takes what the app writes
		InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Thread reader = new Thread(() -> {
			try {
				sink.transferTo(printed);
			} catch (Exception e) {
				// the link closed
			}
		});
		reader.start();
		click(receipt.findViewById(R.id.activity_pay_result_layout_print_btn));

		// 回到首页 closes the receipt, and leaving it drops the link
		click(receipt.findViewById(R.id.activity_pay_result_layout_go_home_tv));
		assertTrue(receipt.isFinishing());
		controller.pause().stop().destroy();
		reader.join(5000);
		String sent = new String(printed.toByteArray(), Charset.forName("GBK"));
		String rule = "- - - - - - - - - - - - - - - - ";
		String expected = "\u001d!\u0001" + "\u001ba\u0001" + "\n" + title + "\n"
				+ "\u001d!\u0000" + "\u001ba\u0000"
				+ "\n订单号：" + info.getOrderNo() + "\r"
				+ "\n查询码：" + info.getQueryCode() + "\r"
				+ "\n姓名：张伟\r"
				+ "\n联系电话：" + info.getClientPhone() + "\r"
				+ "\n配送地址：" + info.getClientAddress() + "\r"
				+ "\n下单时间：" + info.getCreateTime() + "\r"
				+ "\n" + rule + "\n"
				+ "\n" + garments + "\n"
				+ "\n" + rule + "\r"
				+ "\n共计：2      总价：" + info.getRealPrice() + "元\r"
				+ "\n备注：已付款\r"
				+ "\n" + balance + "\r"
				+ "\n" + activityBalance + "\r"
				+ "\n" + receiptText + "\r"
				+ "\n打印时间：";
		assertEquals(expected, sent.substring(0, Math.min(sent.length(), expected.length())));
		assertTrue(sent.substring(expected.length()).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\r\n客户签名：\n\n\n\n\n\n"));
	}

	// ---- what the server and the code decide

	@Test
	public void noAccountSendsNothingAndAShortBalanceOffersARecharge() {
		// a new client: nothing in the balance
		ReceiveClothesActivity receive = newOrder("钱多多", "13700007777");
		addGarment(receive, null);
		Dialog pay = payPage(receive);
		Shop.Order order;
		synchronized (server.shop()) {
			order = server.shop().orders.get(0);
		}
		// the ticked balance row is unticked: no account
		click(pay.findViewById(R.id.page_pay_layout_balance_pay_rl));
		assertFalse(((CheckBox) pay.findViewById(R.id.page_pay_layout_balance_pay_cb)).isChecked());
		click(pay.findViewById(R.id.page_pay_layout_pay_btn));
		settle();
		assertEquals(6, order(order.id).status);

		click(pay.findViewById(R.id.page_pay_layout_balance_pay_rl));
		click(pay.findViewById(R.id.page_pay_layout_pay_btn));
		Dialog offer = waitPage(R.id.dialog_textview_layout_tv_content);
		assertEquals("余额账户余额不足，当前余额0.00元", text(offer, R.id.dialog_textview_layout_tv_content));
		assertTrue(pay.isShowing());
		synchronized (server.shop()) {
			assertEquals(6, order.status);
			assertEquals(0, order.payFlag);
		}
		click(offer.findViewById(R.id.dialog_textview_layout_right_btn));
		Dialog recharge = waitPage(R.id.pay_recharge_layout_username_tv);
		assertEquals("钱多多", text(recharge, R.id.pay_recharge_layout_username_tv));
	}

	@Test
	public void anUnpricedOrderIsSentToPricing() {
		ReceiveClothesActivity receive = newOrder("钱多多", "13700007777");
		addGarment(receive, "0");
		Dialog pay = payPage(receive);
		click(pay.findViewById(R.id.page_pay_layout_cash_pay_rl));
		click(pay.findViewById(R.id.page_pay_layout_pay_btn));
		Dialog ask = waitPage(R.id.dialog_textview_layout_tv_content);
		assertEquals("订单衣物未核价，请先核价", text(ask, R.id.dialog_textview_layout_tv_content));
		click(ask.findViewById(R.id.dialog_textview_layout_right_btn));
		assertFalse(pay.isShowing());
		Intent pricing = shadowOf(receive).getNextStartedActivity();
		assertEquals(ReceiveClothesActivity.class.getName(), pricing.getComponent().getClassName());
		assertTrue(pricing.getBooleanExtra("isNuclearPrice", false));
		synchronized (server.shop()) {
			Shop.Order order = server.shop().orders.get(0);
			assertEquals(order.id, ((OrderInfo) pricing.getSerializableExtra("orderInfo")).getOrderId());
			assertEquals(6, order.status);
		}
	}

	@Test
	public void aSelfPickupOrderIsHungOnTheRackChosenOnPaying() {
		logIn();
		Shop.Order order;
		String rackB;
		synchronized (server.shop()) {
			// 刘洋's garments, priced and waiting for payment, to be picked up in the shop
			order = server.shop().orders.stream().filter(o -> o.status == 6).findFirst().get();
			rackB = server.shop().racks.get(1).id;
		}
		// priced again from its detail page (核价), then 预览 and 提交
		Intent intent = new Intent(ApplicationData.globalContext, ReceiveClothesActivity.class);
		intent.putExtra("isNuclearPrice", true);
		intent.putExtra("orderInfo", fetch(order.id));
		Dialog pay = payPage(start(ReceiveClothesActivity.class, intent));
		View rackRow = pay.findViewById(R.id.page_pay_layout_assign_hangpoint_ll);
		View racks = pay.findViewById(R.id.page_pay_layout_is_assign_hangpoint_ns);
		assertEquals(View.VISIBLE, rackRow.getVisibility());
		waitUntil(() -> ((TextView) racks).getText().length() > 0);
		assertEquals("A号挂架", ((TextView) racks).getText().toString());
		pick(racks, 1);
		assertEquals("B号挂架", ((TextView) racks).getText().toString());

		click(pay.findViewById(R.id.page_pay_layout_cash_pay_rl));
		click(pay.findViewById(R.id.page_pay_layout_pay_btn));
		waitUntil(() -> !pay.isShowing());
		settle();
		synchronized (server.shop()) {
			assertEquals(7, order.status);
			assertEquals(3, order.payAccount);
			for (Shop.Item item : order.items) {
				assertEquals(rackB, server.shop().point(item.pointId).rackId);
			}
		}
	}
}
