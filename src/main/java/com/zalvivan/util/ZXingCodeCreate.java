/*
 * Renders text as a black-on-white ARGB bitmap through ZXing: the two shortcuts fix format and
 * size (CODE_128 at 360x100, QR at 240x240), and createCode encodes to a BitMatrix and copies it
 * pixel by pixel. Encoding errors are printed and turned into null, so every caller must check the
 * result before printing.
 */
package com.zalvivan.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成打印用的一维码(CODE_128)和二维码(QR_CODE)位图<br>
 * 内容无法编码时返回null
 */
public final class ZXingCodeCreate {

    /** 一维码宽高(点)，打印宽度为384点 */
    private static final int ONE_D_WIDTH = 360;
    private static final int ONE_D_HEIGHT = 100;
    /** 二维码边长(点) */
    private static final int TWO_D_SIZE = 240;

    public static Bitmap createOneDCode(String content) {
        return createCode(content, BarcodeFormat.CODE_128, ONE_D_WIDTH, ONE_D_HEIGHT);
    }

    public static Bitmap createTwoDCode(String content) {
        return createCode(content, BarcodeFormat.QR_CODE, TWO_D_SIZE, TWO_D_SIZE);
    }

    /**
     * The code as a black-on-white bitmap of about width x height, or null when the content
     * cannot be encoded in the format.
     */
    public static Bitmap createCode(String content, BarcodeFormat format, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // The hint makes the writer encode non-ASCII text as UTF-8 bytes where the format
            // allows it.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // The matrix can be larger than requested when the code needs more modules, so the
            // bitmap follows the matrix size, not the arguments.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major: pixel (x, y) goes to y * w + x, the layout setPixels reads with
                    // stride w.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // 每次都新建位图，printBitmap打印后会回收它
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // CODE_128只能编码ASCII字符
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions.
        return null;
    }
}
