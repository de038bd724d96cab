package com.ixrovo.healthmodulebridge.service;

import android.content.Context;
import android.widget.ImageView;

import com.ixrovo.healthmodulebridge.model.DisplayImageConfig;

import java.io.File;

/**
 * Contract for image loading. ImageService.empty is what ServiceManager returns when no provider
 * has been set.
 */
public interface ImageService {

    /**
     * 加载图片
     * @param url
     */
    void displayImage(Context context, ImageView imageView, String url);

    /**
     * 加载图片
     * @param size 宽x高 (像素)，如 "150x150"
     * @param defaultRes 加载中及失败时的图
     */
    void displayImage(Context context, ImageView imageView, String url, String size, int defaultRes);

    /**
     * 加载带错误图的图片
     * @param context
     * @param imageView
     * @param url
     * @param errorUrl
     * @param header
     */
    void displayImageWithPlaceholder(Context context, ImageView imageView, String url,
                                     String errorUrl, int header, ImageLoadingListener imageLoadingListener);

    
    /**
     * 下载图片
     * @param context
     * @param url
     * @param serverType
     * @param config
     * @param listener
     */
    void downloadImage(Context context,
                       String url, String serverType, DisplayImageConfig config, ImageLoadingListener listener);

    /**
     * 加载图片
     * @param context
     * @param url
     * @param serverType
     * @param listener
     */
    void loadImage(Context context,
                   String url, String serverType, ImageLoadingListener listener);

    /**
     * 得到本地缓存
     * @param url
     * @param serverType
     * @param fileName
     * @param forceDownload
     * @return
     */
    File getCachedFile(String url, final String serverType, String fileName, boolean forceDownload);
    
    /**
     * 获得图片本地缓存路径
     * @return
     */
    String getCachePath();

    /**
     * Told on the main thread when an image has loaded (with its bitmap) or failed.
     */
    interface ImageLoadingListener {
        default void onLoadingComplete(String url, android.graphics.Bitmap bitmap) {
        }

        default void onLoadingFailed(String url) {
        }
    }


    /**
     * 加载gif图片
     * @param context
     * @param imageUri
     * @param listener
     * @return
     */
    String loadGifImage(Context context, String imageUri,
                        GifImageLoadingListener listener);
    
    /**
     * GifImage 下载完成Listener接口
     */
    interface GifImageLoadingListener {
    }    

    /**
     * 加载图片带错误图处理
     * @param context
     * @param imageView
     * @param url
     * @param errorUrl
     * @param header
     */
    void displayImageWithError(Context context, ImageView imageView,
                               String url, String errorUrl, int header);

    /**
     * No-op fallback. The display, download and load calls do nothing and never call the listener,
     * so a caller waiting on a callback gets none.
     */
    ImageService empty = new ImageService() {

        @Override
        public void displayImage(Context context, ImageView imageView, String url) {
        }

        @Override
        public void displayImage(Context context, ImageView imageView, String url, String size, int defaultRes) {
        }

        @Override
        public void displayImageWithPlaceholder(Context context, ImageView imageView, String url, String errorUrl, int header, ImageLoadingListener imageLoadingListener) {

        }

        @Override
        public void downloadImage(Context context, String url, String serverType, DisplayImageConfig config, ImageLoadingListener listener) {

        }


        @Override
        public void loadImage(Context context, String url, String serverType, ImageLoadingListener listener) {

        }

        @Override
        public File getCachedFile(String url, String serverType, String fileName, boolean forceDownload) {
            // Returns null, not a file, so callers must check before reading it.
            return null;
        }

        @Override
        public String getCachePath() {
            // Returns null rather than an empty path; check it before building file paths from it.
            return null;
        }


        @Override
        public String loadGifImage(Context context, String imageUri, GifImageLoadingListener listener) {
            // Returns an empty string rather than null, unlike the two lookups above.
            return "";
        }

        @Override
        public void displayImageWithError(Context context, ImageView imageView, String url, String errorUrl, int header) {

        }

    };

    interface ImageUploadCallback {
    }
}
