package com.ixrovo.selectpic.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 文件相关操作类
 *
 */
public class FileUtils {

    /**
     * 判断文件是否存在
     */
    public static native boolean c(String filePath);

    /**
     * 删除文件
     */
    public static native boolean b(File file);

    /**
     * 解析图片文件为bitmap
     * @param sourcePath 文件路径
     * @return bitmap
     */
    public static native Bitmap a(String sourcePath);
    /**
     * 将bitmap保存为文件
     * @param bmp bitmap内容
     * @param quality 质量
     * @param maxSize 文件限制
     * @return 返回路径
     */
    public static native String d(Context context, Bitmap bmp, int quality, Integer maxSize);
}
