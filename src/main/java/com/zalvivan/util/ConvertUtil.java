/*
 * Turns monochrome bitmap rows from "0"/"1" strings into hex strings and then into raw bytes;
 * binaryListToHexStringList's output is meant to feed hexList2Byte.
 */
package com.zalvivan.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 位图数据的二进制/十六进制转换
 */
public final class ConvertUtil {

    private static final String HEX = "0123456789ABCDEF";

    /**
     * 每行"0"/"1"字符串(长度为8的倍数)转为十六进制字符串，每8位两位十六进制，高位在前
     *
     * @param list
     *            二进制字符串列表
     * @return 十六进制字符串列表
     */
    public static List<String> binaryListToHexStringList(List<String> list) {
        List<String> hexList = new ArrayList<String>();
        for (String binary : list) {
            StringBuilder sb = new StringBuilder();
            // Only whole 8-character groups are read, so a row of length 10 yields one byte.
            for (int i = 0; i + 8 <= binary.length(); i += 8) {
                int v = Integer.parseInt(binary.substring(i, i + 8), 2);
                // High nibble first: "10100101" parses to 165, giving 'A' then '5'.
                sb.append(HEX.charAt(v >> 4)).append(HEX.charAt(v & 0x0F));
            }
            hexList.add(sb.toString());
        }
        return hexList;
    }

    /**
     * 十六进制字符串列表依次拼接后每两位转为一个字节
     *
     * @param list
     *            十六进制字符串列表
     * @return 字节数组
     */
    public static byte[] hexList2Byte(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String hex : list) {
            sb.append(hex);
        }
        // With an odd total length the last hex digit is not used.
        int len = sb.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // parseInt gives 0..255 and the cast keeps the bit pattern, so "FF" becomes -1.
            bytes[i] = (byte) Integer.parseInt(sb.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
