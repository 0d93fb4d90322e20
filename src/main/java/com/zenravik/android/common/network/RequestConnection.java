/*
 * Runs blocking HTTP calls: doGet, doPost, doPostFile and doDownloadFile each check connectivity,
 * open a connection through openConnection (timeouts, no cache, stored session cookie), pass the
 * reply through checkResponse, which saves any new session cookie, and disconnect in finally.
 * Every failure goes through convertException, so callers see CustomException subclasses or a
 * non-IO exception unchanged. cancel() may run on another thread: it sets a volatile flag tested
 * between steps and inside each read and write loop, and disconnects the connection held in the
 * connection field to break a blocked read.
 */
package com.zenravik.android.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.zenravik.android.common.application.ApplicationData;
import com.zenravik.android.common.exception.CustomException;
import com.zenravik.android.common.exception.NetworkConnectException;
import com.zenravik.android.common.exception.NetworkForceCloseException;
import com.zenravik.android.common.exception.NetworkNotException;
import com.zenravik.android.common.exception.NetworkTimeoutException;
import com.zenravik.android.common.exception.SdcardException;
import com.zenravik.android.common.util.AppConstant;
import com.zenravik.android.common.util.ToolsPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 远程访问：GET、POST、文件上传和下载，基于HttpURLConnection。
 * One instance per RequestBase; after cancel() every call of this instance ends with
 * NetworkForceCloseException. Keeps the server's session cookie in the "sessionIdKey" preference.
 */
public class RequestConnection {
	/**
	 * Milliseconds: 15 s to connect, 30 s of waiting on any single read.
	 */
	private static final int connectTimeout = 15 * 1000;
	private static final int readTimeout = 30 * 1000;
	private static final String charset = "UTF-8";
	/**
	 * Multipart bodies require CRLF line ends.
	 */
	private static final String lineEnd = "\r\n";
	/**
	 * 会话Cookie（name=value）的配置键；SplashActivity据此判断能否跳过登录
	 */
	private static final String sessionIdKey = "sessionIdKey";

	/**
	 * The connection in use, so cancel() on the UI thread can close it under the worker thread.
	 */
	private volatile HttpURLConnection connection = null;
	/**
	 * Never reset, so once cancelled the instance cannot run another request.
	 */
	private volatile boolean isCancel = false;

	public RequestConnection() {
	}

	/**
	 * GET请求，参数拼在地址后面
	 */
	public String doGet(String url, Map<String, String> params) throws Exception {
		HttpURLConnection conn = null;
		try {
			checkNetwork();
			// buildQuery gives "" for null or empty params, leaving the URL unchanged.
			String query = buildQuery(params);
			if (query.length() > 0) {
				// Uses & when the URL already has a query: "a?x=1" plus "y=2" gives "a?x=1&y=2".
				url += (url.contains("?") ? "&" : "?") + query;
			}
			conn = openConnection(url);
			conn.setRequestMethod("GET");
			return readResponse(conn);
		} catch (Exception e) {
			// convertException may hand back the original exception, hence throws Exception.
			throw convertException(e);
		} finally {
			// Also runs on success; readResponse has already buffered the whole body by then.
			closeConnection(conn);
		}
	}

