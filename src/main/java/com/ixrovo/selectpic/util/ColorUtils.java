package com.ixrovo.selectpic.util;

import android.graphics.Color;

/**
 * 颜色处理工具类
 *
 */

public class ColorUtils {
    /**
     * 判断颜色是否为深色
     *
     * @param color 颜色值
     * @return true为深色 ,false反之
     */
    public static boolean isDarkColor(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance < 128;
    }

    /**
     * 获取反色
     *
     * @param color 颜色
     * @return 反色
     */
    public static int getInverseColor(int color) {
        return Color.argb(Color.alpha(color), 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
    }
}
