package com.ixrovo.support.logger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.ixrovo.support.logger.util.LogLevelEnum;

import com.ixrovo.support.logger.listener.LogExFeature;

import java.io.File;

/**
 * Global static logger state. LogingSaveTask reads enabled on every write, so changes apply to
 * tasks that have not run yet.
 */
public class PajkLogger {
    public static String enableKey = "_enable_troy";
    public static String prefix = "";
    public static LogFormatter logFormatter;
    public static FilePathGenerator filePathGenerator;

    public static int logLevel;
    public static boolean debugMode;

    public static LogExFeature extraFeature;

    /**
     * Default value: 100 * 1024 = 102400.
     */
    public static int maxLogFileSize = 100 * 1024;

    public static String logFilePath;
    /**
     * When false, LogingSaveTask drops each entry at run time without writing.
     */
    public static boolean enabled;
    public static boolean initialized;
    public static String userId;
    public static String deviceId;
    public static String processName;
    public static String appId;

    /**
     * Receives a LogTask, such as LogingTask or LogingSaveTask, whose run() performs the actual
     * write.
     */
    public static interface IRegisterPrintLogFileTask {
        void execute(LogTask logTask);
    }

    public static IRegisterPrintLogFileTask logFileTaskRegister;

    public static final String DEFAULT_TAG = "PajkLogger";

    /**
     * Log file work runs here, one task at a time, unless a register is set.
     */
    public static java.util.concurrent.ExecutorService logExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * The tag with prefix in front; a null or empty tag gives DEFAULT_TAG.
     */
    public static String formatTag(String text) {
        String tag = TextUtils.isEmpty(text) ? DEFAULT_TAG : text;
        return TextUtils.isEmpty(prefix) ? tag : prefix + tag;
    }

