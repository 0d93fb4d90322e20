// Part of the stand-in for the shop's backend server (the real one cannot be had), used by the
// tests and the app's start. This file is the HTTP side: routing, form parsing, session cookie,
// the JSON envelope, and the files, pictures and pages served on the server's own address.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The shop's backend on 127.0.0.1. API calls are POSTs to /api/get_domain_list/ and
 * /api/mobile/NAME/ with urlencoded or multipart form data; every reply is
 * {"responseInfo":{"code":"100","message":"..."}, ...payload}. Login sets the cookie sessionid,
 * which every /api/mobile/ call except login needs (else code 101).
 */
public class StubServer {

	/** One endpoint: reads the call, reads or changes the shop, returns the reply's payload. */
	public interface Handler {
		JSONObject handle(Call call) throws JSONException;
	}

	/** A refused call; its code and message go into responseInfo. */
	public static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		public Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** An uploaded file of a multipart call. */
	public record Upload(String fileName, byte[] data) {
	}

	/** The parameters, files and cookie of one call, and the cookie to set in its reply. */
	public static class Call {
		final Map<String, String> params = new HashMap<>();
		final Map<String, Upload> files = new LinkedHashMap<>();
		String session = "";
		String setCookie;

		/** The parameter, trimmed; "" when absent or sent as null. */
		String opt(String key) {
			String v = params.get(key);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		/** The parameter, or a 103 refusal with the message when it is empty. */
		String need(String key, String message) {
			String v = opt(key);
			if (v.isEmpty()) {
				throw new Fail(103, message);
			}
			return v;
		}

		int optInt(String key, int def) {
			String v = opt(key);
			try {
				return v.isEmpty() ? def : Integer.parseInt(v);
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** A number parameter; a 103 refusal with the message when it is empty or not a number. */
		double number(String key, String message) {
			try {
				return Double.parseDouble(need(key, message));
			} catch (NumberFormatException e) {
				throw new Fail(103, message);
			}
		}
	}

	private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final HttpServer server;
	private final ExecutorService executor;
	private final Shop shop;
	private final String baseUrl;
	private final Map<String, Handler> routes = new HashMap<>();

	private StubServer(HttpServer server, ExecutorService executor) {
		this.server = server;
		this.executor = executor;
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		shop = new Shop(baseUrl);
		new AccountApi(shop).register(routes);
		new OrderApi(shop).register(routes);
		new HangApi(shop).register(routes);
		new MemberApi(shop).register(routes);
		new MarketApi(shop).register(routes);
		new CatalogueApi(shop).register(routes);
		new StatsApi(shop).register(routes);
	}

	/** Starts a server with a freshly seeded shop on 127.0.0.1; port 0 takes any free port. */
	public static StubServer start(int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			ExecutorService executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			server.setExecutor(executor);
			StubServer stub = new StubServer(server, executor);
			server.createContext("/", stub::serve);
			server.start();
			return stub;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** "http://127.0.0.1:PORT", the value get_domain_list gives each area. */
	public String baseUrl() {
		return baseUrl;
	}

	public Shop shop() {
		return shop;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/api/")) {
				api(ex, path.substring(5).replaceAll("/+$", ""));
			} else if (path.startsWith("/files/")) {
				byte[] data;
				synchronized (shop) {
					data = shop.files.get(path.substring(7));
				}
				send(ex, data == null ? 404 : 200, contentType(path), data == null ? new byte[0] : data);
			} else if (path.startsWith("/banner/") || path.startsWith("/icon/")) {
				int color;
				synchronized (shop) {
					color = shop.pictureColor(path.substring(1));
				}
				boolean banner = path.startsWith("/banner/");
				send(ex, color < 0 ? 404 : 200, "image/png",
						color < 0 ? new byte[0] : png(banner ? 320 : 64, banner ? 120 : 64, color));
			} else if (path.startsWith("/page/")) {
				String[] page;
				synchronized (shop) {
					page = shop.page(path.substring(6));
				}
				if (page == null) {
					send(ex, 404, "text/plain; charset=utf-8", "页面不存在".getBytes(StandardCharsets.UTF_8));
				} else {
					String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0]
							+ "</title></head><body><h3>" + page[0] + "</h3><p>" + page[1] + "</p></body></html>";
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				}
			} else {
				send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** name is the path after /api/ without the end slash: "get_domain_list" or "mobile/NAME". */
	private void api(HttpExchange ex, String name) throws IOException {
		Handler handler = routes.get(name);
		if (handler == null) {
			send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
			return;
		}
		Call call = read(ex);
		JSONObject reply;
		int code = 100;
		String message = "操作成功";
		try {
			try {
				if (!name.equals("get_domain_list") && !name.equals("mobile/login") && !shop.isSession(call.session)) {
					throw new Fail(101, "请先登录");
				}
				synchronized (shop) {
					reply = handler.handle(call);
				}
			} catch (Fail f) {
				reply = new JSONObject();
				code = f.code;
				message = f.getMessage();
			} catch (NumberFormatException e) {
				reply = new JSONObject();
				code = 103;
				message = "参数格式错误";
			}
			reply.put("responseInfo", new JSONObject().put("code", String.valueOf(code)).put("message", message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (call.setCookie != null) {
			ex.getResponseHeaders().add("Set-Cookie", call.setCookie);
		}
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Call read(HttpExchange ex) throws IOException {
		Call call = new Call();
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String cookie : cookies.split(";")) {
				String[] kv = cookie.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("sessionid")) {
					call.session = kv[1];
				}
			}
		}
		if (ex.getRequestURI().getRawQuery() != null) {
			parseForm(ex.getRequestURI().getRawQuery(), call.params);
		}
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
			if (m.find()) {
				parseMultipart(body, m.group(1), call);
			}
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), call.params);
		}
		return call;
	}

	private static void parseForm(String form, Map<String, String> params) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Call call) {
		byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		if (pos < 0) {
			return;
		}
		pos += first.length;
		while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
			int headStart = pos + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, delimiter, Math.max(headEnd, headStart));
			if (headEnd < 0 || next < 0) {
				return;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
			Matcher name = NAME.matcher(head);
			Matcher fileName = FILE_NAME.matcher(head);
			if (name.find()) {
				if (fileName.find()) {
					call.files.put(name.group(1), new Upload(fileName.group(1), content));
				} else {
					call.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next + delimiter.length;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int k = 0; k < part.length; k++) {
				if (data[i + k] != part[k]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
	}

	private static String contentType(String path) {
		String p = path.toLowerCase(Locale.ROOT);
		if (p.endsWith(".png")) {
			return "image/png";
		} else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	/** A PNG of one solid RGB colour. */
	static byte[] png(int width, int height, int rgb) {
		byte[] raw = new byte[height * (1 + width * 3)];
		for (int y = 0, i = 0; y < height; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < width; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			idat.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		// IHDR: width, height, bit depth 8, colour type 2 (RGB), compression, filter, interlace
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
				.put((byte) 0).put((byte) 0).put((byte) 0).array());
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(typeBytes);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
