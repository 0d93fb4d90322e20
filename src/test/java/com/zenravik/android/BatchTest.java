/*
 * Drives the batch hang and batch send-to-wash screens through their views, then checks the stub
 * server's Shop objects. Each test logs in, starts the activity, waits until its spinner shows
 * text, and acts by clicks or typed barcodes. It then compares the screen text, toast or dialog
 * with the orders' status, hang point and sendWashFlag. The tests rely on the seed holding
 * status-9 orders, treated as washed, and status-7 orders, treated as paid. Reads of order status
 * and hang points lock the shop object.
 */
package com.zenravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvoria.android.R;
import com.zenravik.android.view.activity.BatchDeliveryActivity;
import com.zenravik.android.view.activity.BatchHangpointActivity;
import com.zenravik.android.view.customview.spinner.NiceSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Shop;

/** Batch hang by barcode and batch send to wash, against the stub server. */
public class BatchTest extends ScreenTestBase {

	/** The first order with the status, as the seed has it. */
	private Shop.Order order(int status) {
		// The scan runs under the shop's monitor, as the status checks further down do.
		Shop shop = server.shop();
		synchronized (shop) {
			for (Shop.Order o : shop.orders) {
				if (o.status == status) {
					return o;
				}
			}
		}
		// Failing here turns a missing seeded order into a clear test failure instead of a null
		// pointer later.
		throw new AssertionError("no order with status " + status);
	}

	private String pointOf(Shop.Item item) {
		Shop shop = server.shop();
		synchronized (shop) {
			// A null pointId means the item is not hung; otherwise the point's number, such as
			// "A03", comes from the shop.
			return item.pointId == null ? null : shop.point(item.pointId).number;
		}
	}

	private BatchHangpointActivity startHang() {
		logIn();
		BatchHangpointActivity activity = start(BatchHangpointActivity.class, new Intent());
		NiceSpinner racks = (NiceSpinner) activity.findViewById(R.id.activity_batch_hangpoint_layout_rack_ns);
		// The rack spinner has no text until its list arrives, so no hang is tried before a rack
		// is chosen.
		waitUntil(() -> racks.getText().length() > 0);
		return activity;
	}

	/** Types the barcode, taps 上挂 and waits for a toast or a dialog. */
	private String hang(BatchHangpointActivity activity, String barcode) {
		TextView content = (TextView) activity.findViewById(R.id.activity_batch_hangpoint_layout_content_tv);
		// The old text is kept because a changed text marks success, while an unchanged text with
		// a dialog marks a refusal.
		String before = content.getText().toString();
		((EditText) activity.findViewById(R.id.activity_batch_hangpoint_layout_input_et)).setText(barcode);
		click(activity.findViewById(R.id.activity_batch_hangpoint_layout_sure_btn));
		waitUntil(() -> !content.getText().toString().equals(before) || errorShown() != null);
		return content.getText().toString();
	}

	private String errorShown() {
		// Checking isShowing keeps a cancelled dialog from being read as a new error.
		if (latestDialog() == null || !latestDialog().isShowing()) {
			return null;
		}
		TextView message = (TextView) latestDialog().findViewById(R.id.dialog_textview_layout_tv_content);
		return message == null ? null : message.getText().toString();
	}

