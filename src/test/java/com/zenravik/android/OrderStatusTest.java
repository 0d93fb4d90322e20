/*
 * Drives the order detail page through its status steps against the stub server's shop. Each test
 * picks a seed order by client and status, opens the list that holds it and taps its row. It then
 * presses the buttons the page offers and checks both the shop's fields and what the page shows
 * next. Shop fields are read and written only while holding the shop's lock, and waits poll until
 * the server's write shows up. Started activities are read from Robolectric's record of started
 * intents and, where needed, started by the test itself.
 */
package com.zenravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norvoria.android.R;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.view.activity.OrderListActivity;
import com.zenravik.android.view.activity.PayResultActivity;
import com.zenravik.android.view.activity.ReceiveClothesActivity;
import com.zenravik.android.view.customview.spinner.NiceSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Shop;

/** Accepting and refusing orders, moving them on through their statuses, and hang points. */
public class OrderStatusTest extends OrderScreens {

	/**
	 * The detail page's two bottom buttons take their labels from whatever step the order's status
	 * offers, so tests check the label before pressing rather than assume a fixed role for left or
	 * right.
	 */
	private static Button left(Dialog detail) {
		return (Button) detail.findViewById(R.id.activity_order_detail_layout_left_btn);
	}

	private static Button right(Dialog detail) {
		return (Button) detail.findViewById(R.id.activity_order_detail_layout_right_btn);
	}

	/**
	 * Polls through statusOf, which takes the shop lock on each check, so the wait ends once the
	 * server's write of the new status is visible.
	 */
	private void waitStatus(final Shop.Order order, final int status) {
		waitUntil(() -> statusOf(order) == status);
	}

	/** The row of the order, as the list shows it now. */
	private static List<String> row(OrderListActivity list, String orderNo) {
		// Builds a fresh row view from the adapter for the order's current position, so the texts
		// reflect the adapter's latest item and not a view already on screen. The caller must pass
		// an order the list shows.
		int position = shownOrderNos(list).indexOf(orderNo);
		return texts(listView(list).getAdapter().getView(position, null, listView(list)));
	}

	/** Checks that pricing (ReceiveClothesActivity in pricing mode) was started for the order. */
	private static Intent assertPricingStarted(OrderListActivity list, Shop.Order order) {
		// getNextStartedActivity removes the recorded intent, so a second call for the same start
		// sees the next one instead. The intent is returned so a test can launch the pricing
		// screen itself.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ReceiveClothesActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isNuclearPrice", false));
		assertEquals(order.orderNo, ((OrderInfo) intent.getSerializableExtra("orderInfo")).getOrderNo());
		return intent;
	}

	@Test
	public void acceptingWithACourierMovesTheOrderOnAndTheListReloadsOnClose() {
		// A status 1 order falls under list type 1. Accepting moves it to status 2, and the
		// courier picked at spinner index 1 is stored as receiveId 2.
		Shop.Order order = seedOrder("李娜", 1);
		OrderListActivity list = openList(1, null);
		Dialog detail = openOrder(list, order);
		assertEquals("接单", left(detail).getText().toString());
		assertEquals("不接单", right(detail).getText().toString());

		click(left(detail));
		Dialog accept = waitPage(R.id.page_receive_order_layout_sure_btn);
		assertEquals("订单号码：" + order.orderNo, text(accept, R.id.page_receive_order_layout_order_no_tv));
		NiceSpinner courier = (NiceSpinner) accept.findViewById(R.id.page_receive_order_layout_courier_ns);
		// The courier spinner is filled by a server call, so picking before it has text would pick
		// from an empty list.
		waitUntil(() -> courier.getText().length() > 0);
		assertEquals("老板自取", text(accept, R.id.page_receive_order_layout_tip_type_ns));
		// Choosing the second tip type is what shows the courier row; with the first type the row
		// stays hidden and no courier would be picked.
		pick((NiceSpinner) accept.findViewById(R.id.page_receive_order_layout_tip_type_ns), 1);
		assertEquals(View.VISIBLE, accept.findViewById(R.id.page_receive_order_layout_courier_ll).getVisibility());
		pick(courier, 1);
		click(accept.findViewById(R.id.page_receive_order_layout_sure_btn));
		waitUntil(() -> !accept.isShowing());
		synchronized (server.shop()) {
			assertEquals(2, order.status);
			assertEquals(2, order.receiveId);
		}
		// the page shows the next step the server offers
		assertEquals("已接单", text(detail, R.id.activity_order_detail_layout_order_status_tv));
		assertEquals("孙师傅", text(detail, R.id.activity_order_detail_layout_reserve_name_tv));
		assertEquals("上门收衣", left(detail).getText().toString());
		assertEquals(View.GONE, right(detail).getVisibility());

		// closing the page reloads the list from the server
		Object shownBefore = listView(list).getAdapter().getItem(shownOrderNos(list).indexOf(order.orderNo));
		click(detail.findViewById(R.id.activity_order_detail_layout_back_iv));
		waitUntil(() -> listView(list).getAdapter().getItem(shownOrderNos(list).indexOf(order.orderNo)) != shownBefore);
		assertTrue(row(list, order.orderNo).contains("订单状态：已接单"));
	}

