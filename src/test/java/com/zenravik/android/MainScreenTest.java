/*
 * Checks the main screen against the server's shop: the dashboard's counts and turning banners,
 * the entries that start other screens, system messages, the update check, the my-space tab and
 * leaving the app with two presses of back. openMain logs in, starts MainActivity and waits until
 * the home order count has loaded; showMySpace then switches to the my-space tab and idles the
 * main looper so its views exist before tests click them.
 */
package com.zenravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvoria.android.R;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.zenravik.android.view.activity.BatchDeliveryActivity;
import com.zenravik.android.view.activity.BatchHangpointActivity;
import com.zenravik.android.view.activity.BrowerActivity;
import com.zenravik.android.view.activity.ChangePasswordActivity;
import com.zenravik.android.view.activity.ClothesManageActivity;
import com.zenravik.android.view.activity.LoginActivity;
import com.zenravik.android.view.activity.MainActivity;
import com.zenravik.android.view.activity.MarketActivity;
import com.zenravik.android.view.activity.OrderListActivity;
import com.zenravik.android.view.activity.ReceiveClothesActivity;
import com.zenravik.android.view.activity.SearchActivity;
import com.zenravik.android.view.activity.SplashActivity;
import com.zenravik.android.view.activity.StatisticsActivity;
import com.zenravik.android.view.activity.SystemMsgActivity;
import com.zenravik.android.view.activity.VipManagementActivity;
import com.zenravik.android.zxing.view.ScanCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import stubserver.Shop;

public class MainScreenTest extends ScreenTestBase {

	private MainActivity openMain() {
		logIn();
		MainActivity main = start(MainActivity.class, new Intent());
		// The home label starts with 上门订单( only once the counts have arrived.
		waitUntil(() -> text(main, R.id.fragment_home_gridview_item_layout_home_tv).startsWith("上门订单("));
		return main;
	}

