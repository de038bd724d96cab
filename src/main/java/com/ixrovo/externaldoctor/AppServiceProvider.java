/*
 * Implements the three services the modules fetch from the provider. Network calls go out as app
 * API requests and their results come back parsed on the main thread. Scheme opens go to the
 * scheme router, and image requests become Glide loads. Each service is one anonymous instance in
 * a final field, and the getters return those same instances on every call. Image methods that
 * take a "WxH" string use it as an exact size only when it splits into two parts. The shared
 * reporter turns Glide's callbacks into ImageLoadingListener calls, and getCachedFile blocks on a
 * download before it may copy the file into getCachePath().
 */
package com.ixrovo.externaldoctor;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrovo.bricksandroid.framework.Components.BSBaseApplication;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.healthmodulebridge.ServiceProvider;
import com.ixrovo.healthmodulebridge.model.DisplayImageConfig;
import com.ixrovo.healthmodulebridge.service.ImageService;
import com.ixrovo.healthmodulebridge.service.NetworkService;
import com.ixrovo.healthmodulebridge.service.SchemeService;
import com.ixrovo.moduleglide.GlideUtil;
import com.ixrovo.schemerouter.SchemeRegister;
import com.ixrovo.support.util.GsonUtil;
import com.valrato.utils.DirConstants;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * What the modules reach through ServiceManager (sharemodule...): the app's own API requests, scheme
 * router and image loading.
 */
public class AppServiceProvider extends ServiceProvider {

