/*
 * Robolectric tests that drive the marketing screen against the test server's shop: they list,
 * add, edit and delete recharge packages and activities, and save the promotion settings. Each
 * test logs in and starts MarketActivity. It then taps a menu row to open a page and works that
 * page's dialogs through the base class's click, type and pick helpers. Results are checked on
 * screen, through list rows, toasts and dialog state, and in the shop's records, which every read
 * and write here takes under the shop's monitor. Lists and forms update after a tap, not at once,
 * so assertions wait until waitUntil sees the change.
 */
package com.zenravik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvoria.android.R;
import com.zenravik.android.view.activity.MarketActivity;
import com.zenravik.android.view.customview.spinner.NiceSpinner;
import com.zenravik.android.view.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Shop;

/** Recharge packages, activities and promotion settings, from the marketing screen. */
public class MarketTest extends ScreenTestBase {

	/**
	 * Logs in before starting so the screen opens with a session; every test here enters through
	 * this or through openPromotion.
	 */
	private MarketActivity startMarket() {
		logIn();
		return start(MarketActivity.class, new Intent());
	}

	/** Taps the menu row and waits for the page's list to hold the rows. */
	private ListView openList(MarketActivity market, int rowId, int rows) {
		click(market.findViewById(rowId));
		ListView list = (ListView) waitPage(R.id.market_manage_page_layout_listview)
				.findViewById(R.id.market_manage_page_layout_listview);
		// The adapter fills only after the page's load returns, so the count is awaited; callers
		// pass 3 for the recharge page and 2 for the activity page.
		waitUntil(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	/** The list's row as the ListView builds it. */
	private View row(ListView list, int i) {
		// Passing null as the convertView makes the adapter build a fresh row, so the texts read
		// are those it binds now, whether or not the row is on screen.
		return list.getAdapter().getView(i, null, list);
	}

	/**
	 * Searches the shop's plans by display text while holding the shop's lock; it gives null when
	 * no plan has that intro, which the delete and refusal tests rely on.
	 */
	private Shop.RechargePlan plan(String intro) {
		Shop shop = server.shop();
		synchronized (shop) {
			for (Shop.RechargePlan p : shop.plans) {
				if (p.intro.equals(intro)) {
					return p;
				}
			}
		}
		return null;
	}

	/** Opens the date picker of the label, moves the year wheel to the row (-1: leaves it) and confirms. */
	private String pickDate(TextView label, int yearRow) {
		click(label);
		Dialog picker = waitPage(R.id.dialog_date_picker_layout_year_wv);
		// A negative row leaves the wheel alone, so the picker's preset date is confirmed; the add
		// test passes 0 for the start and -1 for the end so that the two dates differ.
		if (yearRow >= 0) {
			((WheelView) picker.findViewById(R.id.dialog_date_picker_layout_year_wv)).setCurrentItem(yearRow);
		}
		click(picker.findViewById(R.id.dialog_date_picker_layout_certain_tv));
		// The label's text after confirming is the date the form will send.
		return label.getText().toString();
	}

	@Test
	public void aNewRechargePackageIsSavedAndListed() {
		MarketActivity market = startMarket();
		ListView list = openList(market, R.id.activity_market_layout_recharge_manage_ll, 3);
		// Row 0 shows the first package; its empty validity reads as two spaces around 至.
		assertEquals(List.of("活动1", "全部用户", "删除", "充值金额：100", "赠送金额：10", "赠送礼品：", "折扣：100",
				"显示描述：充100元送10元", "  至  ", "编辑"), texts(row(list, 0)));

		// The add icon lives on the manage page, so that page is found by the icon's id before the
		// icon is tapped.
		click(waitPage(R.id.market_manage_page_layout_add_iv).findViewById(R.id.market_manage_page_layout_add_iv));
		Dialog form = waitPage(R.id.edit_activity_page_layout_sure_btn);
		assertEquals("添加活动", text(form, R.id.edit_activity_page_layout_title_tv));
		// A recharge package form hides the validity row; the activity form shows it, as the
		// refusal test checks.
		assertEquals(View.GONE, form.findViewById(R.id.edit_activity_page_layout_valid_time_ll).getVisibility());
		// Package spinner entry 1 is stored as userType 2 and listed as 老用户, as the assertions
		// below check.
		pick((NiceSpinner) form.findViewById(R.id.edit_activity_page_layout_package_ns), 1);
		type(form, R.id.edit_activity_page_layout_recharge_et, "2000");
		type(form, R.id.edit_activity_page_layout_gift_amount_et, "500");
		type(form, R.id.edit_activity_page_layout_discount_et, "80");
		type(form, R.id.edit_activity_page_layout_gift_et, "床品四件套");
		type(form, R.id.edit_activity_page_layout_intro_et, "充2000元送500元，享8折");
		type(form, R.id.edit_activity_page_layout_sort_et, "4");
		String start = pickDate((TextView) form.findViewById(R.id.edit_activity_page_layout_start_time_tv), 0);
		String end = pickDate((TextView) form.findViewById(R.id.edit_activity_page_layout_end_time_tv), -1);
		assertTrue(start, start.matches("\\d{4}-\\d{2}-\\d{2}"));
		assertNotEquals(start, end);
		click(form.findViewById(R.id.edit_activity_page_layout_sure_btn));

		// The list reaching four rows marks the save and the reload as done; only then are the
		// toast and the store checked.
		waitUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isShowing());
		Shop.RechargePlan added = plan("充2000元送500元，享8折");
		synchronized (server.shop()) {
			assertEquals("2000", added.amount);
			assertEquals("500", added.giftAmount);
			assertEquals("床品四件套", added.gift);
			assertEquals(80, added.discount);
			assertEquals(2, added.userType);
			assertEquals(start, added.startDate);
			assertEquals(end, added.endDate);
			assertEquals(4, added.sortNo);
			// A newly added package is stored with activeFlag 0, while the edited activity below
			// keeps its loaded 1.
			assertEquals(0, added.activeFlag);
		}
		assertEquals("老用户", texts(row(list, 3)).get(1));
	}

	@Test
	public void anEditedActivitySendsWhatWasLoadedExceptTheChangedField() {
		MarketActivity market = startMarket();
		ListView list = openList(market, R.id.activity_market_layout_activity_manage_ll, 2);
		// Activity rows show the validity in months; row 1 is the activity with six months.
		assertTrue(texts(row(list, 1)).contains("有效期：6个月"));
		Shop.RechargePlan edited = plan("老客回馈充300元送60元");
		String start, end;
		// The stored dates are copied before the edit so the check after saving can show they came
		// back unchanged.
		synchronized (server.shop()) {
			start = edited.startDate;
			end = edited.endDate;
		}

		click(row(list, 1).findViewById(R.id.market_manage_listview_item_layout_edit_btn));
		Dialog form = waitPage(R.id.edit_activity_page_layout_sure_btn);
		assertEquals("编辑活动", text(form, R.id.edit_activity_page_layout_title_tv));
		// The form is filled from the loaded activity: the user type spinner shows 老用户 and, for an
		// activity, the discount row is hidden.
		assertEquals("老用户", text(form, R.id.edit_activity_page_layout_package_ns));
		assertEquals(View.GONE, form.findViewById(R.id.edit_activity_page_layout_discount_ll).getVisibility());
		type(form, R.id.edit_activity_page_layout_gift_amount_et, "80");
		// a start date scrolled to and closed without confirming is not sent
		click(form.findViewById(R.id.edit_activity_page_layout_start_time_tv));
		Dialog picker = waitPage(R.id.dialog_date_picker_layout_year_wv);
		((WheelView) picker.findViewById(R.id.dialog_date_picker_layout_year_wv)).setCurrentItem(0);
		click(picker.findViewById(R.id.dialog_date_picker_layout_cancel_tv));
		// Only the gift amount was changed, so every other stored field must equal what the form
		// loaded.
		click(form.findViewById(R.id.edit_activity_page_layout_sure_btn));
		waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

		synchronized (server.shop()) {
			assertEquals("300", edited.amount);
			assertEquals("80", edited.giftAmount);
			assertEquals(2, edited.userType);
			// The discount 100 and validMonth 6 were never shown for editing, so they keep their
			// values only if the form resends what it loaded.
			assertEquals(100, edited.discount);
			assertEquals(6, edited.validMonth);
			assertEquals(2, edited.sortNo);
			assertEquals(1, edited.activeFlag);
			assertEquals(start, edited.startDate);
			assertEquals(end, edited.endDate);
		}
		// The row is rebuilt from the adapter until it shows the new gift amount, which shows the
		// list reloaded.
		waitUntil(() -> texts(row(list, 1)).contains("赠送金额：80"));
	}

	@Test
	public void aRowIsDeletedOnlyAfterTheConfirmDialog() {
		MarketActivity market = startMarket();
		ListView list = openList(market, R.id.activity_market_layout_activity_manage_ll, 2);
		// This row view is built once and reused for both taps, so each delete targets the first
		// activity.
		View first = row(list, 0);

		click(first.findViewById(R.id.market_manage_listview_item_layout_delete_tv));
		Dialog confirm = waitPage(R.id.dialog_textview_layout_tv_content);
		assertEquals("确定要删除该活动吗？", text(confirm, R.id.dialog_textview_layout_tv_content));
		// The left button dismisses without deleting; settle lets pending work run, so a delete
		// sent anyway would show in the count.
		click(confirm.findViewById(R.id.dialog_textview_layout_left_btn));
		settle();
		assertEquals(2, list.getAdapter().getCount());

		click(first.findViewById(R.id.market_manage_listview_item_layout_delete_tv));
		confirm = waitPage(R.id.dialog_textview_layout_tv_content);
		// The right button confirms the delete.
		click(confirm.findViewById(R.id.dialog_textview_layout_right_btn));
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The first activity is gone from the store, and the former second row now sits at
		// position 0.
		assertNull(plan("新客首充50元送20元"));
		assertTrue(texts(row(list, 0)).contains("显示描述：老客回馈充300元送60元"));
	}

	@Test
	public void theFormRefusesMissingFieldsAndShowsTheServersRefusal() {
		MarketActivity market = startMarket();
		openList(market, R.id.activity_market_layout_recharge_manage_ll, 3);
		click(waitPage(R.id.market_manage_page_layout_add_iv).findViewById(R.id.market_manage_page_layout_add_iv));
		Dialog form = waitPage(R.id.edit_activity_page_layout_sure_btn);
		View sure = form.findViewById(R.id.edit_activity_page_layout_sure_btn);
		// Each pair is the toast for the first empty field and the value then typed into it; the
		// order must match fields, since the form checks discount, recharge, gift, intro and sort
		// in that order.
		String[][] steps = {{"请输入折扣", "100"}, {"请输入充值金额", "0"}, {"请输入赠送金额", "0"},
				{"请输入显示描述信息", "空套餐"}, {"请输入排序", "1"}};
		int[] fields = {R.id.edit_activity_page_layout_discount_et, R.id.edit_activity_page_layout_recharge_et,
				R.id.edit_activity_page_layout_gift_amount_et, R.id.edit_activity_page_layout_intro_et,
				R.id.edit_activity_page_layout_sort_et};
		// Each click comes with one more field filled, so each toast shows the form stopping at
		// the next missing field.
		for (int k = 0; k < steps.length; k++) {
			click(sure);
			assertEquals(steps[k][0], ShadowToast.getTextOfLatestToast());
			type(form, fields[k], steps[k][1]);
		}
		// With every field filled but both amounts at 0, the refusal arrives in the one-line
		// message dialog instead of a toast.
		click(sure);
		assertEquals("请输入正确的金额", text(waitPage(R.id.dialog_textview_layout_tv_content),
				R.id.dialog_textview_layout_tv_content));
		assertTrue(form.isShowing());
		// The form stays open, and no plan with that intro was stored.
		assertNull(plan("空套餐"));
		// The message dialog is cancelled and the form closed so the manage page's back icon can
		// be reached.
		page(R.id.dialog_textview_layout_tv_content).cancel();
		click(form.findViewById(R.id.edit_activity_page_layout_back_iv));

		// an activity has no discount to ask for
		Dialog page = page(R.id.market_manage_page_layout_back_iv);
		click(page.findViewById(R.id.market_manage_page_layout_back_iv));
		// Leaving the recharge page and opening the activity page gives the activity variant of
		// the form.
		openList(market, R.id.activity_market_layout_activity_manage_ll, 2);
		click(page(R.id.market_manage_page_layout_add_iv).findViewById(R.id.market_manage_page_layout_add_iv));
		form = waitPage(R.id.edit_activity_page_layout_sure_btn);
		assertEquals(View.VISIBLE, form.findViewById(R.id.edit_activity_page_layout_valid_time_ll).getVisibility());
		click(form.findViewById(R.id.edit_activity_page_layout_sure_btn));
		// With the discount row hidden, the first check the form makes is for the recharge amount.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The page loads its values from the shop; field et1 becoming non-empty marks the load as
	 * done.
	 */
	private Dialog openPromotion() {
		MarketActivity market = startMarket();
		click(market.findViewById(R.id.activity_market_layout_promotion_manage_ll));
		Dialog page = waitPage(R.id.edit_activity_page_layout_btn);
		waitUntil(() -> text(page, R.id.edit_activity_page_layout_et1).length() > 0);
		return page;
	}

	@Test
	public void promotionSettingsSendWhatWasLoadedWithTheChange() {
		// The flag is set before opening so the spinner's loaded 是 can be checked and then resent.
		synchronized (server.shop()) {
			server.shop().chargeOverBossFlag = 1;
		}
		Dialog page = openPromotion();
		assertEquals("是", text(page, R.id.edit_activity_page_layout_ns));
		assertEquals("10", text(page, R.id.edit_activity_page_layout_et2));
		type(page, R.id.edit_activity_page_layout_et2, "12");
		click(page.findViewById(R.id.edit_activity_page_layout_btn));
		waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!page.isShowing());
		Shop shop = server.shop();
		synchronized (shop) {
			// Only the second field changed, to 12; the other five and the flag must come back as
			// loaded.
			assertEquals(List.of("5", "12", "1", "10", "5", "3"), List.of(shop.attentionRedpack, shop.attentionAmount,
					shop.signAmount, shop.firstDiscount, shop.promotPrice, shop.chargePromotPrice));
			assertEquals(1, shop.chargeOverBossFlag);
		}
	}

	@Test
	public void promotionSettingsRefuseEmptyFieldsAndTakeThePickedFlag() {
		Dialog page = openPromotion();
		View sure = page.findViewById(R.id.edit_activity_page_layout_btn);
		// Clearing one field at a time shows that the page checks each field and names it in the
		// toast.
		type(page, R.id.edit_activity_page_layout_et3, "");
		click(sure);
		assertEquals("请输入签到金额", ShadowToast.getTextOfLatestToast());
		type(page, R.id.edit_activity_page_layout_et3, "2");
		type(page, R.id.edit_activity_page_layout_et6, "");
		click(sure);
		assertEquals("请输入充值推广率", ShadowToast.getTextOfLatestToast());
		type(page, R.id.edit_activity_page_layout_et6, "4");

		// Spinner entry 1 is saved as chargeOverBossFlag 1.
		pick((NiceSpinner) page.findViewById(R.id.edit_activity_page_layout_ns), 1);
		click(sure);
		waitUntil(() -> !page.isShowing());
		synchronized (server.shop()) {
			assertEquals("2", server.shop().signAmount);
			assertEquals("4", server.shop().chargePromotPrice);
			assertEquals(1, server.shop().chargeOverBossFlag);
		}
	}
}
