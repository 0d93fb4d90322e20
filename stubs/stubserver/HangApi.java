// Part of the stand-in for the shop's backend server (the real one cannot be had), used by the
// tests and the app's start. This file: racks and hang points, hanging garments, sending to wash.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

class HangApi {

	private final Shop shop;

	HangApi(Shop shop) {
		this.shop = shop;
	}

	void register(Map<String, StubServer.Handler> routes) {
		routes.put("mobile/hangpoint", this::racks);
		routes.put("mobile/hpAvailNumbers", this::freePoints);
		routes.put("mobile/manual_assign_hp", this::assign);
		routes.put("mobile/batchHangpoint", this::batchHang);
		routes.put("mobile/clothesCanSendWashList", this::canSendWash);
		routes.put("mobile/batchSendwash", this::sendWash);
	}

	private Shop.Rack rack(String id) {
		Shop.Rack r = shop.rack(id);
		if (r == null) {
			throw new StubServer.Fail(103, "挂架不存在");
		}
		return r;
	}

	private JSONObject racks(StubServer.Call call) throws JSONException {
		JSONArray list = new JSONArray();
		for (Shop.Rack r : shop.racks) {
			int clothes = 0;
			for (Shop.Point p : r.points) {
				clothes += shop.load(p);
			}
			list.put(new JSONObject().put("pylonsId", r.id).put("name", r.name).put("totalPoint", r.points.size())
					.put("avail", shop.freePoints(r).size()).put("clothesNumbers", clothes));
		}
		return new JSONObject().put("smartHp", shop.smartHp).put("hangpoint", list);
	}

	/** The rack's points that still have room. */
	private JSONObject freePoints(StubServer.Call call) throws JSONException {
		Shop.Rack r = rack(call.need("pylonsId", "请选择挂架"));
		JSONArray list = new JSONArray();
		for (Shop.Point p : shop.freePoints(r)) {
			list.put(new JSONObject().put("pylonsId", r.id).put("name", r.name).put("id", p.id)
					.put("pointNumber", p.number).put("clothesNumbers", p.capacity)
					.put("currentClothesNumbers", shop.load(p)));
		}
		return new JSONObject().put("pylonsInfo", list);
	}

	/** Moves one garment to the chosen point. */
	private JSONObject assign(StubServer.Call call) {
		Shop.Item item = shop.item(call.need("orderItemId", "缺少衣物"));
		if (item == null) {
			throw new StubServer.Fail(103, "衣物不存在");
		}
		int status = shop.order(item.orderId).status;
		if (status == 11 || status == 13) {
			throw new StubServer.Fail(105, "订单" + Shop.STATUS_NAMES[status] + "，不能分配挂点");
		}
		Shop.Rack r = rack(call.need("pylonsId", "请选择挂架"));
		Shop.Point p = shop.point(call.need("pointId", "请选择挂点"));
		if (p == null || !p.rackId.equals(r.id)) {
			throw new StubServer.Fail(103, "挂点不存在");
		}
		if (!p.id.equals(item.pointId) && shop.load(p) >= p.capacity) {
			throw new StubServer.Fail(105, "挂点" + p.number + "已满");
		}
		item.pointId = p.id;
		hung(shop.order(item.orderId));
		return new JSONObject();
	}

	/** A washed self-pickup order (9) whose garments all hang is 上挂 (12). */
	private static void hung(Shop.Order o) {
		boolean allHung = true;
		for (Shop.Item i : o.items) {
			allHung &= i.pointId != null;
		}
		if (allHung && o.status == 9 && o.shipType == 2) {
			o.status = 12;
		}
	}

	/**
	 * Hangs the garment with the barcode, of a washed (9) or hung (12) order, on a free point of the
	 * rack (with smartHp and no rack given: its product's rack, else the first rack with room).
	 */
	private JSONObject batchHang(StubServer.Call call) throws JSONException {
		String barcode = call.need("barcode", "请输入衣物条码");
		Shop.Item item = shop.itemByBarcode(barcode);
		if (item == null) {
			throw new StubServer.Fail(103, "未找到该条码的衣物");
		}
		Shop.Order o = shop.order(item.orderId);
		if (o.status != 9 && o.status != 12) {
			throw new StubServer.Fail(105, "订单" + Shop.STATUS_NAMES[o.status] + "，不能上挂");
		}
		if (item.pointId == null) {
			String pylonsId = call.opt("pylonsId");
			Shop.Rack r;
			if (!pylonsId.isEmpty()) {
				r = rack(pylonsId);
			} else if (shop.smartHp == 1) {
				Shop.Product product = shop.product(item.productId);
				r = product == null ? null : shop.rack(product.pylonsId);
				if (r == null || shop.freePoints(r).isEmpty()) {
					r = null;
					for (Shop.Rack candidate : shop.racks) {
						if (r == null && !shop.freePoints(candidate).isEmpty()) {
							r = candidate;
						}
					}
				}
				if (r == null) {
					throw new StubServer.Fail(105, "没有空闲挂点");
				}
			} else {
				throw new StubServer.Fail(103, "请选择挂架");
			}
			List<Shop.Point> free = shop.freePoints(r);
			if (free.isEmpty()) {
				throw new StubServer.Fail(105, r.name + "没有空闲挂点");
			}
			item.pointId = free.get(0).id;
		}
		hung(o);
		Shop.Point p = shop.point(item.pointId);
		Shop.Rack r = shop.rack(p.rackId);
		return new JSONObject().put("pylonsId", r.id).put("name", r.name).put("pylonsNumber", p.number)
				.put("clothesName", item.productName).put("clothesInfo", remark(o, item));
	}

	private static String remark(Shop.Order o, Shop.Item item) {
		StringBuilder b = new StringBuilder("订单" + o.orderNo);
		for (String part : new String[] {item.color, item.brand, item.flaw}) {
			if (!part.isEmpty() && !part.equals("无")) {
				b.append("，").append(part);
			}
		}
		return b.toString();
	}

	/** Garments of the product type in paid orders (7) that have not gone to wash. */
	private JSONObject canSendWash(StubServer.Call call) throws JSONException {
		String typeId = call.need("clothesType", "请选择衣物分类");
		JSONArray list = new JSONArray();
		for (Shop.Order o : shop.orders) {
			if (o.status != 7) {
				continue;
			}
			for (Shop.Item i : o.items) {
				Shop.Product p = shop.product(i.productId);
				if (i.sendWashFlag == 0 && p != null && p.typeId.equals(typeId)) {
					list.put(new JSONObject().put("clothesId", i.id).put("barcode", i.barcode == null ? "" : i.barcode)
							.put("clothesName", i.productName).put("clothesRemark", remark(o, i)));
				}
			}
		}
		return new JSONObject().put("clothesList", list);
	}

	/** Marks the garments as sent to wash; an order whose garments have all gone is 清洗中 (8). */
	private JSONObject sendWash(StubServer.Call call) {
		String[] ids = call.need("clothesIds", "请先选择衣物").split(",");
		for (String id : ids) {
			Shop.Item item = shop.item(id.trim());
			if (item == null || shop.order(item.orderId).status != 7) {
				throw new StubServer.Fail(103, "衣物不存在或不能送洗");
			}
		}
		for (String id : ids) {
			Shop.Item item = shop.item(id.trim());
			item.sendWashFlag = 1;
			Shop.Order o = shop.order(item.orderId);
			boolean allSent = true;
			for (Shop.Item i : o.items) {
				allSent &= i.sendWashFlag == 1;
			}
			if (allSent) {
				o.status = 8;
			}
		}
		return new JSONObject();
	}
}
