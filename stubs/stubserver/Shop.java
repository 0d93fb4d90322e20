// Part of the stand-in for the shop's backend server (the real one cannot be had), used by the
// tests and the app's start. This file holds the shop's in-memory state and its seed.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The shop's data: account, members, catalogue, racks, couriers, orders, money records, messages,
 * banners and marketing settings. Every handler runs while holding this object's lock, so tests
 * that read or change it from another thread should do so inside synchronized (shop).
 */
public class Shop {

	// 订单状态 1待接单 2已接单 3收衣中 4已收衣 5送达店铺 6未付款 7洗后付/已付款 8清洗中 9清洗完成 10配送中 11订单完成 12上挂 13已取消
	public static final String[] STATUS_NAMES = {"", "待接单", "已接单", "收衣中", "已收衣", "送达店铺", "未付款",
			"已付款", "清洗中", "清洗完成", "配送中", "订单完成", "上挂", "已取消"};
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	public static class Member {
		public String id, cardNo, name, phone, address, nickName, regTime;
		public double balance, activityBalance;
		public int discount = 100, status = 1, jifen, couponAmount;
	}

	public static class ProductType {
		public String id, name, subTitle, image = "", pylonsId = "";
		public int orderNo;
	}

	public static class Product {
		public String id, typeId, name, unit = "件", icon = "", pylonsId = "";
		public double price;
		public int orderNo, hangFlag = 1, discountFlag = 1;
	}

	/** 价格类型: a garment's price is the product's price times percent / 100. */
	public static class PriceType {
		public String id, name;
		public int percent;
	}

	public static class Rack {
		public String id, name;
		public final List<Point> points = new ArrayList<>();
	}

	public static class Point {
		public String id, rackId, number;
		public int capacity = 1;
	}

	public static class Courier {
		public int id;
		public String name, phone;
	}

	public static class Order {
		public String id, orderNo, queryCode, createTime, reserveTime = "", name, phone, address, told = "",
				payTime = "", finishTime = "", memberId, cancelReason = "", remark = "";
		/** type: 1懒人下单 2自动下单 3代客下单 4散客下单; shipType: 1配送 2自取. */
		public int type, status, shipType = 2, receiveId = -1, giveId = -1, payFlag, payAccount = 1, discount = 100;
		public double paidAmount;
		public final List<Item> items = new ArrayList<>();
		public final List<String> photos = new ArrayList<>();

		public double initialPrice() {
			double sum = 0;
			for (Item item : items) {
				sum += item.initPrice;
			}
			return round(sum);
		}

		/** The garments' prices, with the member's discount on the garments that allow it. */
		public double realPrice() {
			double rate = discount > 0 && discount < 100 ? discount / 100.0 : 1;
			double sum = 0;
			for (Item item : items) {
				sum += item.discountable ? item.price * rate : item.price;
			}
			return round(sum);
		}
	}

	/** One garment of an order. */
	public static class Item {
		public String id, orderId, productId, productName, unit, priceTypeId = "", priceTypeName = "",
				brand = "", color = "", flaw = "", attach = "", intro = "", barcode, pointId;
		public double price, initPrice;
		public boolean discountable = true;
		public int sendWashFlag;
	}

	/** 资金流水: type 0收入 1支出; source 0在线充值 1线下充值 5订单消费; account 0余额 1活动. */
	public static class MoneySerial {
		public String id, memberId, cardNo, createDate, remark;
		public double money;
		public int type, source, account, validFlag = 1;
	}

	public static class Recharge {
		public String id, memberId, createTime, validateTime = "";
		public double amount, present;
		public int payAccount, channel, discount;
		public boolean online;
	}

	public static class Message {
		public String id, title, body;
		public int readFlag;
	}

	public static class Banner {
		public String id, title, body;
		public int color;
	}

	/** 充值套餐 (activeFlag 0) or 充值活动 (activeFlag 1). */
	public static class RechargePlan {
		public String id, amount, giftAmount, gift = "", intro, startDate = "", endDate = "";
		public int discount, userType = 3, sortNo, validMonth = -1, activeFlag;
	}

