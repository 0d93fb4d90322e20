/*
 * Checks the order list screens and the order detail page against the stub server's shop. Each
 * list type must show exactly the orders belongs selects, in the shop's order, and the history
 * list's date and keyword search must narrow that set. expected rebuilds the order numbers from
 * the shop under its lock, so assertions compare against server data rather than fixed lists.
 * Other tests cover paging past fifty rows, the detail page's texts, photos and garments, a
 * rotated photo shown from download and cache, and the print link to the receipt screen.
 */
package com.zenravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvoria.android.R;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.view.activity.OrderListActivity;
import com.zenravik.android.view.activity.PayResultActivity;
import com.zenravik.android.view.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.Shop;

/** Order lists, the order detail page, a garment's detail and the receipt link. */
public class OrderTest extends OrderScreens {

	/** The orders each list is meant to hold (the server's own rule, written out here). */
	private static boolean belongs(Shop.Order o, int orderType, String memberId) {
		// Type 1 takes orders of type 1 or 2 up to status 5. Types 2 to 4 each take one status,
		// and type 3 also needs shipType 2. Type 5 takes every order, and any other type, as 6
		// here, takes the member's orders. A status 9 order with shipType 1 thus shows only in
		// type 5 and its member's list.
		switch (orderType) {
		case 1:
			return (o.type == 1 || o.type == 2) && o.status <= 5;
		case 2:
			return o.status == 7;
		case 3:
			return o.status == 9 && o.shipType == 2;
		case 4:
			return o.status == 12;
		case 5:
			return true;
		default:
			return o.memberId.equals(memberId);
		}
	}

	/**
	 * The first ten characters of createTime are parsed as an ISO date, so "2026-01-01 10:00:00"
	 * gives 2026-01-01. Both bounds are inclusive, the phone must match exactly, and a null bound
	 * or phone applies no filter. The result keeps the shop's order.
	 */
	private List<String> expected(int orderType, String memberId, LocalDate from, LocalDate to, String phone) {
		List<String> out = new ArrayList<String>();
		synchronized (server.shop()) {
			for (Shop.Order o : server.shop().orders) {
				LocalDate day = LocalDate.parse(o.createTime.substring(0, 10));
				if (belongs(o, orderType, memberId) && (from == null || !day.isBefore(from))
						&& (to == null || !day.isAfter(to)) && (phone == null || o.phone.equals(phone))) {
					out.add(o.orderNo);
				}
			}
		}
		return out;
	}

	@Test
	public void eachListShowsTheServersOrdersOfItsKind() {
		// Index 0 is a placeholder so titles[type] lines up with types 1 to 6. Only types 5 and 6
		// show the date row.
		String[] titles = {"", "上门", "送洗", "上挂", "取衣", "历史订单", "用户订单"};
		String liu = seedOrder("刘洋", 9).memberId;
		for (int type = 1; type <= 6; type++) {
			String memberId = type == 6 ? liu : null;
			OrderListActivity list = openList(type, memberId);
			assertEquals(titles[type], ((TextView) list.findViewById(R.id.activity_order_list_layout_title_iv)).getText().toString());
			assertEquals(expected(type, memberId, null, null, null), shownOrderNos(list));
			assertEquals(type >= 5, list.findViewById(R.id.activity_order_list_layout_time_ll).getVisibility() == View.VISIBLE);
		}
	}

	/** Opens the date picker of the field, turns its wheels to the day (if given) and confirms. */
	private void chooseDate(OrderListActivity list, int fieldId, LocalDate day) {
		// The wheel indexes are the year less 2012, the month less one and the day less one. For
		// example, 5 March 2026 gives 14, 2 and 4.
		click(list.findViewById(fieldId));
		Dialog picker = waitPage(R.id.dialog_date_picker_layout_year_wv);
		if (day != null) {
			((WheelView) picker.findViewById(R.id.dialog_date_picker_layout_year_wv)).setCurrentItem(day.getYear() - 2012);
			((WheelView) picker.findViewById(R.id.dialog_date_picker_layout_month_wv)).setCurrentItem(day.getMonthValue() - 1);
			((WheelView) picker.findViewById(R.id.dialog_date_picker_layout_day_wv)).setCurrentItem(day.getDayOfMonth() - 1);
		}
		click(picker.findViewById(R.id.dialog_date_picker_layout_certain_tv));
	}

