/*
 * Sends log calls to a shared ILogger delegate and mirrors them into batched log files. Each level
 * method checks LOG_ENABLE and the level threshold, and some also require JCore.debugMode. It then
 * writes "[tag] msg" under COMMON_TAG through the static _delegate and passes the same text to
 * log2File. log2File splits the message into timestamped lines and appends them to the static
 * mCachedLog through logToFile. A full batch, or a call to flushCached2File, hands the cached
 * lines to saveLogs, which writes them on a new thread and then prunes old files with
 * removeOldDebugLogFiles.
 */
package cn.jiguang.api;

import android.content.Context;
import android.os.Build;

import cn.jiguang.core.JCore;
import cn.jiguang.core.JCoreConstants;
import cn.jiguang.core.util.DateUtils;
import cn.jiguang.log.DefaultLogger;
import cn.jiguang.log.ILogger;
import cn.jiguang.log.Logger;
import cn.jiguang.utils.AndroidUtil;
import cn.jiguang.utils.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Log for internal use only.
 * {@hide}
 */
public abstract class BaseLogger {

    public final static String TAG = "Logger";
    // log internal use
    public final static boolean INTERNAL_USE = true;
    /**
     * With the threshold at VERBOSE, isServerEnabled passes every standard Android level from
     * VERBOSE up to ERROR, so in practice the gates come down to LOG_ENABLE and debugMode.
     */
    public final static int LOG_ENABLED_LEVEL = android.util.Log.VERBOSE;
    public final static String TAG_PRE = "JIGUANG-";
    public final static String LEVEL_VERBOSE = "TRACE";
    public final static String LEVEL_DEBUG = "DEBUG";
    public final static String LEVEL_INFO = "INFO";
    public final static String LEVEL_WARN = "WARN";
    public final static String LEVEL_ERROR = "ERROR";
    public static boolean LOG_ENABLE = true;
    public final static boolean FILE_ENABLED = true;
    /**
     * Static and shared by every BaseLogger instance, so setDelegate redirects console output for
     * all subclasses at once.
     */
    public static ILogger _delegate = new DefaultLogger();
    public String COMMON_TAG = "";

    public final static int KEEP_LATEST_LOG_FILE_DAYS = 2;
    public final static String DATE_PATTERN = "MM.dd_HH:mm:ss_SSS";
    /**
     * SimpleDateFormat keeps mutable state, which is why log2File formats inside a synchronized
     * block on this instance.
     */
    public final static SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
    public final static String IT = " ";
    /**
     * Cache size at which logToFile swaps out the batch and writes it to a file.
     */
    public final static int MAX_LOGS_LINE_TO_WRITE_FILE = 500;
    /**
     * Replaced by a fresh list on each batch hand-off; reads and swaps happen under the class lock
     * held by logToFile and flushCached2File.
     */
    public static ArrayList<String> mCachedLog = new ArrayList<String>();
    public static boolean _isExternalStorageAvailable = false;
    public static boolean _isFlusing = false;

    // subclass supplies the tag appended to TAG_PRE
    public abstract String getCommonTag();

    public BaseLogger() {
        // getCommonTag is called from this constructor, before the subclass's own field
        // initializers have run.
        COMMON_TAG = TAG_PRE + getCommonTag();
    }

    public static boolean isServerEnabled(int level) {
        return level >= LOG_ENABLED_LEVEL;
    }

    public static void setDelegate(ILogger delegate) {
        _delegate = delegate;
    }

    /**
     * Formats the pattern with prepareLog before output; it is gated at DEBUG but writes to the
     * delegate's verbose channel and files the line as TRACE.
     */
    public void _d(String tag, String msgWithPattern, Object... objects) {
        if (LOG_ENABLE && JCore.debugMode && isServerEnabled(android.util.Log.DEBUG)) {
            msgWithPattern = prepareLog(msgWithPattern, objects);

            _delegate.v(COMMON_TAG, "[" + tag + "] " + msgWithPattern);

            if (FILE_ENABLED)
                log2File(LEVEL_VERBOSE, tag, msgWithPattern, null);
        }
    }

    public void d(String tag, String msg) {
        if (LOG_ENABLE && JCore.debugMode && isServerEnabled(android.util.Log.DEBUG)) {
            _delegate.d(COMMON_TAG, "[" + tag + "] " + msg);
            if (FILE_ENABLED)
                log2File(LEVEL_DEBUG, tag, msg, null);
        }
    }

    public void dd(String tag, String msg) {
        if (JCore.debugMode && LOG_ENABLE && isServerEnabled(android.util.Log.DEBUG)) {
            _delegate.d(COMMON_TAG, "[" + tag + "] " + msg);
            if (FILE_ENABLED)
                log2File(LEVEL_DEBUG, tag, msg, null);
        }
    }