	// 账号
	public String loginName = "13800000000";
	public String password = "123456";
	public String userName = "店长";
	public String shopTitle = "洁衣坊洗衣店";
	public String laundryId = "1001";
	public String receiptText = "地址：上海市徐汇区漕溪北路88号\n电话：021-64001234\n衣物请凭小票和取衣码领取，谢谢惠顾！";
	/** The app's current version; equal to the manifest's versionName, so no update is offered. */
	public String appVersion = "1.0";
	public String updateMessage = "修复已知问题，提升稳定性";
	/** 1: the server picks the rack when garments are hung in batch. */
	public int smartHp = 0;
	/** 1: self-pickup orders get their hang points when they are paid. */
	public int hpOnPay = 1;
	// 推广设置
	public String attentionRedpack = "5", attentionAmount = "10", signAmount = "1", firstDiscount = "10",
			promotPrice = "5", chargePromotPrice = "3";
	public int chargeOverBossFlag = 0;

	public final List<String> areas = new ArrayList<>();
	public final List<Member> members = new ArrayList<>();
	public final List<ProductType> types = new ArrayList<>();
	public final List<Product> products = new ArrayList<>();
	public final List<PriceType> priceTypes = new ArrayList<>();
	public final List<String> brands = new ArrayList<>();
	public final List<String> colors = new ArrayList<>();
	public final List<String> defects = new ArrayList<>();
	public final List<String> annexes = new ArrayList<>();
	public final List<Rack> racks = new ArrayList<>();
	public final List<Courier> couriers = new ArrayList<>();
	public final List<Order> orders = new ArrayList<>();
	public final List<MoneySerial> moneySerials = new ArrayList<>();
	public final List<Recharge> recharges = new ArrayList<>();
	public final List<Message> messages = new ArrayList<>();
	public final List<Banner> banners = new ArrayList<>();
	public final List<RechargePlan> plans = new ArrayList<>();
	/** Uploaded files by stored name, served at /files/NAME. */
	public final Map<String, byte[]> files = new HashMap<>();

	final Set<String> sessions = new HashSet<>();
	final String baseUrl;
	private int seq = 1000;
	private int barcodeSeq = 0;
	private final Random random = new Random(20240601L);

	Shop(String baseUrl) {
		this.baseUrl = baseUrl;
		seed();
	}

	// ---- ids, time, money

	String newId() {
		return String.valueOf(++seq);
	}

