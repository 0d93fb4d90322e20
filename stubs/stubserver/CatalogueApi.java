// Part of the stand-in for the shop's backend server (the real one cannot be had), used by the
// tests and the app's start. This file: the catalogue of garment types and products.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CatalogueApi {

	private final Shop shop;

	CatalogueApi(Shop shop) {
		this.shop = shop;
	}

	void register(Map<String, StubServer.Handler> routes) {
		routes.put("mobile/productTypeList", this::typeList);
		routes.put("mobile/productTypeEdit", this::typeEdit);
		routes.put("mobile/productList", this::productList);
		routes.put("mobile/productEdit", this::productEdit);
	}

	static List<Shop.ProductType> sortedTypes(Shop shop) {
		List<Shop.ProductType> types = new ArrayList<>(shop.types);
		types.sort(Comparator.comparingInt(t -> t.orderNo));
		return types;
	}

	/** The type's products by orderNo. */
	static List<Shop.Product> productsOf(Shop shop, Shop.ProductType t) {
		List<Shop.Product> list = new ArrayList<>();
		for (Shop.Product p : shop.products) {
			if (p.typeId.equals(t.id)) {
				list.add(p);
			}
		}
		list.sort(Comparator.comparingInt(p -> p.orderNo));
		return list;
	}

	/** The first uploaded file's address, or null when none came. */
	private String image(StubServer.Call call) {
		for (StubServer.Upload u : call.files.values()) {
			return shop.storeFile(u.fileName(), u.data());
		}
		return null;
	}

	private String rackId(StubServer.Call call, String old) {
		String id = call.opt("pylonsId");
		if (id.isEmpty()) {
			return old;
		}
		if (shop.rack(id) == null) {
			throw new StubServer.Fail(103, "挂架不存在");
		}
		return id;
	}

	private JSONObject typeList(StubServer.Call call) throws JSONException {
		JSONArray list = new JSONArray();
		for (Shop.ProductType t : sortedTypes(shop)) {
			Shop.Rack r = shop.rack(t.pylonsId);
			list.put(new JSONObject().put("id", t.id).put("name", t.name).put("orderNo", t.orderNo)
					.put("subTitle", t.subTitle).put("laundryId", shop.laundryId).put("image", t.image)
					.put("pylonsId", t.pylonsId).put("pylonsName", r == null ? "" : r.name));
		}
		return new JSONObject().put("productTypes", list);
	}

	/** actionName add / edit / delete; a type that still has products is not deleted. */
	private JSONObject typeEdit(StubServer.Call call) {
		String action = call.need("actionName", "操作类型有误");
		Shop.ProductType t;
		if (action.equals("add")) {
			t = new Shop.ProductType();
		} else if (action.equals("edit") || action.equals("delete")) {
			t = shop.type(call.need("id", "缺少分类"));
			if (t == null) {
				throw new StubServer.Fail(103, "分类不存在");
			}
			if (action.equals("delete")) {
				if (!productsOf(shop, t).isEmpty()) {
					throw new StubServer.Fail(105, "该分类下还有衣物，不能删除");
				}
				shop.types.remove(t);
				return new JSONObject();
			}
		} else {
			throw new StubServer.Fail(103, "操作类型有误");
		}
		t.name = call.need("name", "请输入分类名称");
		t.subTitle = call.opt("subTitle");
		t.orderNo = call.optInt("orderNo", 0);
		t.pylonsId = rackId(call, t.pylonsId);
		String image = image(call);
		if (image != null) {
			t.image = image;
		}
		if (action.equals("add")) {
			t.id = shop.newId();
			shop.types.add(t);
		}
		return new JSONObject();
	}

	private JSONObject productList(StubServer.Call call) throws JSONException {
		JSONArray list = new JSONArray();
		for (Shop.ProductType t : sortedTypes(shop)) {
			JSONArray clothes = new JSONArray();
			for (Shop.Product p : productsOf(shop, t)) {
				clothes.put(new JSONObject().put("id", p.id).put("name", p.name).put("centrePrice", Shop.money(p.price))
						.put("unit", p.unit).put("icon", p.icon).put("pylonsId", p.pylonsId).put("orderNo", p.orderNo)
						.put("hangFlag", p.hangFlag).put("discountFlag", p.discountFlag));
			}
			list.put(new JSONObject().put("typeId", t.id).put("typeName", t.name).put("clothesList", clothes));
		}
		return new JSONObject().put("products", list);
	}

	/** actionName add / edit / delete. */
	private JSONObject productEdit(StubServer.Call call) {
		String action = call.need("actionName", "操作类型有误");
		Shop.Product p;
		if (action.equals("add")) {
			p = new Shop.Product();
		} else if (action.equals("edit") || action.equals("delete")) {
			p = shop.product(call.need("id", "缺少衣物"));
			if (p == null) {
				throw new StubServer.Fail(103, "衣物不存在");
			}
			if (action.equals("delete")) {
				shop.products.remove(p);
				return new JSONObject();
			}
		} else {
			throw new StubServer.Fail(103, "操作类型有误");
		}
		Shop.ProductType t = shop.type(call.need("productTypeId", "请选择衣物分类"));
		if (t == null) {
			throw new StubServer.Fail(103, "分类不存在");
		}
		double price = call.number("centrePrice", "请输入正确的价格");
		if (price < 0) {
			throw new StubServer.Fail(103, "请输入正确的价格");
		}
		p.name = call.need("name", "请输入衣物名称");
		p.typeId = t.id;
		p.price = Shop.round(price);
		p.orderNo = call.optInt("orderNo", 0);
		p.unit = call.opt("unit").isEmpty() ? "件" : call.opt("unit");
		p.hangFlag = call.optInt("hangFlag", 1) == 0 ? 0 : 1;
		p.discountFlag = call.optInt("discountFlag", 1) == 0 ? 0 : 1;
		p.pylonsId = rackId(call, p.pylonsId == null || p.pylonsId.isEmpty() ? t.pylonsId : p.pylonsId);
		String image = image(call);
		if (image != null) {
			p.icon = image;
		}
		if (action.equals("add")) {
			p.id = shop.newId();
			shop.products.add(p);
		}
		return new JSONObject();
	}
}