    /**
     * The error and warning methods skip the debugMode check, so they still reach the delegate and
     * the file cache when debug mode is off.
     */
    public void e(String tag, String msg) {
        if (LOG_ENABLE && isServerEnabled(android.util.Log.ERROR)) {
            _delegate.e(COMMON_TAG, "[" + tag + "] " + msg);
            if (FILE_ENABLED)
                log2File(LEVEL_ERROR, tag, msg, null);
        }
    }

    public void ee(String tag, String msg) {
        if (LOG_ENABLE && isServerEnabled(android.util.Log.ERROR)) {
            _delegate.e(COMMON_TAG, "[" + tag + "] " + msg);
            if (FILE_ENABLED)
                log2File(LEVEL_ERROR, tag, msg, null);
        }
    }

    public void i(String tag, String msg) {
        if (LOG_ENABLE && JCore.debugMode && isServerEnabled(android.util.Log.INFO)) {
            _delegate.i(COMMON_TAG, "[" + tag + "] " + msg);
            if (FILE_ENABLED)
                log2File(LEVEL_INFO, tag, msg, null);
        }
    }

    public void ii(String tag, String msg) {
        if (JCore.debugMode && LOG_ENABLE && isServerEnabled(android.util.Log.INFO)) {
            _delegate.i(COMMON_TAG, "[" + tag + "] " + msg);
            if (FILE_ENABLED)
                log2File(LEVEL_INFO, tag, msg, null);
        }
    }

    public void v(String tag, String msg) {
        if (LOG_ENABLE && JCore.debugMode && isServerEnabled(android.util.Log.VERBOSE)) {
            _delegate.v(COMMON_TAG, "[" + tag + "] " + msg);
            if (FILE_ENABLED)
                log2File(LEVEL_VERBOSE, tag, msg, null);
        }
    }

    public void vv(String tag, String msg) {
        if (JCore.debugMode && LOG_ENABLE && isServerEnabled(android.util.Log.VERBOSE)) {
            _delegate.v(COMMON_TAG, "[" + tag + "] " + msg);
            if (FILE_ENABLED)
                log2File(LEVEL_VERBOSE, tag, msg, null);
        }
    }

    public void w(String tag, String msg) {
        if (LOG_ENABLE && isServerEnabled(android.util.Log.WARN)) {
            _delegate.w(COMMON_TAG, "[" + tag + "] " + msg);
            if (FILE_ENABLED)
                log2File(LEVEL_WARN, tag, msg, null);
        }
    }

    public void ww(String tag, String msg) {
        if (LOG_ENABLE && isServerEnabled(android.util.Log.WARN)) {
            _delegate.w(COMMON_TAG, "[" + tag + "] " + msg);
            if (FILE_ENABLED)
                log2File(LEVEL_WARN, tag, msg, null);
        }
    }

    ////////// Throwing

    public void d(String tag, String msg, Throwable throwable) {
        if (LOG_ENABLE && JCore.debugMode && isServerEnabled(android.util.Log.DEBUG)) {
            _delegate.d(COMMON_TAG, "[" + tag + "] " + msg, throwable);
            if (FILE_ENABLED)
                log2File(LEVEL_DEBUG, tag, msg, throwable);
        }
    }

    public void dd(String tag, String msg, Throwable throwable) {
        if (JCore.debugMode && LOG_ENABLE && isServerEnabled(android.util.Log.DEBUG)) {
            _delegate.d(COMMON_TAG, "[" + tag + "] " + msg, throwable);
            if (FILE_ENABLED)
                log2File(LEVEL_DEBUG, tag, msg, throwable);
        }
    }

    public void e(String tag, String msg, Throwable throwable) {
        if (LOG_ENABLE && isServerEnabled(android.util.Log.ERROR)) {
            _delegate.e(COMMON_TAG, "[" + tag + "] " + msg, throwable);
            if (FILE_ENABLED)
                log2File(LEVEL_ERROR, tag, msg, throwable);
        }
    }

    public void ee(String tag, String msg, Throwable throwable) {
        if (LOG_ENABLE && isServerEnabled(android.util.Log.ERROR)) {
            _delegate.e(COMMON_TAG, "[" + tag + "] " + msg, throwable);
            if (FILE_ENABLED)
                log2File(LEVEL_ERROR, tag, msg, throwable);
        }
    }

    public void i(String tag, String msg, Throwable throwable) {
        if (LOG_ENABLE && JCore.debugMode && isServerEnabled(android.util.Log.INFO)) {
            _delegate.i(COMMON_TAG, "[" + tag + "] " + msg, throwable);
            if (FILE_ENABLED)
                log2File(LEVEL_INFO, tag, msg, throwable);
        }
    }