    /**
     * The text led by the calling method's place, e.g. "[LoginFragment.onClick:120] text".
     */
    public static String withCallerPrefix(String text) {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stacks) {
            String cls = element.getClassName();
            if (!cls.equals(PajkLogger.class.getName()) && !cls.startsWith("java.lang.Thread") && !cls.startsWith("dalvik.") && !cls.startsWith("java.lang.reflect")) {
                String simple = cls.substring(cls.lastIndexOf('.') + 1);
                return "[" + simple + "." + element.getMethodName() + ":" + element.getLineNumber() + "] " + text;
            }
        }
        return text;
    }

    public static void verbose(String message) {
        dispatch(null, withCallerPrefix(message), null, LogLevelEnum.VERBOSE.getValue());
    }

    public static void d(String tag, String message) {
        dispatch(tag, message, null, LogLevelEnum.DEBUG.getValue());
    }

    public static void e(String tag, String message, Throwable throwable) {
        dispatch(tag, message, throwable, LogLevelEnum.ERROR.getValue());
    }

    /**
     * Writes to Logcat at the matching priority (VERBOSE for 0 up to ERROR for 4).
     */
    public static void printToLogcat(String tag, String message, Throwable throwable, int level) {
        String text = message == null ? "" : message;
        if (throwable != null) {
            text += '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ERROR, level + Log.VERBOSE)), formatTag(tag), text);
    }

    public static void debug(String message) {
        dispatch(null, withCallerPrefix(message), null, LogLevelEnum.DEBUG.getValue());
    }

    public static void info(String tag, String message) {
        dispatch(tag, message, null, LogLevelEnum.INFO.getValue());
    }

    /**
     * Queues the entry as a JSON record for the category "app" log file.
     */
    public static void saveAppRecord(String tag, String message, Throwable throwable, int level) {
        LogingSaveTask task = new LogingSaveTask();
        task.category = "app";
        task.tag = formatTag(tag);
        task.message = message;
        task.throwable = throwable;
        task.level = level;
        task.fallbackTag = DEFAULT_TAG;
        execute(task);
    }

    /**
     * Logs the frames from skipHead on, one per line, at DEBUG.
     */
    public static void logStack(StackTraceElement[] stacks, int skipHead) {
        if (stacks == null) {
            return;
        }
        StringBuilder sb = new StringBuilder("stack:");
        for (int index = Math.max(0, skipHead); index < stacks.length; index++) {
            sb.append("\n\tat ").append(stacks[index]);
        }
        dispatch(null, sb.toString(), null, LogLevelEnum.DEBUG.getValue());
    }

    public static void info(String message) {
        dispatch(null, withCallerPrefix(message), null, LogLevelEnum.INFO.getValue());
    }

    public static void warn(String tag, String message) {
        dispatch(tag, message, null, LogLevelEnum.WARN.getValue());
    }

    /**
     * Appends the entry, formatted by logFormatter, as a text line to filePathGenerator's file.
     */
    public static void writeTextLine(String tag, String message, Throwable throwable, int level) {
        FilePathGenerator generator = filePathGenerator;
        if (generator == null) {
            return;
        }
        LogFormatter formatter = logFormatter != null ? logFormatter : new LogFormatter.IDEAFormatter();
        String line = formatter.format(formatTag(tag), message, throwable);
        String path = generator.getCurrentFilePath();
        if (TextUtils.isEmpty(line) || TextUtils.isEmpty(path)) {
            return;
        }
        generator.onLogEvent(String.valueOf(level), message);
        execute(new LogingTask(path, line));
    }

    /**
     * True in debug mode, where every level goes to Logcat.
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void error(String tag, String message) {
        dispatch(tag, message, null, LogLevelEnum.ERROR.getValue());
    }

    public static void error(String tag, String message, Throwable throwable) {
        dispatch(tag, message, throwable, LogLevelEnum.ERROR.getValue());
    }

    public static void setLogFileTaskRegister(IRegisterPrintLogFileTask register) {
        logFileTaskRegister = register;
    }

    /**
     * Saves message as a JSON record in the log file of category, at INFO.
     */
    public static void saveRecord(String category, String message, String tag) {
        LogingSaveTask task = new LogingSaveTask();
        task.category = category;
        task.tag = formatTag(tag);
        task.message = message;
        task.level = LogLevelEnum.INFO.getValue();
        task.fallbackTag = DEFAULT_TAG;
        execute(task);
    }

    /**
     * Sets the logger up for the app: log directory under the app's files, size-limited text
     * file, IDEA format, debug mode from the app's debuggable flag, and removes log files older
     * than seven days.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        logFilePath = new File(app.getFilesDir(), "logs").getAbsolutePath();
        if (processName == null) {
            processName = app.getApplicationInfo().processName;
        }
        if (appId == null) {
            appId = app.getPackageName();
        }
        debugMode = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (logFormatter == null) {
            logFormatter = new LogFormatter.IDEAFormatter();
        }
        if (filePathGenerator == null) {
            filePathGenerator = new FilePathGenerator.LimitSizeFilePathGenerator(logFilePath, "app", ".log", maxLogFileSize);
        }
        enabled = true;
        initialized = true;
        ClearOverdueLogTask clear = new ClearOverdueLogTask();
        clear.logDir = logFilePath;
        clear.cutoffDate = clear.formatDate(System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000);
        execute(clear);
    }

    /**
     * Passes a plain message to extraFeature, if one is set.
     */
    public static void sendFeatureMessage(String value) {
        LogExFeature feature = extraFeature;
        if (feature != null) {
            feature.onFeatureMessage(value);
        }
    }

    /**
     * Passes a keyed event, with value as its one argument, to extraFeature, if one is set.
     */
    public static void sendFeatureEvent(String key, String value) {
        LogExFeature feature = extraFeature;
        if (feature != null) {
            JSONArray args = new JSONArray();
            args.add(value);
            feature.onFeatureEvent(key, args);
        }
    }

    /**
     * Every entry comes through here. Below logLevel nothing happens unless in debug mode, which
     * still prints to Logcat. Once initialized and enabled, the entry also goes to the text file
     * and to the JSON record file.
     */
    public static void dispatch(String tag, String message, Throwable throwable, int level) {
        boolean loggable = level >= logLevel;
        if (loggable || debugMode) {
            printToLogcat(tag, message, throwable, level);
        }
        if (loggable && initialized && enabled) {
            writeTextLine(tag, message, throwable, level);
            saveAppRecord(tag, message, throwable, level);
        }
    }

    public static void log(String message) {
        dispatch(null, withCallerPrefix(message), null, LogLevelEnum.DEBUG.getValue());
    }

    public static void log(String tag, String message) {
        dispatch(tag, message, null, LogLevelEnum.DEBUG.getValue());
    }

    public static void warn(String message) {
        dispatch(null, withCallerPrefix(message), null, LogLevelEnum.WARN.getValue());
    }

    public static void logError(String message) {
        dispatch(null, withCallerPrefix(message), null, LogLevelEnum.ERROR.getValue());
    }

    /**
     * Logs the message at VERBOSE, followed by the caller's stack.
     */
    public static void trace(String message) {
        dispatch(null, withCallerPrefix(message), null, LogLevelEnum.VERBOSE.getValue());
        logStack(Thread.currentThread().getStackTrace(), 3);
    }

    public static void execute(LogTask task) {
        IRegisterPrintLogFileTask register = logFileTaskRegister;
        if (register != null) {
            register.execute(task);
        } else {
            logExecutor.execute(task);
        }
    }
}
