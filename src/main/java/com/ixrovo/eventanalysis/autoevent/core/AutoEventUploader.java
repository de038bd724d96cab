/*
 * Uploads auto and manual events to EventAnalysisManager.uploadUrl through the inherited
 * uploadEvents, falling back to a cache file when the network is down or the upload fails. A
 * single event goes through postEventAsync, then AutoEventRunnable on EventThreadPool, then
 * postEventSync, prepareEvent and postInternal. postManualEvents runs ManualEventRunnable, which
 * prepares every item and posts them as one batch. After each successful upload the cache is
 * drained: readCacheFile takes at most maxCacheCount entries, clears the file and appends the rest
 * back, and the drained batch is cached again if its upload fails. cacheReadLock serializes reads
 * and appends on the file, while cacheWriteLock lets only one thread drain at a time.
 */
package com.ixrovo.eventanalysis.autoevent.core;

import android.content.Context;
import android.os.Build;

import com.ixrovo.eventanalysis.EventAnalysisManager;
import com.ixrovo.eventanalysis.autoevent.AutoEventInfo;
import com.ixrovo.eventanalysis.common.EventCacheManager;
import com.ixrovo.eventanalysis.common.EventThreadPool;
import com.ixrovo.eventanalysis.common.EventUploader;
import com.ixrovo.eventanalysis.debug.Logger;
import com.ixrovo.support.util.NetworkUtil;

import android.text.TextUtils;

import com.ixrovo.eventanalysis.autoevent.config.EventConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面事件(打点)上传器
 */
public class AutoEventUploader extends EventUploader {

    /**
     * 读/写 文件锁对象
     */
    public static Lock cacheReadLock = new ReentrantLock();
    /**
     * Taken only through tryLock in postInternal; a thread that finds it held skips the drain
     * instead of waiting.
     */
    public static Lock cacheWriteLock = new ReentrantLock();

    /**
     * Process-wide counter starting at 1; it is not persisted, so numbering restarts with each
     * process.
     */
    public static final AtomicInteger sequenceNumber = new AtomicInteger(1);

    public static JSONArray toJsonArray(List<AutoEventInfo> eventInfoList) {
        // A null list gives null; items whose toJson fails are logged and skipped, so the array
        // can be shorter than the list.
        if (null == eventInfoList) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (AutoEventInfo item : eventInfoList) {
            JSONObject itemJson = item.toJson();
            if (null == itemJson) {
                Logger.error(Constants.TAG, "Failed to parse eventInfo to json: ");
                continue;
            }
            jsonArray.put(itemJson);
        }
        return jsonArray;
    }

    public static void postEventList(List eventInfoList, Context context) {
        // Skips prepareEvent, so these events keep whatever sessionId and tag they already carry.
        postInternal(eventInfoList, context);
    }

    /**
     * Gives the event its sequence number and the code/tag the tag config holds for its view.
     */
    public static void prepareEvent(AutoEventInfo event) {
        // Numbers only events without a session id; for example, the first two events prepared in
        // a process get "1" and "2".
        if (TextUtils.isEmpty(event.sessionId)) {
            event.sessionId = String.valueOf(sequenceNumber.getAndIncrement());
        }
        // May overwrite eventCode and eventTag; leaves the event unchanged when the config has no
        // entry for its path.
        EventConfigManager.applyEventTag(event);
    }

    /**
     * Posts one auto event off the caller's thread.
     */
    public static void postEventAsync(Context context, AutoEventInfo eventInfo) {
        // Checks only the global enabled flag, not autoEventEnabled.
        if (null == context || null == eventInfo || !EventAnalysisManager.enabled) {
            return;
        }
        // Preparation, including the sequence number, happens on the pool thread, not here.
        EventThreadPool.execute(new AutoEventRunnable(context, eventInfo));
    }

    /**
     * Posts one auto event on this thread.
     */
    public static void postEventSync(Context context, AutoEventInfo eventInfo) {
        // Does no null or enabled checks of its own, unlike postEventAsync.
        prepareEvent(eventInfo);
        List<AutoEventInfo> list = new ArrayList<>();
        list.add(eventInfo);
        postInternal(list, context);
    }

    /**
     * 发送打点(ManualEventInfo)
     *
     * @param applicationContext application context
     * @param eventInfoList      event info list
     */
    public static void postManualEvents(Context applicationContext, List<AutoEventInfo> eventInfoList) {
        if (null == eventInfoList || eventInfoList.isEmpty() || null == applicationContext) {
            Logger.debug(Constants.TAG, "The ManualEventInfo list is null, will not post!");
            return;
        }
        // The list itself is handed to the pool thread, which mutates its items in prepareEvent,
        // so the caller should not change it afterwards.
        EventThreadPool.execute(new ManualEventRunnable(applicationContext, eventInfoList));
    }