	/**
	 * POST请求（UTF-8表单）；params可以为null，值为null时发送空字符串
	 */
	public String doPost(String url, Map<String, String> params) throws Exception {
		HttpURLConnection conn = null;
		try {
			checkNetwork();
			// The body is built before connecting so its exact length is known.
			byte[] body = buildQuery(params).getBytes(charset);
			conn = openConnection(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			// Sends a Content-Length header and streams the body instead of buffering it inside
			// the connection.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
				out.flush();
			} finally {
				// Closing completes the request body before the response is requested.
				out.close();
			}
			return readResponse(conn);
		} catch (Exception e) {
			throw convertException(e);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * 文件上传（multipart/form-data）；files的key是表单字段名，文件名作filename发送；files可以为null或空
	 */
	public String doPostFile(String url, Map<String, String> params, Map<String, File> files) throws Exception {
		HttpURLConnection conn = null;
		try {
			checkNetwork();
			// A new boundary per call, from the current time in milliseconds.
			String boundary = "----norvoRiaBoundary" + System.currentTimeMillis();
			// The parts (byte[] for text, File for file contents) are listed first, so the body
			// length is known and the request is not sent chunked.
			List<Object> parts = new ArrayList<Object>();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Null keys are skipped; null values become empty fields.
					if (entry.getKey() == null) {
						continue;
					}
					String value = entry.getValue() == null ? "" : entry.getValue();
					String part = "--" + boundary + lineEnd
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineEnd
							+ lineEnd + value + lineEnd;
					// Each text part is: boundary line, Content-Disposition with the field name,
					// blank line, value, CRLF.
					parts.add(part.getBytes(charset));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					if (entry.getKey() == null || file == null) {
						continue;
					}
					// A missing or unreadable file fails the whole upload before any connection
					// opens, reported as a storage write error.
					if (!file.isFile() || !file.canRead()) {
						throw new SdcardException(SdcardException.ERROR_WRITE);
					}
					// MIME type guessed from the file extension.
					String contentType = URLConnection.guessContentTypeFromName(file.getName());
					if (contentType == null) {
						contentType = "application/octet-stream";
					}
					String head = "--" + boundary + lineEnd
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + lineEnd
							+ "Content-Type: " + contentType + lineEnd
							+ lineEnd;
					parts.add(head.getBytes(charset));
					// The File itself is queued, not its bytes; writeFile streams the contents
					// later.
					parts.add(file);
					parts.add(lineEnd.getBytes(charset));
				}
			}
			// Closing delimiter: the boundary followed by "--".
			parts.add(("--" + boundary + "--" + lineEnd).getBytes(charset));
			long length = 0;
			for (Object part : parts) {
				// Sums the byte arrays plus each file's size now; this must equal the bytes
				// written below, so a file that changes size in between makes the write fail.
				length += (part instanceof File) ? ((File) part).length() : ((byte[]) part).length;
			}

			conn = openConnection(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setFixedLengthStreamingMode(length);
			OutputStream out = conn.getOutputStream();
			try {
				for (Object part : parts) {
					if (part instanceof File) {
						// writeFile also checks for cancel after each chunk.
						writeFile((File) part, out);
					} else {
						out.write((byte[]) part);
					}
				}
				out.flush();
			} finally {
				out.close();
			}
			return readResponse(conn);
		} catch (Exception e) {
			throw convertException(e);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * 文件下载：建好filePath目录，写到fileName，通过cb.uploadProgress(已下载, 总长度)报告进度。
	 * cb可以为null。下载总是从头开始，currentLength不用；服务器没给长度时用targetLength作总长度。
	 * 失败或取消时删除写了一半的文件。
	 * @return 下载好的文件
	 */
	public Object doDownloadFile(String url, String filePath, String fileName, long currentLength, long targetLength, RequestCallback cb) throws Exception {
		HttpURLConnection conn = null;
		File file = null;
		OutputStream out = null;
		boolean finished = false;
		try {
			checkNetwork();
			File dir = new File(filePath);
			// When the directory neither exists nor can be made, getStorageErrorCode picks
			// unmounted, full or write error.
			if (!dir.isDirectory() && !dir.mkdirs()) {
				throw new SdcardException(getStorageErrorCode(dir));
			}
			file = new File(dir, fileName);

			conn = openConnection(url);
			conn.setRequestMethod("GET");
			// The status must be 200 before anything touches the disk, so an error page is never
			// saved as the file.
			checkResponse(conn);
			long target = getContentLength(conn);
			// A missing or unparsable Content-Length gives -1; then targetLength is used, clamped
			// at 0. Example: no header and targetLength 5000 gives target 5000.
			if (target <= 0) {
				target = Math.max(targetLength, 0);
			}
			// Free space is compared only when a total is known; target 0 skips the check.
			if (target > 0 && dir.getUsableSpace() < target) {
				throw new SdcardException(SdcardException.ERROR_FULL);
			}
			try {
				// FileOutputStream truncates an existing file, which is why a download always
				// restarts from byte 0.
				out = new FileOutputStream(file);
			} catch (IOException e) {
				throw new SdcardException(getStorageErrorCode(dir));
			}
			InputStream in = conn.getInputStream();
			try {
				byte[] buffer = new byte[8192];
				long current = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					// Checked after each read, so cancel stops within one 8 KB chunk even if
					// disconnect has not yet broken the read.
					checkCancel();
					try {
						out.write(buffer, 0, len);
					} catch (IOException e) {
						throw new SdcardException(getStorageErrorCode(dir));
					}
					current += len;
					if (cb != null) {
						// target stays 0 when no size was known, so progress then has no total.
						cb.uploadProgress(current, target);
					}
				}
			} finally {
				in.close();
			}
			try {
				// Closed inside the try so a flush failure on a full card surfaces as a storage
				// error.
				out.close();
			} catch (IOException e) {
				throw new SdcardException(getStorageErrorCode(dir));
			}
			// Cleared so finally does not close it a second time.
			out = null;
			// A cancel that arrives after the last chunk still discards the file.
			checkCancel();
			// Set only here; every earlier exit leaves it false and finally deletes the partial
			// file.
			finished = true;
			return file;
		} catch (Exception e) {
			throw convertException(e);
		} finally {
			// Non-null only when an exception interrupted writing.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			closeConnection(conn);
			if (!finished && file != null && file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 取消请求：断开连接，阻塞中的调用随即抛出NetworkForceCloseException
	 */
	public void cancel() {
		// The flag is set before disconnecting so the worker's next checkCancel, and
		// convertException on whatever the disconnect throws, both report a forced close.
		isCancel = true;
		// Read once into a local, since the worker thread may clear the field meanwhile.
		final HttpURLConnection conn = connection;
		if (conn != null) {
			// Closing may touch the socket, which the UI thread must not do, so it runs on its
			// own thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						conn.disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private HttpURLConnection openConnection(String url) throws Exception {
		// Avoids opening anything after cancel.
		checkCancel();
		// openConnection only prepares the request; the network is reached at getOutputStream or
		// getResponseCode.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setUseCaches(false);
		// Sends the stored "name=value" session cookie on each request; an empty value sends none.
		String cookie = ToolsPreferences.getPreferences(sessionIdKey);
		if (!TextUtils.isEmpty(cookie)) {
			conn.setRequestProperty("Cookie", cookie);
		}
		// Published before the second check; with both fields volatile, a cancel either sees this
		// connection or is caught by that check.
		connection = conn;
		// cancel() may have run between the first check and storing the connection.
		checkCancel();
		return conn;
	}

	private void closeConnection(HttpURLConnection conn) {
		if (conn != null) {
			// Clears the field only if it still refers to this connection.
			if (connection == conn) {
				connection = null;
			}
			try {
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the status and the cookies; anything but 200 is a connect error carrying the status.
	 */
	private void checkResponse(HttpURLConnection conn) throws Exception {
		// Blocks until the status line arrives; cookies are saved for non-200 replies too.
		int code = conn.getResponseCode();
		saveSessionCookie(conn);
		checkCancel();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new NetworkConnectException(String.valueOf(code));
		}
	}

	private String readResponse(HttpURLConnection conn) throws Exception {
		checkResponse(conn);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				checkCancel();
				bos.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		checkCancel();
		// Decoded with the Content-Type charset, UTF-8 when none is usable.
		return new String(bos.toByteArray(), getCharset(conn.getContentType()));
	}

	/**
	 * Keeps the session cookie's "name=value" in the preference, or "" once the server expires
	 * it (empty value, Max-Age=0 or a past date). The session cookie is the one whose name
	 * contains "sess" (sessionid, JSESSIONID, PHPSESSID...), or else the only cookie of a reply.
	 */
	private void saveSessionCookie(HttpURLConnection conn) {
		Map<String, List<String>> headers = conn.getHeaderFields();
		if (headers == null) {
			return;
		}
		List<HttpCookie> cookies = new ArrayList<HttpCookie>();
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			// Header names are matched case-insensitively; the status line's null key never
			// matches.
			if (!"Set-Cookie".equalsIgnoreCase(entry.getKey()) || entry.getValue() == null) {
				continue;
			}
			for (String header : entry.getValue()) {
				try {
					cookies.addAll(HttpCookie.parse(header));
				} catch (Exception e) {
					// A malformed header is skipped.
				}
			}
		}
		HttpCookie session = null;
		for (HttpCookie cookie : cookies) {
			// The last cookie whose lower-cased name contains "sess" wins.
			if (cookie.getName().toLowerCase().contains("sess")) {
				session = cookie;
			}
		}
		// Without such a name, a lone cookie counts as the session; with two or more the stored
		// value is left alone.
		if (session == null && cookies.size() == 1) {
			session = cookies.get(0);
		}
		if (session != null) {
			String value = session.getValue() == null ? "" : session.getValue().replace("\"", "");
			// hasExpired is true for Max-Age 0 or a past Expires; storing "" stops openConnection
			// sending a Cookie header.
			if (TextUtils.isEmpty(value) || session.hasExpired()) {
				ToolsPreferences.setPreferences(sessionIdKey, "");
			} else {
				// Stored in the "name=value" form the Cookie header takes.
				ToolsPreferences.setPreferences(sessionIdKey, session.getName() + "=" + session.getValue());
			}
		}
	}

	private void writeFile(File file, OutputStream out) throws Exception {
		InputStream in;
		try {
			in = new FileInputStream(file);
		} catch (IOException e) {
			// Local read failures, on open and on read, are storage errors, kept apart from
			// network errors.
			throw new SdcardException(SdcardException.ERROR_WRITE);
		}
		try {
			byte[] buffer = new byte[8192];
			while (true) {
				int len;
				try {
					len = in.read(buffer);
				} catch (IOException e) {
					throw new SdcardException(SdcardException.ERROR_WRITE);
				}
				if (len == -1) {
					break;
				}
				// IOExceptions from out.write are network-side and become connection errors in
				// convertException.
				checkCancel();
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * UTF-8 form encoding; null values are sent as "".
	 */
	private String buildQuery(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Keys and values are form-encoded: {"a b": "x&y"} gives "a+b=x%26y".
				if (entry.getKey() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=').append(URLEncoder.encode(value, charset));
			}
		}
		return sb.toString();
	}

	private long getContentLength(HttpURLConnection conn) {
		try {
			// A missing header makes parseLong(null) throw, giving -1.
			return Long.parseLong(conn.getHeaderField("Content-Length"));
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Picks the charset parameter: "text/html; charset=\"GBK\"" gives GBK; unsupported or illegal
	 * names fall back to UTF-8.
	 */
	private String getCharset(String contentType) {
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				param = param.trim();
				if (param.toLowerCase().startsWith("charset=")) {
					String name = param.substring("charset=".length()).replace("\"", "").trim();
					try {
						if (java.nio.charset.Charset.isSupported(name)) {
							return name;
						}
					} catch (Exception e) {
						// An illegal name falls back to UTF-8.
					}
				}
			}
		}
		return charset;
	}

	private void checkNetwork() throws NetworkNotException {
		Context context = ApplicationData.globalContext;
		// With no context the check is skipped and the request itself finds out.
		if (context == null) {
			return;
		}
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo info = manager.getActiveNetworkInfo();
				// No active network, or one not connected, fails before any connection is opened.
				if (info == null || !info.isConnected()) {
					throw new NetworkNotException();
				}
			}
		} catch (SecurityException e) {
			// Without the network-state permission the request itself finds out.
		}
	}

	private void checkCancel() throws NetworkForceCloseException {
		if (isCancel) {
			throw new NetworkForceCloseException();
		}
	}

	/**
	 * 2: the storage card is not mounted; 3: no room left; 1: any other write failure.
	 */
	private int getStorageErrorCode(File dir) {
		// Unmounted is reported only for paths under the storage card root.
		String path = dir.getAbsolutePath();
		if (path.startsWith(AppConstant.sdcardRootPath)
				&& !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return SdcardException.ERROR_UNMOUNTED;
		}
		File existing = dir;
		// Walks up to the nearest existing ancestor, since getUsableSpace on a path that does not
		// exist returns 0.
		while (existing != null && !existing.exists()) {
			existing = existing.getParentFile();
		}
		// Less than 64 KB free counts as full.
		if (existing != null && existing.getUsableSpace() < 64 * 1024) {
			return SdcardException.ERROR_FULL;
		}
		return SdcardException.ERROR_WRITE;
	}

	/**
	 * After cancel() every failure is a forced close; otherwise timeouts and other IO errors get
	 * their own exceptions, with a short message for the user.
	 */
	private Exception convertException(Exception e) {
		// Checked first because a disconnect from cancel() usually surfaces as an ordinary
		// IOException.
		if (isCancel) {
			return new NetworkForceCloseException();
		}
		// Storage, no-network and connect errors pass through unchanged.
		if (e instanceof CustomException) {
			return e;
		}
		// Must come before the IOException branch, since SocketTimeoutException is an IOException.
		if (e instanceof SocketTimeoutException) {
			return new NetworkTimeoutException();
		}
		if (e instanceof IOException) {
			String msg = e.getMessage();
			// A message-less IOException uses its class name, such as "EOFException".
			if (TextUtils.isEmpty(msg)) {
				msg = e.getClass().getSimpleName();
			}
			return new NetworkConnectException(msg);
		}
		// Non-IO exceptions, such as IllegalArgumentException, are rethrown as they are.
		return e;
	}
}