	private void showMySpace(MainActivity main) {
		main.findViewById(R.id.main_activity_layout_bottom_tab_myspace_rb).performClick();
		// Idling the main looper runs the work the tab switch queued, so the my-space views can be
		// found.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dashboardShowsTheServersCountsAndTurnsItsBanners() {
		ActivityController<MainActivity> controller;
		logIn();
		// Built through a controller rather than start so the test can later drive the lifecycle
		// by hand.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		waitUntil(() -> text(main, R.id.fragment_home_gridview_item_layout_home_tv).startsWith("上门订单("));
		Shop shop = server.shop();
		// shop.count takes an order type: 1 for home orders, 4 for pick-up, 2 for washing, the
		// same numbers passed as orderType in everyEntryStartsItsScreen.
		assertEquals("上门订单(" + shop.count(1) + ")", text(main, R.id.fragment_home_gridview_item_layout_home_tv));
		assertEquals("取衣(" + shop.count(4) + ")", text(main, R.id.fragment_home_gridview_item_layout_get_clothes_tv));
		assertEquals("送洗(" + shop.count(2) + ")", text(main, R.id.fragment_home_gridview_item_layout_send_wash_tv));
		Spanned home = (Spanned) ((TextView) main.findViewById(R.id.fragment_home_gridview_item_layout_home_tv)).getText();
		// The first colour span starts at index 4, where '(' follows the four-character label, so
		// the colour begins with the bracketed count.
		assertEquals(4, home.getSpanStart(home.getSpans(0, home.length(), ForegroundColorSpan.class)[0]));
		// The message tip shows on load; messagesOpenTheirPagesInTheBrowser checks that opening
		// the messages hides it.
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_home_layout_top_bar_message_tips).getVisibility());

		ViewPager pager = (ViewPager) main.findViewById(R.id.fragment_home_layout_vp);
		// One page and one indicator dot per banner.
		assertEquals(shop.banners.size(), pager.getAdapter().getCount());
		assertEquals(shop.banners.size(), ((android.view.ViewGroup) main.findViewById(R.id.fragment_home_layout_vp_points)).getChildCount());
		int first = pager.getCurrentItem();
		// Advancing the main looper by 2.1 seconds must move the pager off its first page, so the
		// pages turn by themselves within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(pager.getCurrentItem() != first);

		// A second resume refreshes the pages: the old banner views leave the pager.
		controller.pause().stop().restart().start().resume();
		settle();
		// After the refresh the pager holds one child per banner, with no old views left beside
		// the new ones.
		assertEquals(shop.banners.size(), pager.getChildCount());
	}

	@Test
	public void everyEntryStartsItsScreen() {
		MainActivity main = openMain();
		// Each row gives the clicked view id, the screen it must start, and the orderType extra to
		// check, or null when none is checked.
		Object[][] entries = {
				{R.id.fragment_home_gridview_item_layout_home_icon_iv, OrderListActivity.class, 1},
				{R.id.fragment_home_gridview_item_layout_get_clothes_icon_iv, OrderListActivity.class, 4},
				{R.id.fragment_home_gridview_item_layout_history_icon_iv, OrderListActivity.class, 5},
				{R.id.fragment_home_gridview_item_layout_send_wash_icon_iv, OrderListActivity.class, 2},
				{R.id.fragment_home_gridview_item_layout_hanging_icon_iv, OrderListActivity.class, 3},
				{R.id.fragment_home_gridview_item_layout_member_icon_iv, VipManagementActivity.class, null},
				{R.id.fragment_home_gridview_item_layout_statistics_icon_iv, StatisticsActivity.class, null},
				{R.id.fragment_home_gridview_item_layout_receive_clothing_icon_iv, ReceiveClothesActivity.class, null},
				{R.id.fragment_home_gridview_item_layout_batch_delivery_icon_iv, BatchDeliveryActivity.class, null},
				{R.id.fragment_home_gridview_item_layout_batch_hang_icon_iv, BatchHangpointActivity.class, null},
				{R.id.fragment_home_gridview_item_layout_marketing_icon_iv, MarketActivity.class, null},
				{R.id.fragment_home_layout_top_bar_serceh_icon, SearchActivity.class, null},
				{R.id.activity_main_layout_bottom_tab_scancode_iv, ScanCodeActivity.class, null}};
		for (Object[] entry : entries) {
			click(main.findViewById((Integer) entry[0]));
			// Consuming each intent leaves the next round to see only the screen its own click
			// started.
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
			if (entry[2] != null) {
				// getIntExtra falls back to 0, which matches none of the listed order types, so a
				// missing extra fails here.
				assertEquals(entry[2], intent.getIntExtra("orderType", 0));
			}
		}
		// No click started more than one screen.
		assertTrue(shadowOf(main).getNextStartedActivity() == null);
		showMySpace(main);
		click(main.findViewById(R.id.fragment_myspace_clothes_manage_rl));
		assertEquals(ClothesManageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messagesOpenTheirPagesInTheBrowser() {
		MainActivity main = openMain();
		click(main.findViewById(R.id.fragment_home_layout_top_bar_message_icon));
		// Clicking the message icon hides the tip straight away.
		assertEquals(View.GONE, main.findViewById(R.id.fragment_home_layout_top_bar_message_tips).getVisibility());
		SystemMsgActivity messages = follow(main, SystemMsgActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.activity_system_msg_layout_listview);
		// Makes the list create its rows so the count and the item click below work.
		shadowOf(list).populateItems();
		assertEquals(server.shop().messages.size(), list.getCount());
		shadowOf(list).performItemClick(0);
		BrowerActivity browser = follow(messages, BrowerActivity.class);
		// The browser loads the server's /page/msg/ page for the first message's id.
		assertEquals(server.baseUrl() + "/page/msg/" + server.shop().messages.get(0).id,
				shadowOf((android.webkit.WebView) browser.findViewById(R.id.activity_brower_layout_webview)).getLastLoadedUrl());
		click(browser.findViewById(R.id.activity_brower_layout_back_iv));
		assertTrue(browser.isFinishing());
	}

	@Test
	public void updateCheckOffersTheServersNewVersion() {
		MainActivity main = openMain();
		settle();
		// After settling no CustomTextViewDialog has been shown, since the app and the server
		// agree on the version.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustomTextViewDialog));
		showMySpace(main);
		click(main.findViewById(R.id.fragment_myspace_soft_update_rl));
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
				&& latestDialog().findViewById(R.id.dialog_textview_layout_tv_title) != null);
		assertEquals("已经是最新版本", ((TextView) latestDialog().findViewById(R.id.dialog_textview_layout_tv_title)).getText().toString());
		latestDialog().cancel();

		synchronized (server.shop()) {
			// Setting the server's version to 1.1 makes it differ from the app's, so the next
			// check offers an update.
			server.shop().appVersion = "1.1";
		}
		click(main.findViewById(R.id.fragment_myspace_soft_update_rl));
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
				&& latestDialog().findViewById(R.id.dialog_textview_layout_tv_title) != null);
		assertEquals("发现新版本", ((TextView) latestDialog().findViewById(R.id.dialog_textview_layout_tv_title)).getText().toString());
		click(latestDialog().findViewById(R.id.dialog_textview_layout_right_btn));
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The offer's right button opens the server's /page/update page in an ACTION_VIEW intent.
		assertEquals(server.baseUrl() + "/page/update", browser.getDataString());

		// At start the check is silent when the versions match, and offers the update otherwise.
		latestDialog().cancel();
		// A fresh MainActivity runs the check on its own and, with the versions now different,
		// shows the offer without a click.
		start(MainActivity.class, new Intent());
		waitUntil(() -> latestDialog().isShowing() && latestDialog().findViewById(R.id.dialog_textview_layout_tv_title) != null);
		assertEquals("发现新版本", ((TextView) latestDialog().findViewById(R.id.dialog_textview_layout_tv_title)).getText().toString());
	}

	@Test
	public void mySpaceShowsTheUserChangesThePasswordAndLogsOut() {
		MainActivity main = openMain();
		showMySpace(main);
		assertEquals("店长", text(main, R.id.fragment_myspace_username_tv));
		assertEquals(SHOP_LOGIN, text(main, R.id.fragment_myspace_phonenum_tv));

		click(main.findViewById(R.id.fragment_myspace_change_password_rl));
		ChangePasswordActivity change = follow(main, ChangePasswordActivity.class);
		EditText oldPassword = (EditText) change.findViewById(R.id.activity_change_password_layout_old_password_et);
		EditText newPassword = (EditText) change.findViewById(R.id.activity_change_password_layout_new_password_et);
		EditText again = (EditText) change.findViewById(R.id.activity_change_password_layout_sure_password_et);
		View sure = change.findViewById(R.id.activity_change_password_layout_sure_btn);
		// With every field empty the first check asks for the current password.
		click(sure);
		assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast());
		oldPassword.setText("000000");
		newPassword.setText("654321");
		// A mismatched confirmation is refused with a toast before the old password is checked.
		again.setText("654320");
		click(sure);
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		again.setText("654321");
		// 000000 is not the shop's password, so the server refuses it and a 提示 dialog shows.
		click(sure);
		waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
				&& latestDialog().findViewById(R.id.dialog_textview_layout_tv_content) != null);
		assertEquals("提示", ((TextView) latestDialog().findViewById(R.id.dialog_textview_layout_tv_title)).getText().toString());
		latestDialog().cancel();
		oldPassword.setText(SHOP_PASSWORD);
		click(sure);
		waitUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The server now holds the new password.
		assertEquals("654321", server.shop().password);

		click(main.findViewById(R.id.fragment_myspace_login_out_rl));
		assertEquals("提示", ((TextView) latestDialog().findViewById(R.id.dialog_textview_layout_tv_title)).getText().toString());
		click(latestDialog().findViewById(R.id.dialog_textview_layout_right_btn));
		// Logging out starts the next screen some time after the confirmation click, so the test
		// waits for it.
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		follow(main, LoginActivity.class);
		assertTrue(main.isFinishing());

		SplashActivity splash = start(SplashActivity.class, new Intent());
		// Once 2.6 seconds pass on the main looper the splash must lead to LoginActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		follow(splash, LoginActivity.class);
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() {
		MainActivity main = openMain();
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first press only shows the toast; the activity keeps running.
		assertTrue(!main.isFinishing());
		SecurityManager previous = System.getSecurityManager();
		// Turns System.exit into a SecurityException carrying the status and allows every other
		// permission check, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			main.onBackPressed();
			// Reached only if the second press did not call System.exit.
			throw new AssertionError("the app did not exit");
		} catch (SecurityException e) {
			// The app exits with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests run with the previous manager even when an assert
			// fails.
			System.setSecurityManager(previous);
		}
		// Besides calling exit, the second press also finishes the activity.
		assertTrue(main.isFinishing());
	}
}
