/*
 * Keeps event JSON objects in per-name files under an event_cache folder in the app cache
 * directory. appendCache writes each object followed by a comma in append mode, so a file holds a
 * comma-terminated sequence of objects. readCache turns that sequence back into a JSONArray by
 * wrapping it in brackets and dropping the final comma. hasCache and clearCache check and remove
 * the same file, and every path comes from getCacheFile.
 */
package com.ixrovo.eventanalysis.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打点事件本地缓存
 */

public class EventCacheManager {

    private static final int BUFFER_SIZE = 8192;
    private static final String CACHE_DIR = "event_cache";

    /**
     * 获取缓存文件
     * @param context 上下文 cacheName 打点类型
     */
    @Nullable
    public static File getCacheFile(Context context, String cacheName) {
        // An empty or null name yields null, which each method here treats as no cache.
        if (TextUtils.isEmpty(cacheName)) {
            return null;
        }
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
        // Creates the folder on first use; the returned File itself may not exist yet.
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        return new File(cacheDir, cacheName);
    }

    /**
     * 读取缓存
     * @param context 上下文 cacheName 打点类型
     */
    @Nullable
    public static JSONArray readCache(Context context, String cacheName) {
        File cacheFile = getCacheFile(context, cacheName);
        // A missing or zero-length file means no cache, so no stream is opened.
        if (cacheFile == null || !cacheFile.exists() || cacheFile.length() == 0) {
            return null;
        }

        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(cacheFile));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int length;
            while ((length = bis.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            StringBuilder builder = new StringBuilder(bytes.toString());

            if (builder.length() == 0) {
                return null;
            }
            // 缓存内容为以逗号结尾的JSON对象序列，去掉末尾逗号并包装为数组
            builder.insert(0, '[');
            // Worked example: stored text {"a":1},{"b":2}, becomes [{"a":1},{"b":2}]. The bracket
            // is inserted first, then the last character, the trailing comma, is deleted before
            // ']' is appended.
            builder.deleteCharAt(builder.length() - 1);
            builder.append(']');
            // Text that is not a valid array after wrapping raises JSONException. That exception
            // is swallowed and the method ends in null, so a damaged file reads the same as an
            // absent one.
            return new JSONArray(builder.toString());
        } catch (FileNotFoundException e) {
            // ignore
        } catch (IOException ignore) {
            // ignore
        } catch (JSONException ignore) {
            // ignore
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        return null;
    }

    /**
     * 是否有该类型的打点缓存文件
     * @param context 上下文 cacheName 打点类型
     */
    @NonNull
    public static Boolean hasCache(Context context, String cacheName) {
        File cacheFile = getCacheFile(context, cacheName);
        return cacheFile != null && cacheFile.exists() && cacheFile.length() > 0;
    }

    /**
     * 删除该类型的打点缓存文件
     */
    public static boolean clearCache(Context context, String cacheName) {
        File cacheFile = getCacheFile(context, cacheName);
        return cacheFile != null && cacheFile.exists() && cacheFile.delete();
    }

    /**
     * 写入数据到缓存文件中
     * @param context 上下文 cacheName 打点类型 jsonArray 打点事件数据
     */
    public static boolean appendCache(Context context, String cacheName, JSONArray jsonArray) {
        // Rejects empty input before touching the file system, so a null or empty array leaves any
        // existing cache unchanged.
        if (jsonArray == null || jsonArray.length() == 0 || TextUtils.isEmpty(cacheName)) {
            return false;
        }
        File cacheFile = getCacheFile(context, cacheName);
        if (cacheFile == null) {
            return false;
        }

        BufferedOutputStream bos = null;
        try {
            // Opens in append mode, so repeated calls extend the same comma-terminated sequence
            // that readCache expects.
            bos = new BufferedOutputStream(new FileOutputStream(cacheFile, true));
            JSONObject json;
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    // Entries that are not JSON objects, or are null, are skipped without stopping
                    // the write.
                    json = jsonArray.getJSONObject(i);
                    if (json == null) {
                        continue;
                    }
                } catch (JSONException ignore) {
                    // ignore
                    continue;
                }
                bos.write(json.toString().getBytes());
                bos.write(",".getBytes());
            }

            // Returns true once the loop finishes, even if every entry was skipped and nothing was
            // written.
            return true;
        } catch (FileNotFoundException e) {
            // ignore
        } catch (IOException ignore) {
            // ignore
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return false;
    }

}
