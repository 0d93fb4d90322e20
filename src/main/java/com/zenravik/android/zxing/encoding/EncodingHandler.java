package com.zenravik.android.zxing.encoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.zalvivan.util.ZXingCodeCreate;

/**
 * Turns text into barcode bitmaps.
 */
public class EncodingHandler {

    /**
     * Makes a CODE_128 barcode of about desiredWidth x desiredHeight pixels.
     *
     * @param displayCode true draws the contents under the bars
     * @return the bitmap, or null when the contents are empty or cannot be encoded (CODE_128 takes
     *         ASCII only)
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth,
            int desiredHeight, boolean displayCode) {
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        Bitmap barcode = ZXingCodeCreate.createCode(contents, BarcodeFormat.CODE_128,
                desiredWidth, desiredHeight);
        if (barcode == null) {
            return null;
        }
        if (!displayCode) {
            return barcode;
        }
        // The text goes in a white band below the bars, 14sp high, centred.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        float textSize = paint.getTextSize();
        // The band is 1.3 times the text size. For example, 14sp at a scaled density of 3 gives
        // 42px text and a 55px band (54.6 rounded up).
        int textHeight = (int) Math.ceil(textSize * 1.3f);
        Bitmap result = Bitmap.createBitmap(barcode.getWidth(), barcode.getHeight() + textHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 0, 0, null);
        // The y argument of drawText is the baseline. One text size below the bars puts the glyphs
        // inside the band and leaves room under them for descenders.
        canvas.drawText(contents, barcode.getWidth() / 2f, barcode.getHeight() + textSize, paint);
        // Only result goes back to the caller, and the bars have already been drawn into it, so
        // the source bitmap can be recycled.
        barcode.recycle();
        return result;
    }
}