    public void ii(String tag, String msg, Throwable throwable) {
        if (JCore.debugMode && LOG_ENABLE && isServerEnabled(android.util.Log.INFO)) {
            _delegate.i(COMMON_TAG, "[" + tag + "] " + msg, throwable);
            if (FILE_ENABLED)
                log2File(LEVEL_INFO, tag, msg, throwable);
        }
    }

    public void v(String tag, String msg, Throwable throwable) {
        if (LOG_ENABLE && JCore.debugMode && isServerEnabled(android.util.Log.VERBOSE)) {
            _delegate.v(COMMON_TAG, "[" + tag + "] " + msg, throwable);
            if (FILE_ENABLED)
                log2File(LEVEL_VERBOSE, tag, msg, throwable);
        }
    }

    public void vv(String tag, String msg, Throwable throwable) {
        if (JCore.debugMode && LOG_ENABLE && isServerEnabled(android.util.Log.VERBOSE)) {
            _delegate.v(COMMON_TAG, "[" + tag + "] " + msg, throwable);
            if (FILE_ENABLED)
                log2File(LEVEL_VERBOSE, tag, msg, throwable);
        }
    }

    /**
     * Unlike the two-argument w, this overload also requires JCore.debugMode, so warnings that
     * carry a throwable are dropped outside debug mode.
     */
    public void w(String tag, String msg, Throwable throwable) {
        if (LOG_ENABLE && JCore.debugMode && isServerEnabled(android.util.Log.WARN)) {
            _delegate.w(COMMON_TAG, "[" + tag + "] " + msg, throwable);
            if (FILE_ENABLED)
                log2File(LEVEL_WARN, tag, msg, throwable);
        }
    }

    public void ww(String tag, String msg, Throwable throwable) {
        if (JCore.debugMode && LOG_ENABLE && isServerEnabled(android.util.Log.WARN)) {
            _delegate.w(COMMON_TAG, "[" + tag + "] " + msg, throwable);
            if (FILE_ENABLED)
                log2File(LEVEL_WARN, tag, msg, throwable);
        }
    }


    //// Write log to file


    public static synchronized void logToFile(String str) {
        // Lines that arrive while a flush is in progress are dropped rather than cached.
        if (_isFlusing)
            return;

        mCachedLog.add(str);
        // The check is for exact equality: a batch goes out on the 500th line. The full list goes
        // to the writer thread and new lines start a fresh list, so the background write never
        // shares a list with callers. If no writable storage is found, those 500 lines are
        // discarded.
        if (mCachedLog.size() == MAX_LOGS_LINE_TO_WRITE_FILE) {
            ArrayList<String> tobeSavedLogs = mCachedLog;
            mCachedLog = new ArrayList<>();

            // check external storage state
            _isExternalStorageAvailable = AndroidUtil.hasWritableExternalStorage();

            if (_isExternalStorageAvailable) {
                Logger.ii(TAG, "have writable external storage, write log file");
                saveLogs(tobeSavedLogs);
            } else {
                Logger.ii(TAG, "no writable external storage");
            }
        }
    }

    /**
     * Writes whatever is cached, even fewer than 500 lines. An empty cache still goes to saveLogs
     * when storage is writable.
     */
    public static synchronized void flushCached2File() {
        _isFlusing = true;
        ArrayList<String> tobeSavedLogs = mCachedLog;
        mCachedLog = new ArrayList<>();

        // check external storage state
        _isExternalStorageAvailable = AndroidUtil.hasWritableExternalStorage();
        if (_isExternalStorageAvailable) {
            saveLogs(tobeSavedLogs);
        }
        _isFlusing = false;
    }

