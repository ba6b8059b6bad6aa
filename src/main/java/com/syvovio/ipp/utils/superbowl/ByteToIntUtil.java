package com.syvovio.ipp.utils.superbowl;

/**
 * 颜色值换算: 红外宝彩灯的颜色值为 0xWWRRGGBB (白光字节在最高位), 由界面的 ARGB 颜色得出时白光为 0
 */
public class ByteToIntUtil {

    public static int getColorInt(int argb) {
        int red = (argb >> 16) & 0xFF;
        int green = (argb >> 8) & 0xFF;
        int blue = argb & 0xFF;
        return (red << 16) | (green << 8) | blue;
    }
}
