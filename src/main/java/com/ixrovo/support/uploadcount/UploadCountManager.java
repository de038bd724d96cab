/*
 * Keeps a local log of device details that have been read, one JSON line per read. Each save
 * method wraps an info-type tag such as "imei" or "mac", the value and a user type in an
 * UploadCountEntity, serialises it with GsonUtil.toJson2 and appends it to cacheFile through
 * FileReadWrite. The one-argument forms use DEFAULT_USER_TYPE, and the Async forms queue the same
 * write on UploadCountThreadPool's single thread. Nothing in this class assigns cacheFile, so
 * records go to whatever file it holds when each write runs, and clearCache deletes that file.
 */
package com.ixrovo.support.uploadcount;

import android.text.TextUtils;

import com.ixrovo.support.util.FileReadWrite;
import com.ixrovo.support.util.GsonUtil;

import java.io.File;
import java.util.Objects;

public class UploadCountManager {

    /**
     * Used whenever the userType argument is null or empty, since TextUtils.isEmpty treats both
     * alike.
     */
    public static final String DEFAULT_USER_TYPE = "BASIC_USER";

    /**
     * Created lazily by getInstance; volatile so a thread that skips the lock still sees a fully
     * built object.
     */
    public static volatile UploadCountManager instance;

    /**
     * Target of every appended record and of clearCache; it is null until a caller assigns it and
     * is read at the moment each write runs, so changing it redirects later records.
     */
    public File cacheFile = null;

    public UploadCountLimitListener limitListener = null;
    /**
     * Double-checked locking: the outer null test avoids the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each creating one.
     */
    public static UploadCountManager getInstance() {
        if (instance == null) {
            synchronized (UploadCountManager.class) {
                if (instance == null) {
                    instance = new UploadCountManager();
                }
            }
        }
        return instance;
    }

    public UploadCountManager() {}

    /**
     * 添加androidid上传记录
     */
    public void saveAndroidId(String value) {
        saveAndroidId(value, DEFAULT_USER_TYPE);
    }