	@Test
	public void refusingNeedsAReasonAndSendsIt() {
		// The first confirm carries no reason and must only raise a toast. The free-text field
		// stays hidden until the last option is tapped. After sending, the shop holds status 13
		// with the typed reason, and the page hides its whole button bar.
		Shop.Order order = seedOrder("李娜", 1);
		Dialog detail = openOrder(openList(1, null), order);
		click(right(detail));
		Dialog refuse = waitPage(R.id.page_no_receive_order_layout_sure_btn);
		click(refuse.findViewById(R.id.page_no_receive_order_layout_sure_btn));
		assertEquals("请先选择不接单原因", ShadowToast.getTextOfLatestToast());

		EditText reason = (EditText) refuse.findViewById(R.id.page_no_receive_order_layout_et);
		assertEquals(View.GONE, reason.getVisibility());
		click(refuse.findViewById(R.id.page_no_receive_order_layout_other_ll));
		assertEquals(View.VISIBLE, reason.getVisibility());
		reason.setText("客户电话无法接通");
		click(refuse.findViewById(R.id.page_no_receive_order_layout_sure_btn));
		waitUntil(() -> !refuse.isShowing());
		synchronized (server.shop()) {
			assertEquals(13, order.status);
			assertEquals("客户电话无法接通", order.cancelReason);
		}
		assertEquals("已取消", text(detail, R.id.activity_order_detail_layout_order_status_tv));
		assertEquals(View.GONE, detail.findViewById(R.id.activity_order_detail_layout_bottom_btn_ll).getVisibility());
	}

	@Test
	public void aDeliveryStepNeedsACourierFirst() {
		// A status 7 order sits in list type 2. Its right step is refused locally until a courier
		// is chosen. settle lets any queued work run, so the unchanged status 7 shows that nothing
		// was sent.
		Shop.Order order = seedOrder("李娜", 7);
		Dialog detail = openOrder(openList(2, null), order);
		assertEquals("送洗", left(detail).getText().toString());
		assertEquals("清洗完成", right(detail).getText().toString());
		click(right(detail));
		assertEquals("请先分配配送员", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(7, statusOf(order));

		click(detail.findViewById(R.id.activity_order_detail_layout_ship_btn));
		NiceSpinner courier = (NiceSpinner) detail.findViewById(R.id.activity_order_detail_layout_courier_ns);
		waitUntil(() -> courier.getText().length() > 0);
		// Spinner index 2 is stored as giveId 3. The id goes out with the step that moves the
		// order to 9 and is kept through the next step to 10.
		pick(courier, 2);
		click(right(detail));
		waitStatus(order, 9);
		// the chosen courier goes out with 清洗完成 and is shown from then on, with nothing to assign
		synchronized (server.shop()) {
			assertEquals(3, order.giveId);
		}
		waitUntil(() -> left(detail).getText().toString().equals("开始配送"));
		assertEquals(View.GONE, detail.findViewById(R.id.activity_order_detail_layout_ship_btn).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_order_detail_layout_give_name_ll).getVisibility());
		assertEquals(courier.getText().toString(), text(detail, R.id.activity_order_detail_layout_give_name_tv));
		click(left(detail));
		waitStatus(order, 10);
		synchronized (server.shop()) {
			assertEquals(3, order.giveId);
		}
	}