	private void search(OrderListActivity list) {
		click(list.findViewById(R.id.activity_order_list_layout_search_btn));
	}

	@Test
	public void historyFiltersByDateRangeAndKeyword() {
		OrderListActivity list = openList(5, null);
		TextView start = (TextView) list.findViewById(R.id.activity_order_list_layout_start_time_tv);
		// With no date and no keyword the search only raises a toast; a start date without an end
		// date raises another.
		search(list);
		assertEquals("请选择查询时间或输入要查询的条件", ShadowToast.getTextOfLatestToast());

		// the picker opens on today, this year included
		LocalDate today = LocalDate.now();
		chooseDate(list, R.id.activity_order_list_layout_start_time_tv, null);
		assertEquals(String.format("%d-%02d-%02d", today.getYear(), today.getMonthValue(), today.getDayOfMonth()),
				start.getText().toString());
		search(list);
		assertEquals("请选择截止时间", ShadowToast.getTextOfLatestToast());

		// The range covers from two days ago to today inclusive. The size check makes sure the
		// seed data has orders both inside and outside the range, so the filter is really tested.
		LocalDate from = today.minusDays(2);
		chooseDate(list, R.id.activity_order_list_layout_start_time_tv, from);
		chooseDate(list, R.id.activity_order_list_layout_end_time_tv, null);
		search(list);
		final List<String> inRange = expected(5, null, from, today, null);
		assertTrue(inRange.size() > 2 && inRange.size() < expected(5, null, null, null, null).size());
		waitUntil(() -> shownOrderNos(list).equals(inRange));

		((EditText) list.findViewById(R.id.activity_order_list_layout_input_et)).setText("13600001111");
		search(list);
		final List<String> liusInRange = expected(5, null, from, today, "13600001111");
		assertTrue(liusInRange.size() > 1);
		waitUntil(() -> shownOrderNos(list).equals(liusInRange));

		// a keyword nothing matches empties the list
		((EditText) list.findViewById(R.id.activity_order_list_layout_input_et)).setText("没有这个订单");
		search(list);
		// The toast comes after the server's empty answer, so the wait ensures the list has been
		// cleared before it is checked.
		waitUntil(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of(), shownOrderNos(list));
	}

