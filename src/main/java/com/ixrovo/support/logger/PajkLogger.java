package com.ixrovo.support.logger;

import android.content.Context;

import com.ixrovo.support.logger.listener.LogExFeature;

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

    public static native String a(String text);

    public static native String b(String text);

    public static native void c(String message);

    public static native void d(String tag, String message);

    public static native void e(String tag, String message, Throwable throwable);

    public static native void f(String tag, String message, Throwable throwable, int level);

    public static native void g(String message);

    public static native void h(String tag, String message);

    public static native void i(String tag, String message, Throwable throwable, int level);

    public static native void j(StackTraceElement[] stacks, int skipHead);

    public static native void k(String message);

    public static native void l(String tag, String message);

    public static native void m(String tag, String message, Throwable throwable, int level);

    public static native boolean n();

    public static native void o(String key, String value);

    public static native void p(String tag, String message, Throwable throwable);

    public static native void q(IRegisterPrintLogFileTask register);

    public static native void r(String category, String message, String tag);

    public static native void s(Context context);

    public static native void t(String value);

    public static native void u(String key, String value);

    public static native void v(String tag, String message, Throwable throwable, int level);
}