	@Test
	public void garmentsAreHungOneAfterAnotherOnTheNextFreePointOfTheChosenRack() {
		// The washed order gives two garments: the first goes to rack A, the second to rack B
		// after the spinner switch.
		Shop.Order washed = order(9);
		Shop.Item suit = washed.items.get(0);
		Shop.Item shirt = washed.items.get(1);
		BatchHangpointActivity activity = startHang();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_batch_hangpoint_layout_rack_ll).getVisibility());

		// rack A: points A01 and A02 are taken by the hung order
		String shown = hang(activity, suit.barcode);
		// A01 and A02 are taken, so the first free point on rack A is A03.
		assertEquals("衣物条码：" + suit.barcode + "\n衣物名称：西装上衣\n备注信息：订单" + washed.orderNo
				+ "，黑色，雅戈尔\n挂架名称：A号挂架\n挂点号：A03", shown);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("A03", pointOf(suit));

		// Index 1 of the rack spinner picks rack B, whose first free point is B01.
		pick((NiceSpinner) activity.findViewById(R.id.activity_batch_hangpoint_layout_rack_ns), 1);
		shown = hang(activity, shirt.barcode);
		assertTrue(shown, shown.endsWith("挂架名称：B号挂架\n挂点号：B01"));
		assertEquals("B01", pointOf(shirt));
		synchronized (server.shop()) {
			// Once both garments hang, the order moves from status 9 to 12.
			assertEquals(12, washed.status);
		}
	}

	@Test
	public void emptyBarcodeIsRefusedAndServerRefusalsAreShown() {
		BatchHangpointActivity activity = startHang();
		TextView content = (TextView) activity.findViewById(R.id.activity_batch_hangpoint_layout_content_tv);

		// An empty input gives only a toast; settle lets pending work run before checking that the
		// content is still empty.
		click(activity.findViewById(R.id.activity_batch_hangpoint_layout_sure_btn));
		assertEquals("请输入衣物条码", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals("", content.getText().toString());

		// The dialog must be cancelled, or errorShown would still return it and the next hang's
		// wait would end at once.
		hang(activity, "000000");
		assertEquals("未找到该条码的衣物", errorShown());
		latestDialog().cancel();

		// a garment of an order that is not washed yet
		hang(activity, order(7).items.get(0).barcode);
		// A refusal writes nothing to the content, so it stays empty.
		assertEquals("订单已付款，不能上挂", errorShown());
		assertEquals("", content.getText().toString());
	}

	@Test
	public void aShopThatHangsByItselfHidesTheRackAndTheServerPicksIt() {
		synchronized (server.shop()) {
			// smartHp is set before the screen starts, so the screen hides the rack row.
			server.shop().smartHp = 1;
		}
		Shop.Item suit = order(9).items.get(0);
		BatchHangpointActivity activity = startHang();
		assertEquals(View.GONE, activity.findViewById(R.id.activity_batch_hangpoint_layout_rack_ll).getVisibility());

		// 外套 hang on rack B
		String shown = hang(activity, suit.barcode);
		assertTrue(shown, shown.endsWith("挂架名称：B号挂架\n挂点号：B01"));
	}

	private BatchDeliveryActivity startDelivery() {
		logIn();
		BatchDeliveryActivity activity = start(BatchDeliveryActivity.class, new Intent());
		NiceSpinner types = (NiceSpinner) activity.findViewById(R.id.activity_batch_delivery_layout_clothes_type_ns);
		waitUntil(() -> types.getText().length() > 0);
		// The clothes-type spinner opens on 上衣, which the search tests below depend on.
		assertEquals("上衣", types.getText().toString());
		return activity;
	}

	private List<String> rows(BatchDeliveryActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.activity_batch_delivery_layout_listview);
		List<String> out = new ArrayList<String>();
		// Rows are read as the adapter's String items, not from the drawn row views.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add((String) list.getAdapter().getItem(i));
		}
		return out;
	}

	private void search(BatchDeliveryActivity activity, int expectedRows) {
		click(activity.findViewById(R.id.activity_batch_delivery_layout_search_btn));
		// Waiting on the row count, then settling, lets the list finish before rows are compared.
		waitUntil(() -> rows(activity).size() == expectedRows);
		settle();
	}

	@Test
	public void allGarmentsOfATypeAreSentToWashAndLeaveTheList() {
		Shop.Order paid = order(7);
		BatchDeliveryActivity activity = startDelivery();
		TextView allOrCancel = (TextView) activity.findViewById(R.id.activity_batch_delivery_layout_all_or_cancel_tv);
		// 上衣 matches the two garments of the paid order.
		search(activity, 2);
		assertEquals(List.of("衬衫(" + paid.items.get(0).barcode + "):订单" + paid.orderNo + "，蓝色，雅戈尔",
				"毛衣(" + paid.items.get(1).barcode + "):订单" + paid.orderNo + "，米色，优衣库，起球"), rows(activity));

		// Tapping the header picks every row, and its text flips to 取消全选.
		click(allOrCancel);
		assertEquals("取消全选", allOrCancel.getText().toString());
		click(activity.findViewById(R.id.activity_batch_delivery_layout_sure_btn));
		waitUntil(() -> rows(activity).isEmpty());
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// With the list empty, both the confirm bar and the header are hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.activity_batch_delivery_layout_sure_btn_rl).getVisibility());
		assertEquals(View.GONE, allOrCancel.getVisibility());
		synchronized (server.shop()) {
			assertEquals(1, paid.items.get(0).sendWashFlag);
			assertEquals(1, paid.items.get(1).sendWashFlag);
			// Both items get sendWashFlag 1 and the order moves from status 7 to 8.
			assertEquals(8, paid.status);
		}
	}

	@Test
	public void onlyThePickedRowsOfThePickedTypeAreSent() {
		BatchDeliveryActivity activity = startDelivery();
		TextView allOrCancel = (TextView) activity.findViewById(R.id.activity_batch_delivery_layout_all_or_cancel_tv);
		ListView list = (ListView) activity.findViewById(R.id.activity_batch_delivery_layout_listview);
		search(activity, 2);

		// With nothing picked, the confirm only shows a toast.
		click(activity.findViewById(R.id.activity_batch_delivery_layout_sure_btn));
		assertEquals("请先选择衣物", ShadowToast.getTextOfLatestToast());

		// the header turns to 取消全选 only when every row is picked
		list.performItemClick(null, 1, 1);
		assertEquals("全选", allOrCancel.getText().toString());
		list.performItemClick(null, 0, 0);
		assertEquals("取消全选", allOrCancel.getText().toString());
		// The header clears every pick, so after this only row 1, the sweater, ends up picked.
		click(allOrCancel);
		assertEquals("全选", allOrCancel.getText().toString());
		list.performItemClick(null, 1, 1);

		Shop.Order paid = order(7);
		// The sweater's row text is kept so its absence can be checked after the send.
		String sweater = rows(activity).get(1);
		click(activity.findViewById(R.id.activity_batch_delivery_layout_sure_btn));
		waitUntil(() -> rows(activity).size() == 1);
		assertTrue(rows(activity).get(0), rows(activity).get(0).startsWith("衬衫("));
		assertTrue(!rows(activity).contains(sweater));
		synchronized (server.shop()) {
			assertEquals(0, paid.items.get(0).sendWashFlag);
			assertEquals(1, paid.items.get(1).sendWashFlag);
			// With one of two garments sent, the order keeps status 7.
			assertEquals(7, paid.status);
		}

		// another type: 外套 has the coat of the other paid order
		pick((NiceSpinner) activity.findViewById(R.id.activity_batch_delivery_layout_clothes_type_ns), 2);
		search(activity, 1);
		// Only one garment of that type shows up, a coat.
		assertTrue(rows(activity).get(0), rows(activity).get(0).startsWith("大衣("));
	}
}
