package com.ixrovo.selectpic.util;

import android.content.Context;

/**
 * Path and media helpers; AlbumModel uses the name from c to group media into folders.
 */
public class Utils {
    /**
     * 获取目录名称
     *
     * @param dirPath 目录路径
     * @return 目录名称
     */
    public static native String c(String dirPath);

    public static native int a(String path);

    /**
     * 获取视频的时长
     *
     * @param filePath 视频文件的路径
     */
    public static native long e(Context context, String filePath);

    public static native int b(String path);

    /**
     * 传入视频时长，转换为时分秒
     */
    public static native String d(long time);
}
