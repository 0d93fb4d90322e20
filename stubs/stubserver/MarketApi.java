// Part of the stand-in for the shop's backend server (the real one cannot be had), used by the
// tests and the app's start. This file: recharge packages and activities, promotion settings.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MarketApi {

	private final Shop shop;

	MarketApi(Shop shop) {
		this.shop = shop;
	}

	void register(Map<String, StubServer.Handler> routes) {
		routes.put("mobile/rechargeManageList", this::planList);
		routes.put("mobile/rechargeManageEdit", this::planEdit);
		routes.put("mobile/promotionManageInfo", this::promotionInfo);
		routes.put("mobile/promotionManage", this::promotionEdit);
	}

	/** The packages (activityFlag 0) or activities (1), by sortNo; each flag goes out as activeFlag. */
	private JSONObject planList(StubServer.Call call) throws JSONException {
		int flag = call.optInt("activityFlag", 0);
		List<Shop.RechargePlan> plans = new ArrayList<>();
		for (Shop.RechargePlan p : shop.plans) {
			if (p.activeFlag == flag) {
				plans.add(p);
			}
		}
		plans.sort(Comparator.comparingInt(p -> p.sortNo));
		JSONArray list = new JSONArray();
		for (Shop.RechargePlan p : plans) {
			list.put(new JSONObject().put("id", p.id).put("amount", p.amount).put("giftAmount", p.giftAmount)
					.put("gift", p.gift).put("discount", p.discount).put("intro", p.intro).put("usertype", p.userType)
					.put("startDate", p.startDate).put("endDate", p.endDate).put("sortNo", p.sortNo)
					.put("validMonth", p.validMonth).put("activeFlag", p.activeFlag));
		}
		return new JSONObject().put("rechargeManageList", list);
	}

	/** actionName 1 add, 2 edit, 3 delete. */
	private JSONObject planEdit(StubServer.Call call) {
		int action = call.optInt("actionName", 0);
		Shop.RechargePlan plan = null;
		if (action == 2 || action == 3) {
			String id = call.need("id", "缺少套餐");
			plan = Shop.find(shop.plans, p -> p.id.equals(id));
			if (plan == null) {
				throw new StubServer.Fail(103, "套餐不存在");
			}
			if (action == 3) {
				shop.plans.remove(plan);
				return new JSONObject();
			}
		} else if (action == 1) {
			plan = new Shop.RechargePlan();
		} else {
			throw new StubServer.Fail(103, "操作类型有误");
		}
		double amount = call.number("amount", "请输入正确的充值金额");
		double giftAmount = call.number("giftAmount", "请输入正确的赠送金额");
		int discount = call.optInt("discount", 100);
		if (amount <= 0 || giftAmount < 0) {
			throw new StubServer.Fail(103, "请输入正确的金额");
		}
		if (discount < 0 || discount > 100) {
			throw new StubServer.Fail(103, "折扣须为0-100的整数");
		}
		String startDate = call.opt("startDate");
		String endDate = call.opt("endDate");
		if (Shop.day(startDate) != null && Shop.day(endDate) != null && Shop.day(endDate).isBefore(Shop.day(startDate))) {
			throw new StubServer.Fail(103, "结束日期不能早于开始日期");
		}
		plan.amount = call.opt("amount");
		plan.giftAmount = call.opt("giftAmount");
		plan.gift = call.opt("gift");
		plan.discount = discount;
		plan.intro = call.need("intro", "请输入显示描述信息");
		plan.userType = call.optInt("usertype", 3);
		plan.startDate = startDate;
		plan.endDate = endDate;
		plan.sortNo = call.optInt("sortNo", 0);
		plan.validMonth = call.optInt("validMonth", -1);
		plan.activeFlag = call.optInt("activityFlag", 0) == 1 ? 1 : 0;
		if (action == 1) {
			plan.id = shop.newId();
			shop.plans.add(plan);
		}
		return new JSONObject();
	}

	private JSONObject promotionInfo(StubServer.Call call) throws JSONException {
		return new JSONObject().put("attentionRedpack", shop.attentionRedpack)
				.put("attentionAmount", shop.attentionAmount).put("signAmount", shop.signAmount)
				.put("firstDiscount", shop.firstDiscount).put("promotPrice", shop.promotPrice)
				.put("chargePromotPrice", shop.chargePromotPrice).put("chargeOverBossFlag", shop.chargeOverBossFlag);
	}

	private JSONObject promotionEdit(StubServer.Call call) {
		String[] values = new String[6];
		String[][] fields = {{"attentionRedpack", "关注回馈红包"}, {"attentionAmount", "关注金额"},
				{"signAmount", "签到金额"}, {"firstDiscount", "首单优惠金额"}, {"promotPrice", "消费推广率"},
				{"chargePromotPrice", "充值推广率"}};
		for (int k = 0; k < fields.length; k++) {
			String message = "请输入正确的" + fields[k][1];
			if (call.number(fields[k][0], message) < 0) {
				throw new StubServer.Fail(103, message);
			}
			values[k] = call.opt(fields[k][0]);
		}
		shop.attentionRedpack = values[0];
		shop.attentionAmount = values[1];
		shop.signAmount = values[2];
		shop.firstDiscount = values[3];
		shop.promotPrice = values[4];
		shop.chargePromotPrice = values[5];
		shop.chargeOverBossFlag = call.optInt("chargeOverBossFlag", 0) == 1 ? 1 : 0;
		return new JSONObject();
	}
}