	static String now() {
		return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(TIME);
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	// ---- sessions

	/** Starts a logged-in session and returns its id (the sessionid cookie's value). */
	public synchronized String openSession() {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.add(id);
		return id;
	}

	public synchronized boolean isSession(String id) {
		return id != null && sessions.contains(id);
	}

	synchronized void closeSession(String id) {
		sessions.remove(id);
	}

	// ---- look-ups (null when absent)

	static <T> T find(List<T> list, Predicate<T> test) {
		for (T t : list) {
			if (test.test(t)) {
				return t;
			}
		}
		return null;
	}

	public Member member(String id) {
		return find(members, m -> m.id.equals(id));
	}

	public Member memberByPhone(String phone) {
		return find(members, m -> m.phone.equals(phone));
	}

	public Order order(String id) {
		return find(orders, o -> o.id.equals(id));
	}

	public Item item(String id) {
		for (Order o : orders) {
			Item i = find(o.items, x -> x.id.equals(id));
			if (i != null) {
				return i;
			}
		}
		return null;
	}

	public Item itemByBarcode(String barcode) {
		for (Order o : orders) {
			Item i = find(o.items, x -> barcode.equals(x.barcode));
			if (i != null) {
				return i;
			}
		}
		return null;
	}

	public ProductType type(String id) {
		return find(types, t -> t.id.equals(id));
	}

	public Product product(String id) {
		return find(products, p -> p.id.equals(id));
	}

	public PriceType priceType(String id) {
		return find(priceTypes, p -> p.id.equals(id));
	}

	public Rack rack(String id) {
		return find(racks, r -> r.id.equals(id));
	}

	public Point point(String id) {
		for (Rack r : racks) {
			Point p = find(r.points, x -> x.id.equals(id));
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	public Courier courier(int id) {
		return find(couriers, c -> c.id == id);
	}

	String courierName(int id) {
		Courier c = courier(id);
		return c == null ? "" : c.name;
	}

	// ---- orders

	/**
	 * The order lists of the app (orderType): 1 上门 home orders not yet priced (status 1-5),
	 * 2 送洗 orders paid or to be paid after washing that wait to go to wash (7), 3 上挂 washed
	 * self-pickup orders to hang (9), 4 取衣 hung orders waiting for the customer (12), 5 历史 all
	 * orders, 6 one member's orders.
	 */
	static boolean inList(Order o, int orderType, String memberId) {
		switch (orderType) {
		case 1:
			return (o.type == 1 || o.type == 2) && o.status >= 1 && o.status <= 5;
		case 2:
			return o.status == 7;
		case 3:
			return o.status == 9 && o.shipType == 2;
		case 4:
			return o.status == 12;
		case 5:
			return true;
		case 6:
			return o.memberId.equals(memberId);
		default:
			return false;
		}
	}

	public int count(int orderType) {
		int n = 0;
		for (Order o : orders) {
			if (inList(o, orderType, "")) {
				n++;
			}
		}
		return n;
	}

	Order newOrder(Member m, int type, int status, String createTime) {
		Order o = new Order();
		o.id = newId();
		o.createTime = createTime;
		o.orderNo = createTime.substring(0, 10).replace("-", "") + o.id;
		o.queryCode = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		o.type = type;
		o.status = status;
		o.memberId = m.id;
		o.name = m.name;
		o.phone = m.phone;
		o.address = m.address;
		o.discount = m.discount;
		orders.add(0, o);
		return o;
	}

	Item newItem(Order o, Product p, PriceType pt, double price) {
		Item i = new Item();
		i.id = newId();
		i.orderId = o.id;
		fillItem(i, p, pt, price);
		o.items.add(i);
		return i;
	}

	/** Sets the garment's product, price type and price. */
	static void fillItem(Item i, Product p, PriceType pt, double price) {
		i.productId = p.id;
		i.productName = p.name;
		i.unit = p.unit;
		i.initPrice = p.price;
		i.discountable = p.discountFlag == 1;
		i.priceTypeId = pt == null ? "" : pt.id;
		i.priceTypeName = pt == null ? "" : pt.name;
		i.price = round(price);
	}

	/** Keeps an uploaded file and returns its http address. */
	String storeFile(String fileName, byte[] data) {
		String name = newId() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(name, data);
		return url("/files/" + name);
	}

	/** A Y-M-D date (month and day may have one digit); null when empty. */
	static LocalDate day(String text) {
		if (text.isEmpty()) {
			return null;
		}
		try {
			String[] parts = text.trim().split("-");
			return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		} catch (RuntimeException e) {
			throw new StubServer.Fail(103, "日期格式错误");
		}
	}

	static LocalDate dayOf(String time) {
		return LocalDate.parse(time.substring(0, 10), DAY);
	}

	/** Whether the time's day lies in [start, end]; a null bound is open. */
	static boolean within(String time, LocalDate start, LocalDate end) {
		if (time.isEmpty()) {
			return false;
		}
		LocalDate d = dayOf(time);
		return (start == null || !d.isBefore(start)) && (end == null || !d.isAfter(end));
	}

	/** Gives every garment of the order without one a barcode. */
	void giveBarcodes(Order o) {
		for (Item i : o.items) {
			if (i.barcode == null) {
				i.barcode = String.format(Locale.ROOT, "69%010d", ++barcodeSeq);
			}
		}
	}

	// ---- hang points

	int load(Point p) {
		int n = 0;
		for (Order o : orders) {
			for (Item i : o.items) {
				if (p.id.equals(i.pointId)) {
					n++;
				}
			}
		}
		return n;
	}

	List<Point> freePoints(Rack r) {
		List<Point> free = new ArrayList<>();
		for (Point p : r.points) {
			if (load(p) < p.capacity) {
				free.add(p);
			}
		}
		return free;
	}

	/** Hangs the order's garments that have no point on free points of the rack; false if too few. */
	boolean hangOrder(Order o, Rack r) {
		List<Item> unhung = new ArrayList<>();
		for (Item i : o.items) {
			if (i.pointId == null) {
				unhung.add(i);
			}
		}
		List<Point> free = freePoints(r);
		if (free.size() < unhung.size()) {
			return false;
		}
		for (int k = 0; k < unhung.size(); k++) {
			unhung.get(k).pointId = free.get(k).id;
		}
		return true;
	}

	void releasePoints(Order o) {
		for (Item i : o.items) {
			i.pointId = null;
		}
	}

	// ---- money

	MoneySerial addSerial(Member m, double money, int type, int source, int account, String remark, String time) {
		MoneySerial s = new MoneySerial();
		s.id = newId();
		s.memberId = m.id;
		s.cardNo = m.cardNo;
		s.money = round(money);
		s.type = type;
		s.source = source;
		s.account = account;
		s.remark = remark;
		s.createDate = time;
		moneySerials.add(0, s);
		return s;
	}

	Recharge addRecharge(Member m, double amount, double present, int payAccount, int channel, boolean online,
			String time) {
		Recharge r = new Recharge();
		r.id = newId();
		r.memberId = m.id;
		r.amount = round(amount);
		r.present = round(present);
		r.payAccount = payAccount;
		r.channel = channel;
		r.online = online;
		r.createTime = time;
		recharges.add(0, r);
		if (payAccount == 2) {
			m.activityBalance = round(m.activityBalance + amount + present);
		} else {
			m.balance = round(m.balance + amount + present);
		}
		addSerial(m, amount + present, 0, online ? 0 : 1, payAccount == 2 ? 1 : 0,
				"充值" + money(amount) + "元，赠送" + money(present) + "元", time);
		return r;
	}

	/** 会员类型: 1 未充值用户, 2 老用户 (has recharged). */
	int category(Member m) {
		for (Recharge r : recharges) {
			if (r.memberId.equals(m.id)) {
				return 2;
			}
		}
		return 1;
	}

	// ---- pages and pictures served over http

	String url(String path) {
		return baseUrl + path;
	}

	/** Title and text of a page under /page/, or null. Opening a message's page marks it read. */
	String[] page(String name) {
		for (Message m : messages) {
			if (name.equals("msg/" + m.id)) {
				m.readFlag = 1;
				return new String[] {m.title, m.body};
			}
		}
		for (Banner b : banners) {
			if (name.equals("banner/" + b.id)) {
				return new String[] {b.title, b.body};
			}
		}
		if (name.equals("update")) {
			return new String[] {"版本 " + appVersion, updateMessage};
		}
		return null;
	}

	/** The colour of a served picture (/banner/N.png or /icon/NAME.png), or -1 if there is none. */
	int pictureColor(String path) {
		for (Banner b : banners) {
			if (path.equals("banner/" + b.id + ".png")) {
				return b.color;
			}
		}
		if (path.startsWith("icon/") && path.endsWith(".png")) {
			int[] palette = {0x4FC3F7, 0x81C784, 0xFFB74D, 0xBA68C8, 0xE57373, 0x90A4AE};
			return palette[Math.floorMod(path.hashCode(), palette.length)];
		}
		return -1;
	}

	// ---- seed

	private void seed() {
		LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
		areas.add("华东区");
		areas.add("华南区");
		areas.add("华北区");

		Member zhang = addMember("张伟", "13912345678", "V0001", "阿伟", "上海市徐汇区漕溪北路88弄3号", 90, 1, 860,
				now.minusMonths(14));
		Member li = addMember("李娜", "13822223333", "V0002", "娜娜", "上海市长宁区愚园路1208号", 100, 1, 120,
				now.minusMonths(6));
		Member wang = addMember("王芳", "13755556666", "V0003", "芳芳", "上海市静安区延平路121号", 100, 1, 0,
				now.minusDays(20));
		Member liu = addMember("刘洋", "13600001111", "V0004", "洋洋", "上海市浦东新区张杨路500号", 85, 1, 3200,
				now.minusYears(2));
		Member chen = addMember("陈静", "13511112222", "V0005", "静静", "上海市黄浦区南京东路300号", 100, 2, 60,
				now.minusYears(1));
		Member zhao = addMember("赵磊", "13300004444", "V0006", "磊哥", "上海市闵行区七莘路1888号", 100, 1, 0,
				now.minusHours(3));
		liu.couponAmount = 2;
		zhang.couponAmount = 1;
		addRecharge(zhang, 500, 50, 1, 1, false, now.minusMonths(3).format(TIME));
		addRecharge(zhang, 50, 0, 2, 6, false, now.minusMonths(2).format(TIME));
		addRecharge(li, 100, 0, 1, 5, true, now.minusDays(12).format(TIME));
		addRecharge(liu, 1000, 200, 1, 2, false, now.minusMonths(5).format(TIME));
		addRecharge(liu, 200, 0, 2, 6, false, now.minusMonths(1).format(TIME));
		addRecharge(chen, 100, 0, 1, 1, false, now.minusMonths(8).format(TIME));
		addRecharge(zhao, 200, 20, 1, 1, false, now.minusHours(3).plusMinutes(5).format(TIME));
		addRecharge(li, 100, 10, 1, 4, true, now.minusHours(2).format(TIME));
		wang.activityBalance = 20;
		addSerial(wang, 20, 0, 3, 1, "关注公众号赠送", now.minusDays(20).format(TIME));

		String[][] typeRows = {{"上衣", "衬衫 T恤 毛衣"}, {"裤装", "西裤 牛仔裤 短裤"}, {"外套", "羽绒服 大衣 西装"},
				{"家纺", "床单 被套 窗帘"}};
		for (int k = 0; k < typeRows.length; k++) {
			ProductType t = new ProductType();
			t.id = newId();
			t.name = typeRows[k][0];
			t.subTitle = typeRows[k][1];
			t.orderNo = k + 1;
			t.image = url("/icon/type" + t.id + ".png");
			types.add(t);
		}
		String[] rackNames = {"A号挂架", "B号挂架", "C号挂架"};
		int[] rackSizes = {30, 30, 20};
		for (int k = 0; k < rackNames.length; k++) {
			Rack r = new Rack();
			r.id = newId();
			r.name = rackNames[k];
			for (int n = 1; n <= rackSizes[k]; n++) {
				Point p = new Point();
				p.id = newId();
				p.rackId = r.id;
				p.number = String.format(Locale.ROOT, "%c%02d", (char) ('A' + k), n);
				r.points.add(p);
			}
			racks.add(r);
		}
		types.get(0).pylonsId = racks.get(0).id;
		types.get(1).pylonsId = racks.get(0).id;
		types.get(2).pylonsId = racks.get(1).id;
		types.get(3).pylonsId = racks.get(2).id;
		Product shirt = addProduct(0, "衬衫", 15, "件", 1, 1);
		Product tshirt = addProduct(0, "T恤", 10, "件", 1, 1);
		Product sweater = addProduct(0, "毛衣", 25, "件", 1, 1);
		addProduct(0, "真丝衬衫", 30, "件", 1, 0);
		Product trousers = addProduct(1, "西裤", 18, "条", 1, 1);
		Product jeans = addProduct(1, "牛仔裤", 20, "条", 1, 1);
		addProduct(1, "短裤", 10, "条", 1, 1);
		Product down = addProduct(2, "羽绒服", 45, "件", 1, 1);
		Product coat = addProduct(2, "大衣", 50, "件", 1, 1);
		Product suit = addProduct(2, "西装上衣", 35, "件", 1, 1);
		Product trench = addProduct(2, "风衣", 40, "件", 1, 1);
		Product sheet = addProduct(3, "床单", 20, "条", 0, 1);
		addProduct(3, "被套", 30, "件", 0, 1);
		addProduct(3, "窗帘", 15, "平米", 0, 0);
		String[][] priceRows = {{"标准洗", "100"}, {"精洗", "150"}, {"加急洗", "200"}, {"活动价", "80"}};
		for (String[] row : priceRows) {
			PriceType p = new PriceType();
			p.id = newId();
			p.name = row[0];
			p.percent = Integer.parseInt(row[1]);
			priceTypes.add(p);
		}
		PriceType standard = priceTypes.get(0);
		PriceType fine = priceTypes.get(1);
		brands.addAll(List.of("优衣库", "海澜之家", "波司登", "雅戈尔", "太平鸟", "ZARA", "其他"));
		colors.addAll(List.of("白色", "黑色", "灰色", "蓝色", "红色", "米色", "花色"));
		defects.addAll(List.of("污渍", "破洞", "起球", "褪色", "脱线", "染色"));
		annexes.addAll(List.of("腰带", "纽扣", "毛领", "帽子", "内胆"));

		String[][] courierRows = {{"周师傅", "13911110001"}, {"孙师傅", "13911110002"}, {"吴师傅", "13911110003"}};
		for (int k = 0; k < courierRows.length; k++) {
			Courier c = new Courier();
			c.id = k + 1;
			c.name = courierRows[k][0];
			c.phone = courierRows[k][1];
			couriers.add(c);
		}

		// orders, oldest first (each new order goes to the front of the list)
		Order o = newOrder(chen, 1, 11, now.minusDays(8).format(TIME));
		garment(o, sweater, standard, "优衣库", "灰色", "起球", "");
		pay(o, 6, now.minusDays(8).plusHours(1));
		o.finishTime = now.minusDays(4).format(TIME);

		o = newOrder(zhao, 1, 13, now.minusDays(5).format(TIME));
		o.shipType = 1;
		o.reserveTime = now.minusDays(4).withHour(10).withMinute(0).format(TIME);
		o.cancelReason = "客户临时取消";
		o.finishTime = now.minusDays(5).plusHours(2).format(TIME);

		o = newOrder(liu, 3, 8, now.minusDays(3).format(TIME));
		garment(o, jeans, standard, "其他", "蓝色", "", "");
		pay(o, 1, now.minusDays(3).plusMinutes(10));
		o.items.get(0).sendWashFlag = 1;

		o = newOrder(liu, 3, 9, now.minusDays(2).format(TIME));
		garment(o, suit, fine, "雅戈尔", "黑色", "", "");
		garment(o, shirt, standard, "雅戈尔", "白色", "污渍", "");
		pay(o, 3, now.minusDays(2).plusMinutes(15));
		for (Item i : o.items) {
			i.sendWashFlag = 1;
		}

		o = newOrder(wang, 2, 10, now.minusDays(2).format(TIME));
		o.shipType = 1;
		o.receiveId = 2;
		o.giveId = 3;
		garment(o, sheet, standard, "其他", "米色", "", "");
		pay(o, 2, now.minusDays(2).plusHours(2));
		o.items.get(0).sendWashFlag = 1;

		o = newOrder(zhang, 3, 12, now.minusDays(1).format(TIME));
		garment(o, trench, standard, "太平鸟", "米色", "", "腰带");
		garment(o, tshirt, standard, "ZARA", "白色", "", "");
		pay(o, 4, now.minusDays(1).plusMinutes(5));
		for (int k = 0; k < o.items.size(); k++) {
			o.items.get(k).sendWashFlag = 1;
			o.items.get(k).pointId = racks.get(0).points.get(k).id;
		}

		o = newOrder(liu, 3, 6, now.minusDays(1).format(TIME));
		o.told = "羽绒服袖口有油渍，请重点处理";
		garment(o, down, fine, "波司登", "黑色", "污渍", "毛领");
		garment(o, trousers, standard, "海澜之家", "灰色", "", "");

		o = newOrder(li, 3, 7, now.minusHours(5).format(TIME));
		o.shipType = 1;
		o.payAccount = 3;
		garment(o, coat, standard, "其他", "红色", "", "纽扣");
		giveBarcodes(o);

		o = newOrder(zhang, 3, 7, now.minusHours(4).format(TIME));
		garment(o, shirt, standard, "雅戈尔", "蓝色", "", "");
		garment(o, sweater, standard, "优衣库", "米色", "起球", "");
		pay(o, 1, now.minusHours(4).plusMinutes(3));

		o = newOrder(wang, 1, 5, now.minusHours(3).format(TIME));
		o.receiveId = 2;
		o.reserveTime = now.minusHours(2).format(TIME);

		o = newOrder(zhang, 2, 2, now.minusHours(2).format(TIME));
		o.shipType = 1;
		o.receiveId = 1;
		o.reserveTime = now.plusHours(2).format(TIME);
		o.told = "放门卫处即可";

		o = newOrder(li, 1, 1, now.minusMinutes(30).format(TIME));
		o.shipType = 1;
		o.reserveTime = now.plusDays(1).withHour(10).withMinute(0).format(TIME);
		o.told = "下午在家";

		String[][] msgRows = {{"系统升级通知", "本周日凌晨2:00-4:00系统升级，期间暂停下单。", "0"},
				{"新功能：批量上挂", "现在可以扫描衣物条码批量上挂，欢迎使用。", "0"},
				{"春节营业时间调整", "春节期间营业时间调整为10:00-17:00。", "1"}};
		for (String[] row : msgRows) {
			Message m = new Message();
			m.id = newId();
			m.title = row[0];
			m.body = row[1];
			m.readFlag = Integer.parseInt(row[2]);
			messages.add(m);
		}
		String[][] bannerRows = {{"会员充值送好礼", "充值500元送80元，充值1000元送200元。", "1E88E5"},
				{"春季洗护季", "春季大衣、羽绒服精洗八折。", "43A047"}};
		for (int k = 0; k < bannerRows.length; k++) {
			Banner b = new Banner();
			b.id = String.valueOf(k + 1);
			b.title = bannerRows[k][0];
			b.body = bannerRows[k][1];
			b.color = Integer.parseInt(bannerRows[k][2], 16);
			banners.add(b);
		}

		LocalDate today = now.toLocalDate();
		addPlan("100", "10", "", 100, "充100元送10元", 3, "", "", 1, -1, 0);
		addPlan("500", "80", "", 90, "充500元送80元，享9折", 3, "", "", 2, -1, 0);
		addPlan("1000", "200", "洗衣袋一个", 85, "充1000元送200元，享85折", 3, "", "", 3, -1, 0);
		addPlan("50", "20", "", 100, "新客首充50元送20元", 1, today.minusDays(10).format(DAY),
				today.plusDays(20).format(DAY), 1, 3, 1);
		addPlan("300", "60", "", 100, "老客回馈充300元送60元", 2, today.minusDays(5).format(DAY),
				today.plusDays(25).format(DAY), 2, 6, 1);
	}

	private Member addMember(String name, String phone, String cardNo, String nickName, String address,
			int discount, int status, int jifen, LocalDateTime regTime) {
		Member m = new Member();
		m.id = newId();
		m.name = name;
		m.phone = phone;
		m.cardNo = cardNo;
		m.nickName = nickName;
		m.address = address;
		m.discount = discount;
		m.status = status;
		m.jifen = jifen;
		m.regTime = regTime.format(TIME);
		members.add(0, m);
		return m;
	}

	private Product addProduct(int typeIndex, String name, double price, String unit, int hangFlag,
			int discountFlag) {
		ProductType t = types.get(typeIndex);
		Product p = new Product();
		p.id = newId();
		p.typeId = t.id;
		p.name = name;
		p.price = price;
		p.unit = unit;
		p.hangFlag = hangFlag;
		p.discountFlag = discountFlag;
		p.pylonsId = t.pylonsId;
		p.orderNo = products.size() + 1;
		p.icon = url("/icon/product" + p.id + ".png");
		products.add(p);
		return p;
	}

	private void garment(Order o, Product p, PriceType pt, String brand, String color, String flaw,
			String attach) {
		Item i = newItem(o, p, pt, p.price * pt.percent / 100.0);
		i.brand = brand;
		i.color = color;
		i.flaw = flaw;
		i.attach = attach;
	}

	/** Seed payment: the order's price from the given account, with its records. */
	private void pay(Order o, int payAccount, LocalDateTime time) {
		o.payFlag = 1;
		o.payAccount = payAccount;
		o.payTime = time.format(TIME);
		o.paidAmount = o.realPrice();
		giveBarcodes(o);
		Member m = member(o.memberId);
		m.jifen += (int) o.paidAmount;
		if (payAccount == 1 || payAccount == 2) {
			addSerial(m, o.paidAmount, 1, 5, payAccount - 1, "订单" + o.orderNo + "消费", o.payTime);
			if (payAccount == 1) {
				m.balance = round(m.balance - o.paidAmount);
			} else {
				m.activityBalance = round(m.activityBalance - o.paidAmount);
			}
		}
	}

	private void addPlan(String amount, String giftAmount, String gift, int discount, String intro, int userType,
			String startDate, String endDate, int sortNo, int validMonth, int activeFlag) {
		RechargePlan p = new RechargePlan();
		p.id = newId();
		p.amount = amount;
		p.giftAmount = giftAmount;
		p.gift = gift;
		p.discount = discount;
		p.intro = intro;
		p.userType = userType;
		p.startDate = startDate;
		p.endDate = endDate;
		p.sortNo = sortNo;
		p.validMonth = validMonth;
		p.activeFlag = activeFlag;
		plans.add(p);
	}
}
