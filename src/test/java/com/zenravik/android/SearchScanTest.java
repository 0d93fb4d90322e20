/*
 * Drives the search screen, the barcode scanner and the hand-entry screen against the stub server
 * and checks what each one shows or hands on. Scanned codes are produced by encoding a real
 * barcode into a camera preview frame, so the app's own decoder does the reading. Most tests log
 * in first and take their expected data from the server's seeded shop. Whether the scanner
 * searches or returns its code depends on the isSearch extra it is started with.
 */
package com.zenravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.norvoria.android.R;
import com.zenravik.android.model.OrderInfo;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.view.activity.SearchActivity;
import com.zenravik.android.view.adapter.OrderListAdapter;
import com.zenravik.android.view.adapter.VipListViewAdapter;
import com.zenravik.android.zxing.view.InputCodeActivity;
import com.zenravik.android.zxing.view.ScanCodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.Shop;

/**
 * Search (typed, scanned, typed on the scanner's 手动输入 screen) against the stub server.
 */
public class SearchScanTest extends ScreenTestBase {

	/**
	 * Null until a search has filled the list, which is what several tests wait on.
	 */
	private static ListAdapter adapter(SearchActivity search) {
		return ((ListView) search.findViewById(R.id.activity_search_layout_listview)).getAdapter();
	}

	private void searchFor(SearchActivity search, String text) {
		((EditText) search.findViewById(R.id.activity_search_layout_search_et)).setText(text);
		// The search icon starts the search; the reply arrives later on a request thread.
		click(search.findViewById(R.id.activity_search_layout_search_icon));
	}

	/** The order numbers the adapter lists. */
	private static Set<String> orderNos(ListAdapter list) {
		// A set, so the comparison ignores row order and repeated rows.
		Set<String> out = new HashSet<String>();
		for (int i = 0; i < list.getCount(); i++) {
			out.add(((OrderInfo) list.getItem(i)).getOrderNo());
		}
		return out;
	}

	private Shop.Order orderWithBarcode() {
		// The shop is read under its own lock, as every other read of it in these tests is.
		synchronized (server.shop()) {
			for (Shop.Order o : server.shop().orders) {
				if (!o.items.isEmpty() && o.items.get(0).barcode != null) {
					return o;
				}
			}
		}
		throw new AssertionError("no garment with a barcode in the seed");
	}

	/** A scanner screen with the camera granted, its preview running. */
	private ScanCodeActivity openScanner(boolean isSearch) {
		// Granted before the activity is built, so setup opens the camera and starts the preview.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		return start(ScanCodeActivity.class, new Intent().putExtra("isSearch", isSearch));
	}