    public static void saveLogs(final ArrayList<String> tobeSavedLogs) {
        new Thread() {
            BufferedWriter bufferWriter = null;
            String filePath = "";

            @Override
            public void run() {
                // From API 23 the write permission is a runtime grant, so the thread returns
                // without writing or pruning when it is missing. A null appContext skips the check
                // and goes on to attempt the write.
                if (Build.VERSION.SDK_INT >= 23) {
                    Context context = JCore.appContext;
                    if (context != null && !AndroidUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        Logger.ww(TAG, "WRITE_EXTERNAL_STORAGE not get");
                        return;
                    }
                }

                try {
                    // The first candidate name ends in _1.txt. While that file exists the loop
                    // tries _2, _3 and so on, rebuilding the timestamp each time. Once i passes 10
                    // it stops on the _11 name whether or not that file exists.
                    filePath = JCoreConstants.LOG_FILE_PREFIX + "-" + DateUtils.currentFileTimestamp() + "_1.txt";
                    File file = new File(filePath);
                    file.getParentFile().mkdirs();
                    int i = 2;
                    while (file.exists()) {
                        filePath = JCoreConstants.LOG_FILE_PREFIX + "-" + DateUtils.currentFileTimestamp() + "_" + i + ".txt";
                        file = new File(filePath);
                        if (i > 10) {
                            // 如果此处运行说明有Bug
                            Logger.ww(TAG, "Unexpected error here, so many existed error file.");
                            break;
                        }
                        i++;
                    }
                    Logger.ii(TAG, "Write log file: " + file.getName());
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // FileWriter without the append flag truncates, so if the chosen file already
                    // exists its contents are replaced by this batch.
                    bufferWriter = new BufferedWriter(new FileWriter(filePath));
                    for (String msg : tobeSavedLogs) {
                        bufferWriter.write(msg + "\n");
                    }
                } catch (IOException e) {
                    Logger.e(TAG, "write logs to file error", e);
                } catch (ClassCastException e) {
                    Logger.d(TAG, "ClassCastException maybe caused by (String)(tobeSavedLogs.iterator().next())");
                } finally {
                    // This clears only the batch handed to this writer thread, not the live cache.
                    tobeSavedLogs.clear();

                    try {
                        if (bufferWriter != null)
                            bufferWriter.close();
                    } catch (IOException e) {
                        Logger.e(TAG, "close file stream error", e);
                    }
                }
                // Pruning runs after every write attempt that got past the permission check,
                // whether it succeeded or failed.
                removeOldDebugLogFiles();
            }
        }.start();

    }

    /**
     * A blank or null tag falls back to TAG. A null msg returns before anything is cached, so an
     * attached throwable is dropped as well.
     */
    public static void log2File(String logType, String tag, String msg, Throwable throwable) {
        if (tag == null || tag.trim().equals("")) {
            tag = TAG;
        }
        if (msg == null)
            return;
        String time;
        synchronized (format) {
            time = format.format(new Date());
        }
        // Each line of msg becomes its own cache entry with the same timestamp, level and tag. For
        // example, "a\nb" adds two entries, one ending in "a" and one ending in "b".
        StringReader sr = new StringReader(msg);
        BufferedReader br = new BufferedReader(sr, 256);
        try {
            String line = null;
            // The bracketed tag goes through StringUtils.padRight with width 24 and the level with
            // width 5, so columns stay aligned across entries.
            String longTag = StringUtils.padRight("[" + tag + "]", 24);
            while ((line = br.readLine()) != null) {
                logToFile(time + IT +
                        StringUtils.padRight(logType, 5) +
                        IT + longTag + IT + line);
            }
        } catch (IOException e) {
            Logger.d(TAG, e.getMessage());
        }

        if (throwable != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            String throwMsg = sw.toString();
            // The stack trace is stored as a single cache entry holding embedded newlines. It is
            // prefixed with time, a space and the level, with no tag or separator before the trace
            // text.
            logToFile(time + IT + logType + throwMsg);
        }
    }


    // replace placeholders in msg
    public static String prepareLog(String msg, Object... args) {
        // A null or empty msg yields "" without looking at args.
        if (msg == null || msg.length() == 0) {
            return "";
        }

        // Formatting happens only when arguments are supplied. For example, prepareLog("id=%d", 5)
        // returns "id=5". prepareLog("id=%d", "x") throws inside String.format; the exception is
        // caught, its stack trace is printed, and "id=%d" is returned unchanged.
        if (args.length > 0) {
            try {
                msg = String.format(msg, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return msg;
    }

    public static void removeOldDebugLogFiles() {
        try {
            File dir = new File(JCoreConstants.LOG_DIR);
            if (!dir.exists()) {
                return;
            }
            // The timestamp is read from the fixed character range 7 up to 7 plus the length of
            // DateUtils.fileNamePattern in each file name. A name shorter than that throws
            // StringIndexOutOfBoundsException, which the outer catch handles, so the remaining
            // files in the loop are left unchecked.
            int endIndex = DateUtils.fileNamePattern.length() + 7;
            if (dir.listFiles() != null) {
                for (File f : dir.listFiles()) {
                    // get temp log file timestamp
                    String ts = f.getName().substring(7, endIndex);
                    // Files whose parsed timestamp is more than KEEP_LATEST_LOG_FILE_DAYS (2) days
                    // old are deleted.
                    if (DateUtils.isOlderThanDays(DateUtils.parseFileName(ts),
                            KEEP_LATEST_LOG_FILE_DAYS)) {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        }
    }
}