	@Test
	public void pricingIsOpenedForTheStepAndForTheServers110() {
		// shipType is set before the list opens, so the page built from the server's data already
		// carries it and offers pricing as its left step.
		Shop.Order delivered = seedOrder("王芳", 5);
		synchronized (server.shop()) {
			delivered.shipType = 1;
		}
		OrderListActivity list = openList(1, null);
		Dialog detail = openOrder(list, delivered);
		assertEquals("衣物核价", left(detail).getText().toString());
		click(left(detail));
		// the delivery order keeps the courier that collected it
		ReceiveClothesActivity pricing = start(ReceiveClothesActivity.class, assertPricingStarted(list, delivered));
		NiceSpinner courier = (NiceSpinner) pricing.findViewById(R.id.activity_receive_clothes_add_clothes_layout_courier_ns);
		waitUntil(() -> courier.getText().length() > 0);
		assertEquals("孙师傅", courier.getText().toString());
		click(detail.findViewById(R.id.activity_order_detail_layout_back_iv));

		// a garment that lost its price: the server refuses the next step with 110
		Shop.Order payLater = seedOrder("李娜", 7);
		// Zeroing the first garment's price makes the server refuse the step. The page must keep
		// status 7, and confirming the tip closes the page and starts pricing for that order.
		synchronized (server.shop()) {
			payLater.items.get(0).price = 0;
		}
		list = openList(2, null);
		detail = openOrder(list, payLater);
		click(left(detail));
		Dialog tip = waitPage(R.id.dialog_textview_layout_tv_content);
		assertEquals("订单衣物未核价，请先核价", text(tip, R.id.dialog_textview_layout_tv_content));
		assertEquals(7, statusOf(payLater));
		click(tip.findViewById(R.id.dialog_textview_layout_right_btn));
		assertFalse(detail.isShowing());
		assertPricingStarted(list, payLater);
	}

	@Test
	public void finishingAPayLaterOrderChargesTheAccountOrOffersARecharge() {
		// payFlag 0 makes finishing charge the account. With the seed activity balance the server
		// refuses and the tip offers a recharge. After the balance is set to 50, finishing leaves
		// 30, so 20 was taken, and payFlag becomes 1 with status 11.
		Shop.Order order = seedOrder("王芳", 10);
		Shop.Member wang;
		synchronized (server.shop()) {
			order.payFlag = 0;
			wang = server.shop().member(order.memberId);
		}
		Dialog detail = openOrder(openList(5, null), order);
		assertEquals("完成订单", left(detail).getText().toString());
		click(left(detail));
		Dialog tip = waitPage(R.id.dialog_textview_layout_tv_content);
		assertEquals("活动账户余额不足，当前余额0.00元", text(tip, R.id.dialog_textview_layout_tv_content));
		assertEquals("充值", text(tip, R.id.dialog_textview_layout_right_btn));
		assertEquals(10, statusOf(order));
		click(tip.findViewById(R.id.dialog_textview_layout_right_btn));
		Dialog recharge = waitPage(R.id.pay_recharge_layout_username_tv);
		assertEquals("王芳", text(recharge, R.id.pay_recharge_layout_username_tv));
		recharge.dismiss();

		synchronized (server.shop()) {
			wang.activityBalance = 50;
		}
		click(left(detail));
		waitStatus(order, 11);
		synchronized (server.shop()) {
			assertEquals(30, wang.activityBalance, 0.001);
			assertEquals(1, order.payFlag);
		}
	}

	@Test
	public void payingFromTheDetailOpensTheReceiptAndBackRefreshesTheOrder() {
		// Paying in cash moves the shop's order from 6 to 7 at once, yet the open page keeps its
		// old status until the receipt is left. Leaving it refetches the order, and both next
		// steps then show.
		Shop.Order order = seedOrder("刘洋", 6);
		OrderListActivity list = openList(5, null);
		Dialog detail = openOrder(list, order);
		assertEquals("立即支付", left(detail).getText().toString());
		click(left(detail));
		Dialog pay = waitPage(R.id.page_pay_layout_pay_btn);
		click(pay.findViewById(R.id.page_pay_layout_cash_pay_rl));
		click(pay.findViewById(R.id.page_pay_layout_pay_btn));
		// The receipt is started through the list activity, so the wait watches that activity's
		// record before follow launches it.
		waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals(7, statusOf(order));
		PayResultActivity receipt = follow(list, PayResultActivity.class);
		assertEquals("未付款", text(detail, R.id.activity_order_detail_layout_order_status_tv));
		receipt.onBackPressed();
		waitUntil(() -> "已付款".equals(text(detail, R.id.activity_order_detail_layout_order_status_tv)));
		// the refreshed page offers both next steps
		assertEquals("送洗", left(detail).getText().toString());
		assertEquals(View.VISIBLE, right(detail).getVisibility());
		assertEquals("清洗完成", right(detail).getText().toString());
	}

