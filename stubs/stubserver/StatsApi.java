// Part of the stand-in for the shop's backend server (the real one cannot be had), used by the
// tests and the app's start. This file: the statistics of a span of days.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class StatsApi {

	private final Shop shop;

	StatsApi(Shop shop) {
		this.shop = shop;
	}

	void register(Map<String, StubServer.Handler> routes) {
		routes.put("mobile/dayStat", this::dayStat);
	}

	/**
	 * Sums over [startDate, endDate] (an empty endDate is today, an empty startDate the end day):
	 * payments by account (1 and 2 are the shop's own accounts), orders washed before being paid
	 * (应收挂账), recharges online and offline, new members and what they recharged, and garments
	 * received.
	 */
	private JSONObject dayStat(StubServer.Call call) throws JSONException {
		LocalDate end = Shop.day(call.opt("endDate"));
		end = end == null ? LocalDate.now() : end;
		LocalDate start = Shop.day(call.opt("startDate"));
		start = start == null ? end : start;
		double[] income = new double[7];
		double nocash = 0;
		int clothes = 0;
		for (Shop.Order o : shop.orders) {
			if (o.payFlag == 1 && o.payAccount >= 1 && o.payAccount <= 6 && Shop.within(o.payTime, start, end)) {
				income[o.payAccount] += o.paidAmount;
			}
			if (o.payFlag == 0 && o.status >= 7 && o.status <= 12 && Shop.within(o.createTime, start, end)) {
				nocash += o.realPrice();
			}
			if (o.status != 13 && Shop.within(o.createTime, start, end)) {
				clothes += o.items.size();
			}
		}
		Set<String> newMembers = new HashSet<>();
		for (Shop.Member m : shop.members) {
			if (Shop.within(m.regTime, start, end)) {
				newMembers.add(m.id);
			}
		}
		double amountOnline = 0, presentOnline = 0, amountOffline = 0, presentOffline = 0, newCharge = 0;
		for (Shop.Recharge r : shop.recharges) {
			if (!Shop.within(r.createTime, start, end)) {
				continue;
			}
			if (r.online) {
				amountOnline += r.amount;
				presentOnline += r.present;
			} else {
				amountOffline += r.amount;
				presentOffline += r.present;
			}
			if (newMembers.contains(r.memberId)) {
				newCharge += r.amount;
			}
		}
		JSONObject incomeJson = new JSONObject().put("account", Shop.round(income[1] + income[2]))
				.put("cash", Shop.round(income[3])).put("weixin", Shop.round(income[4]))
				.put("weixinscan", Shop.round(income[5])).put("alipayscan", Shop.round(income[6]))
				.put("nocash", Shop.round(nocash));
		return new JSONObject().put("income", incomeJson)
				.put("rechargeOnline", new JSONObject().put("amountonline", Shop.round(amountOnline))
						.put("presentonline", Shop.round(presentOnline)))
				.put("rechargeOffline", new JSONObject().put("amountoffline", Shop.round(amountOffline))
						.put("presentoffline", Shop.round(presentOffline)))
				.put("cardMember", new JSONObject().put("useramount", newMembers.size())
						.put("usercharge", Shop.round(newCharge)))
				.put("clothesNumber", clothes);
	}
}
