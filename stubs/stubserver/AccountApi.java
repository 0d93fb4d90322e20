// Part of the stand-in for the shop's backend server (the real one cannot be had), used by the
// tests and the app's start. This file: areas, login, logout, password, update check, home page.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

class AccountApi {

	private final Shop shop;

	AccountApi(Shop shop) {
		this.shop = shop;
	}

	void register(Map<String, StubServer.Handler> routes) {
		routes.put("get_domain_list", this::domainList);
		routes.put("mobile/login", this::login);
		routes.put("mobile/logout", this::logout);
		routes.put("mobile/changePassword", this::changePassword);
		routes.put("mobile/update", this::update);
		routes.put("mobile/mainpage", this::mainPage);
	}

	/** Every area is served by this same server. */
	private JSONObject domainList(StubServer.Call call) throws JSONException {
		JSONArray list = new JSONArray();
		for (String area : shop.areas) {
			list.put(new JSONObject().put("name", area).put("domain", shop.baseUrl));
		}
		return new JSONObject().put("domainList", list);
	}

	private JSONObject login(StubServer.Call call) throws JSONException {
		String name = call.need("phoneNumber", "请输入账号");
		String password = call.need("password", "请输入密码");
		if (!name.equals(shop.loginName) || !password.equals(shop.password)) {
			throw new StubServer.Fail(102, "用户名或密码错误");
		}
		call.setCookie = "sessionid=" + shop.openSession() + "; Path=/";
		return new JSONObject().put("userInfo",
				new JSONObject().put("username", shop.userName).put("phone", shop.loginName));
	}

	private JSONObject logout(StubServer.Call call) {
		shop.closeSession(call.session);
		call.setCookie = "sessionid=; Max-Age=0; Path=/";
		return new JSONObject();
	}

	private JSONObject changePassword(StubServer.Call call) {
		String oldPassword = call.need("oldPassword", "请输入原密码");
		String newPassword = call.need("newPassword", "请输入新密码");
		if (!oldPassword.equals(shop.password)) {
			throw new StubServer.Fail(107, "原密码错误");
		}
		if (newPassword.length() < 6) {
			throw new StubServer.Fail(103, "新密码至少6位");
		}
		shop.password = newPassword;
		return new JSONObject();
	}

	private JSONObject update(StubServer.Call call) throws JSONException {
		return new JSONObject().put("updateInfo", new JSONObject().put("version", shop.appVersion)
				.put("updateMessage", shop.updateMessage).put("updateUrl", shop.url("/page/update")));
	}

	private JSONObject mainPage(StubServer.Call call) throws JSONException {
		JSONArray banners = new JSONArray();
		for (Shop.Banner b : shop.banners) {
			banners.put(new JSONObject().put("imgUrl", shop.url("/banner/" + b.id + ".png"))
					.put("linkUrl", shop.url("/page/banner/" + b.id)));
		}
		JSONArray messages = new JSONArray();
		int unread = 0;
		for (Shop.Message m : shop.messages) {
			messages.put(new JSONObject().put("title", m.title).put("url", shop.url("/page/msg/" + m.id))
					.put("readFlag", m.readFlag));
			if (m.readFlag == 0) {
				unread++;
			}
		}
		JSONObject counts = new JSONObject().put("shangmen", shop.count(1)).put("songxi", shop.count(2))
				.put("shanggua", shop.count(3)).put("quyi", shop.count(4));
		return new JSONObject().put("msgNumber", unread).put("bannerUrl", banners).put("msgList", messages)
				.put("ordersInfo", counts);
	}
}
