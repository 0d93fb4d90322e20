/*
 * Runs one configured network request at a time for a subclass. A start method stores the context,
 * callback, URL, parameters and request kind in fields, then startAsyncTask performs the request
 * on a background thread through RequestConnection. With parsing on, the JSON reply fills
 * responseCode and responseMessage and is turned into the callback's object, which the callback
 * first receives off the main thread. On the main thread a code check chooses between
 * requestSuccess and a retry dialog, and exceptions become a message for requestFailed. Every step
 * reads the shared fields, so a retry reruns the same request and a new start replaces the old
 * settings.
 */
package com.zenravik.android.common.network;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;

import com.zenravik.android.common.exception.NetworkConnectException;
import com.zenravik.android.common.exception.NetworkForceCloseException;
import com.zenravik.android.common.exception.NetworkNotException;
import com.zenravik.android.common.exception.NetworkTimeoutException;
import com.zenravik.android.common.exception.ParseException;
import com.zenravik.android.common.exception.SdcardException;
import com.zenravik.android.common.util.Tools;
import com.zenravik.android.common.view.dialog.CustomProgressdialog;
import com.zenravik.android.common.view.dialog.CustomTextViewDialog;
import com.norvoria.android.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class RequestBase {
	/**
	 * Codes read from responseInfo.code; onHandleCodeTask accepts 100 and 106 and, unless the
	 * callback claims the code, shows a retry dialog for any other, 200 included.
	 */
	public final static int RequestCode_SUCCESS_OPERATION = 100;// 成功操作
	public final static int RequestCode_Update=106;//数据未更新(失败了，也会从本地获取）
	public final static int RequestCode_Clothes_uptate=200;
	/**
	 * Stays in responseCode when a reply has no responseInfo or an empty code, and
	 * onHandleCodeTask rejects it.
	 */
	public final static int RequestCode_DATAULT=-1;
	
	/**
	 * 远程访问
	 */
	private RequestConnection remoteRequester = new RequestConnection();

	/**
	 * Kinds dispatched by onRequestTask; POST is the default until a start method sets another.
	 */
	private final int requestGet = 0;
	private final int requestPost = 1;
	private final int requestPostFile = 2;
	private final int requestGetFile = 3;
	private int requestType = requestPost;
	private String url = "";
	private Map<String, String> params; // 参数
	private Map<String, File> files; // 上传的文件
	private boolean isCompressFile = false; // 上传文件是否需要压缩

	private RequestCallback requestCallback;

	protected Context context = null;
	protected String dialogMessage = "正在联网，请稍后...";
	protected boolean isShowProgressdialog = true;
	protected boolean isCancelDialog = true;
	/**
	 * When false, the request result skips JSON parsing and the code check; only the download
	 * start method clears it, and nothing here sets it back to true.
	 */
	protected boolean isParser = true;
	/**
	 * Set only by cancleRequest and never reset here, so a cancelled instance delivers no later
	 * result.
	 */
	private boolean cancel = false;
	/*
	 * 文件下载专用
	 */
	private String filePath = "";
	private String fileName = "";
	private long currentLength = 0; // 已下载长度
	private long targetLength = 0; // 总长度

	/**
	 * Written by onParserTask on the background thread and read by onHandleCodeTask afterwards on
	 * the main thread.
	 */
	protected int responseCode = RequestCode_DATAULT;
	protected String responseMessage = "";

	protected Context getContext() {
		return context;
	}
	
	/**
	 * 类方法名：onStartTaskGet
	 * 
	 * <br>
	 * 方法说明：get请求
	 * 
	 * @param context
	 * @param requestCallback
	 * @param url
	 * @param params
	 */
	protected final void onStartTaskGet(Context context, RequestCallback requestCallback, final String url, Map<String, String> params) {
		// Inputs go into fields rather than being passed on, because the background task and the
		// retry button both read them from there.
		this.context = context;
		this.requestCallback = requestCallback;
		requestType = requestGet;
		this.url = url;
		this.params = params;
		startAsyncTask();
	}

	/**
	 * 类方法名：onStartTaskPost
	 * 
	 * <br>
	 * 方法说明：post请求(普通)
	 * 
	 * @param context
	 * @param requestCallback
	 * @param url
	 * @param params
	 */
	protected final void onStartTaskPost(Context context, RequestCallback requestCallback, String url, Map<String, String> params) {
		this.context = context;
		this.requestCallback = requestCallback;
		requestType = requestPost;
		this.url = url;
		this.params = params;
		startAsyncTask();
	}

	/**
	 * 类方法名：onStartTaskPostFile
	 * 
	 * <br>
	 * 方法说明：post请求(文件上传)
	 * 
	 * @param context
	 * @param requestCallback
	 * @param url
	 * @param params
	 * @param files
	 * @param isCompressFile
	 */
	protected final void onStartTaskPostFile(Context context, RequestCallback requestCallback, String url, Map<String, String> params, Map<String, File> files, boolean isCompressFile) {
		this.context = context;
		this.requestCallback = requestCallback;
		requestType = requestPostFile;
		this.url = url;
		this.params = params;
		this.files = files;
		this.isCompressFile = isCompressFile;
		startAsyncTask();
	}

	/**
	 * 类方法名：onStartAsyncTaskGetFile
	 * 
	 * <br>
	 * 方法说明：get请求(文件下载)
	 * 
	 * @param context
	 * @param requestCallback
	 * @param url
	 * @param filePath
	 * @param fileName
	 */
	protected final void onStartAsyncTaskGetFile(Context context, RequestCallback requestCallback, String url, String filePath, String fileName) {
		// A download returns no JSON, so parsing and the code check are switched off before
		// starting.
		isParser = false;
		this.context = context;
		this.requestCallback = requestCallback;
		requestType = requestGetFile;
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		startAsyncTask();
	}

	/**
	 * 类方法名：onStartSyncTaskGetFile
	 * 
	 * <br>
	 * 方法说明：get请求(文件下载)
	 * 
	 * @param url
	 * @param filePath
	 * @param fileName
	 */
	public final boolean onStartSyncTaskGetFile(String url, String filePath, String fileName) {
		// Runs on the calling thread with no dialog or parsing, using whatever callback is stored;
		// any exception is logged and only turns the result to false.
		boolean result = true;
		try {
			remoteRequester.doDownloadFile(url, filePath, fileName, currentLength, targetLength, requestCallback);
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 类方法名：cancleRequest
	 * 
	 * <br>
	 * 方法说明：取消请求
	 */
	public void cancleRequest() {
		// With cancel set, onPostExecute delivers nothing for a task still running, while
		// requestCancel tells the callback at once.
		cancel = true;
		remoteRequester.cancel();
		onCancelTask();
	}

	/**
	 * 方法名：startAsyncTask 
	 * <br>方法说明：启动异步请求
	 */
	private void startAsyncTask() {
		CustomProgressdialog pd = null;
		// A dialog is built only with a context and when isShowProgressdialog is set; cancelling
		// it cancels the whole request.
		if (context != null && isShowProgressdialog) {
			pd = new CustomProgressdialog(context, dialogMessage, isCancelDialog, true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancleRequest();
				}

			});
		}
		final CustomProgressdialog progressdialog = pd;
		// Each call builds a fresh AsyncTask on its own new cached thread pool, so requests do not
		// queue behind one another on the default serial executor.
		new AsyncTask<String, Integer, Object>() {
			private Exception myException = null;

			protected Object doInBackground(String... params) {
				Object result = null;
				try {

					result = onRequestTask();
					if (isParser) {
						// The cast expects the request to return a String whenever isParser is
						// set.
						result = onParserTask((String) result);
					}
					if (requestCallback != null) {
						// Called on the background thread before onPostExecute, so the callback
						// can do heavy work here but must not touch views.
						requestCallback.requestParserFinishedOnAysncTask(result);
					}

				} catch (Exception e) {
					// The failure is kept for onPostExecute, which runs on the main thread where
					// dialogs can be shown.
					myException = e;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (!cancel) {
					try {
						if (null == myException) {
							// With parsing on, only a code accepted by onHandleCodeTask reaches
							// requestSuccess; downloads go straight through.
							if (!isParser || onHandleCodeTask()) {
								onFinishTask(result);
							}
						} else {
							onFailedTask(myException);
						}
					} catch (Exception e) {
						// An exception thrown by the code check or by requestSuccess is also
						// routed to onFailedTask.
						onFailedTask(e);
					} finally {
						// The dialog is dismissed whether the request succeeded, failed or was
						// rejected by its code.
						if (progressdialog != null && progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
					}
				} else if (progressdialog != null && progressdialog.isShowing()) {
					// A cancelled request delivers nothing, but its dialog still goes.
					progressdialog.dismiss();
				}
			}
		}.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * 方法名：onRequestTask 
	 * <br>方法说明：请求服务器
	 * @return
	 * @throws Exception
	 */
	private Object onRequestTask() throws Exception {
		Object result = null;
		switch (requestType) {
		case requestGet:
			result = remoteRequester.doGet(url, params);
			break;
		case requestPost:
			result = remoteRequester.doPost(url, params);
			break;
		case requestPostFile:
			Map<String, File> tempFiles = null;
			// Compression runs only when asked for and files are given: each non-null file is
			// compressed into the cache directory under its own name and sent under the same key,
			// and null entries are dropped.
			if (files != null && files.size() > 0 && isCompressFile) {
				String tempPath = Tools.getRootPath() + "/norvoRia/cache/";
				File path = new File(tempPath);
				if (!path.exists()) {
					path.mkdirs();
				}
				tempFiles = new HashMap<String, File>();
				for (Map.Entry<String, File> file : files.entrySet()) {
					String key = file.getKey();
					File tempFile = file.getValue();
					if (tempFile != null) {
						String filePath = tempFile.getPath();
						String fileName = tempFile.getName();
						Tools.compressBitmap(filePath, tempPath + "/" + fileName);
						tempFiles.put(key, new File(tempPath + "/" + fileName));
					}
				}
			}
			// Without compression the caller's map is sent as given.
			result = remoteRequester.doPostFile(url, params, tempFiles == null ? files : tempFiles);
			break;
		case requestGetFile:
			result = remoteRequester.doDownloadFile(url, filePath, fileName, currentLength, targetLength, requestCallback);
			break;
		}
		return result;
	}

	/**
	 * 方法名：onParserTask 
	 * <br>方法说明：解析服务器返回的数据
	 * @param resultStr
	 * @return
	 * @throws ParseException
	 */
	private Object onParserTask(String resultStr) throws ParseException {
		Object result = null;
		try {
			// Example: {"responseInfo":{"code":"100","message":"ok"}} sets responseCode 100 and
			// responseMessage "ok"; a non-JSON reply, a missing code or message, or a non-numeric
			// code all end as ParseException.
			JSONObject jObject = new JSONObject(resultStr);
			if (jObject.has("responseInfo")) {
				JSONObject responseInfo = jObject.getJSONObject("responseInfo");
				String code = responseInfo.getString("code");
				// An empty code leaves responseCode at its previous value.
				if (code != null && code.length() > 0) {
					responseCode = Integer.parseInt(code);
				}
				responseMessage = responseInfo.getString("message");
			}
			if (requestCallback != null) {
				// Without a callback the parsed result is null.
				result = requestCallback.parserData(jObject);
			}
			return result;
		} catch (Exception e) {
			throw new ParseException(e);
		}
	}

	/**
	 * Example: code 106 that the callback does not claim returns true and leads to requestSuccess;
	 * code 200 shows a retry dialog with the server message and returns false. A claimed code
	 * returns false with no dialog.
	 */
	private boolean onHandleCodeTask() {
		boolean result = false;
		if (requestCallback != null) {
			if (requestCallback.handleCode(responseCode, responseMessage)) {
				return result;
			}
		}
		switch (responseCode) {
		case RequestCode_SUCCESS_OPERATION:
			result = true;
			break;
		case RequestCode_Update:
			result = true;
			break;
		default:
			showRetryDialog(responseMessage);
			break;
		}
		return result;
	}

	private void onFinishTask(Object result) throws Exception {
		if (requestCallback != null) {
			requestCallback.requestSuccess(result);
		}
	}

	private void onCancelTask() {
		if (requestCallback != null) {
			requestCallback.requestCancel();
		}
	}

	private void onFailedTask(Exception e) {
		// A force-close ends silently, with no callback and no dialog.
		if (e instanceof NetworkForceCloseException) { // 强制关闭
		} else {
			// Each other failure picks a message by its type; requestFailed returning true keeps
			// the retry dialog from showing.
			String msg = "网络连接失败！";
			if (e instanceof NetworkNotException) {
				msg = "无网络，请确认网络正常后重试！";
			} else if (e instanceof NetworkTimeoutException) { // 超时
				msg = "网络连接超时！";
			} else if (e instanceof NetworkConnectException) {
				msg = "网络连接错误！" + e.getMessage();
			} else if (e instanceof ParseException) {
				msg = "数据解析错误！";
			} else if (e instanceof SdcardException) {
				msg = "存储卡错误！";
				SdcardException ex = (SdcardException) e;
				if (ex.getErrorCode() == SdcardException.ERROR_WRITE) {
					msg = "存储卡错误！";
				} else if (ex.getErrorCode() == SdcardException.ERROR_FULL) {
					msg = "存储卡已满！";
				}
			} else {
				// An exception of any other type shows the generic retry dialog straight away,
				// before the callback is asked.
				showRetryDialog("网络连接失败！");
			}
			if (requestCallback != null) {
				boolean requestFailedResult = requestCallback.requestFailed(msg);
				if (requestFailedResult) {
					return;
				}
			}
			showRetryDialog(msg);
		}
	}
	/**
	 * 方法名：showRetryDialog
	 * <br>方法说明：显示重试选择对话框
	 * @param tip
	 */
	private final void showRetryDialog(String tip) {
		// Without a context nothing is shown, so the user gets no retry option.
		if (context != null) {
			final CustomTextViewDialog dialog = new CustomTextViewDialog(context);
			dialog.setTitle(R.string.tip);
			dialog.setTipContent(tip);
			// 设置重试按钮的响应
			dialog.setRightButton(R.string.retry, new android.view.View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
					// Retry reruns the stored request with the same fields and builds a new
					// progress dialog.
					startAsyncTask();
				}
			});
			dialog.setLeftButton(R.string.cancel, new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					// Declining by button or back key ends in requestCancel but leaves the cancel
					// flag unset.
					onCancelTask();
				}
			});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean result = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.cancel();
						onCancelTask();
						result = true;
					}
					return result;
				}
			});
			dialog.show();
		}
	}
}
