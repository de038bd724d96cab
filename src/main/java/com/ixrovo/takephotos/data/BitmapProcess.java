package com.ixrovo.takephotos.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Static helpers only: every method is native and the class keeps no state.
 */
public class BitmapProcess {


    /**
     * 计算缩放比例
     */
    public native static int a(BitmapFactory.Options options, int reqWidth, int reqHeight);

    /**
     * 加载指定大小图像
     *
     * @param maxWidth 压缩后的宽
     * @param maxHeight 压缩后的高
     */
    public native static Bitmap c(String path, int maxWidth, int maxHeight);

    /**
     * 按指定选项加载图像
     */
    public native static Bitmap b(String path, BitmapFactory.Options options);
}
