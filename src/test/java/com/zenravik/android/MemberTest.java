/*
 * Robolectric tests of the member screens against the test server's shop. They cover the paged
 * member list and its search by field, picking a member to return to the caller, adding a member
 * with a scanned card number, switching a member's status, and the member page with its edit,
 * discount, money-flow and recharge dialogs. openList logs in, starts VipManagementActivity and
 * waits for the first rows; openMember taps a row by name to open the member page dialog. Screen
 * state is read from adapters, laid-out rows, toasts and the one-line message dialog, and members
 * are looked up under the shop's monitor.
 */
package com.zenravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvoria.android.R;
import com.zenravik.android.model.VipUserInfo;
import com.zenravik.android.view.activity.AddVipActivity;
import com.zenravik.android.view.activity.OrderListActivity;
import com.zenravik.android.view.activity.ReceiveClothesActivity;
import com.zenravik.android.view.activity.VipManagementActivity;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.zenravik.android.zxing.view.ScanCodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.Shop;

/**
 * Members: the list and its search, picking a member for an order, adding one, enabling or
 * disabling one, the member page with its edit, discount and money-flow pages, and recharging.
 */
public class MemberTest extends ScreenTestBase {

	// ---- helpers

	private VipManagementActivity openList(boolean select) {
		// Logs in first so the list's load has a session; with select set, the list is in picking
		// mode, where a tap marks a row and the sure button returns it.
		logIn();
		Intent intent = new Intent();
		if (select) {
			// as ReceiveClothesActivity's 选择会员 starts it
			intent.putExtra("isSelectVip", true);
		}
		VipManagementActivity activity = start(VipManagementActivity.class, intent);
		// Waits for the first page to bind; every test reads names or rows only after this.
		waitUntil(() -> list(activity).getCount() > 0);
		return activity;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.activity_vip_management_layout_listview);
	}

	/** Names in the list's rows, as the adapter binds them. */
	private List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Reads the adapter's items rather than views, so rows scrolled out of sight are
			// counted too.
			names.add(((VipUserInfo) list.getItemAtPosition(i)).getUserName());
		}
		return names;
	}

	/** Scrolls the list to the position and gives its laid-out row. */
	private View row(ListView list, int position) {
		list.setSelection(position);
		// setSelection takes effect only after a layout pass, so the main looper is idled for 100
		// ms to let the list lay out around the new position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Children are counted from the first visible row: for position 49 with row 42 first
		// visible, the row is child 7, and a null child means the row was not laid out.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position + " not shown", row);
		return row;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the showing one-line message dialog (CustomTextViewDialog), or null. */
	private static String message() {
		Dialog d = page(R.id.dialog_textview_layout_tv_content);
		// Gives null when no message dialog is showing, so callers can wait until it appears.
		return d == null ? null : text(d, R.id.dialog_textview_layout_tv_content);
	}

	/** Taps a row of the manage list, which opens the member page. */
	private Dialog openMember(VipManagementActivity activity, String name) {
		ListView list = list(activity);
		// indexOf gives -1 for an absent name; every test here passes a name that is in the list.
		int position = names(list).indexOf(name);
		list.performItemClick(null, position, position);
		Dialog page = page(R.id.page_user_info_layout_nickname_tv);
		assertNotNull(page);
		return page;
	}

	private Shop.Member member(String name) {
		Shop shop = server.shop();
		synchronized (shop) {
			for (Shop.Member m : shop.members) {
				if (m.name.equals(name)) {
					return m;
				}
			}
		}
		// An absent name fails the calling test at once instead of returning null.
		throw new AssertionError("no member " + name);
	}

	private static String money(double v) {
		// Locale.ROOT keeps the decimal point a dot whatever the device locale: 12.5 gives 12.50,
		// the two-decimal form the member page shows balances in.
		return String.format(Locale.ROOT, "%.2f", v);
	}

	// ---- jobs

	@Test
	public void listShowsTheMembersPagesOnAndSearchesByTheChosenField() {
		Shop shop = server.shop();
		synchronized (shop) {
			// Sixty members named 顾客1 to 顾客60, with phones 15800000001 to 15800000060, so searches
			// and paging can be told apart from the seeded members.
			for (int i = 1; i <= 60; i++) {
				Shop.Member m = new Shop.Member();
				m.id = "p" + i;
				m.name = "顾客" + i;
				m.phone = "1580000" + String.format(Locale.ROOT, "%04d", i);
				m.cardNo = "P" + i;
				m.nickName = "";
				m.address = "上海";
				m.regTime = "2024-01-01 10:00:00";
				shop.members.add(m);
			}
		}
		VipManagementActivity activity = openList(false);
		ListView list = list(activity);
		// The first page holds 50 rows, fewer than the 66 members now stored.
		assertEquals(50, list.getCount());
		assertEquals("赵磊", names(list).get(0));
		View first = row(list, 0);
		assertEquals("会员卡号：V0006", text(first, R.id.activity_vip_manage_list_item_vip_card_tv));
		assertEquals("联系电话：13300004444", text(first, R.id.activity_vip_manage_list_item_phone_tv));

		// a scroll that stops on the last row loads the next page after it
		row(list, 49);
		// The scroll listener is called directly with the idle state, as the end of a scroll would
		// call it, once the last row is in view.
		activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 66 rows is the first 50 plus the remaining 16, with 顾客60 last.
		waitUntil(() -> list.getCount() == 66);
		assertEquals("顾客60", names(list).get(65));

		NiceSpinner field = (NiceSpinner) activity.findViewById(R.id.activity_vip_management_layout_sp);
		EditText input = (EditText) activity.findViewById(R.id.activity_vip_management_layout_input_et);
		Button search = (Button) activity.findViewById(R.id.activity_vip_management_layout_search_btn);
		String[] fields = {"姓名", "会员卡号", "手机号", "微信昵称"};
		String[] queries = {"李娜", "v0004", "13912345678", "芳芳"};
		String[] found = {"李娜", "刘洋", "张伟", "王芳"};
		for (int i = 0; i < fields.length; i++) {
			// Text is typed before each pick so the check below shows that changing the field
			// clears the input.
			input.setText("顾客");
			pick(field, i);
			assertEquals(fields[i], field.getText().toString());
			assertEquals("", input.getText().toString());
			// Each query is matched against the chosen field; the lower-case v0004 still finds 刘洋.
			input.setText(queries[i]);
			click(search);
			final String expected = found[i];
			// Both the single row and its name are awaited, since the list left by the previous
			// search also has one row.
			waitUntil(() -> list.getCount() == 1 && names(list).get(0).equals(expected));
		}

		Dialog page = openMember(activity, "王芳");
		// The row tapped after the last search is 王芳's, so the page shows her card.
		assertEquals("V0003", text(page, R.id.page_user_info_layout_vip_card_tv));

		// more than a page of matches: the next page keeps the search
		pick(field, 0);
		input.setText("顾客");
		click(search);
		waitUntil(() -> list.getCount() == 50);
		row(list, 49);
		activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> list.getCount() == 60);
		// Every row matching shows the second page was fetched with the search, not as a plain
		// list page.
		assertTrue(names(list).stream().allMatch(n -> n.startsWith("顾客")));
	}

	@Test
	public void thePickedMemberStaysPickedThroughRedrawsAndIsDroppedByANewSearch() {
		VipManagementActivity activity = openList(true);
		ListView list = list(activity);
		String picked = names(list).get(1);
		list.performItemClick(null, 1, 1);
		View row = row(list, 1);
		// the row is bound again, as a layout pass or a scroll does
		list.getAdapter().getView(1, row, list);
		list.getAdapter().getView(1, row, list);
		// The tick must survive both rebinds, so the pick has to be held by the adapter and not
		// only on the recycled CheckBox.
		assertTrue(((CheckBox) row.findViewById(R.id.activity_vip_manage_list_item_cb)).isChecked());
		click(activity.findViewById(R.id.activity_vip_management_layout_sure_tv));
		// The picked member goes back with result code 100 under the serializaModel extra.
		assertEquals(100, shadowOf(activity).getResultCode());
		assertEquals(picked, ((VipUserInfo) shadowOf(activity).getResultIntent().getSerializableExtra("serializaModel")).getUserName());

		activity = openList(true);
		ListView again = list(activity);
		// A fresh list with row 1 picked; the search below replaces the rows, and the sure tap
		// then finds no pick.
		again.performItemClick(null, 1, 1);
		type(activity, R.id.activity_vip_management_layout_input_et, "李娜");
		click(activity.findViewById(R.id.activity_vip_management_layout_search_btn));
		waitUntil(() -> again.getCount() == 1);
		click(activity.findViewById(R.id.activity_vip_management_layout_sure_tv));
		// The message dialog asks whether to go back without a member instead of returning one.
		assertEquals("当前没有选择会员，确定返回吗？", message());
	}

	@Test
	public void addMemberWithAScannedCardReloadsTheList() {
		VipManagementActivity activity = openList(false);
		click(activity.findViewById(R.id.activity_vip_management_layout_add_vip_iv));
		// peek leaves the intent queued so the add screen can still start from it, and keeps it as
		// the request to answer later with the add screen's result.
		Intent addIntent = shadowOf(activity).peekNextStartedActivity();
		AddVipActivity add = follow(activity, AddVipActivity.class);
		((EditText) add.findViewById(R.id.activity_add_vip_layout_vip_name_et)).setText("孙悦");
		((EditText) add.findViewById(R.id.activity_add_vip_layout_phone_num_et)).setText("13977778888");
		((EditText) add.findViewById(R.id.activity_add_vip_layout_address_et)).setText("上海市普陀区金沙江路100号");

		click(add.findViewById(R.id.activity_add_vip_layout_cardno_scan_btn));
		Intent scan = shadowOf(add).getNextStartedActivity();
		assertEquals(ScanCodeActivity.class.getName(), scan.getComponent().getClassName());
		// The scan is started for a card number rather than a search, so isSearch is false.
		assertFalse(scan.getBooleanExtra("isSearch", true));
		// The scanner's reply is fed back with code 200 and the scancodeResult extra, which fills
		// the card number field.
		shadowOf(add).receiveResult(scan, 200, new Intent().putExtra("scancodeResult", "V9001"));
		assertEquals("V9001", text(add.getWindow().getDecorView(), R.id.activity_add_vip_layout_cardno_et));

		click(add.findViewById(R.id.activity_add_vip_layout_sure_btn));
		// The add screen finishes once the save succeeds, leaving result 200 for the list.
		waitUntil(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(200, shadowOf(add).getResultCode());
		assertEquals("V9001", member("孙悦").cardNo);

		// The list reloads only when it receives the add screen's result, which the test hands
		// over itself.
		shadowOf(activity).receiveResult(addIntent, 200, shadowOf(add).getResultIntent());
		ListView list = list(activity);
		waitUntil(() -> names(list).get(0).equals("孙悦"));
		// Seven is the six stored members plus the new one, which the list shows first.
		assertEquals(7, list.getCount());
	}

	@Test
	public void rowButtonDisablesAndEnablesTheMember() {
		VipManagementActivity activity = openList(false);
		ListView list = list(activity);
		View row = row(list, names(list).indexOf("王芳"));
		Button status = (Button) row.findViewById(R.id.activity_vip_manage_list_item_vip_status_btn);
		// An enabled member's button offers 停用.
		assertEquals("停用", status.getText().toString());

		click(status);
		assertEquals("确定要停用该会员吗？", message());
		// The right button confirms; the store then holds status 2 for the disabled member, and 1
		// again once it is enabled.
		click(page(R.id.dialog_textview_layout_right_btn).findViewById(R.id.dialog_textview_layout_right_btn));
		waitUntil(() -> "启用".equals(status.getText().toString()));
		assertEquals("用户状态：停用", text(row, R.id.activity_vip_manage_list_item_vip_status_tv));
		assertEquals(2, member("王芳").status);

		click(status);
		assertEquals("确定要启用该会员吗？", message());
		click(page(R.id.dialog_textview_layout_right_btn).findViewById(R.id.dialog_textview_layout_right_btn));
		waitUntil(() -> "停用".equals(status.getText().toString()));
		assertEquals("用户状态：正常", text(row, R.id.activity_vip_manage_list_item_vip_status_tv));
		assertEquals(1, member("王芳").status);
	}

	@Test
	public void memberPageShowsTheMemberAndStartsItsOrdersAndReceiveClothes() {
		VipManagementActivity activity = openList(false);
		Shop.Member zhang = member("张伟");
		Dialog page = openMember(activity, "张伟");
		assertEquals("张伟", text(page, R.id.page_user_info_layout_username_tv));
		assertEquals("V0001", text(page, R.id.page_user_info_layout_vip_card_tv));
		assertEquals("13912345678", text(page, R.id.page_user_info_layout_phone_num_tv));
		assertEquals("老用户", text(page, R.id.page_user_info_layout_vip_type_tv));
		synchronized (server.shop()) {
			// Balances are compared in the two-decimal form the page shows, read while holding the
			// shop's lock.
			assertEquals(money(zhang.balance), text(page, R.id.page_user_info_layout_account_balance_tv));
			assertEquals(money(zhang.activityBalance), text(page, R.id.page_user_info_layout_activity_balance_tv));
			assertEquals("" + zhang.jifen, text(page, R.id.page_user_info_layout_integral_tv));
		}
		// 90 and 1 are 张伟's discount and coupon count as seeded.
		assertEquals("90", text(page, R.id.page_user_info_layout_discount_tv));
		assertEquals("1", text(page, R.id.page_user_info_layout_coupon_tv));

		click(page.findViewById(R.id.page_user_info_layout_order_tv));
		Intent orders = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
		// The orders screen gets order type 6 and the member's id.
		assertEquals(6, orders.getIntExtra("orderType", 0));
		assertEquals(zhang.id, orders.getStringExtra("memberId"));

		click(page.findViewById(R.id.page_user_info_layout_receive_clothes_ll));
		Intent receive = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReceiveClothesActivity.class.getName(), receive.getComponent().getClassName());
		// The member is passed whole, keyed serializaModel, with isNuclearPrice false.
		assertFalse(receive.getBooleanExtra("isNuclearPrice", true));
		assertEquals(zhang.id, ((VipUserInfo) receive.getSerializableExtra("serializaModel")).getVipId());
	}

	@Test
	public void memberPageEditsInfoAndDiscountAndShowsTheMoneyFlow() {
		VipManagementActivity activity = openList(false);
		Dialog page = openMember(activity, "张伟");

		click(page.findViewById(R.id.page_user_info_layout_info_manage_tv));
		Dialog edit = page(R.id.activity_add_vip_layout_vip_name_et);
		assertEquals("13912345678", text(edit, R.id.activity_add_vip_layout_phone_num_et));
		// Editing hides the card number row, while a new member's form shows it.
		assertEquals(View.GONE, edit.findViewById(R.id.activity_add_vip_layout_cardno_rl).getVisibility());
		((EditText) edit.findViewById(R.id.activity_add_vip_layout_vip_name_et)).setText("张大伟");
		((EditText) edit.findViewById(R.id.activity_add_vip_layout_address_et)).setText("上海市徐汇区天钥桥路1号");
		click(edit.findViewById(R.id.activity_add_vip_layout_sure_btn));
		// After the dialog closes, both the page and the store hold the new name and address; the
		// member is then looked up by the new name.
		waitUntil(() -> !edit.isShowing());
		assertEquals("张大伟", text(page, R.id.page_user_info_layout_username_tv));
		assertEquals("上海市徐汇区天钥桥路1号", text(page, R.id.page_user_info_layout_adress_tv));
		assertEquals("上海市徐汇区天钥桥路1号", member("张大伟").address);

		click(page.findViewById(R.id.page_user_info_layout_discount_tv));
		Dialog discount = page(R.id.page_modify_discount_layout_discount_et);
		assertEquals("90", text(discount, R.id.page_modify_discount_layout_discount_et));
		((EditText) discount.findViewById(R.id.page_modify_discount_layout_discount_et)).setText("80");
		click(discount.findViewById(R.id.page_modify_discount_layout_sure_btn));
		waitUntil(() -> !discount.isShowing());
		assertEquals("80", text(page, R.id.page_user_info_layout_discount_tv));
		assertEquals(80, member("张大伟").discount);

		click(page.findViewById(R.id.page_user_info_layout_money_serial_tv));
		Dialog serial = page(R.id.page_money_serial_layout_listview);
		ListView rows = (ListView) serial.findViewById(R.id.page_money_serial_layout_listview);
		// The adapter is set once the flow has loaded, so its presence is the signal to read the
		// rows.
		waitUntil(() -> rows.getAdapter() != null);
		Shop.MoneySerial latest = null;
		int count = 0;
		synchronized (server.shop()) {
			// The first matching serial in store order is kept as latest, the one the list's first
			// row must show, and count is how many rows the list should hold.
			for (Shop.MoneySerial s : server.shop().moneySerials) {
				if (s.memberId.equals(member("张大伟").id)) {
					latest = latest == null ? s : latest;
					count++;
				}
			}
		}
		assertEquals(count, rows.getCount());
		View first = row(rows, 0);
		// latest.money is joined to the label as Java prints it, so the row must show the number
		// in that form.
		assertEquals("流水金额：" + latest.money, text(first, R.id.page_money_serial_list_item_layout_money_tv));
		assertEquals("备注：" + latest.remark, text(first, R.id.page_money_serial_list_item_layout_remark_tv));
	}

	@Test
	public void rechargeWithAPackageRaisesTheBalanceAndRecordsIt() {
		VipManagementActivity activity = openList(false);
		Shop.Member zhang = member("张伟");
		double before;
		synchronized (server.shop()) {
			// The balance is copied under the lock before recharging so the rise can be measured.
			before = zhang.balance;
		}
		Dialog page = openMember(activity, "张伟");
		click(page.findViewById(R.id.page_user_info_layout_account_balance_tv));
		Dialog recharge = page(R.id.pay_recharge_layout_package_ns);
		NiceSpinner packages = (NiceSpinner) recharge.findViewById(R.id.pay_recharge_layout_package_ns);
		waitUntil(() -> packages.getText().length() > 0);
		// The first package is preselected, and it fills the recharge amount with 100.
		assertEquals("充100元送10元", packages.getText().toString());
		assertEquals("100", text(recharge, R.id.pay_recharge_layout_recharge_amount_et));
		assertEquals(money(before), text(recharge, R.id.pay_recharge_layout_balance_tv));
		NiceSpinner account = (NiceSpinner) recharge.findViewById(R.id.activity_recharge_layout_recharge_account_ns);
		assertEquals("余额账户", account.getText().toString());
		// Opening from the balance fixes the account to 余额账户 and stops its spinner taking taps.
		assertFalse(account.isClickable());

		pick(packages, 1);
		// Package entry 1 fills recharge 500, gift 80 and discount 90.
		assertEquals("500", text(recharge, R.id.pay_recharge_layout_recharge_amount_et));
		assertEquals("80", text(recharge, R.id.pay_recharge_layout_gift_amount_et));
		assertEquals("90", text(recharge, R.id.pay_recharge_layout_discount_et));
		// Recharge type entry 4 is stored as channel 5, as checked after saving.
		pick((NiceSpinner) recharge.findViewById(R.id.pay_recharge_layout_recharge_type_ns), 4);
		click(recharge.findViewById(R.id.pay_recharge_layout_period_validity_tv));
		// Confirming the picker without moving a wheel takes its preset date.
		click(page(R.id.dialog_date_picker_layout_certain_tv).findViewById(R.id.dialog_date_picker_layout_certain_tv));
		String validity = text(recharge, R.id.pay_recharge_layout_period_validity_tv);
		assertTrue(validity, validity.matches("\\d{4}-\\d{2}-\\d{2}"));

		click(recharge.findViewById(R.id.pay_recharge_layout_sure_btn));
		waitUntil(() -> !recharge.isShowing());
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		synchronized (server.shop()) {
			// The balance rises by recharge plus gift, 500 + 80 = 580; the recharge and a money
			// serial of 580 are found at the front of their lists.
			assertEquals(before + 580, zhang.balance, 0.001);
			Shop.Recharge r = server.shop().recharges.get(0);
			assertEquals(zhang.id, r.memberId);
			assertEquals(5, r.channel);
			assertEquals(1, r.payAccount);
			assertEquals(validity, r.validateTime);
			Shop.MoneySerial s = server.shop().moneySerials.get(0);
			assertEquals(zhang.id, s.memberId);
			assertEquals(580, s.money, 0.001);
			assertEquals(money(zhang.balance), text(page, R.id.page_user_info_layout_account_balance_tv));
		}
	}

	// ---- checks the screens and the server make

	@Test
	public void emptySearchIsRefusedAndNoMatchEmptiesTheList() {
		VipManagementActivity activity = openList(false);
		ListView list = list(activity);
		int shown = list.getCount();
		Button search = (Button) activity.findViewById(R.id.activity_vip_management_layout_search_btn);
		// An empty input is refused with a toast, and settle lets pending work finish before
		// checking that the rows stay.
		click(search);
		assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(shown, list.getCount());

		((EditText) activity.findViewById(R.id.activity_vip_management_layout_input_et)).setText("无此人");
		click(search);
		waitUntil(() -> "不存在该会员".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getCount());
	}

	@Test
	public void addMemberChecksItsFieldsAndShowsTheServersRefusal() {
		logIn();
		AddVipActivity add = start(AddVipActivity.class, new Intent());
		EditText name = (EditText) add.findViewById(R.id.activity_add_vip_layout_vip_name_et);
		EditText phone = (EditText) add.findViewById(R.id.activity_add_vip_layout_phone_num_et);
		EditText address = (EditText) add.findViewById(R.id.activity_add_vip_layout_address_et);
		View sure = add.findViewById(R.id.activity_add_vip_layout_sure_btn);
		// A new member's form shows the card number row.
		assertEquals(View.VISIBLE, add.findViewById(R.id.activity_add_vip_layout_cardno_rl).getVisibility());
		click(sure);
		// The form checks name, phone and address in that order, one toast at a time.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		name.setText("孙悦");
		click(sure);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13912345678");
		click(sure);
		assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
		address.setText("上海");

		// the phone is 张伟's
		click(sure);
		// The save is refused in a message dialog, the screen stays open and the shop still holds
		// its six members.
		waitUntil(() -> "该手机号已是会员".equals(message()));
		assertFalse(add.isFinishing());
		synchronized (server.shop()) {
			assertEquals(6, server.shop().members.size());
		}
	}

	@Test
	public void discountMustBeAWholeNumberFrom0To100() {
		VipManagementActivity activity = openList(false);
		Dialog page = openMember(activity, "李娜");
		click(page.findViewById(R.id.page_user_info_layout_discount_tv));
		Dialog discount = page(R.id.page_modify_discount_layout_discount_et);
		EditText field = (EditText) discount.findViewById(R.id.page_modify_discount_layout_discount_et);
		View sure = discount.findViewById(R.id.page_modify_discount_layout_sure_btn);

		// Empty and 101 are refused with their own toasts, while 0 is accepted, so the range 0 to
		// 100 includes its low end.
		field.setText("");
		click(sure);
		assertEquals("请输入要修改的折扣", ShadowToast.getTextOfLatestToast());
		field.setText("101");
		click(sure);
		assertEquals("请输入0-100的数字", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(discount.isShowing());
		// The refused 101 left the stored discount at 100.
		assertEquals(100, member("李娜").discount);

		field.setText("0");
		click(sure);
		waitUntil(() -> !discount.isShowing());
		assertEquals(0, member("李娜").discount);
		assertEquals("0", text(page, R.id.page_user_info_layout_discount_tv));
	}

	@Test
	public void rechargeRefusedByTheServerShowsItsMessage() {
		VipManagementActivity activity = openList(false);
		// 陈静 is disabled (停用)
		Shop.Member chen = member("陈静");
		double before;
		synchronized (server.shop()) {
			// Opening from the activity balance selects the activity account; its balance is
			// copied to show it stays unchanged.
			before = chen.activityBalance;
		}
		Dialog page = openMember(activity, "陈静");
		click(page.findViewById(R.id.page_user_info_layout_activity_balance_tv));
		Dialog recharge = page(R.id.pay_recharge_layout_package_ns);
		assertEquals("活动账户", ((TextView) recharge.findViewById(R.id.activity_recharge_layout_recharge_account_ns))
				.getText().toString());
		waitUntil(() -> text(recharge, R.id.pay_recharge_layout_recharge_amount_et).length() > 0);

		click(recharge.findViewById(R.id.pay_recharge_layout_sure_btn));
		waitUntil(() -> "该会员已停用，不能充值".equals(message()));
		Dialog tip = page(R.id.dialog_textview_layout_tv_content);
		// The refusal dialog offers only its right button, and tapping it also closes the recharge
		// dialog.
		assertEquals(View.GONE, tip.findViewById(R.id.dialog_textview_layout_left_btn).getVisibility());
		click(tip.findViewById(R.id.dialog_textview_layout_right_btn));
		assertFalse(recharge.isShowing());
		synchronized (server.shop()) {
			// The refused recharge leaves the activity balance as it was.
			assertEquals(before, chen.activityBalance, 0.001);
		}
	}
}
