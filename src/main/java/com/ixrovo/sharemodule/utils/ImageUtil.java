/*
 * Collects the remote image URLs of a ShareContent and downloads the ones not yet cached before
 * reporting back. loadImages gathers and normalizes the URLs. processImages removes duplicates,
 * drops those BitmapHelper already has on disk and downloads the rest on an IO thread, then calls
 * the listener on the main thread. The nested consumer, function and predicate classes wrap the
 * same steps for a single URL string.
 */
package com.ixrovo.sharemodule.utils;

import android.text.TextUtils;

import com.ixrovo.sharemodule.entity.ShareItem;

import com.ixrovo.sharemodule.entity.ShareContent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImageUtil {

    public interface OnResponseListener {
        void onSuccess(boolean needTip, List<String> paths);

        void onFailure(int code, String msg);
    }

    // "tag:name", the key a file is logged/cached under
    public static String buildKey(String tag, String name) {
        // Tag "wx" and name "a.png" give "wx:a.png"; a null or empty tag returns the name alone.
        return TextUtils.isEmpty(tag) ? name : tag + ":" + name;
    }

    // "//host/x" gets http:, spaces are trimmed
    public static String normalizeUrl(String name) {
        if (name == null) {
            return null;
        }
        String url = name.trim();
        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        return url;
    }

    /**
     * Tests the raw string without trimming, so a leading space makes a URL count as not remote.
     */
    public static boolean isRemoteUrl(String imagePath) {
        return !TextUtils.isEmpty(imagePath) && (imagePath.startsWith("http://") || imagePath.startsWith("https://")
                || imagePath.startsWith("//"));
    }

    // preloads (downloads) the remote images of the content
    public static void loadImages(ShareContent shareContent, OnResponseListener listener) {
        // The content's main image comes first, then each item's image. Null content, null items
        // and non-remote paths are skipped, and an empty list still reaches processImages.
        List<String> urls = new ArrayList<String>();
        if (shareContent != null) {
            if (shareContent.content != null && isRemoteUrl(shareContent.content.imageUrl)) {
                urls.add(normalizeUrl(shareContent.content.imageUrl));
            }
            if (shareContent.itemList != null) {
                for (ShareItem item : shareContent.itemList) {
                    if (item != null && isRemoteUrl(item.imageUrl)) {
                        urls.add(normalizeUrl(item.imageUrl));
                    }
                }
            }
        }
        processImages(urls, listener);
    }

    /**
     * Disposing the returned Disposable stops the chain and suppresses both callbacks; loadImages
     * does not keep it.
     */
    public static Disposable processImages(final List<String> images, final OnResponseListener responseListener) {
        // subscribeOn applies to the whole chain, so isCached and the blocking downloads run on
        // Schedulers.io(); only the callbacks move to the main thread.
        return Observable.just(images).map(new Function<List<String>, HashSet<String>>() {
            @Override
            public HashSet<String> apply(List<String> strings) throws Exception {
                // An empty list yields an empty set, so that case still ends in onSuccess.
                if (strings != null && strings.size() > 0) {
                    // The HashSet drops duplicates, so a URL shared by the content and an item is
                    // downloaded once; iteration order need not match list order.
                    HashSet<String> set = new HashSet<String>();
                    for (String str : strings) {
                        // Only URLs for which isCached returns false go on to the next step.
                        if (!BitmapHelper.isCached(str)) {
                            set.add(str);
                        }
                    }
                    return set;
                }
                return new HashSet<String>();
            }
        }).map(new Function<HashSet<String>, List<String>>() {
            @Override
            public List<String> apply(HashSet<String> set) throws Exception {

                List<String> paths = new ArrayList<String>();
                for (String url : set) {
                    // Downloads run one after another on the same IO thread.
                    File file = BitmapHelper.downloadToCache(url);
                    // URLs whose downloadToCache result is null are left out of the path list.
                    if (file != null) {
                        paths.add(file.getAbsolutePath());
                    }
                }
                return paths;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> paths) throws Exception {
                if (responseListener != null) {
                    // Reports needTip true and a null path list no matter what was downloaded, so
                    // a run with failed downloads also ends here.
                    responseListener.onSuccess(true, null);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (responseListener != null) {
                    // Reached only when a step in the chain throws, not when a single download
                    // returns null; it always sends code 0 and a null message.
                    responseListener.onFailure(0, null);
                }
            }
        });
    }

    /**
     * The public listener field must be set before use; with a null listener, accept does nothing,
     * and the received string is ignored.
     */
    public static final class NotifySuccessConsumer
            implements Consumer<String>
    {
        public ImageUtil.OnResponseListener listener;

        @Override
        public final void accept(String str)
                throws Exception
        {
            if (this.listener != null) {
                this.listener.onSuccess(true, null);
            }
        }
    }

    /**
     * Mirrors the failure branch of processImages: any throwable becomes onFailure(0, null) when a
     * listener is set.
     */
    public static final class NotifyFailureConsumer
            implements Consumer<Throwable>
    {
        public ImageUtil.OnResponseListener listener;

        @Override
        public final void accept(Throwable throwable)
                throws Exception
        {
            if (listener != null) {
                listener.onFailure(0, null);
            }
        }
    }

    /**
     * If downloadToCache returns null, this throws instead of returning a path.
     */
    public static final class DownloadPathFunction
            implements Function<String, String>
    {
        @Override
        public final String apply(String str)
                throws Exception
        {
            return BitmapHelper.downloadToCache(str).getAbsolutePath();
        }
    }

    /**
     * Passes only the items for which isCached returns false.
     */
    public static final class NotCachedPredicate
            implements Predicate<String>
    {
        @Override
        public final boolean test(String str)
                throws Exception
        {
            return !BitmapHelper.isCached(str);
        }
    }
}
