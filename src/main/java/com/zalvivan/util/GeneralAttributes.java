package com.zalvivan.util;

/**
 * ESC/POS打印指令<br>
 * 完整指令可直接发送；"前缀"指令由WPXUtils.addSuffix2xxx补上参数字节后发送
 */
public final class GeneralAttributes {

    /** 初始化打印机 ESC @ */
    public static final byte[] INSTRUCTIONS_ESC_INIT = { 0x1B, 0x40 };

    /** 居左 ESC a 0 */
    public static final byte[] INSTRUCTIONS_ESC_ALIGN_LEFT = { 0x1B, 0x61, 0x00 };
    /** 居中 ESC a 1 */
    public static final byte[] INSTRUCTIONS_ESC_ALIGN_CENTER = { 0x1B, 0x61, 0x01 };
    /** 居右 ESC a 2 */
    public static final byte[] INSTRUCTIONS_ESC_ALIGN_RIGHT = { 0x1B, 0x61, 0x02 };

    /** 默认字号 GS ! 0 */
    public static final byte[] INSTRUCTIONS_GS_CHARACTER_SIZE_DEFUALT = { 0x1D, 0x21, 0x00 };
    /** 倍宽倍高 GS ! 0x11 */
    public static final byte[] INSTRUCTIONS_GS_CHARACTER_DOUBLE_SIZE = { 0x1D, 0x21, 0x11 };
    /** 倍高 GS ! 0x01 */
    public static final byte[] INSTRUCTIONS_GS_CHARACTER_DOUBLE_H = { 0x1D, 0x21, 0x01 };

    /** 打印光栅位图 GS v 0 m=0，前缀，后接xL xH yL yH和位图数据（必须4字节） */
    public static final byte[] INSTRUCTIONS_GS_PRINT_BITMAP = { 0x1D, 0x76, 0x30, 0x00 };
    /** 位图发送完后打印并换行 LF */
    public static final byte[] INSTRUCTIONS_GS_PRINT2LINE_PRINT = { 0x0A };

    /** 打印并走纸n点 ESC J，前缀+n（必须2字节） */
    public static final byte[] INSTRUCTIONS_ESC_PAPER = { 0x1B, 0x4A };
    /** 字符右间距 ESC SP，前缀+n */
    public static final byte[] INSTRUCTIONS_ESC_RIGHT_SPACING = { 0x1B, 0x20 };
    /** 绝对打印位置 ESC $，前缀+nL nH */
    public static final byte[] INSTRUCTIONS_ESC_ABSOLUTE_POSITION = { 0x1B, 0x24 };
    /** 相对打印位置 ESC \，前缀+nL nH */
    public static final byte[] INSTRUCTIONS_ESC_RELATIVE_POSITION = { 0x1B, 0x5C };
    /** 行间距 ESC 3，前缀+n */
    public static final byte[] INSTRUCTIONS_ESC_STANDARD_SPACING_CUSTOM = { 0x1B, 0x33 };
    /** 向后走纸n行 ESC e，前缀+n */
    public static final byte[] INSTRUCTIONS_ESC_BACK_PAPER = { 0x1B, 0x65 };

    /** 字符大小 GS !，前缀+n */
    public static final byte[] INSTRUCTIONS_GS_CHARACTER_SIZE = { 0x1D, 0x21 };
    /** 左边距 GS L，前缀+nL nH */
    public static final byte[] INSTRUCTIONS_GS_LEFT_BLANK = { 0x1D, 0x4C };
    /** 切纸模式 GS V，前缀+m */
    public static final byte[] INSTRUCTIONS_GS_MODEL_CUTTING = { 0x1D, 0x56 };
    /** 走纸后切纸 GS V 66，前缀+n */
    public static final byte[] INSTRUCTIONS_GS_MODEL_CUTTING_PAPER = { 0x1D, 0x56, 0x42 };
    /** 打印区域宽度 GS W，前缀+nL nH */
    public static final byte[] INSTRUCTIONS_GS_PRINT_WIDTH = { 0x1D, 0x57 };
    /** 条码高度 GS h，前缀+n */
    public static final byte[] INSTRUCTIONS_GS_CODE_HEIGHT = { 0x1D, 0x68 };
    /** 汉字左右间距 FS S，前缀+n1 n2 */
    public static final byte[] INSTRUCTIONS_FS_CHARACTER_SPACING = { 0x1C, 0x53 };

    /** 常用指令表（自检页按下标取用） */
    public static final byte[][] byteCommands = {
            { 0x1B, 0x40 }, // 0 初始化
            { 0x1B, 0x4D, 0x00 }, // 1 标准字体
            { 0x1B, 0x4D, 0x01 }, // 2 压缩字体
            { 0x1D, 0x21, 0x00 }, // 3 默认字号
            { 0x1D, 0x21, 0x11 }, // 4 倍宽倍高
            { 0x1B, 0x45, 0x00 }, // 5 取消加粗
            { 0x1B, 0x45, 0x01 }, // 6 加粗
            { 0x1B, 0x7B, 0x00 }, // 7 取消倒置
            { 0x1B, 0x7B, 0x01 }, // 8 倒置
            { 0x1D, 0x42, 0x00 }, // 9 取消反白
            { 0x1D, 0x42, 0x01 }, // 10 反白
            { 0x1B, 0x56, 0x00 }, // 11 取消旋转90度
            { 0x1B, 0x56, 0x01 }, // 12 旋转90度
            { 0x1B, 0x61, 0x00 }, // 13 居左
            { 0x1B, 0x61, 0x02 }, // 14 居右
            { 0x1B, 0x61, 0x01 }, // 15 居中
    };
}
