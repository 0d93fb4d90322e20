/*
 * Static helpers for driving a 384-dot-wide receipt printer, with no shared state between calls.
 * Command builders append parameter bytes to fixed prefixes taken from GeneralAttributes and can
 * be concatenated with sumByteArray. The bitmap helpers resize or pad images to 384 pixels wide,
 * reduce them to black and white with a searched threshold, and pack pixels into one bit per dot,
 * either into output arrays or into a raster-image command built by decodeBitmap. Two Bluetooth
 * helpers bond and unbond a device by calling BluetoothDevice methods looked up through
 * reflection.
 */
package com.zalvivan.util;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * WPX Printer utils
 *
 */
public final class WPXUtils {

    /**
     * Debug-level wrapper over Log.d; bondDevice and unpairDevice call it with an empty tag.
     */
    public static void log(String TAG, String msg) {
        Log.d(TAG, msg);
    }

    /**
     * add suffix to right spacing instruction
     *
     * @param n
     *            config byte
     * @return complete instruction
     */
    public static final byte[] addSuffix2RightSpacing(byte n) {
        // Each addSuffix2 builder returns its prefix followed by the given bytes. The prefix array
        // itself stays untouched, because the varargs array passed here is never null, so
        // addSuffix2Instructions always copies into a new array.
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_ESC_RIGHT_SPACING, n);
    }

    /**
     * 绝对打印位置
     *
     * @param nl
     * @param nh
     * @return
     */
    public static final byte[] addSuffix2AbsolutePosition(byte nl, byte nh) {
        // nl is the low byte and nh the high byte of a 16-bit value, appended in that order; e.g.
        // 300 = 1*256 + 44 gives nl=44 (0x2C), nh=1.
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_ESC_ABSOLUTE_POSITION, nl, nh);
    }

    /**
     * 相对打印位置
     *
     * @param nl
     * @param nh
     * @return
     */
    public static final byte[] addSuffix2RelativePosition(byte nl, byte nh) {
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_ESC_RELATIVE_POSITION, nl, nh);
    }

    /**
     * 设置每个字符左右的间距
     *
     * @param n
     * @return
     */
    public static final byte[] addSuffix2StandardSpacing(byte n) {
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_ESC_STANDARD_SPACING_CUSTOM, n);
    }

    /**
     * Moved n line feed
     *
     *
     */
    public static final byte[] addSuffix2Paper(byte n) {
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_ESC_PAPER, n);
    }

    /**
     * 向后走纸n行
     *
     * @param n
     * @return
     */
    public static final byte[] addSuffix2BackPaper(byte n) {
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_ESC_BACK_PAPER, n);
    }

    /**
     * 设置字符大小
     *
     * @param n
     * @return
     */
    public static final byte[] addSuffix2CharacterSize(byte n) {
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_GS_CHARACTER_SIZE, n);
    }

    /**
     * left blank
     *
     * @param nL
     * @param nH
     * @return byte
     */
    public static final byte[] addSuffix2LeftBlank(byte nL, byte nH) {
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_GS_LEFT_BLANK, nL, nH);
    }

    /**
     * 切纸模式
     *
     * @param n
     * @return byte
     */
    @Deprecated
    public static final byte[] addSuffix2Cutting(byte n) {
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_GS_MODEL_CUTTING, n);
    }

    /**
     * 切纸
     *
     * @param n
     * @return
     */
    @Deprecated
    public static final byte[] addSuffix2CuttingPaper(byte n) {
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_GS_MODEL_CUTTING_PAPER, n);
    }

    /**
     * printable area width = nL+nH*256
     *
     * @param nL
     * @param nH
     * @return byte
     */
    public static final byte[] addSuffix2PrintWidth(byte nL, byte nH) {
        // By the formula above, nL=0x80 and nH=0x01 give 128 + 1*256 = 384 dots.
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_GS_PRINT_WIDTH, nL, nH);
    }

    /**
     * The sum of the line element vertical size and line space
     *
     * @param n
     * @return
     */
    public static final byte[] addSuffix2CodeHeight(byte n) {
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_GS_CODE_HEIGHT, n);
    }

    /**
     * 设置字符间距
     *
     * @param nl
     * @param nh
     * @return
     */
    public static final byte[] addSuffix2CharacterSpacing(byte nl, byte nh) {
        return addSuffix2Instructions(
                GeneralAttributes.INSTRUCTIONS_FS_CHARACTER_SPACING, nl, nh);
    }

    /**
     * Add the byte array
     *
     * @param bufferArrays
     *            src
     * @param suffix
     *            suffix
     * @return the complete byte list
     */
    public static final byte[] addSuffix2Instructions(byte[] bufferArrays,
            byte... suffix) {
        // A null suffix returns the prefix array itself, not a copy, so a caller that then writes
        // into the result would alter the shared prefix.
        byte[] instruction = bufferArrays;
        if (suffix != null) {
            // Prefix bytes are copied first and suffix bytes after them; e.g. prefix {A, B} with
            // suffix {5, 0} gives {A, B, 5, 0}, length 4.
            instruction = new byte[bufferArrays.length + suffix.length];
            int i = 0;
            for (byte b : bufferArrays) {
                instruction[i++] = b;
            }
            for (byte b : suffix) {
                instruction[i++] = b;
            }
        }
        return instruction;
    }

    /**
     * Get the unsigned byte data
     *
     * @param byteValue
     *            signed byte
     * @return unsigned int
     */
    public static int getInt2Byte(byte byteValue) {
        // Recovers the unsigned value 0..255 of a byte; e.g. (byte) 0xF0 widens to -16, and adding
        // 256 gives 240.
        int result = (int) byteValue;
        if (result < 0) {
            result += 256;
        }
        return result;
    }

    /**
     * Add a number of byte arrays
     *
     * @param bytes
     *            list
     * @return byte list
     */
    public static byte[] sumByteArray(byte[]... bytes) {
        // The first pass sums the lengths while skipping null entries, and the second copies the
        // arrays in argument order. A null array argument itself is not handled and would throw on
        // bytes.length.
        int count = 0;
        int len = bytes.length;
        int j;

        for (j = 0; j < len; j++) {
            count += (bytes[j] == null ? 0 : bytes[j].length);
        }
        byte[] buffer = new byte[count];
        count = 0;
        for (j = 0; j < len; j++) {
            if (bytes[j] != null) {
                byte[] tempBytes = bytes[j];
                for (byte temp : tempBytes) {
                    buffer[count++] = temp;
                }
            }
        }
        return buffer;
    }

    /**
     * Packs each group of 8 RGB565 samples into one output byte. Trailing samples beyond a
     * multiple of 8 are dropped, e.g. 20 samples give 2 bytes. bufout must hold at least
     * bufin.length/8 bytes.
     */
    public static int convertToBytes16(short[] bufin, byte[] bufout) {
        int i, nret = bufin.length / 8;
        for (i = 0; i < nret; i++) {
            bufout[i] = getByte16(bufin, i * 8);
        }
        return nret;
    }

    /**
     * Reads samples noffet to noffet+7, so the caller must keep that range inside bufin. The &
     * masks on the promoted short keep only the wanted colour field, even for negative shorts.
     */
    public static byte getByte16(short[] bufin, int noffet) {
        byte i, v, bdata = 0;
        short gray;

        for (i = 0; i < 8; i++) {
            // RGB565 luminance: the red, green and blue fields are shifted to 8 bits, weighted 38, 75
            // and 15 and scaled by 128, giving 0..255.
            gray = (short) ((((bufin[i + noffet] & 0xf800) >> 8) * 38 + ((bufin[i
                    + noffet] & 0x07e0) >> 3) * 75 + ((bufin[i + noffet] & 0x001F) << 3) * 15) >> 7);
            // Values above 128 are treated as white (bit 0); everything else prints. The first
            // of each 8 samples lands in the most significant bit.
            if (gray > 128)
                v = 0;
            else
                v = 1;
            bdata |= (v << (7 - i));
        }
        return bdata;
    }

    /**
     * Samples are nByte bytes apart, and only the first byte of each sample is read. The count is
     * bufin.length/(nByte*8), e.g. 64 bytes with nByte=4 give 2 output bytes from bytes 0, 4, ...,
     * 60.
     */
    public static int convertToBytes(byte[] bufin, byte[] bufout, int nByte) {
        int i, nret = bufin.length / (nByte * 8);
        for (i = 0; i < nret; i++) {
            bufout[i] = getByte(bufin, i * 8 * nByte, nByte);
        }
        return nret;
    }

    public static byte getByte(byte[] bufin, int noffet, int nByte) {
        byte i, v, bdata = 0;
        long gray;
        for (i = 0; i < 8; i++) {
            // The same byte is weighted 30+59+11 = 100, so gray is 100 times that value. The test
            // below is therefore value > 128: 129 gives 12900 > 12800 and is white (0), while 128
            // gives 12800 and prints (1).
            gray = ((bufin[i * nByte + noffet] & 0xFF) * 30
                    + (bufin[i * nByte + noffet] & 0xFF) * 59 + (bufin[i
                    * nByte + noffet] & 0xFF) * 11);
            if (gray > (100 * 128))
                v = 0;
            else
                v = 1;
            // As in getByte16, the first of the 8 samples becomes bit 7, so dark, then six light,
            // then dark gives 0x81.
            bdata |= (v << (7 - i));
        }
        return bdata;
    }

    /**
     * 缩放图片至指定宽高
     *
     * @param bmp
     * @param width
     * @param height
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bmp, int width, int height) {
        // Each axis gets its own factor of target over source, so the aspect ratio can change;
        // e.g. 200x100 to 384x50 gives factors 1.92 and 0.5.
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        float scaleWidth = ((float) width) * 1.0f / w;
        float scaleHeight = ((float) height) * 1.0f / h;
        return zoomBitmap(bmp, scaleWidth, scaleHeight);
    }

    /**
     * 调整图片太宽
     *
     * @param bmp
     * @return
     */
    public static Bitmap repairBitmap(Bitmap bmp) {
        // Gravity 1 centres an image narrower than 384.
        return repairBitmap(bmp, 1);
    }

    public static Bitmap repairBitmap(Bitmap bmp, int gravity) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Bitmap temp = bmp;
        // Images 384 or wider go through zoomBitmap(bmp), which shrinks only those wider than 384;
        // a 384-wide image is scaled at factor 1.
        if (w >= 384) {
            temp = zoomBitmap(bmp);
        } else {
            // Narrower images are drawn onto a white canvas 384 wide and of the same height.
            // Gravity 1 centres, 2 right-aligns, and any other value left-aligns; e.g. w=200 gives
            // left=92 for gravity 1 and 184 for gravity 2.
            temp = Bitmap.createBitmap(384, h, Bitmap.Config.ARGB_8888);
            Canvas tempCnavas = new Canvas(temp);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            tempCnavas.drawColor(Color.WHITE);
            int left = 0;
            if (gravity == 1) {
                left = (384 - w) / 2;
            } else if (gravity == 2) {
                left = 384 - w;
            }
            tempCnavas.drawBitmap(bmp, left, 0, paint);
        }
        return temp;
    }

    /**
     * 缩放图片至384
     *
     * @param bmp
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        float scaleWidth = 1.0f;
        // Only widths above 384 shrink, and the same factor is used for both axes to keep the
        // aspect ratio; e.g. 768x400 gives 0.5 and becomes 384x200.
        if(w > 384) {
            scaleWidth = 384*1.0f / w;
        }
        return zoomBitmap(bmp, scaleWidth, scaleWidth);
    }

    /**
     * 按比例缩放图片
     *
     * @param bmp
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bmp, float wFloat, float hFloat) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(wFloat, hFloat);
        // The returned bitmap bp is the source scaled by wFloat and hFloat through the matrix,
        // with bitmap filtering on.
        Bitmap bp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);

        int ww = bp.getWidth();
        int hh = bp.getHeight();
        Bitmap target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas tempCnavas = new Canvas(target);
        tempCnavas.drawColor(Color.WHITE);

        int startX = 0;
        int startY = 0;
        Rect src = new Rect(startX, startY, startX + ww, startY + hh);
        Rect dest = new Rect(0, 0, ww, hh);
        tempCnavas.drawBitmap(bp, src, dest, null);
        return bp;
    }

    /**
     * 把彩色图改为黑白图
     *
     * @param bitmap
     * @return
     */
    public static Bitmap convertBlackWhite(Bitmap bitmap) {
        int[][] pixelbox;
        int threshold;
        int backgroundpixel = 0;
        int objectpixel = 0;
        int backgroundpixelsum = 0;
        int objectpixelsum = 0;
        int gray;
        int[][] graybox;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelsum = width * height;
        graybox = new int[width][height];
        int graysum = 0;
        int graymean = 0;
        int grayfrontmean = 0;
        int graybackmean = 0;
        pixelbox = new int[width][height];
        // The first pass reads each pixel, turns it into gray with weights 0.3/0.59/0.11, stores
        // that gray in each of the three low bytes of graybox, and sums it for the overall mean.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                pixelbox[i][j] = bitmap.getPixel(i, j);
                int r = Color.red(pixelbox[i][j]);
                int g = Color.green(pixelbox[i][j]);
                int b = Color.blue(pixelbox[i][j]);
                gray = (int) (r * 0.3 + g * 0.59 + b * 0.11);
                graybox[i][j] = (gray << 16) + (gray << 8) + (gray);
                graysum += gray;
            }
        }
        // The integer mean gray splits pixels into a darker and a lighter class. If the mean is 0,
        // as for an all-black image, every later step is skipped and the input bitmap is returned
        // as is.
        graymean = graysum / pixelsum;
        threshold = graymean;
        if (threshold != 0) {
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    if ((graybox[i][j] & 0xFF) < threshold) {
                        backgroundpixelsum += (graybox[i][j] & 0xFF);
                        backgroundpixel += 1;
                    } else {
                        objectpixelsum += (graybox[i][j] & 0xFF);
                        objectpixel += 1;
                    }
                }
            }
            // search range for the best threshold
            int frontvalue = objectpixelsum / objectpixel;
            // A one-colour image leaves the darker class empty; the search then starts at 0.
            int backvalue = backgroundpixel == 0 ? 0 : backgroundpixelsum / backgroundpixel;
            // There is one score slot per candidate threshold, from the dark-class mean up to the
            // light-class mean inclusive; e.g. class means 40 and 200 give 161 candidates.
            float[] graydifference = new float[frontvalue - backvalue + 1];
            int l = 0;
            // For candidate i, pixels with gray up to i form the dark class. Every candidate
            // rescans all pixels, so the cost grows with width*height times the width of the
            // range.
            for (int i = backvalue; i < frontvalue + 1; i++) {
                backgroundpixelsum = 0;
                objectpixelsum = 0;
                grayfrontmean = 0;
                graybackmean = 0;
                backgroundpixel = 0;
                objectpixel = 0;
                for (int m = 0; m < width; m++) {
                    for (int n = 0; n < height; n++) {
                        if ((graybox[m][n] & 0xFF) < (i + 1)) {
                            backgroundpixelsum += (graybox[m][n] & 0xFF);
                            backgroundpixel += 1;
                        } else {
                            objectpixelsum += (graybox[m][n] & 0xFF);
                            objectpixel += 1;
                        }
                    }
                }
                // A candidate that leaves one class empty gives it mean 0; its weight of 0 keeps it
                // out of the variance.
                grayfrontmean = objectpixel == 0 ? 0 : objectpixelsum / objectpixel;
                graybackmean = backgroundpixel == 0 ? 0 : backgroundpixelsum / backgroundpixel;
                // The score is the between-class variance used by Otsu's method: each class weight
                // times the squared distance of its mean from the overall mean. E.g. 100 pixels
                // with mean 100, split into 40 with mean 40 and 60 with mean 140, score 0.4*3600 +
                // 0.6*1600 = 2400. Class means are integer-truncated first.
                graydifference[l] = (float) backgroundpixel / (float) pixelsum
                        * (graybackmean - graymean) * (graybackmean - graymean) + (float) objectpixel / pixelsum
                        * (grayfrontmean - graymean) * (grayfrontmean - graymean);
                l++;
            }
            float max = graydifference[0];
            int index = 0;
            // Only a strictly larger value replaces the current maximum, so ties keep the lowest
            // candidate. The pixel test below darkens gray values up to backvalue+index, the split
            // that was scored.
            for (int i = 0; i < frontvalue - backvalue + 1; i++) {
                if (max < graydifference[i]) {
                    max = graydifference[i];
                    index = i;
                }
            }
            // The output is a new ARGB_4444 bitmap of the same size, filled white and then painted
            // point by point, black for the dark class and white for the rest.
            Bitmap newbit = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_4444);
            Canvas cans = new Canvas(newbit);
            cans.drawColor(Color.WHITE);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1.0F);
            Paint paint2 = new Paint();
            paint2.setColor(Color.WHITE);
            paint2.setStyle(Paint.Style.FILL);
            paint2.setStrokeWidth(1.0F);
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    if ((graybox[i][j] & 0xFF) < index + backvalue + 1) {
                        cans.drawPoint(i, j, paint);
                    } else {
                        cans.drawPoint(i, j, paint2);
                    }
                }
            }
            // Only when the threshold search ran is the input replaced by the new bitmap; the
            // input bitmap itself is not changed.
            bitmap = newbit;
        }
        return bitmap;
    }

    /**
     * createBond is looked up by name and invoked only when the device is not already bonded. The
     * result is true when already bonded, or when the call completed without a reflection
     * exception; the boolean that createBond returns is ignored. A null device or any caught
     * exception gives false.
     */
    public static boolean bondDevice(BluetoothDevice device) {
        boolean result = false;
        log("", "bondDevice");
        if (null != device) {
            try {
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    Method creMethod;
                    creMethod = BluetoothDevice.class.getMethod("createBond");
                    creMethod.invoke(device);
                }
                result = true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                result = false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                result = false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                result = false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * removeBond is looked up by name at runtime and invoked only for a bonded device. True means
     * the call completed without an exception; a null or unbonded device, or any caught reflection
     * error, leaves false.
     */
    public static boolean unpairDevice(BluetoothDevice device) {
        boolean result = false;
        log("", "unpairDevice");
        if (null != device) {
            try {
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    Method m = device.getClass()
                            .getMethod("removeBond", (Class[]) null);
                    m.invoke(device, (Object[]) null);
                    result = true;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Each row becomes a string of '0' and '1' characters padded to a multiple of 8 bits.
     * ConvertUtil turns these rows into hex, and a raster header is placed in front; e.g. width
     * 100 gives zeroCount 4, four padding zeros and 104 bits, which is 13 bytes per row.
     */
    public static byte[] decodeBitmap(Bitmap bmp){
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        List<String> list = new ArrayList<String>(); // binaryString list
        StringBuffer sb;
        int bitLen = bmpWidth / 8;
        int zeroCount = bmpWidth % 8;
        String zeroStr = ""; // 补齐到8位的0
        if (zeroCount > 0) {
            bitLen = bmpWidth / 8 + 1;
            for (int i = 0; i < (8 - zeroCount); i++) {
                zeroStr = zeroStr + "0";
            }
        }
        for (int i = 0; i < bmpHeight; i++) {
            sb = new StringBuffer();
            for (int j = 0; j < bmpWidth; j++) {
                // Alpha is ignored, so a fully transparent pixel with zero colour channels counts
                // as dark and prints.
                int color = bmp.getPixel(j, i);
                int r = (color >> 16) & 0xff;
                int g = (color >> 8) & 0xff;
                int b = color & 0xff;
                // if color close to white，bit='0', else bit='1'
                if (r > 160 && g > 160 && b > 160)
                    sb.append("0");
                else
                    sb.append("1");
            }
            if (zeroCount > 0) { // 在行尾补0
                sb.append(zeroStr);
            }
            list.add(sb.toString());
        }
        // transform
        // 1D 76 30 m xL xH yL yH d1...dk
        List<String> bmpHexList = ConvertUtil.binaryListToHexStringList(list);
        // The header follows the layout above with m=00, and width in bytes and height in rows
        // each written as one hex byte followed by 00 as the high byte.
        String commandHexString = "1D763000";
        // This recomputes bitLen; e.g. a 384-pixel width is 48 bytes, hex 30, giving header bytes
        // 30 00.
        String widthHexString = Integer
                .toHexString(bmpWidth % 8 == 0 ? bmpWidth / 8
                        : (bmpWidth / 8 + 1));
        // More than two hex digits means over 255 bytes, or more than 2040 pixels, since xH is
        // fixed at 00; null is returned instead of a command.
        if (widthHexString.length() > 2) {
            Log.e("decodeBitmap error", "宽度超出 width is too large");
    
            return null;
        } else if (widthHexString.length() == 1) {
            widthHexString = "0" + widthHexString;
        }
    
        widthHexString = widthHexString + "00";
        // Heights are likewise limited to 255 rows per call, because 256 becomes "100" and returns
        // null.
        String heightHexString = Integer.toHexString(bmpHeight);
        if (heightHexString.length() > 2) {
            Log.e("decodeBitmap error", "高度超出 height is too large");
            
            return null;
        } else if (heightHexString.length() == 1) {
            heightHexString = "0" + heightHexString;
        }
        heightHexString = heightHexString + "00";
    
        List<String> commandList = new ArrayList<String>();
        // The header string goes first, then one hex string per row in top-to-bottom order, and
        // ConvertUtil.hexList2Byte produces the final bytes from them.
        commandList.add(commandHexString + widthHexString + heightHexString);
        commandList.addAll(bmpHexList);
    
        return ConvertUtil.hexList2Byte(commandList);
    }
}