	@Test
	public void theListPagesOnAtFiftyRows() {
		Shop shop = server.shop();
		synchronized (shop) {
			// Sixty extra orders all fall under list type 5, which takes every order, so the list
			// has more than fifty. createTime must keep its date format because expected parses
			// its first ten characters.
			for (int i = 0; i < 60; i++) {
				Shop.Order o = new Shop.Order();
				o.id = "9" + i;
				o.orderNo = "2026010190" + i;
				o.queryCode = "5000" + i;
				o.createTime = "2026-01-01 10:00:00";
				o.name = "散客" + i;
				o.phone = "1390000" + (1000 + i);
				o.address = "";
				o.memberId = "";
				o.type = 4;
				o.status = 11;
				shop.orders.add(o);
			}
		}
		OrderListActivity list = openList(5, null);
		ListView listView = listView(list);
		// The first page holds exactly fifty rows. Selecting the last one and reporting an idle
		// scroll directly makes the activity fetch the next page, after which the whole list must
		// match the shop.
		assertEquals(50, listView.getAdapter().getCount());
		listView.setSelection(49);
		settle();
		list.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> listView.getAdapter().getCount() > 50);
		assertEquals(expected(5, null, null, null, null), shownOrderNos(list));
	}

	@Test
	public void aRowOpensTheOrderWithItsPhotoAndGarmentsAndAGarmentOpensItsDetail() {
		// The photo URL is added before the list opens, so the page built from the server's data
		// has one photo view in place of the default image.
		Shop.Order order = seedOrder("刘洋", 6);
		synchronized (server.shop()) {
			order.photos.add(server.baseUrl() + "/icon/photo.png");
		}
		OrderListActivity list = openList(5, null);
		Dialog detail = openOrder(list, order);
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of(order.orderNo, "未付款", "刘洋", "13600001111",
				"上海市浦东新区张杨路500号", "自取", "立即支付")));
		LinearLayout photos = (LinearLayout) detail.findViewById(R.id.activity_order_detail_layout_upload_img_ll);
		assertEquals(1, photos.getChildCount());
		assertFalse(photos.getChildAt(0).getId() == R.id.activity_order_detail_layout_default_img_iv);
		LinearLayout garments = (LinearLayout) detail.findViewById(R.id.activity_order_detail_layout_order_item_detail_ll);
		assertEquals(2, garments.getChildCount());
		// An unpaid order hides its payment-account row.
		assertEquals(View.GONE, detail.findViewById(R.id.activity_order_detail_layout_pay_account_ll).getVisibility());

		// The garment detail shows the seeded attributes and prices. A garment with no barcode
		// hides the button for choosing a hang point by hand.
		click(garments.getChildAt(0));
		Dialog garment = waitPage(R.id.page_order_item_detail_layout_clothes_name_tv);
		assertTrue(texts(garment.getWindow().getDecorView()).containsAll(List.of("衣物名称：羽绒服", "品牌：波司登",
				"瑕疵：污渍", "附件：毛领", "原价：45.0", "折后价：67.5", "折扣名称：精洗", "是否送洗：未送洗")));
		// no barcode yet: no hang point by hand
		assertEquals(View.GONE, garment.findViewById(R.id.page_order_item_detail_layout_assign_hangpoint_btn).getVisibility());
	}

	/**
	 * Native graphics gives real JPEG encoding and decoding, so bitmap sizes are real. A 60 by 40
	 * image tagged for a quarter turn must show as 40 wide and 60 tall.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTurnedPhotoShowsUprightFromTheDownloadAndFromTheCache() throws Exception {
		// a 60x40 photo taken with the phone turned: its EXIF asks for a quarter turn
		File jpeg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "turned.jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The orientation tag is rewritten in the file itself before its bytes are put into the
		// shop, so the server serves the tagged file.
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Shop.Order order = seedOrder("刘洋", 6);
		synchronized (server.shop()) {
			server.shop().files.put("turned.jpg", Files.readAllBytes(jpeg.toPath()));
			order.photos.add(server.baseUrl() + "/files/turned.jpg");
		}
		OrderListActivity list = openList(5, null);
		// opened twice: the second page reads the photo back from the disk cache
		for (int opened = 0; opened < 2; opened++) {
			Dialog detail = openOrder(list, order);
			ImageView photo = (ImageView) ((LinearLayout) detail.findViewById(R.id.activity_order_detail_layout_upload_img_ll)).getChildAt(0);
			// The wait ends once the placeholder drawable has been replaced by the loaded image,
			// on the first opening and on the second.
			waitUntil(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.foodimage_default);
			Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
			assertEquals(40, shown.getWidth());
			assertEquals(60, shown.getHeight());
			click(detail.findViewById(R.id.activity_order_detail_layout_back_iv));
		}
	}

	@Test
	public void aPaidOrderShowsItsPaymentAndPrintsItsReceipt() {
		// A status 12 order is found in list type 4. Printing starts the receipt screen with its
		// title, the order and isRefreshList. The default of true is passed in the read, so a
		// false result proves the extra was set.
		Shop.Order order = seedOrder("张伟", 12);
		OrderListActivity list = openList(4, null);
		Dialog detail = openOrder(list, order);
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("已付款", "微信支付", order.payTime)));
		click(detail.findViewById(R.id.activity_order_detail_layout_print_tv));
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(PayResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("打印小票", intent.getStringExtra("title"));
		assertFalse(intent.getBooleanExtra("isRefreshList", true));
		assertEquals(order.orderNo, ((OrderInfo) intent.getSerializableExtra("serializaModel")).getOrderNo());

		// a new order has no receipt yet
		detail.findViewById(R.id.activity_order_detail_layout_back_iv).performClick();
		// A status 1 order hides the print link on its detail page.
		Dialog newOrder = openOrder(openList(1, null), seedOrder("李娜", 1));
		assertEquals(View.GONE, newOrder.findViewById(R.id.activity_order_detail_layout_print_tv).getVisibility());
	}
}