    /**
     * 添加androidid上传记录
     */
    public void saveAndroidId(String value, String userType) {
        // Builds one record with count left at 0 and writes it as a single line ending in "\n", so
        // the file can be read back one JSON object per line; then queues flushCache. Any
        // exception is printed and swallowed, so callers get no sign of a failed write.
        try {
            FileReadWrite.appendFileText(this.cacheFile, GsonUtil.toJson2(new UploadCountEntity("androidid", value, TextUtils.isEmpty(userType) ? DEFAULT_USER_TYPE : userType)) + "\n");
            flushCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步添加androidid上传记录
     */
    public void saveAndroidIdAsync(String value, String userType) {
        // Runs on the single upload thread, so async records are written one at a time in the
        // order submitted; the synchronous forms write on the caller's thread instead.
        UploadCountThreadPool.execute(() -> saveAndroidId(value, userType));
    }

    /**
     * 添加扫码图片上传记录
     */
    public void savePicture(String value) {
        savePicture(value, DEFAULT_USER_TYPE);
    }

    /**
     * 添加扫码图片上传记录
     */
    public void savePicture(String value, String userType) {
        try {
            // Tagged "picture"; increaseCount also ends up here with an empty value.
            FileReadWrite.appendFileText(this.cacheFile, GsonUtil.toJson2(new UploadCountEntity("picture", value, TextUtils.isEmpty(userType) ? DEFAULT_USER_TYPE : userType)) + "\n");
            flushCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步添加扫码图片上传记录
     */
    public void savePictureAsync(String value, String userType) {
        UploadCountThreadPool.execute(() -> savePicture(value, userType));
    }

    /**
     * 添加Imei上传记录
     */
    public void saveImei(String value) {
        saveImei(value, DEFAULT_USER_TYPE);
    }

    /**
     * 添加Imei上传记录
     */
    public void saveImei(String value, String userType) {
        try {
            // DeviceInfoUtil.getImei passes the raw IMEI here, before any toHeaderSafe conversion.
            FileReadWrite.appendFileText(this.cacheFile, GsonUtil.toJson2(new UploadCountEntity("imei", value, TextUtils.isEmpty(userType) ? DEFAULT_USER_TYPE : userType)) + "\n");
            flushCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步添加Imei上传记录
     */
    public void saveImeiAsync(String value, String userType) {
        UploadCountThreadPool.execute(() -> saveImei(value, userType));
    }

    /**
     * 添加Imsi上传记录
     */
    public void saveImsi(String value) {
        saveImsi(value, DEFAULT_USER_TYPE);
    }

    /**
     * 添加Imsi上传记录
     */
    public void saveImsi(String value, String userType) {
        try {
            // DeviceInfoUtil.getImsi passes the header-safe IMSI here, at most once per cache
            // window.
            FileReadWrite.appendFileText(this.cacheFile, GsonUtil.toJson2(new UploadCountEntity("imsi", value, TextUtils.isEmpty(userType) ? DEFAULT_USER_TYPE : userType)) + "\n");
            flushCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步添加Imsi上传记录
     */
    public void saveImsiAsync(String value, String userType) {
        UploadCountThreadPool.execute(() -> saveImsi(value, userType));
    }

    /**
     * 添加Mac上传记录
     */
    public void saveMac(String value) {
        saveMac(value, DEFAULT_USER_TYPE);
    }

    /**
     * 添加Mac上传记录
     */
    public void saveMac(String value, String userType) {
        try {
            // DeviceInfoUtil.getMac passes the raw address, or "" when no address was found.
            FileReadWrite.appendFileText(this.cacheFile, GsonUtil.toJson2(new UploadCountEntity("mac", value, TextUtils.isEmpty(userType) ? DEFAULT_USER_TYPE : userType)) + "\n");
            flushCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步添加Mac上传记录
     */
    public void saveMacAsync(String value, String userType) {
        UploadCountThreadPool.execute(() -> saveMac(value, userType));
    }

    /**
     * 添加OAID上传记录
     */
    public void saveOaid(String value) {
        saveOaid(value, DEFAULT_USER_TYPE);
    }

    /**
     * 添加OAID上传记录
     */
    public void saveOaid(String value, String userType) {
        try {
            FileReadWrite.appendFileText(this.cacheFile, GsonUtil.toJson2(new UploadCountEntity("oaid", value, TextUtils.isEmpty(userType) ? DEFAULT_USER_TYPE : userType)) + "\n");
            flushCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步添加OAID上传记录
     */
    public void saveOaidAsync(String value, String userType) {
        UploadCountThreadPool.execute(() -> saveOaid(value, userType));
    }

    /**
     * 添加osVersion上传记录
     */
    public void saveOsVersion(String value) {
        saveOsVersion(value, DEFAULT_USER_TYPE);
    }

    /**
     * 添加osVersion上传记录
     */
    public void saveOsVersion(String value, String userType) {
        try {
            FileReadWrite.appendFileText(this.cacheFile, GsonUtil.toJson2(new UploadCountEntity("osVersion", value, TextUtils.isEmpty(userType) ? DEFAULT_USER_TYPE : userType)) + "\n");
            flushCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步添加osVersion上传记录
     */
    public void saveOsVersionAsync(String value, String userType) {
        UploadCountThreadPool.execute(() -> saveOsVersion(value, userType));
    }

    /**
     * 添加mobileModel上传记录
     */
    public void saveMobileModel(String value) {
        saveMobileModel(value, DEFAULT_USER_TYPE);
    }

    /**
     * 添加mobileModel上传记录
     */
    public void saveMobileModel(String value, String userType) {
        try {
            FileReadWrite.appendFileText(this.cacheFile, GsonUtil.toJson2(new UploadCountEntity("mobileModel", value, TextUtils.isEmpty(userType) ? DEFAULT_USER_TYPE : userType)) + "\n");
            flushCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步添加mobileModel上传记录
     */
    public void saveMobileModelAsync(String value, String userType) {
        UploadCountThreadPool.execute(() -> saveMobileModel(value, userType));
    }

    /**
     * 添加simSn上传记录
     */
    public void saveSimSn(String value) {
        saveSimSn(value, DEFAULT_USER_TYPE);
    }

    /**
     * 添加simSn上传记录
     */
    public void saveSimSn(String value, String userType) {
        try {
            FileReadWrite.appendFileText(this.cacheFile, GsonUtil.toJson2(new UploadCountEntity("simSn", value, TextUtils.isEmpty(userType) ? DEFAULT_USER_TYPE : userType)) + "\n");
            flushCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步添加simSn上传记录
     */
    public void saveSimSnAsync(String value, String userType) {
        UploadCountThreadPool.execute(() -> saveSimSn(value, userType));
    }

    /**
     * 添加一次文件上传记录
     */
    public void increaseCount() {
        // Counts one upload by writing a "picture" record with an empty value and the default user
        // type; nothing is tallied in memory.
        savePicture("");
    }

    /**
     * 刷新缓存数据，运行在同一个线程上.
     */
    public final void flushCache() {
        // Queues an empty task on the same single thread as the Async savers; that thread runs
        // tasks in order, so this task runs only after every task queued before it.
        UploadCountThreadPool.execute(() -> {
        });
    }

    /**
     * 清空所有记录
     */
    public void clearCache() {
        // Does nothing when cacheFile is unset or already gone; the boolean from delete is
        // ignored.
        if (!Objects.isNull(cacheFile) && cacheFile.exists()) {
            cacheFile.delete();
        }
    }
}