    public final NetworkService networkService = new NetworkService() {
        @Override
        public <T> void request(Context ctx, final String api, Map<String, String> params, int method,
                                final Class<T> cls, final NetworkService.OnResponseListener listener) {
            // The api string becomes the request's method name. Params are added only when
            // non-null, so a null map sends the call with no params.
            JkRequest.Builder builder = new JkRequest.Builder().setMethod(api);
            if (params != null) {
                builder.addParams(params);
            }
            ASyncApiRequest.sendRequestWithPolicy(builder.build(), new JkCallback<JSONObject>() {
                @Override
                public void onComplete(int code, JSONObject content) {
                    // A typed result exists only when the code is 0, there is a body and there is
                    // a target class. For example, code 0 with cls null still reports success to
                    // the listener, but with a null result. Any non-zero code gives null whatever
                    // the body holds.
                    final T result = code == 0 && content != null && cls != null ? GsonUtil.fromJsonObject(content, cls) : null;
                    android.util.Log.d("AppServiceProvider", api + " -> " + code + " " + result);
                    if (listener != null) {
                        // The listener always runs on the main thread through a new main-looper
                        // Handler, whichever thread delivers the reply. The message is the body's
                        // "msg" field, or null when the body or the field is missing.
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() ->
                                listener.onComplete(code == 0, result, code, content == null ? null : content.optString("msg", null)));
                    }
                }
            });
        }
    };

    public final SchemeService schemeService = new SchemeService() {
        @Override
        public void openSchemeFrom(Context context, Object activity, String scheme) {
            // Routes with the calling activity as the source; openScheme below routes the same way
            // with a null source.
            SchemeRegister.getInstance().route(activity, context, scheme);
        }

        @Override
        public void openScheme(Context context, String scheme) {
            SchemeRegister.getInstance().route(null, context, scheme);
        }
    };

    public final ImageService imageService = new ImageService() {
        @Override
        public void displayImage(Context context, ImageView imageView, String url) {
            // A placeholder of -1 tells GlideUtil to set no placeholder or error image.
            GlideUtil.loadImage(context, imageView, url, -1);
        }

        @Override
        public void displayImage(Context context, ImageView imageView, String url, String size, int defaultRes) {
            // Splits size on "x". "200x120" gives an exact 200 by 120 load. Null, "200" or "1x2x3"
            // do not give two parts, so they fall back to a plain load with defaultRes.
            String[] wh = size == null ? new String[0] : size.split("x");
            if (wh.length != 2) {
                GlideUtil.loadImage(context, imageView, url, defaultRes);
                return;
            }
            Glide.with(context).load(url).override(Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim()))
                    .placeholder(defaultRes).error(defaultRes).into(imageView);
        }

        @Override
        public void displayImageWithPlaceholder(Context context, ImageView imageView, String url, String errorUrl,
                                                int header, ImageLoadingListener imageLoadingListener) {
            // Shows the header resource while loading and loads errorUrl as the fallback bitmap on
            // failure. The reporter only reports on the main url.
            com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> request = Glide.with(context).asBitmap().load(url)
                    .placeholder(header).error(Glide.with(context).asBitmap().load(errorUrl)).listener(reporter(url, imageLoadingListener));
            // A view off screen (a layout drawn to a bitmap) never gets a size: load it at full size.
            if (!imageView.isAttachedToWindow()) {
                request = request.override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL);
            }
            request.into(imageView);
        }

        @Override
        public void downloadImage(Context context, String url, String serverType, DisplayImageConfig config,
                                  ImageLoadingListener listener) {
            // serverType is read as a "WxH" size, the same way as displayImage's size. Without two
            // parts the bitmap is preloaded with no override.
            String[] wh = serverType == null ? new String[0] : serverType.split("x");
            com.bumptech.glide.RequestBuilder<android.graphics.Bitmap> request = Glide.with(context).asBitmap().load(url)
                    .listener(reporter(url, listener));
            if (wh.length == 2) {
                request = request.override(Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim()));
            }
            // preload fills Glide's caches with no view attached, so the result reaches the caller
            // only through the reporter.
            request.preload();
        }

        @Override
        public void loadImage(Context context, String url, String serverType, ImageLoadingListener listener) {
            // The whole bitmap is preloaded with no size override and reported through the
            // listener.
            Glide.with(context).asBitmap().load(url).listener(reporter(url, listener)).preload();
        }

        /** Tells the listener (if any) the loaded bitmap, or the failure. */
        public com.bumptech.glide.request.RequestListener<android.graphics.Bitmap> reporter(final String url,
                                                                                        final ImageLoadingListener listener) {
            // Both callbacks return false, so Glide still does its own handling of the target
            // after the listener has been told.
            return new com.bumptech.glide.request.RequestListener<android.graphics.Bitmap>() {
                @Override
                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
                                            com.bumptech.glide.request.target.Target<android.graphics.Bitmap> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadingFailed(url);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(android.graphics.Bitmap resource, Object model,
                                               com.bumptech.glide.request.target.Target<android.graphics.Bitmap> target,
                                               com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadingComplete(url, resource);
                    }
                    return false;
                }
            };
        }

        /**
         * Blocking: not on the main thread. The file is Glide's cached copy, or a copy named fileName
         * in getCachePath(); null when the download fails.
         */
        @Override
        public File getCachedFile(String url, String serverType, String fileName, boolean forceDownload) {
            try {
                // submit().get() waits until Glide has the file, so this call blocks. Any failure
                // on the way, including in the copy below, ends in the catch and returns null.
                File cached = Glide.with(BSBaseApplication.getAppContext()).downloadOnly().load(url).submit().get();
                if (fileName == null || fileName.isEmpty()) {
                    return cached;
                }
                File out = new File(getCachePath(), fileName);
                // An earlier copy with the same fileName is reused as it is unless forceDownload
                // is set. Glide's download above runs first in either case.
                if (out.exists() && !forceDownload) {
                    return out;
                }
                // Creates the cache directory on first use, because FileOutputStream does not
                // create missing parent directories.
                out.getParentFile().mkdirs();
                // Copies in 8 KB chunks; try-with-resources closes both streams even if a read or
                // write throws.
                try (InputStream in = new FileInputStream(cached); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
                return out;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public String getCachePath() {
            return DirConstants.picDir;
        }

        @Override
        public String loadGifImage(Context context, String imageUri, GifImageLoadingListener listener) {
            // Only starts a GIF preload and returns imageUri at once, before the preload finishes.
            Glide.with(context).asGif().load(imageUri).preload();
            return imageUri;
        }

        @Override
        public void displayImageWithError(Context context, ImageView imageView, String url, String errorUrl, int header) {
            // Works like displayImageWithPlaceholder, but loads a drawable and has no listener or
            // size override.
            Glide.with(context).load(url).placeholder(header).error(Glide.with(context).load(errorUrl)).into(imageView);
        }
    };

    /**
     * Each getter returns the single instance held in its field.
     */
    @Override
    public NetworkService getNetworkService() {
        return networkService;
    }

    @Override
    public SchemeService getSchemeService() {
        return schemeService;
    }

    @Override
    public ImageService getImageService() {
        return imageService;
    }
}
