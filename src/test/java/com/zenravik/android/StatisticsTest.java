/*
 * Seeds the stub server's shop with orders and recharges from March and April 2012, then drives
 * the statistics screen. It logs in, sets the range to 1–31 March with the date-picker dialogs,
 * runs the search, and compares fourteen labels with the expected texts as one list. The order,
 * paid and recharge helpers build the seed records.
 */
package com.zenravik.android;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.norvoria.android.R;
import com.zenravik.android.view.activity.StatisticsActivity;
import com.zenravik.android.view.wheelview.WheelView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import stubserver.Shop;

/** The statistics of a span of days, picked with the date pickers, from the stub server's records. */
public class StatisticsTest extends ScreenTestBase {

	/** Picks a day of March 2012 (the first year the picker offers, long before the seed). */
	private void pickMarch2012(StatisticsActivity stats, int labelId, int dayIndex) {
		// The click opens the picker, so it must come before latestDialog fetches that dialog.
		click(stats.findViewById(labelId));
		Dialog picker = latestDialog();
		((WheelView) picker.findViewById(R.id.dialog_date_picker_layout_year_wv)).setCurrentItem(0);
		((WheelView) picker.findViewById(R.id.dialog_date_picker_layout_month_wv)).setCurrentItem(2);
		((WheelView) picker.findViewById(R.id.dialog_date_picker_layout_day_wv)).setCurrentItem(dayIndex);
		// The wheels count from zero, so month 2 is March, and dayIndex 0 or 30 gives day 1 or 31.
		// Confirming writes that date into the clicked label, as the assertions after the two
		// picks check.
		click(picker.findViewById(R.id.dialog_date_picker_layout_certain_tv));
	}

	private static Shop.Order order(Shop.Member m, int status, String createTime, int garments, double price) {
		Shop.Order o = new Shop.Order();
		// One string built from the time and the status, such as "stat2012-03-02 09:00:0011",
		// serves as id, order number and query code.
		o.id = o.orderNo = o.queryCode = "stat" + createTime + status;
		o.memberId = m.id;
		o.name = m.name;
		o.phone = m.phone;
		o.address = m.address;
		o.status = status;
		o.createTime = createTime;
		for (int i = 0; i < garments; i++) {
			Shop.Item item = new Shop.Item();
			item.id = o.id + "-" + i;
			item.orderId = o.id;
			// The price is split evenly over the garments: 30.5 over 2 garments gives 15.25 each.
			item.price = item.initPrice = price / garments;
			o.items.add(item);
		}
		return o;
	}

	private static Shop.Order paid(Shop.Order o, int payAccount, String payTime) {
		o.payFlag = 1;
		o.payAccount = payAccount;
		o.payTime = payTime;
		// paidAmount is taken from realPrice, so paid must wrap an order whose garments have
		// already been added.
		o.paidAmount = o.realPrice();
		return o;
	}

	private static Shop.Recharge recharge(Shop.Member m, double amount, double present, boolean online, String time) {
		Shop.Recharge r = new Shop.Recharge();
		r.id = "stat" + time;
		r.memberId = m.id;
		r.amount = amount;
		r.present = present;
		r.online = online;
		r.createTime = time;
		return r;
	}

	@Test
	public void pickedRangeShowsItsIncomeRechargesAndGarments() {
		Shop shop = server.shop();
		// Any server code that also locks the shop sees either none or all of the nine additions
		// made inside this block.
		synchronized (shop) {
			Shop.Member m = shop.memberByPhone("13600001111");
			shop.orders.add(paid(order(m, 11, "2012-03-02 09:00:00", 2, 30.5), 1, "2012-03-02 10:00:00"));
			shop.orders.add(paid(order(m, 8, "2012-03-10 09:00:00", 1, 20), 3, "2012-03-10 09:30:00"));
			shop.orders.add(paid(order(m, 9, "2012-03-15 09:00:00", 1, 9.9), 5, "2012-03-15 09:05:00"));
			// washed before being paid: 应收挂账
			shop.orders.add(order(m, 7, "2012-03-31 18:00:00", 1, 18));
			// cancelled garments are not counted, nor is anything after the range
			shop.orders.add(order(m, 13, "2012-03-20 09:00:00", 3, 45));
			shop.orders.add(paid(order(m, 11, "2012-04-01 09:00:00", 1, 100), 3, "2012-04-01 09:00:00"));
			shop.recharges.add(recharge(m, 100, 10, true, "2012-03-03 12:00:00"));
			shop.recharges.add(recharge(m, 200, 30, false, "2012-03-20 12:00:00"));
			shop.recharges.add(recharge(m, 500, 0, false, "2012-04-02 12:00:00"));
		}
		logIn();
		StatisticsActivity stats = start(StatisticsActivity.class, new Intent());
		pickMarch2012(stats, R.id.activity_statistics_layout_start_time_tv, 0);
		pickMarch2012(stats, R.id.activity_statistics_layout_end_time_tv, 30);
		assertEquals("2012-03-01", text(stats, R.id.activity_statistics_layout_start_time_tv));
		assertEquals("2012-03-31", text(stats, R.id.activity_statistics_layout_end_time_tv));

		click(stats.findViewById(R.id.activity_statistics_layout_search_btn));
		// The search answers asynchronously, so the test waits until the garment count ends in 件.
		// It then reads every label at once, which assumes the other labels are filled by that
		// time.
		waitUntil(() -> text(stats, R.id.activity_statistics_layout_clothes_num_tv).endsWith("件"));
		// This order must match the expected list below, label for label; income_count_iv holds
		// the overall total.
		int[] ids = {R.id.activity_statistics_layout_account_income_tv, R.id.activity_statistics_layout_cash_income_tv,
				R.id.activity_statistics_layout_wechat_income_tv, R.id.activity_statistics_layout_weixinscan_income_tv,
				R.id.activity_statistics_layout_alipayscan_income_tv, R.id.activity_statistics_layout_account_receivable_tv,
				R.id.activity_statistics_layout_income_count_iv, R.id.activity_statistics_layout_online_recharge_tv,
				R.id.activity_statistics_layout_online_gift_tv, R.id.activity_statistics_layout_offline_recharge_tv,
				R.id.activity_statistics_layout_offline_gift_tv, R.id.activity_statistics_layout_recharge_count_tv,
				R.id.activity_statistics_layout_gift_count_tv, R.id.activity_statistics_layout_clothes_num_tv};
		String[] shown = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			shown[i] = text(stats, ids[i]);
		}
		// Worked totals: income 30.5 + 20 + 9.9 + 18 receivable = 78.4. Garments 2 + 1 + 1 + 1 =
		// 5, leaving out the cancelled 3 and the April one. Recharges 100 + 200 = 300, with gifts
		// 10 + 30 = 40, and the 500 from April is not counted.
		List<String> expected = Arrays.asList("账户收入：30.5元", "现金收入：20.0元", "微信支付：0.0元", "微信扫码支付：9.9元",
				"支付宝扫码支付0.0元", "应收挂账：18.0元", "合计：78.4元", "线上充值：100.0元", "线上赠款：10.0元",
				"线下充值：200.0元", "线下赠款：30.0元", "充值合计：300.0元", "赠款合计：40.0元", "收衣件数：5件");
		assertEquals(expected, Arrays.asList(shown));
	}
}
