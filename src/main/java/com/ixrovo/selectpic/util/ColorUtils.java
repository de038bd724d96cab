package com.ixrovo.selectpic.util;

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
    public static native boolean a(int color);

    /**
     * 获取反色
     *
     * @param color 颜色
     * @return 反色
     */
    public static native int b(int color);
}