	@Test
	public void theHangStepHangsTheWholeOrderOnTheChosenRack() {
		// A status 9 order reaches list type 3 only with shipType 2. Hanging it places every
		// garment on points of the rack picked at index 1, sets status 12 and shows the success
		// toast.
		Shop.Order order = seedOrder("刘洋", 9);
		Dialog detail = openOrder(openList(3, null), order);
		assertEquals("上挂", left(detail).getText().toString());
		click(left(detail));
		Dialog hang = waitPage(R.id.page_hangpoint_layout_rack_ns);
		assertEquals("自动分配挂点", text(hang, R.id.page_hangpoint_layout_title_tv));
		assertEquals(View.GONE, hang.findViewById(R.id.page_hangpoint_layout_points_ll).getVisibility());
		NiceSpinner rack = (NiceSpinner) hang.findViewById(R.id.page_hangpoint_layout_rack_ns);
		// The rack spinner is filled by a server call; picking before it has text would pick
		// nothing.
		waitUntil(() -> rack.getText().length() > 0);
		pick(rack, 1);
		click(hang.findViewById(R.id.page_hangpoint_layout_sure_btn));
		waitUntil(() -> !hang.isShowing());
		assertEquals("挂点分配成功", ShadowToast.getTextOfLatestToast());
		synchronized (server.shop()) {
			assertEquals(12, order.status);
			for (Shop.Item item : order.items) {
				assertEquals(server.shop().racks.get(1).id, server.shop().point(item.pointId).rackId);
			}
		}
		assertEquals("上挂", text(detail, R.id.activity_order_detail_layout_order_status_tv));
	}

	@Test
	public void aGarmentWithABarcodeGetsAHangPointOfTheRackPickedLast() {
		// Only a garment with a barcode shows the hang-point button. The point spinner follows the
		// rack chosen last: picking a point on rack A and then switching racks resets it to B01,
		// and B01 is what the server stores.
		Shop.Order order = seedOrder("张伟", 7);
		Dialog detail = openOrder(openList(2, null), order);
		click(((ViewGroup) detail.findViewById(R.id.activity_order_detail_layout_order_item_detail_ll)).getChildAt(0));
		Dialog garment = waitPage(R.id.page_order_item_detail_layout_assign_hangpoint_btn);
		assertEquals(View.VISIBLE, garment.findViewById(R.id.page_order_item_detail_layout_assign_hangpoint_btn).getVisibility());
		click(garment.findViewById(R.id.page_order_item_detail_layout_assign_hangpoint_btn));
		Dialog hang = waitPage(R.id.page_hangpoint_layout_points_ns);
		assertEquals("手动分配挂点", text(hang, R.id.page_hangpoint_layout_title_tv));
		NiceSpinner points = (NiceSpinner) hang.findViewById(R.id.page_hangpoint_layout_points_ns);
		// rack A's free points: the two first ones hold another order's garments
		waitUntil(() -> points.getText().toString().equals("A03"));
		pick(points, 3);
		pick((NiceSpinner) hang.findViewById(R.id.page_hangpoint_layout_rack_ns), 1);
		waitUntil(() -> points.getText().toString().equals("B01"));
		click(hang.findViewById(R.id.page_hangpoint_layout_sure_btn));
		waitUntil(() -> !hang.isShowing());
		synchronized (server.shop()) {
			assertEquals("B01", server.shop().point(order.items.get(0).pointId).number);
		}
		assertFalse(garment.isShowing());
		// texts gives a list, and its string form joins every text, so contains finds the line
		// wherever it sits on the page.
		assertTrue(texts(detail.getWindow().getDecorView()).toString().contains("挂架：B号挂架，挂点：B01"));
	}
}