    public static void postInternal(List<AutoEventInfo> eventInfoList, Context context) {
        if (null == eventInfoList || eventInfoList.isEmpty()) {
            Logger.debug(Constants.TAG, "eventInfoList is empty");
            return;
        }
        Logger.debug(Constants.TAG, "postInternal: length = " + eventInfoList.size());
        // 检测网络是否可用
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Logger.debug(Constants.TAG, "The Network is not available, save content to cache file!");
            saveFailedEvents(context, eventInfoList);
        } else {
            JSONArray eventsJson = AutoEventUploader.toJsonArray(eventInfoList);
            // 上传当前打点
            final boolean postResult = uploadEvents(context, EventAnalysisManager.uploadUrl, eventsJson);

            // On failure the list is re-serialized and cached, so markOffline() runs on each item first.
            if (!postResult) {
                Logger.error(Constants.TAG, "Failed post to server, save content to cache file!");
                saveFailedEvents(context, eventInfoList);
            } else if (EventCacheManager.hasCache(context, Constants.CACHE_FILE)
                    && cacheWriteLock.tryLock()) {
                //利用 tryLock 加锁,释放锁后,非阻塞式等待,不影响 saveFailedEvents 锁的获取
                try {
                    // Runs only after the current batch uploaded and when the cache file exists;
                    // readCacheFile clears the file as it reads, so a failed upload below must
                    // write the array back.
                    JSONArray cacheArray = AutoEventUploader.readCacheFile(context);
                    if (null != cacheArray) {
                        Logger.debug(Constants.TAG, "Have cache content, try to post it!");
                        final boolean postResultCache = uploadEvents(context, EventAnalysisManager.uploadUrl, cacheArray);
                        if (!postResultCache) {
                            Logger.error(Constants.TAG, "Failed post cache to server, save to cache file!");
                            // The array holds the cached JSON as read, so its items keep the
                            // network type they were cached with.
                            AutoEventUploader.saveToCacheFile(context, cacheArray);
                        }
                    }
                } catch (OutOfMemoryError e) {
                } finally {
                    cacheWriteLock.unlock();
                }

            }
        }
    }

    public static JSONArray readCacheFile(Context context) {
        JSONArray cacheJsonArray = null;
        if (null == context) {
            return null;
        }
        JSONArray leftJsonArray = null;
        try {
            Logger.debug(Constants.TAG, "readCacheFile");
            // Held across read and clear, so an append from saveToCacheFile cannot land between
            // them and be wiped.
            AutoEventUploader.cacheReadLock.lock();
            cacheJsonArray = EventCacheManager.readCache(context, Constants.CACHE_FILE);
            EventCacheManager.clearCache(context, Constants.CACHE_FILE);

            // 读取时若超出限制进行裁剪
            if (null != cacheJsonArray) {
                // JSONArray.remove needs API 19 (KITKAT); on older versions the whole cache is
                // returned untrimmed.
                if (cacheJsonArray.length() > EventAnalysisManager.maxCacheCount && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    final JSONArray resultArr = new JSONArray();
                    for (int index = 0; index < EventAnalysisManager.maxCacheCount; index++) {
                        try {
                            // Removing index 0 each time keeps file order; for example, with
                            // maxCacheCount 300 and 450 cached entries, 300 are returned and 150
                            // are left over.
                            resultArr.put(cacheJsonArray.remove(0));
                        } catch (Throwable th) {
                        }
                    }
                    leftJsonArray = cacheJsonArray;
                    cacheJsonArray = resultArr;
                }
            }
        } catch (OutOfMemoryError e) {
        } finally {
            AutoEventUploader.cacheReadLock.unlock();
            Logger.debug(Constants.TAG, "readCacheFile done");
        }
        if (null != leftJsonArray && leftJsonArray.length() > 0) {
            // Leftovers are appended back after the lock is released; saveToCacheFile takes
            // cacheReadLock again.
            saveToCacheFile(context, leftJsonArray);
        }

        return cacheJsonArray;
    }

    public static void saveToCacheFile(Context context, JSONArray cacheArray) {
        if (null == context || null == cacheArray) {
            Logger.debug(Constants.TAG, "saveToCacheFile Failed. The array is null");
            return;
        }

        try {
            Logger.debug(Constants.TAG, "saveToCacheFile");
            // The same lock as readCacheFile, so appends never interleave with a read-and-clear;
            // any failure while appending is swallowed.
            AutoEventUploader.cacheReadLock.lock();
            EventCacheManager.appendCache(context, Constants.CACHE_FILE, cacheArray);
        } catch (Throwable th) {
        } finally {
            AutoEventUploader.cacheReadLock.unlock();
            Logger.debug(Constants.TAG, "saveToCacheFile done");
        }
    }

    /**
     * markOffline() runs on every item before serialization, so the cache stores the items as markOffline() leaves
     * them.
     */
    public static void saveFailedEvents(Context context, List<AutoEventInfo> eventInfoList) {
        for (AutoEventInfo item : eventInfoList) {
            item.markOffline();
        }
        JSONArray finalArray = AutoEventUploader.toJsonArray(eventInfoList);
        AutoEventUploader.saveToCacheFile(context, finalArray);
    }

    public static class AutoEventRunnable implements Runnable {

        public AutoEventInfo event;
        public Context appContext;

        public AutoEventRunnable(Context applicationContext, AutoEventInfo event) {
            this.event = event;
            // Keeps the application context, so the queued task does not hold the Activity.
            appContext = applicationContext.getApplicationContext();
        }

        @Override
        public void run() {
            // Runs the whole prepare-and-post path on the pool thread.
            postEventSync(appContext, event);
        }

    }

    public static class ManualEventRunnable implements Runnable {

        public List<AutoEventInfo> events;
        public Context appContext;

        public ManualEventRunnable(Context applicationContext, List<AutoEventInfo> eventInfoList) {
            events = eventInfoList;
            appContext = applicationContext.getApplicationContext();
        }

        @Override
        public void run() {
            for (AutoEventInfo item : events) {
                // Every item is prepared before the single batch is posted.
                prepareEvent(item);
            }
            postInternal(events, appContext);
        }
    }

    private static class Constants {
        static final String TAG = "AutoEventUploader";
        /**
         * Name handed to EventCacheManager for every cache operation in this class.
         */
        static final String CACHE_FILE = "autoevent.cache";
    }

}
