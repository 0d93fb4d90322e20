/*
 * Drives a Bluetooth serial printer. One RFCOMM socket and its output stream are kept in a shared
 * singleton. It connects by address and writes printer command bytes from GeneralAttributes, GBK
 * text and packed bitmap rows to that stream. init must run first to set the adapter; until then
 * the adapter-dependent methods log a warning and return a default. Each print path checks the
 * connection flag, may send formatting commands built from a Describe, then writes the payload. An
 * IOException during a write clears the flag and closes both socket and stream.
 */
package com.zalvivan;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import com.zalvivan.util.CallBack;
import com.zalvivan.util.GeneralAttributes;
import com.zalvivan.util.WPXUtils;
import com.zalvivan.util.ZXingCodeCreate;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙控制对象<br>
 * 请调用静态内部类Bean.getInstance()获取该类的实例<br>
 * 请手动调用disconnectDevice方法和closeBluetooth方法释放资源<br>
 */

public final class WPXBluetoothControl implements IBluetoothMethod,
		IBluetoothPrint {
	public final static String TAG = WPXBluetoothControl.class.getSimpleName();
	/** 每行图片数据的字节数 */
	private final static int WW = 48;
	/** 每块图片数据的行数 */
	private final static int HH = 36;
	/**
	 * Bytes in one full bitmap block: 48 bytes per row times 36 rows gives 1728.
	 */
	private final static int LEN = WW * HH;

	/**
	 * Set by connectDevice and reset to null by closeSocket only when close succeeds.
	 */
	private BluetoothSocket bluetoothSocket = null;
	private OutputStream outputStream = null;
	/**
	 * Cache of bonded addresses filled by startSearchDevices; it only grows, and addresses already
	 * present are skipped.
	 */
	private List<String> bondDeviceAddresses = new ArrayList<String>();

	private Application app;
	/**
	 * True only after a successful connectDevice; cleared by disconnectDevice and by any write
	 * failure, and every print path returns early while it is false.
	 */
	private boolean isConnection = false;
	private BluetoothAdapter adapter;

	/** true时使用printBitmapCommon打印图片，false时使用printBitmapSelf */
	public static final boolean isCommon = false;

	/**
	 * 静态内部类 借此实现单例模式
	 * 
	 */
	public final static class Bean {
		/**
		 * Created eagerly when Bean is loaded, so getInstance always returns this same object.
		 */
		private static WPXBluetoothControl wbc = new WPXBluetoothControl();

		public static synchronized WPXBluetoothControl getInstance() {
			return wbc;
		}
	}

	// 蓝牙连接串口UUID
	private static final UUID uuid = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	@Override
	public void init(Application app) {
		WPXUtils.log(TAG, "init");
		// Writes into the singleton's fields rather than into this, so other methods must read the
		// state through Bean.wbc.
		Bean.wbc.app = app;
		Bean.wbc.adapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public boolean isConnected() {
		return isConnection;
	}

	@Override
	public void openBluetooth() {
		WPXUtils.log(TAG, "openBluetooth");
		// A null adapter means init has not run; the call only logs.
		if (Bean.wbc.adapter != null) {
			Bean.wbc.adapter.enable();
		} else {
			WPXUtils.log(TAG, "未初始化！");
		}
	}

	@Override
	public void closeBluetooth() {
		WPXUtils.log(TAG, "closeBluetooth");
		if (Bean.wbc.adapter != null) {
			Bean.wbc.adapter.disable();
		} else {
			WPXUtils.log(TAG, "未初始化！");
		}
	}

	@Override
	public boolean isBluetoothEnabled() {
		WPXUtils.log(TAG, "isBluetoothEnabled");
		boolean isEnabled = false;
		if (Bean.wbc.adapter != null) {
			isEnabled = Bean.wbc.adapter.isEnabled();
		} else {
			WPXUtils.log(TAG, "未初始化！");
		}
		return isEnabled;
	}

	/**
	 * 判断设备是否配对<br>
	 * 
	 * @param address
	 *            设备地址
	 * @return 是否配对
	 */
	public boolean isBondDevice(String address) {
		WPXUtils.log(TAG, "startSearchDevices");
		boolean isBond = false;
		if (Bean.wbc.adapter != null) {

			// Checks only the cached list, so this returns false until startSearchDevices has
			// filled it, even for a bonded device.
			isBond = Bean.wbc.bondDeviceAddresses.contains(address);

		} else {
			WPXUtils.log(TAG, "未初始化！");
		}
		return isBond;
	}

	/**
	 * 开始搜索设备<br>
	 */
	public void startSearchDevices() {
		WPXUtils.log(TAG, "startSearchDevices");
		if (Bean.wbc.adapter != null) {
			Set<BluetoothDevice> devices = Bean.wbc.adapter
					.getBondedDevices();
			if (devices != null) {
				for (BluetoothDevice bd : devices) {
					String address = bd.getAddress();
					if (!Bean.wbc.bondDeviceAddresses
							.contains(address)) {
						Bean.wbc.bondDeviceAddresses.add(address);
					}
				}
			}
			// Starts an asynchronous scan; no results are collected here.
			Bean.wbc.adapter.startDiscovery();
		} else {
			WPXUtils.log(TAG, "未初始化！");
		}
	}

	/**
	 * 停止搜索设备<br>
	 */
	public void stopSearchDevices(CallBack cb) {
		WPXUtils.log(TAG, "stopSearchDevices");
		if (Bean.wbc.adapter != null) {
			Bean.wbc.adapter.cancelDiscovery();
			// The callback runs only when the adapter exists, after discovery has been cancelled.
			if (cb != null) {
				cb.doSomeThing();
			}
		} else {
			WPXUtils.log(TAG, "未初始化！");
		}
	}

	@Override
	public Set<BluetoothDevice> getBondedDevices() {
		// Null is returned when init has not run.
		Set<BluetoothDevice> devices = null;
		if (Bean.wbc.adapter != null) {
			devices = Bean.wbc.adapter.getBondedDevices();
		} else {
			WPXUtils.log(TAG, "未初始化！");
		}
		return devices;
	}

	@Override
	public void disconnectDevice() {
		WPXUtils.log(TAG, "disconnectDevice");
		// The flag is cleared first so later print calls return early even if closing fails.
		Bean.wbc.isConnection = false;
		closeSocket();
		closeOutPutStream();
	}

	/**
	 * 关闭通信套接字<br>
	 */
	public void closeSocket() {
		WPXUtils.log(TAG, "closeSocket");
		if (bluetoothSocket != null) {
			try {
				bluetoothSocket.close();
				// The field is nulled only on a successful close; after an IOException the old
				// reference remains.
				bluetoothSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关闭发送流<br>
	 */
	public void closeOutPutStream() {
		WPXUtils.log(TAG, "closeOutPutStream");
		if (outputStream != null) {
			try {
				outputStream.close();
				outputStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 逻辑通信口是否被关闭，关闭时断开连接<br>
	 * 
	 * @return false通信关闭，true通信打开
	 */
	private boolean isSocketConnected() {
		// Requires a non-null socket; print only calls this after isConnection is true. A dropped
		// link triggers a full disconnect.
		boolean isConn = bluetoothSocket.isConnected();
		if (!isConn) {
			disconnectDevice();
		}
		return isConn;
	}

	public void printByteArray(byte[] buffer) {
		WPXUtils.log(TAG, "printByteArray");
		print(buffer);
	}

	/**
	 * 
	 * 连接设备<br>
	 * 
	 * @param device
	 *            设备
	 * @return 连接成功true 连接失败false
	 */
	@Override
	public boolean connectDevice(BluetoothDevice device) {
		// A null device gives false without attempting a connection.
		return device == null ? false : connectDevice(device.getAddress());
	}

	@Override
	public boolean connectDevice(String address) {
		WPXUtils.log(TAG, "connectDevice");
		// Starts as true, so a call while already connected returns true without opening a new
		// socket, whatever the address.
		boolean isSuccess = true;
		if (!TextUtils.isEmpty(address)) {
			if (!Bean.wbc.isConnection) {
				try {
					// Any failure here, including a null adapter or an invalid address, is caught
					// below and turns into a false result.
					BluetoothDevice device = Bean.wbc.adapter
							.getRemoteDevice(address);
					bluetoothSocket = device
							.createRfcommSocketToServiceRecord(uuid);
					bluetoothSocket.connect();

					outputStream = bluetoothSocket.getOutputStream();
					Bean.wbc.isConnection = true;
					// Once connected, any running discovery scan is cancelled.
					if (Bean.wbc.adapter.isDiscovering()) {
						WPXUtils.log(TAG, "close bluetoothadapter");
						Bean.wbc.adapter.cancelDiscovery();
					}

					WPXUtils.log(TAG, "connected sucess!");
				} catch (Exception e) {
					e.printStackTrace();
					WPXUtils.log(TAG, "connected faild!");
					// The socket is closed on failure and isConnection stays false.
					closeSocket();
					isSuccess = false;
				}
			}
		} else {
			WPXUtils.log(TAG, "设备地址为null！");
			isSuccess = false;
		}
		return isSuccess;
	}

	private ArrayList<byte[]> addGravity(ArrayList<byte[]> list, int gravity) {
		// Maps 0 to left, 1 to center and 2 to right alignment; any other value falls back to
		// left.
		if (gravity == 1) {
			list.add(GeneralAttributes.INSTRUCTIONS_ESC_ALIGN_CENTER);
		} else if (gravity == 0) {
			list.add(GeneralAttributes.INSTRUCTIONS_ESC_ALIGN_LEFT);
		} else if (gravity == 2) {
			list.add(GeneralAttributes.INSTRUCTIONS_ESC_ALIGN_RIGHT);
		} else {
			list.add(GeneralAttributes.INSTRUCTIONS_ESC_ALIGN_LEFT);
		}
		return list;
	}

	private ArrayList<byte[]> addTextSize(ArrayList<byte[]> list, int size) {
		// Only 2 selects double size; 0, 1 and every other value send the default size command.
		if (size == 0) {
			list.add(GeneralAttributes.INSTRUCTIONS_GS_CHARACTER_SIZE_DEFUALT);
		} else if (size == 1) {
			list.add(GeneralAttributes.INSTRUCTIONS_GS_CHARACTER_SIZE_DEFUALT);
		} else if (size == 2) {
			list.add(GeneralAttributes.INSTRUCTIONS_GS_CHARACTER_DOUBLE_SIZE);
		} else {
			list.add(GeneralAttributes.INSTRUCTIONS_GS_CHARACTER_SIZE_DEFUALT);
		}
		return list;
	}

	/**
	 * Builds the formatting command sequence in order: an init command when isDefault is set, then
	 * commands chosen by type, then the Describe's own setting bytes, so custom settings come last
	 * and can override the earlier ones.
	 */
	private byte[][] getDescribe2ByteArray(Describe describe) {
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		if (describe.isDefault()) {
			list.add(GeneralAttributes.INSTRUCTIONS_ESC_INIT);
		}

		describe.isBlod();
		int gravity = describe.getGravity();// 设置排版方式
		int size = describe.getTextSize();
		describe.getWidth();
		describe.getHeight();
		describe.getWidthP();
		describe.getHeightP();
		ArrayList<byte[]> setting = describe.getSetting();
		int type = describe.getType();
		// Type 0 sends alignment and text size, types 1 to 3 send alignment only, and other types
		// add nothing here.
		switch (type) {
		case 0:
			list = addGravity(list, gravity);
			list = addTextSize(list, size);
			break;
		case 1:
			list = addGravity(list, gravity);
			break;
		case 2:
			list = addGravity(list, gravity);
			break;
		case 3:
			list = addGravity(list, gravity);
			break;
		default:
			break;
		}

		if (setting != null) {
			if (setting.size() > 0) {
				list.addAll(setting);
			}
		}

		// Copies the list into an array so WPXUtils.sumByteArray can combine the parts into one
		// write.
		int len = list.size();
		byte[][] buf = new byte[len][];
		for (int i = 0; i < len; i++) {
			buf[i] = list.get(i);
		}
		return buf;
	}

	@Override
	public void print(byte[] buffer, byte[]... param) {
		WPXUtils.log(TAG, "print");
		// Returns silently when not connected or when buffer is null.
		if (!Bean.wbc.isConnection || buffer == null) {
			return;
		}
		boolean isConn = isSocketConnected();
		try {
			if (isConn) {
				// b holds buffer followed by each extra parameter in order. For example, buffer
				// plus two params gives a three-element array, and the combined result is sent in
				// a single write.
				if (param != null) {
					int len = param.length;
					byte[][] b = new byte[len + 1][];
					b[0] = buffer;
					for (int i = 1; i < len + 1; i++) {
						b[i] = param[i - 1];
					}
					buffer = WPXUtils.sumByteArray(b);
				}
				Bean.wbc.outputStream.write(buffer, 0, buffer.length);
				Bean.wbc.outputStream.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On a write failure the connection is torn down so the next print returns early
			// instead of writing to a dead stream.
			Bean.wbc.isConnection = false;
			closeSocket();
			closeOutPutStream();
			Log.d(TAG, "break conn!");
			WPXUtils.log(TAG, "设置指令失败！");
		}
	}

	public void printLine() {
		try {
			// GBK encoding is used for every text this class sends.
			print("\n".getBytes("gbk"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void printText(String text) {
		printText(text, null);
	}

	@Override
	public void printText(String text, Describe describe) {
		WPXUtils.log(TAG, "printText");
		try {
			if (!TextUtils.isEmpty(text)) {
				if (describe != null) {
					doDescribeData(describe);
					// Formatting commands go out first; the newline prefix starts the text on a
					// fresh line. Any exception is logged and swallowed.
					print(("\n" + text).getBytes("gbk"));
				} else {
					print(("\n" + text).getBytes("gbk"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void printOne(String one) {
		printOne(one, null);
	}

	@Override
	public void printOne(String one, Describe describe) {
		WPXUtils.log(TAG, "printOne");
		if (!TextUtils.isEmpty(one)) {
			// The text is rendered into a barcode bitmap and printed like any other image.
			Bitmap one_bitmap = ZXingCodeCreate.createOneDCode(one);
			printBitmap(one_bitmap, describe);
		}
	}

	@Override
	public void printTwo(String two) {
		printTwo(two, null);
	}

	@Override
	public void printTwo(String two, Describe describe) {
		WPXUtils.log(TAG, "printTwo");
		if (!TextUtils.isEmpty(two)) {
			Bitmap two_bitmap = ZXingCodeCreate.createTwoDCode(two);
			printBitmap(two_bitmap, describe);
		}
	}

	@Override
	public void printImage(String path) {
		printImage(path, null);
	}

	@Override
	public void printImage(String path, Describe describe) {
		WPXUtils.log(TAG, "printImage");
		if (!TextUtils.isEmpty(path)) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			printBitmap(bitmap, describe);
		}
	}

	@Override
	public void printImage(Resources res, int imgResId) {
		printImage(res, imgResId, null);
	}

	@Override
	public void printImage(Resources res, int imgResId, Describe describe) {
		WPXUtils.log(TAG, "printImage");
		if (imgResId != 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(res, imgResId);
			printBitmap(bitmap, describe);
		}
	}

	@Override
	public void printDraw(String path) {
		printDraw(path, null);
	}

	@Override
	public void printDraw(String path, Describe describe) {
		WPXUtils.log(TAG, "printDraw");
		if (!TextUtils.isEmpty(path)) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			printBitmap(bitmap, describe);
		}
	}

	@Override
	public void printBitmap(Bitmap bitmap) {
		printBitmap(bitmap, null);
	}

	@Override
	public void printBitmap(Bitmap bitmap, Describe describe) {
		WPXUtils.log(TAG, "printBitmap");
		// The bitmap is not recycled on this early return, only after an attempted print.
		if (!Bean.wbc.isConnection || bitmap == null) {
			return;
		}
		try {
			int gravity = 0;// 居左对齐
			if (describe != null) {
				gravity = describe.getGravity();
			}
			// Gravity is both sent as a command and passed to repairBitmap, which receives it as
			// the bitmap is prepared.
			doDescribeData(describe);

			outputStream.write("\n".getBytes(), 0,
					"\n".getBytes().length);// 每次打印换行
			outputStream.flush();
			Bitmap bmp = WPXUtils.repairBitmap(bitmap, gravity);
			// isCommon is the constant false, so printBitmapSelf is the path taken.
			if (isCommon) {
				printBitmapCommon(bmp);
			} else {
				printBitmapSelf(bmp);
			}
			if (outputStream != null) {
				outputStream.flush();
				outputStream.write("\n".getBytes(), 0,
						"\n".getBytes().length);
				outputStream.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Bean.wbc.isConnection = false;
			closeSocket();
			closeOutPutStream();
			Log.d(TAG, "break conn!");
		}
		// The caller's bitmap is recycled even after a failed write, so callers must not reuse it.
		bitmap.recycle();
	}

	private void doDescribeData(Describe describe) throws IOException {
		if (describe != null) {
			byte[] buf = WPXUtils
					.sumByteArray(getDescribe2ByteArray(describe));
			outputStream.write(buf, 0, buf.length);
			outputStream.flush();
		}
	}

	private void printBitmapCommon(Bitmap bitmap) throws IOException {
		WPXUtils.log(TAG, "printBitmapCommon");
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Ratio of width to 384 pixels. For w = 768, f = 2, so width becomes 384 and height
		// becomes h / 2; for w under 384 both stay unchanged.
		float f = 1.0f * w / 384;
		int width = w;
		int height;
		if (f < 1) {
			width = w;
		} else {
			width = 384;
		}

		if (f < 1) {
			height = h;
		} else {
			height = (int) (h / f);
		}

		// 按每块不超过255行分块打印
		int size;
		// size is the number of slices, rounded up so each slice has at most 255 rows. For
		// example, a height of 600 gives 3 slices.
		if (height % 255 > 0) {
			size = height / 255 + 1;
		} else {
			size = height / 255;
		}

		// Integer division drops remainder rows. For a height of 601, size is 3 and each slice has
		// 200 rows, so 600 rows are sent.
		height = height / size;
		Log.d(TAG, "w=" + w + ", h=" + h + ", width=" + width + ", height="
				+ height);
		for (int i = 0; i < size; i++) {
			int x = 0;
			int y = i * height;
			Log.d(TAG, "x=" + x + ", y=" + y);
			Bitmap newB = Bitmap.createBitmap(bitmap, x, y, width, height,
					new Matrix(), true);
			Log.d(TAG, "newB.getWidth()=" + newB.getWidth()
					+ ", newB.getHeight()=" + newB.getHeight());
			byte[] data = WPXUtils.decodeBitmap(newB);
			if (data != null) {
				if (outputStream != null) {
					outputStream.write(data, 0, data.length);
				}
			}
			newB.recycle();
		}
		Bean.wbc.outputStream.write("\n".getBytes(), 0,
				"\n".getBytes().length);
	}

	private void printBitmapSelf(Bitmap bmp) throws IOException {
		WPXUtils.log(TAG, "printBitmapSelf");
		if (bmp != null) {
			// nByte is bytes per pixel, from the total byte count divided by the pixel count; 2
			// selects the short-based copy.
			int nlen = bmp.getHeight() * bmp.getWidth();
			int nByte = bmp.getByteCount() / nlen; // 每像素的字节数
			int nh = bmp.getHeight();
			// outbuf holds WW bytes for every bitmap row, and doPrintBitmap reads it in blocks of
			// HH rows.
			byte[] outbuf = new byte[nh * WW];

			if (nByte == 2) {
				ShortBuffer dst = ShortBuffer.allocate(nlen * 2);
				bmp.copyPixelsToBuffer(dst);
				// flip resets the position to 0 so get reads the pixels just copied in.
				dst.flip();
				short[] buf = new short[nlen];
				dst.get(buf);// 把dst中的像素数据转到buf中
				WPXUtils.convertToBytes16(buf, outbuf);
			} else {
				ByteBuffer dst = ByteBuffer.allocate(bmp.getByteCount());
				bmp.copyPixelsToBuffer(dst);
				dst.flip();
				byte[] buf = new byte[bmp.getByteCount()];
				dst.get(buf);// 把dst中的像素数据转到buf中
				WPXUtils.convertToBytes(buf, outbuf, nByte);
			}
			// bmp is recycled here and then again by printBitmap when it is the same object as the
			// original.
			doPrintBitmap(outbuf, nh);
			bmp.recycle();
		}
	}

	/**
	 * 按每HH行一块发送位图数据<br>
	 * 
	 * @param bufin
	 *            打印的图片数据
	 * @param nhight
	 *            图片高度
	 */
	private void doPrintBitmap(byte[] bufin, int nhight) throws IOException {
		WPXUtils.log(TAG, "doPrintBitmap");
		byte[] end = WPXUtils.addSuffix2Paper((byte) 0x40);
		// For a height of 100, nline is 2 full 36-row blocks and nLeft is the remaining 28 rows.
		int nline = nhight / HH;
		int nLeft = nhight % HH;
		byte[] buf;
		byte[] head;
		// buf holds the 8-byte header followed by up to LEN data bytes. The header carries WW,
		// then HH at index 6 as the row count.
		buf = new byte[LEN + 8];
		head = WPXUtils.addSuffix2Instructions(
				GeneralAttributes.INSTRUCTIONS_GS_PRINT_BITMAP, (byte) WW,
				(byte) 0x00, (byte) HH, (byte) 0x00);

		System.arraycopy(head, 0, buf, 0, 8);
		if (nline > 0) {
			for (int i = 0; i < nline; i++) {
				// Block i starts at i * LEN in the packed data; the header bytes in buf stay
				// unchanged between blocks.
				System.arraycopy(bufin, i * LEN, buf, 8, LEN);
				outputStream.write(buf);
				outputStream.write(end);
			}
		}
		if (nLeft > 0) {
			// The row count in the header is replaced by nLeft, and only 8 + nLeft * WW bytes are
			// sent.
			buf[6] = (byte) nLeft;
			System.arraycopy(bufin, nline * LEN, buf, 8, nLeft * WW);
			outputStream.write(buf, 0, 8 + nLeft * WW);
			// The trailer's byte at index 2 is set to the same partial row count before it is
			// written.
			end[2] = buf[6];
			try {
				// Waits 100 ms between the last partial block and its trailer; an interrupt is
				// logged and otherwise ignored.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			outputStream.write(end);
		}
		// A final command is written and the stream is flushed once all blocks have been sent.
		outputStream.write(GeneralAttributes.INSTRUCTIONS_GS_PRINT2LINE_PRINT);
		outputStream.flush();
	}

	@Override
	public int getAdapterState() {
		WPXUtils.log(TAG, "getAdapterState");
		// -1 is returned when init has not run; otherwise the adapter's own state code is
		// returned.
		int state = -1;
		if (Bean.wbc.adapter != null) {
			state = Bean.wbc.adapter.getState();
		} else {
			WPXUtils.log(TAG, "未初始化！");
		}
		return state;
	}

	@Override
	public BluetoothDevice getDeviceByAddress(String address) {
		WPXUtils.log(TAG, "getDeviceByAddress");
		BluetoothDevice device = null;
		if (Bean.wbc.adapter != null) {
			// BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed
			// address; this is not caught here.
			device = Bean.wbc.adapter.getRemoteDevice(address);
		} else {
			WPXUtils.log(TAG, "未初始化！");
		}
		return device;
	}
}