	/** Shows the camera a frame whose Y plane is a Code 128 barcode of the text. */
	private void showBarcode(ScanCodeActivity scan, String text) throws Exception {
		// The activity's private camera, read by reflection; its preview size fixes the frame
		// layout.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The barcode is a third of the frame's height; with a 640x480 preview it is 160 rows tall
		// and starts at row (480 - 160) / 2 = 160.
		BitMatrix bars = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, size.width, size.height / 3);
		int top = (size.height - bars.getHeight()) / 2;
		// An NV21 frame is a full-size Y plane followed by interleaved V and U at a quarter of the
		// size each, so 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, leaving a grey image that only the Y plane shapes.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				boolean black = y >= top && y < top + bars.getHeight() && bars.get(x, y - top);
				// 16 and 235 are video-range black and white luma; rows outside the barcode stay
				// white.
				nv21[y * size.width + x] = (byte) (black ? 16 : 235);
			}
		}
		// Hands the frame to the preview callback the activity registered, as a real camera would.
		shadowOf(camera).invokePreviewCallback(nv21);
	}

	@Test
	public void searchShowsMembersAndOrdersInTheirTabs() {
		logIn();
		SearchActivity search = start(SearchActivity.class, new Intent());
		Shop shop = server.shop();
		Shop.Member liu;
		Set<String> expected = new HashSet<String>();
		Shop.Order unpaid = null;
		synchronized (shop) {
			// The member and her orders are read from the seed, so the expectations follow
			// whatever the stub server holds.
			liu = shop.memberByPhone("13600001111");
			for (Shop.Order o : shop.orders) {
				if (o.phone.equals(liu.phone)) {
					expected.add(o.orderNo);
					if (o.payFlag == 0) {
						unpaid = o;
					}
				}
			}
		}
		searchFor(search, liu.phone);
		waitUntil(() -> adapter(search) != null);
		// The tab bar shows because the phone number matches both a member and orders.
		assertEquals(View.VISIBLE, search.findViewById(R.id.activity_search_layout_top_bar_ll).getVisibility());
		ListAdapter members = adapter(search);
		assertTrue(members instanceof VipListViewAdapter);
		assertEquals(1, members.getCount());
		assertEquals(liu.cardNo, ((VipUserInfo) members.getItem(0)).getCardNo());
		ListView list = (ListView) search.findViewById(R.id.activity_search_layout_listview);
		// Builds the list's child views so performItemClick has a row to click.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		// Tapping a member opens a dialog page holding that member's details.
		assertTrue(latestDialog().findViewById(R.id.page_user_info_layout_nickname_tv) != null);
		latestDialog().dismiss();

		click(search.findViewById(R.id.activity_search_layout_order_tv));
		ListAdapter orders = adapter(search);
		assertTrue(orders instanceof OrderListAdapter);
		// The orders tab lists exactly the orders placed under that phone.
		assertEquals(expected, orderNos(orders));
		// an unpaid self-pickup order stays unpaid and keeps its hang-on-pay flag apart
		for (int i = 0; i < orders.getCount(); i++) {
			OrderInfo info = (OrderInfo) orders.getItem(i);
			if (info.getOrderNo().equals(unpaid.orderNo)) {
				assertEquals(0, info.getPayFlag());
				// This loop assumes the seed gives the member an unpaid order, since unpaid is
				// used without a null check.
				assertEquals(1, info.getHpOnPay());
			}
		}
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		assertTrue(latestDialog().findViewById(R.id.activity_order_detail_layout_order_num_tv) != null);
		latestDialog().dismiss();
		click(search.findViewById(R.id.activity_search_layout_vip_tv));
		assertTrue(adapter(search) instanceof VipListViewAdapter);

		// searching again from the 订单 tab starts on members with only the 会员 tab selected
		click(search.findViewById(R.id.activity_search_layout_order_tv));
		searchFor(search, liu.phone);
		waitUntil(() -> adapter(search) instanceof VipListViewAdapter);
		// The selected tab is drawn in the first colour and the other in the second.
		assertEquals(Color.parseColor("#1ABC9C"), ((TextView) search.findViewById(R.id.activity_search_layout_vip_tv)).getCurrentTextColor());
		assertEquals(Color.parseColor("#666666"), ((TextView) search.findViewById(R.id.activity_search_layout_order_tv)).getCurrentTextColor());
	}

	@Test
	public void scannedCodeFromTheMainScreenIsSearched() throws Exception {
		logIn();
		Shop.Order order = orderWithBarcode();
		ScanCodeActivity scan = openScanner(true);
		showBarcode(scan, order.items.get(0).barcode);
		// Decoding happens off the test thread, so this polls until the scanner starts its next
		// screen.
		waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
		// The scanner finishes itself when it hands the code on to the search.
		assertTrue(scan.isFinishing());
		SearchActivity search = follow(scan, SearchActivity.class);
		assertEquals(order.items.get(0).barcode,
				((EditText) search.findViewById(R.id.activity_search_layout_search_et)).getText().toString());
		waitUntil(() -> adapter(search) != null);
		// only orders found: no tabs, the order list
		assertEquals(View.GONE, search.findViewById(R.id.activity_search_layout_top_bar_ll).getVisibility());
		// A code from a single garment matches one order and no member, so the tabs are hidden.
		assertEquals(new HashSet<String>(Arrays.asList(order.orderNo)), orderNos(adapter(search)));
	}

	@Test
	public void scannedCardNumberGoesBackToAddVip() throws Exception {
		// No login here: with isSearch false the code only goes back to the caller and no request
		// is made.
		ScanCodeActivity scan = openScanner(false);
		// typing by hand would go on to the search, so it is not offered here
		assertEquals(View.GONE, scan.findViewById(R.id.activity_scancode_layout_bottom_input_tv).getVisibility());
		showBarcode(scan, "V0099");
		waitUntil(() -> scan.isFinishing());
		// The scanner reports its code with result code 200 rather than RESULT_OK.
		assertEquals(200, shadowOf(scan).getResultCode());
		assertEquals("V0099", shadowOf(scan).getResultIntent().getStringExtra("scancodeResult"));
		// Checks that returning the code does not also start a search.
		assertNull(shadowOf(scan).getNextStartedActivity());
	}

	@Test
	public void torchTogglesAndBackLeaves() {
		ScanCodeActivity scan = openScanner(true);
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Parameters parameters = camera.getParameters();
		// The shadow camera is given torch support before the light is tapped.
		shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);
		View light = scan.findViewById(R.id.activity_scancode_layout_bottom_light_tv);
		click(light);
		// The light view's selected state follows the torch, on then off.
		assertTrue(light.isSelected());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		click(light);
		assertTrue(!light.isSelected());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

		click(scan.findViewById(R.id.activity_scancode_layout_top_title_bar_back_ib));
		assertTrue(scan.isFinishing());
		// Leaving by the back button gives no result.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
	}

	@Test
	public void typedCodeOnTheScannerIsSearched() {
		logIn();
		Shop.Order order;
		synchronized (server.shop()) {
			// The first seeded order's query code is what gets typed.
			order = server.shop().orders.get(0);
		}
		ScanCodeActivity scan = openScanner(true);
		click(scan.findViewById(R.id.activity_scancode_layout_bottom_input_tv));
		// The hand-entry screen opens from the scanner and carries on to the search itself.
		InputCodeActivity input = follow(scan, InputCodeActivity.class);
		((EditText) input.findViewById(R.id.activity_inputcode_layout_barcode_et)).setText(order.queryCode);
		click(input.findViewById(R.id.activity_inputcode_layout_sure_tv));
		assertTrue(input.isFinishing());
		SearchActivity search = follow(input, SearchActivity.class);
		waitUntil(() -> adapter(search) != null);
		// Membership only, so other rows matching the same code do not fail the test.
		assertTrue(orderNos(adapter(search)).contains(order.orderNo));
	}

	@Test
	public void emptyEntriesAreRefusedAndNothingFoundIsSaid() {
		logIn();
		SearchActivity search = start(SearchActivity.class, new Intent());
		searchFor(search, "");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		// Nothing should arrive, and waitUntil cannot wait for an absence, so settle runs the
		// looper for a while before checking.
		settle();
		assertNull(adapter(search));

		// nothing found: the previous search's rows go
		searchFor(search, "13600001111");
		waitUntil(() -> adapter(search) != null);
		// A second search that matches nothing must clear the rows the first one left.
		searchFor(search, "没有这个人");
		waitUntil(() -> "未查询到相关记录".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(adapter(search));

		InputCodeActivity input = start(InputCodeActivity.class, new Intent());
		click(input.findViewById(R.id.activity_inputcode_layout_sure_tv));
		assertEquals("请输入条形码", ShadowToast.getTextOfLatestToast());
		// An empty code neither starts a search nor closes the hand-entry screen.
		assertNull(shadowOf(input).getNextStartedActivity());
		assertTrue(!input.isFinishing());
	}
}
