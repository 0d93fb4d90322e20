// Part of the stand-in for the shop's backend server (the real one cannot be had), used by the
// tests and the app's start. This file: members, their details, discount, status and money.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MemberApi {

	private static final int PAGE = 50;

	private final Shop shop;

	MemberApi(Shop shop) {
		this.shop = shop;
	}

	void register(Map<String, StubServer.Handler> routes) {
		routes.put("mobile/members", this::members);
		routes.put("mobile/memberDetail", this::detail);
		routes.put("mobile/addMember", this::add);
		routes.put("mobile/memberEdit", this::edit);
		routes.put("mobile/modifyDiscount", this::modifyDiscount);
		routes.put("mobile/memberStatus", this::status);
		routes.put("mobile/memberRecharge", this::recharge);
		routes.put("mobile/memberMoneySerial", this::moneySerial);
	}

	static JSONObject json(Shop shop, Shop.Member m) throws JSONException {
		return new JSONObject().put("id", m.id).put("cardNo", m.cardNo).put("regTime", m.regTime)
				.put("jifen", m.jifen).put("balance", Shop.money(m.balance)).put("discount", m.discount)
				.put("status", m.status).put("nickName", m.nickName).put("userCategory", shop.category(m))
				.put("name", m.name).put("mobile", m.phone).put("address", m.address)
				.put("activityBalance", Shop.money(m.activityBalance)).put("couponAmount", m.couponAmount);
	}

	/** A new member; an empty card number gets the next free "V" number. */
	static Shop.Member create(Shop shop, String name, String phone, String address, String cardNo) {
		Shop.Member m = new Shop.Member();
		m.id = shop.newId();
		m.name = name;
		m.phone = phone;
		m.address = address;
		m.nickName = "";
		m.regTime = Shop.now();
		for (int n = shop.members.size() + 1; cardNo.isEmpty(); n++) {
			String candidate = String.format(Locale.ROOT, "V%04d", n);
			if (cardOwner(shop, candidate) == null) {
				cardNo = candidate;
			}
		}
		m.cardNo = cardNo;
		shop.members.add(0, m);
		return m;
	}

	private static Shop.Member cardOwner(Shop shop, String cardNo) {
		return Shop.find(shop.members, m -> m.cardNo.equalsIgnoreCase(cardNo));
	}

	private Shop.Member member(StubServer.Call call, String key) {
		Shop.Member m = shop.member(call.need(key, "缺少会员"));
		if (m == null) {
			throw new StubServer.Fail(103, "会员不存在");
		}
		return m;
	}

	/** A page of members, filtered by whichever of name, phone, nickName and cardNo is given. */
	private JSONObject members(StubServer.Call call) throws JSONException {
		String name = call.opt("name");
		String phone = call.opt("phone");
		String nickName = call.opt("nickName");
		String cardNo = call.opt("cardNo");
		List<Shop.Member> found = new ArrayList<>();
		for (Shop.Member m : shop.members) {
			if (m.name.contains(name) && m.phone.contains(phone) && m.nickName.contains(nickName)
					&& m.cardNo.toUpperCase(Locale.ROOT).contains(cardNo.toUpperCase(Locale.ROOT))) {
				found.add(m);
			}
		}
		int index = Math.max(0, call.optInt("index", 0));
		JSONArray list = new JSONArray();
		for (Shop.Member m : found.subList(Math.min(index, found.size()), Math.min(index + PAGE, found.size()))) {
			list.put(json(shop, m));
		}
		return new JSONObject().put("members", list);
	}

	private JSONObject detail(StubServer.Call call) throws JSONException {
		return new JSONObject().put("memberDetail", json(shop, member(call, "id")));
	}

	private void checkPhone(String phone, Shop.Member self) {
		Shop.Member owner = shop.memberByPhone(phone);
		if (owner != null && owner != self) {
			throw new StubServer.Fail(108, "该手机号已是会员");
		}
	}

	private JSONObject add(StubServer.Call call) {
		String name = call.need("name", "请输入会员姓名");
		String phone = call.need("phone", "请输入手机号");
		String cardNo = call.opt("cardNo");
		checkPhone(phone, null);
		if (!cardNo.isEmpty() && cardOwner(shop, cardNo) != null) {
			throw new StubServer.Fail(108, "该卡号已被使用");
		}
		create(shop, name, phone, call.opt("address"), cardNo);
		return new JSONObject();
	}

	private JSONObject edit(StubServer.Call call) {
		Shop.Member m = member(call, "memberId");
		String name = call.need("name", "请输入会员姓名");
		String phone = call.need("phone", "请输入手机号");
		checkPhone(phone, m);
		m.name = name;
		m.phone = phone;
		m.address = call.opt("address");
		return new JSONObject();
	}

	private JSONObject modifyDiscount(StubServer.Call call) {
		Shop.Member m = member(call, "memberId");
		int discount = call.optInt("discount", -1);
		if (discount < 0 || discount > 100) {
			throw new StubServer.Fail(103, "折扣须为0-100的整数");
		}
		m.discount = discount;
		return new JSONObject();
	}

	/** status 1 正常, 2 停用. */
	private JSONObject status(StubServer.Call call) {
		Shop.Member m = member(call, "memberId");
		int status = call.optInt("status", 0);
		if (status != 1 && status != 2) {
			throw new StubServer.Fail(103, "会员状态有误");
		}
		m.status = status;
		return new JSONObject();
	}

	/**
	 * Adds amount + present to the balance (payaccount 1) or the activity balance (2) and records
	 * it. Refusals are code 109.
	 */
	private JSONObject recharge(StubServer.Call call) throws JSONException {
		Shop.Member m = member(call, "memberId");
		if (m.status == 2) {
			throw new StubServer.Fail(109, "该会员已停用，不能充值");
		}
		double amount = amount(call.opt("amount"), "请输入正确的充值金额");
		double present = call.opt("present").isEmpty() ? 0 : amount(call.opt("present"), "请输入正确的赠送金额");
		if (amount <= 0 || present < 0) {
			throw new StubServer.Fail(109, amount <= 0 ? "充值金额必须大于0" : "赠送金额不能为负数");
		}
		int payAccount = call.optInt("payaccount", 1);
		if (payAccount != 1 && payAccount != 2) {
			throw new StubServer.Fail(109, "请选择充值账户");
		}
		String discountText = call.opt("discount");
		int discount = discountText.isEmpty() ? 0 : (int) amount(discountText, "折扣须为0-100的数字");
		if (discount < 0 || discount > 100) {
			throw new StubServer.Fail(109, "折扣须为0-100的数字");
		}
		String validateTime = call.opt("validatetime");
		if (!validateTime.isEmpty()) {
			validateTime = Shop.day(validateTime).format(Shop.DAY);
		}
		Shop.Recharge r = shop.addRecharge(m, amount, present, payAccount, call.optInt("channel", 1), false, Shop.now());
		r.discount = discount;
		r.validateTime = validateTime;
		// a package's discount replaces the member's when it is better (0 and 100 mean none)
		int current = m.discount > 0 ? m.discount : 100;
		if (discount > 0 && discount < current) {
			m.discount = discount;
		}
		return new JSONObject().put("balance", Shop.money(m.balance))
				.put("activityBalance", Shop.money(m.activityBalance)).put("discount", m.discount);
	}

	private static double amount(String text, String message) {
		try {
			return Shop.round(Double.parseDouble(text));
		} catch (NumberFormatException e) {
			throw new StubServer.Fail(109, message);
		}
	}

	private JSONObject moneySerial(StubServer.Call call) throws JSONException {
		Shop.Member m = member(call, "memberId");
		JSONArray list = new JSONArray();
		for (Shop.MoneySerial s : shop.moneySerials) {
			if (s.memberId.equals(m.id)) {
				list.put(new JSONObject().put("id", s.id).put("memberId", s.memberId).put("cardNo", s.cardNo)
						.put("money", s.money).put("type", s.type).put("source", s.source).put("account", s.account)
						.put("validFlag", s.validFlag).put("createDate", s.createDate).put("remark", s.remark));
			}
		}
		return new JSONObject().put("moneySerial", list);
	}
}
