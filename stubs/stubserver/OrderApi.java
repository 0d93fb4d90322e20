// Part of the stand-in for the shop's backend server (the real one cannot be had), used by the
// tests and the app's start. This file: orders, their garments, prices, status and payment.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OrderApi {

	private static final int PAGE = 50;

	private final Shop shop;

	OrderApi(Shop shop) {
		this.shop = shop;
	}

	void register(Map<String, StubServer.Handler> routes) {
		routes.put("mobile/addOrder", this::addOrder);
		routes.put("mobile/fetchSenders", this::fetchSenders);
		routes.put("mobile/get_clothes_list", this::clothesList);
		routes.put("mobile/clothes_fetchprice", this::fetchPrice);
		routes.put("mobile/clothes_orderitemEdit", this::itemEdit);
		routes.put("mobile/clothes_orderitemDelete", this::itemDelete);
		routes.put("mobile/order_submit", this::submit);
		routes.put("mobile/orders", this::orders);
		routes.put("mobile/setOrderStatus", this::setStatus);
		routes.put("mobile/receiptInfo", this::receiptInfo);
		routes.put("mobile/globalSearch", this::globalSearch);
	}

	/**
	 * The statuses an order may move to from its current one, as OrderDetailPage offers them: 1 is
	 * accepted (2) or refused (13); a home order goes 2 收衣 → 3 → 4 → 5 送达店铺 → 6 核价 (the
	 * pricing page, then order_submit); an order taken in the shop goes 3 → 6 the same way; 6 is
	 * paid (7, PayPage); 7 goes to wash (8) or is washed in the shop (9); 8 → 9; 9 → 10 配送中 for
	 * delivery or 12 上挂 for self-pickup; 10 and 12 → 11 完成.
	 */
	static int[] next(Shop.Order o) {
		switch (o.status) {
		case 1:
			return new int[] {2, 13};
		case 2:
			return new int[] {3};
		case 3:
			return o.type == 3 || o.type == 4 ? new int[] {6} : new int[] {4};
		case 4:
			return new int[] {5};
		case 5:
			return new int[] {6};
		case 6:
			return new int[] {7};
		case 7:
			return new int[] {8, 9};
		case 8:
			return new int[] {9};
		case 9:
			return o.shipType == 1 ? new int[] {10} : new int[] {12};
		case 10:
		case 12:
			return new int[] {11};
		default:
			return new int[0];
		}
	}

	private static String buttonName(int status) {
		switch (status) {
		case 2:
			return "接单";
		case 3:
			return "上门收衣";
		case 4:
			return "收衣完成";
		case 5:
			return "送达店铺";
		case 6:
			return "衣物核价";
		case 7:
			return "立即支付";
		case 8:
			return "送洗";
		case 9:
			return "清洗完成";
		case 10:
			return "开始配送";
		case 11:
			return "完成订单";
		case 12:
			return "上挂";
		case 13:
			return "不接单";
		default:
			return "";
		}
	}

	private int hpOnPay(Shop.Order o) {
		return shop.hpOnPay == 1 && o.shipType == 2 ? 1 : 0;
	}

	private static void putNext(JSONObject j, Shop.Order o) throws JSONException {
		int[] next = next(o);
		if (next.length > 0) {
			StringBuilder codes = new StringBuilder();
			StringBuilder names = new StringBuilder();
			for (int k = 0; k < next.length; k++) {
				codes.append(k > 0 ? "," : "").append(next[k]);
				names.append(k > 0 ? "," : "").append(buttonName(next[k]));
			}
			j.put("nextStatus", codes.toString()).put("nextStatusName", names.toString());
		}
	}

	JSONObject orderJson(Shop.Order o) throws JSONException {
		JSONObject j = new JSONObject().put("id", o.id).put("orderNo", o.orderNo).put("createTime", o.createTime)
				.put("type", o.type).put("queryCode", o.queryCode).put("appointmentTakeTime", o.reserveTime)
				.put("status", o.status).put("name", o.name).put("phone", o.phone).put("address", o.address)
				.put("num", o.items.size()).put("initialPrice", o.initialPrice())
				.put("realPrice", o.payFlag == 1 ? o.paidAmount : o.realPrice()).put("discount", o.discount)
				.put("told", o.told).put("payTime", o.payTime).put("finishTime", o.finishTime)
				.put("memberId", o.memberId).put("shipType", o.shipType)
				.put("receiveName", shop.courierName(o.receiveId)).put("receiveId", o.receiveId)
				.put("giveName", shop.courierName(o.giveId)).put("giveId", o.giveId).put("payFlag", o.payFlag)
				.put("payAccount", o.payAccount).put("photos", String.join(",", o.photos))
				.put("hpOnPay", hpOnPay(o));
		putNext(j, o);
		JSONArray items = new JSONArray();
		for (Shop.Item i : o.items) {
			Shop.Point p = i.pointId == null ? null : shop.point(i.pointId);
			JSONObject item = new JSONObject().put("orderId", o.id).put("id", i.id)
					.put("productName", i.productName).put("productId", i.productId).put("num", "1")
					.put("unit", i.unit).put("price", i.price).put("initPrice", i.initPrice)
					.put("washType", i.priceTypeName).put("configId", i.priceTypeId)
					.put("hangpointName", p == null ? "" : shop.rack(p.rackId).name)
					.put("hangpointNumber", p == null ? "" : p.number)
					.put("washFlag", o.status >= 9 && o.status != 13 ? "1" : "0")
					.put("pickupFlag", o.status == 11 ? "1" : "0").put("intro", i.intro).put("brand", i.brand)
					.put("color", i.color).put("flaw", i.flaw).put("attach", i.attach)
					.put("sendWashFlag", i.sendWashFlag);
			if (i.barcode != null) {
				item.put("barcode", i.barcode);
			}
			items.put(item);
		}
		return j.put("orderItemList", items);
	}

	private Shop.Order order(StubServer.Call call) {
		Shop.Order o = shop.order(call.need("orderId", "缺少订单"));
		if (o == null) {
			throw new StubServer.Fail(103, "订单不存在");
		}
		return o;
	}

	/** An order taken in the shop: for the chosen member, or for the client's phone (registered if new). */
	private JSONObject addOrder(StubServer.Call call) throws JSONException {
		String memberId = call.opt("memberId");
		String name = call.need("name", "请输入姓名");
		String phone = call.need("phone", "请输入联系电话");
		String address = call.opt("address");
		Shop.Member m;
		int type;
		if (!memberId.isEmpty()) {
			m = shop.member(memberId);
			if (m == null) {
				throw new StubServer.Fail(103, "会员不存在");
			}
			type = 3;
		} else {
			m = shop.memberByPhone(phone);
			if (m == null) {
				m = MemberApi.create(shop, name, phone, address, "");
			}
			type = 4;
		}
		if (m.status == 2) {
			throw new StubServer.Fail(105, "该会员已停用");
		}
		Shop.Order o = shop.newOrder(m, type, 3, Shop.now());
		o.name = name;
		o.phone = phone;
		o.address = address;
		return new JSONObject().put("orderId", o.id).put("orderNo", o.orderNo).put("discount", o.discount)
				.put("memberId", o.memberId).put("queryCode", o.queryCode);
	}

	private JSONObject fetchSenders(StubServer.Call call) throws JSONException {
		JSONArray users = new JSONArray();
		for (Shop.Courier c : shop.couriers) {
			users.put(new JSONObject().put("id", c.id).put("name", c.name).put("phone", c.phone));
		}
		return new JSONObject().put("users", users);
	}

	private JSONObject clothesList(StubServer.Call call) throws JSONException {
		JSONArray list = new JSONArray();
		for (Shop.ProductType t : CatalogueApi.sortedTypes(shop)) {
			JSONArray clothes = new JSONArray();
			for (Shop.Product p : CatalogueApi.productsOf(shop, t)) {
				clothes.put(new JSONObject().put("name", p.name).put("price", Shop.money(p.price))
						.put("clothesId", p.id).put("picUrl", p.icon));
			}
			list.put(new JSONObject().put("typeId", t.id).put("typeName", t.name).put("clothesList", clothes));
		}
		JSONArray discounts = new JSONArray();
		for (Shop.PriceType p : shop.priceTypes) {
			discounts.put(new JSONObject().put("discountId", p.id).put("discountName", p.name));
		}
		return new JSONObject().put("list", list).put("brandList", names(shop.brands, "brandName"))
				.put("colorList", names(shop.colors, "colorName")).put("defectList", names(shop.defects, "defectName"))
				.put("annexList", names(shop.annexes, "annexName")).put("discountList", discounts);
	}

	private static JSONArray names(List<String> values, String key) throws JSONException {
		JSONArray array = new JSONArray();
		for (String v : values) {
			array.put(new JSONObject().put(key, v));
		}
		return array;
	}

	private Shop.Product product(StubServer.Call call) {
		Shop.Product p = shop.product(call.need("clothesId", "请选择衣物种类"));
		if (p == null) {
			throw new StubServer.Fail(103, "衣物种类不存在");
		}
		return p;
	}

	private Shop.PriceType priceType(StubServer.Call call) {
		Shop.PriceType pt = shop.priceType(call.need("discountId", "请选择价格类型"));
		if (pt == null) {
			throw new StubServer.Fail(103, "价格类型不存在");
		}
		return pt;
	}

	/** The product's price under the price type. */
	private JSONObject fetchPrice(StubServer.Call call) throws JSONException {
		Shop.Product p = product(call);
		Shop.PriceType pt = priceType(call);
		return new JSONObject().put("discountPrice", Shop.money(Shop.round(p.price * pt.percent / 100.0)));
	}

	private static void checkEditable(Shop.Order o) {
		if (o.status >= 7) {
			throw new StubServer.Fail(105, "订单已付款或已取消，不能修改衣物");
		}
	}

	private static JSONObject totals(Shop.Order o) throws JSONException {
		return new JSONObject().put("clothesNums", o.items.size()).put("price", o.realPrice())
				.put("initPrice", o.initialPrice());
	}

	/** Adds a garment (orderItemId empty) or changes one, then answers the order's totals. */
	private JSONObject itemEdit(StubServer.Call call) throws JSONException {
		Shop.Order o = order(call);
		checkEditable(o);
		Shop.Product p = product(call);
		Shop.PriceType pt = priceType(call);
		double price = call.number("price", "请输入实际价格");
		if (price < 0) {
			throw new StubServer.Fail(103, "价格不能为负数");
		}
		String itemId = call.opt("orderItemId");
		Shop.Item item;
		if (itemId.isEmpty()) {
			item = shop.newItem(o, p, pt, price);
		} else {
			item = Shop.find(o.items, i -> i.id.equals(itemId));
			if (item == null) {
				throw new StubServer.Fail(103, "衣物不存在");
			}
			Shop.fillItem(item, p, pt, price);
		}
		item.brand = call.opt("brand");
		item.color = call.opt("color");
		item.flaw = call.opt("flaw");
		item.attach = call.opt("attach");
		return totals(o).put("orderItemId", item.id);
	}

	private JSONObject itemDelete(StubServer.Call call) throws JSONException {
		Shop.Item item = shop.item(call.need("orderItemId", "缺少衣物"));
		if (item == null) {
			throw new StubServer.Fail(103, "衣物不存在");
		}
		Shop.Order o = shop.order(item.orderId);
		checkEditable(o);
		o.items.remove(item);
		return totals(o);
	}

	/** Ends taking in the garments: the order waits for payment (6). */
	private JSONObject submit(StubServer.Call call) throws JSONException {
		Shop.Order o = order(call);
		checkEditable(o);
		if (o.items.isEmpty()) {
			throw new StubServer.Fail(103, "请先添加衣物");
		}
		int payAccount = call.optInt("payAccount", 0);
		if (payAccount >= 1 && payAccount <= 6) {
			o.payAccount = payAccount;
		}
		int shipType = call.optInt("shipType", 0);
		if (shipType == 1 || shipType == 2) {
			o.shipType = shipType;
		}
		int giveId = call.optInt("giveId", -1);
		if (o.shipType == 1 && shop.courier(giveId) != null) {
			o.giveId = giveId;
		}
		if (!call.opt("note").isEmpty()) {
			o.told = call.opt("note");
		}
		for (StubServer.Upload u : call.files.values()) {
			o.photos.add(shop.storeFile(u.fileName(), u.data()));
		}
		o.status = 6;
		Shop.Member m = shop.member(o.memberId);
		return new JSONObject().put("balance", m == null ? 0 : m.balance)
				.put("activityBalance", m == null ? 0 : m.activityBalance);
	}

	/** One order (orderId), or a page of one of the app's order lists. */
	private JSONObject orders(StubServer.Call call) throws JSONException {
		List<Shop.Order> found = new ArrayList<>();
		String orderId = call.opt("orderId");
		if (!orderId.isEmpty()) {
			Shop.Order o = shop.order(orderId);
			if (o != null) {
				found.add(o);
			}
		} else {
			int orderType = call.optInt("orderType", 5);
			String memberId = call.opt("memberId");
			if (orderType == 6 && memberId.isEmpty()) {
				throw new StubServer.Fail(103, "缺少会员");
			}
			LocalDate start = Shop.day(call.opt("startDate"));
			LocalDate end = Shop.day(call.opt("endDate"));
			String query = call.opt("queryValue");
			for (Shop.Order o : shop.orders) {
				if (Shop.inList(o, orderType, memberId) && Shop.within(o.createTime, start, end)
						&& (query.isEmpty() || matches(o, query))) {
					found.add(o);
				}
			}
			int index = Math.max(0, call.optInt("index", 0));
			found = found.subList(Math.min(index, found.size()), Math.min(index + PAGE, found.size()));
		}
		JSONArray list = new JSONArray();
		for (Shop.Order o : found) {
			list.put(orderJson(o));
		}
		return new JSONObject().put("list", list);
	}

	/** Order number, query code, client phone or name, or a garment's barcode. */
	private static boolean matches(Shop.Order o, String query) {
		if (o.orderNo.contains(query) || o.queryCode.equals(query) || o.phone.contains(query)
				|| o.name.contains(query)) {
			return true;
		}
		for (Shop.Item i : o.items) {
			if (query.equals(i.barcode)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject setStatus(StubServer.Call call) throws JSONException {
		Shop.Order o = order(call);
		int status = Integer.parseInt(call.need("status", "缺少订单状态"));
		int courierId = call.optInt("giveId", -1);
		if (status == 7) {
			pay(call, o);
		} else {
			boolean allowed = status == 13 ? o.status < 7 : contains(next(o), status);
			if (!allowed) {
				throw new StubServer.Fail(105, "订单当前状态为" + Shop.STATUS_NAMES[o.status] + "，不能执行该操作");
			}
			// the steps after payment (washing, delivery, hanging, finishing) need every garment priced
			if (status != 13 && status > 7 && !priced(o)) {
				throw new StubServer.Fail(110, "订单衣物未核价，请先核价");
			}
			switch (status) {
			case 2:
				if (shop.courier(courierId) != null) {
					o.receiveId = courierId;
				}
				break;
			case 8:
				for (Shop.Item i : o.items) {
					i.sendWashFlag = 1;
				}
				break;
			case 9:
			case 10:
				if (o.shipType == 1 && shop.courier(courierId) != null) {
					o.giveId = courierId;
				}
				break;
			case 12:
				Shop.Rack rack = shop.rack(call.need("pylonsId", "请选择挂架"));
				if (rack == null) {
					throw new StubServer.Fail(103, "挂架不存在");
				}
				if (!shop.hangOrder(o, rack)) {
					throw new StubServer.Fail(105, rack.name + "空闲挂点不足");
				}
				break;
			case 11:
				if (o.payFlag != 1) {
					// 洗后付 from a member's account is charged when the order is finished
					if (o.payAccount != 1 && o.payAccount != 2) {
						throw new StubServer.Fail(105, "订单尚未付款，请先收款");
					}
					takePayment(o, shop.member(o.memberId), o.payAccount, o.realPrice());
				}
				shop.releasePoints(o);
				o.finishTime = Shop.now();
				break;
			case 13:
				o.cancelReason = call.opt("cancelReason");
				shop.releasePoints(o);
				o.finishTime = Shop.now();
				break;
			default:
				break;
			}
			o.status = status;
		}
		if (!call.opt("remark").isEmpty()) {
			o.remark = call.opt("remark");
		}
		JSONObject reply = new JSONObject();
		putNext(reply, o);
		return reply;
	}

	private static boolean contains(int[] values, int value) {
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Status 7: payNow 1 pays now (payAccount 1 from the balance, 2 from the activity balance, 3-6
	 * outside the shop's accounts) the orderPrice given or the order's price; payNow 0 pays after
	 * washing. Either way the garments get barcodes, and with hpOnPay a chosen rack gives them points.
	 */
	private void pay(StubServer.Call call, Shop.Order o) {
		if (o.status == 11 || o.status == 13) {
			throw new StubServer.Fail(105, "订单" + Shop.STATUS_NAMES[o.status] + "，不能支付");
		}
		if (o.status < 6 || !priced(o)) {
			throw new StubServer.Fail(110, "订单衣物未核价，请先核价");
		}
		if (o.payFlag == 1) {
			throw new StubServer.Fail(105, "订单已支付");
		}
		int payNow = call.optInt("payNow", 1);
		int payAccount = call.optInt("payAccount", 0);
		if (payNow == 0 && o.status >= 7) {
			throw new StubServer.Fail(105, "订单已是洗后付");
		}
		Shop.Rack rack = null;
		String pylonsId = call.opt("pylonsId");
		if (hpOnPay(o) == 1 && !pylonsId.isEmpty()) {
			rack = shop.rack(pylonsId);
			if (rack == null) {
				throw new StubServer.Fail(103, "挂架不存在");
			}
			int unhung = 0;
			for (Shop.Item i : o.items) {
				unhung += i.pointId == null ? 1 : 0;
			}
			if (shop.freePoints(rack).size() < unhung) {
				throw new StubServer.Fail(105, rack.name + "空闲挂点不足");
			}
		}
		Shop.Member m = shop.member(o.memberId);
		if (payNow == 1) {
			if (payAccount < 1 || payAccount > 6) {
				throw new StubServer.Fail(103, "请选择支付方式");
			}
			double amount = o.realPrice();
			if (!call.opt("orderPrice").isEmpty()) {
				amount = call.number("orderPrice", "支付金额有误");
			}
			if (amount < 0) {
				throw new StubServer.Fail(103, "支付金额有误");
			}
			takePayment(o, m, payAccount, Shop.round(amount));
		} else {
			o.payFlag = 0;
			if (payAccount >= 1 && payAccount <= 6) {
				o.payAccount = payAccount;
			}
		}
		if (rack != null) {
			shop.hangOrder(o, rack);
		}
		shop.giveBarcodes(o);
		if (o.status < 7) {
			o.status = 7;
		}
	}

	/**
	 * Marks the order paid with the amount: from the member's balance (1) or activity balance (2),
	 * 104 when it is short; the member earns points for it.
	 */
	private void takePayment(Shop.Order o, Shop.Member m, int payAccount, double amount) {
		if (payAccount == 1 || payAccount == 2) {
			chargeAccount(o, m, payAccount, amount);
		}
		if (m != null) {
			m.jifen += (int) amount;
		}
		o.payFlag = 1;
		o.payAccount = payAccount;
		o.payTime = Shop.now();
		o.paidAmount = amount;
	}

	/** Whether the order has garments and every one has a price. */
	private static boolean priced(Shop.Order o) {
		boolean priced = !o.items.isEmpty();
		for (Shop.Item i : o.items) {
			priced &= i.price > 0;
		}
		return priced;
	}

	/** Takes the amount from the member's balance (1) or activity balance (2); 104 when it is short. */
	private void chargeAccount(Shop.Order o, Shop.Member m, int payAccount, double amount) {
		if (m == null) {
			throw new StubServer.Fail(103, "会员不存在");
		}
		double have = payAccount == 1 ? m.balance : m.activityBalance;
		if (have < amount) {
			throw new StubServer.Fail(104,
					(payAccount == 1 ? "余额账户" : "活动账户") + "余额不足，当前余额" + Shop.money(have) + "元");
		}
		if (payAccount == 1) {
			m.balance = Shop.round(m.balance - amount);
		} else {
			m.activityBalance = Shop.round(m.activityBalance - amount);
		}
		shop.addSerial(m, amount, 1, 5, payAccount - 1, "订单" + o.orderNo + "消费", Shop.now());
	}

	private JSONObject receiptInfo(StubServer.Call call) throws JSONException {
		Shop.Member m = shop.member(call.need("memberId", "缺少会员"));
		if (m == null) {
			throw new StubServer.Fail(103, "会员不存在");
		}
		return new JSONObject().put("title", shop.shopTitle).put("balance", Shop.money(m.balance))
				.put("activityBalance", Shop.money(m.activityBalance)).put("receipt", shop.receiptText);
	}

	/** Orders by number, query code, barcode or phone; members by name, phone or card number. */
	private JSONObject globalSearch(StubServer.Call call) throws JSONException {
		String query = call.need("queryValue", "请输入搜索内容");
		JSONArray orders = new JSONArray();
		for (Shop.Order o : shop.orders) {
			if (matches(o, query)) {
				orders.put(orderJson(o));
			}
		}
		JSONArray members = new JSONArray();
		for (Shop.Member m : shop.members) {
			if (m.name.contains(query) || m.phone.contains(query) || m.cardNo.equalsIgnoreCase(query)) {
				members.put(MemberApi.json(shop, m));
			}
		}
		return new JSONObject().put("orderList", orders).put("memberList", members);
	}
}
