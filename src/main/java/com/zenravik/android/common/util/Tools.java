/*
 * Static helpers built on the app-wide context: toasts moved to the main thread, server address
 * and storage root from preferences and mount state, MD5 cache names, bitmap decoding with
 * power-of-two downsampling, EXIF rotation, scaling and JPEG compression for uploads, media-store
 * listing and thumbnails, screen metrics, keyboard, camera and browser intents, and dates. Many
 * methods catch errors and fall back to null, 0, "" or their input unchanged, so callers check
 * results rather than catch.
 */
package com.zenravik.android.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenravik.android.common.application.ApplicationData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具方法，全部使用ApplicationData.globalContext
 */
public final class Tools {

	/**
	 * Longest side, in px, of images decoded with downsampling and of compressed uploads.
	 */
	private static final int maxImageSide = 1280;
	/**
	 * Longest side, in px, of a thumbnail decoded from the file when the media store has none.
	 */
	private static final int thumbnailSide = 256;
	/**
	 * JPEG quality on the 0 to 100 scale, used by compressBitmap.
	 */
	private static final int compressQuality = 80;

	/**
	 * Not instantiable; every member is static.
	 */
	private Tools() {
	}

	/**
	 * 显示Toast；isLong为true时显示长时间
	 */
	public static void showToast(final String msg, final boolean isLong) {
		// Before the context is set the toast is dropped.
		if (ApplicationData.globalContext == null) {
			return;
		}
		// A toast needs a looper thread, so a call from a worker is moved to the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// The posted call re-enters showToast on the main thread, where the looper check
			// passes.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showToast(msg, isLong);
				}
			});
			return;
		}
		Toast.makeText(ApplicationData.globalContext, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * 服务器地址：每次读取"domain"配置，保证带协议头、末尾没有"/"；未配置时返回""
	 */
	public static String getApiAddress() {
		String domain = ToolsPreferences.getPreferences("domain");
		if (TextUtils.isEmpty(domain)) {
			return "";
		}
		domain = domain.trim();
		// Any value with "://" keeps its scheme, so https stays https.
		if (!domain.contains("://")) {
			domain = "http://" + domain;
		}
		while (domain.endsWith("/")) {
			domain = domain.substring(0, domain.length() - 1);
		}
		return domain;
	}

	/**
	 * dp转px（四舍五入）；Context还未就绪时用系统的屏幕参数
	 */
	public static int dipToPixel(float dp) {
		// Adding 0.5 before truncating rounds: 10 dp at density 2.75 is 27.5 + 0.5, giving 28 px.
		return (int) (dp * getDisplayMetrics().density + 0.5f);
	}

	private static DisplayMetrics getDisplayMetrics() {
		if (ApplicationData.globalContext != null) {
			return ApplicationData.globalContext.getResources().getDisplayMetrics();
		}
		// Works without a context but only knows the default display.
		return Resources.getSystem().getDisplayMetrics();
	}

	/**
	 * 存储根目录（末尾没有"/"）：存储卡可用时用存储卡，否则用应用的files目录
	 */
	public static String getRootPath() {
		// The mounted storage card wins; its root path is returned as is.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return AppConstant.sdcardRootPath;
		}
		String path;
		if (ApplicationData.globalContext != null) {
			path = ApplicationData.globalContext.getFilesDir().getPath();
		} else {
			path = AppConstant.dataRootPath;
		}
		// Trailing slashes removed so callers can append "/name".
		while (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	/**
	 * 字符串的MD5（32位小写十六进制），用作缓存文件名
	 */
	public static String getMD5Str(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// null is hashed as "".
			byte[] bytes = digest.digest((s == null ? "" : s).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns a negative byte into 0..255, and single digits get a leading 0
				// (0x0a gives "0a"), so the result is 32 characters.
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 always exist; this keeps the name deterministic anyway.
			return String.valueOf(s == null ? 0 : s.hashCode());
		}
	}

	/**
	 * 从存储卡或data目录读取图片，按比例缩小采样；失败返回null
	 */
	public static Bitmap createBitmapFormSdcardOrData(String path) {
		// Same downsampling as uploads, longest side kept at 1280 px or more.
		return decodeSampledFile(path, maxImageSide);
	}

	/**
	 * Decodes the file with the largest power-of-two sample size that keeps its longest side at
	 * least maxSide (or the whole image when it is smaller).
	 */
	private static Bitmap decodeSampledFile(String path, int maxSide) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the size and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// A non-positive size means the file is missing or not a decodable image.
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			int side = Math.max(options.outWidth, options.outHeight);
			int sampleSize = 1;
			// Example: a 5000 px side gives 5000/2 = 2500 ≥ 1280, so sample 2; 5000/4 = 1250
			// stops, decoding at 2500 px. A 1000 px image keeps sample 1.
			while (side / (sampleSize * 2) >= maxSide) {
				sampleSize *= 2;
			}
			// Fresh options so inJustDecodeBounds is off for the real decode.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			// Errors, OutOfMemoryError included, are caught as Throwable and give null.
			return BitmapFactory.decodeFile(path, options);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 直接读取图片文件；失败（包括未写完的文件）返回null
	 */
	public static Bitmap readBitmapFormPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		try {
			// Full resolution, no sampling, so large photos cost full memory.
			return BitmapFactory.decodeFile(path);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取drawable资源图片；每次都返回新的Bitmap（调用者可能会recycle）
	 */
	public static Bitmap readBitmap(int drawableResId) {
		try {
			// A null context throws inside the try and yields null.
			return BitmapFactory.decodeResource(ApplicationData.globalContext.getResources(), drawableResId);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取图片的旋转角度（0/90/180/270），出错返回0
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// Only the three plain rotations are mapped; flipped or transposed orientations give
			// 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (Throwable e) {
			degree = 0;
		}
		return degree;
	}

	/**
	 * 旋转图片；不回收原图（调用者自己回收），原图为null时返回null
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bm) {
		// angle % 360 == 0 covers 0, 360 and -360; the input itself comes back, so callers compare
		// before recycling.
		if (bm == null || bm.isRecycled() || angle % 360 == 0) {
			return bm;
		}
		try {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// A new bitmap; 90 and 270 swap the sides, so 800x600 becomes 600x800.
			return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (Throwable e) {
			e.printStackTrace();
			// On failure the input comes back, as if no rotation were asked.
			return bm;
		}
	}

	/**
	 * 按比例缩小到目标尺寸以内；比目标小的图片原样返回，null原样返回
	 */
	public static Bitmap lessenBitmap(Bitmap bm, int targetW, int targetH) {
		if (bm == null || bm.isRecycled() || targetW <= 0 || targetH <= 0) {
			return bm;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		// The smaller ratio keeps the aspect: 4000x3000 into 1280x1280 gives min(0.32, 0.427) =
		// 0.32, so 1280x960.
		float scale = Math.min((float) targetW / width, (float) targetH / height);
		// Never enlarges.
		if (scale >= 1) {
			return bm;
		}
		try {
			// At least 1 px per side so a tiny ratio never requests a zero-size bitmap.
			int newWidth = Math.max(1, Math.round(width * scale));
			int newHeight = Math.max(1, Math.round(height * scale));
			return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
		} catch (Throwable e) {
			e.printStackTrace();
			return bm;
		}
	}

	/**
	 * 上传前压缩图片：缩小、按拍摄方向摆正后以JPEG写到destPath；不是图片时原样复制
	 */
	public static void compressBitmap(String srcPath, String destPath) {
		// The whole source is decoded (or read) before destPath is opened, so both may name the
		// same file.
		Bitmap bitmap = decodeSampledFile(srcPath, maxImageSide);
		File destFile = new File(destPath);
		File parent = destFile.getParentFile();
		// The directory is made first for both the JPEG and the copy path.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// Non-images are copied byte for byte; copyFile does nothing when the source is not a
		// regular file.
		if (bitmap == null) {
			copyFile(srcPath, destFile);
			return;
		}
		// Downsampling can leave up to nearly twice 1280 px, e.g. 2500 px, so this scales to the
		// exact limit.
		Bitmap scaled = lessenBitmap(bitmap, maxImageSide, maxImageSide);
		// The angle comes from the source file's EXIF, since the decoded bitmap carries no
		// orientation, so the written JPEG is upright.
		Bitmap rotated = rotaingImageView(readPictureDegree(srcPath), scaled);
		OutputStream out = null;
		try {
			out = new FileOutputStream(destFile);
			rotated.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
			// Each helper may return its input, so only distinct bitmaps are recycled and each one
			// once.
			if (rotated != scaled) {
				rotated.recycle();
			}
			if (scaled != bitmap) {
				scaled.recycle();
			}
			bitmap.recycle();
		}
	}

	private static void copyFile(String srcPath, File destFile) {
		File srcFile = new File(srcPath);
		// Copying a file onto itself would truncate it first, so the same path is left untouched.
		if (!srcFile.isFile() || srcFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
			return;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(destFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 读取手机中所有图片，最新的在前；每项是一个{图片ID: 文件路径}
	 */
	public static ArrayList<ArrayMap<Long, String>> getAllImages(Context context) {
		ArrayList<ArrayMap<Long, String>> images = new ArrayList<ArrayMap<Long, String>>();
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			// DATE_MODIFIED DESC puts the newest first.
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(dataIndex);
					// Rows without a file path are skipped.
					if (TextUtils.isEmpty(path)) {
						continue;
					}
					// Capacity 1: each map holds a single id-path pair.
					ArrayMap<Long, String> map = new ArrayMap<Long, String>(1);
					map.put(cursor.getLong(idIndex), path);
					images.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return images;
	}

	/**
	 * 取图片的缩略图；系统没有缩略图时按文件缩小读取，都没有返回null
	 */
	public static Bitmap getImageThumbnail(Context context, Long imageId) {
		if (context == null || imageId == null) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
		} catch (Throwable e) {
			bitmap = null;
		}
		if (bitmap == null) {
			String path = null;
			Cursor cursor = null;
			try {
				cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media._ID + "=?",
						new String[] { String.valueOf(imageId) }, null);
				if (cursor != null && cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Fallback decodes the file itself toward 256 px; a null path gives null.
			bitmap = decodeSampledFile(path, thumbnailSide);
		}
		return bitmap;
	}

	/**
	 * 应用可用的最大内存（字节）
	 */
	public static int getMemory() {
		// maxMemory is a long and is Long.MAX_VALUE when there is no limit, so it is capped at
		// Integer.MAX_VALUE.
		return (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	/**
	 * 状态栏高度（px）
	 */
	public static int getStatusBar(Activity activity) {
		int height = 0;
		try {
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// frame.top equals the status bar height once the window is laid out.
			height = frame.top;
		} catch (Exception e) {
			height = 0;
		}
		if (height <= 0) {
			// Before the window is laid out the frame is empty, so the system dimension is used.
			Resources resources = activity.getResources();
			// Looks up the platform dimension by name; 0 means not found and height stays 0.
			int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				height = resources.getDimensionPixelSize(resId);
			}
		}
		return height;
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			// Falls back to the decor view when nothing has focus so a window token is still
			// available.
			view = activity.getWindow().getDecorView();
		}
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 调用系统相机拍照，照片保存到output
	 */
	public static void getSystemCamera(Activity activity, int requestCode, File output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Uri.fromFile gives a file URI where the camera app writes the full-size photo.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			showToast("没有可用的相机", false);
		}
	}

	/**
	 * 当前日期时间，如 2024-05-01 13:45:10
	 */
	public static String getCurrentDateTime() {
		// A fixed locale, so digits and format do not depend on the device locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 当前日期时间（到秒），可作文件名，如 20240501134510
	 */
	public static String getCurrentDateTimeWithSS() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/**
	 * 某年某月的天数，month从1开始
	 */
	public static int getDayNumber(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields so only the set ones count; Calendar months start
		// at 0, hence month - 1. Month 2 of a leap year gives 29.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static String getString(int resId) {
		// Throws when called before the context is set.
		return ApplicationData.globalContext.getString(resId);
	}

	/**
	 * 当前版本名，取不到时返回""（不返回null）
	 */
	public static String getVersionName() {
		try {
			// Flags 0 requests only the basic package info, which includes versionName.
			PackageInfo info = ApplicationData.globalContext.getPackageManager().getPackageInfo(getPackageName(), 0);
			if (info != null && info.versionName != null) {
				return info.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 用系统浏览器打开网址
	 */
	public static void openSystemBrowser(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 包名；AppConstant的静态初始化会调用，那时Context可能还没有
	 */
	public static String getPackageName() {
		if (ApplicationData.globalContext != null) {
			return ApplicationData.globalContext.getPackageName();
		}
		// Fixed fallback while no context exists.
		return "com.norvoria.android";
	}
}
