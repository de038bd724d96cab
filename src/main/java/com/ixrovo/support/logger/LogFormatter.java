/*
 * Turns a tag, a message and an optional throwable into one log line with a timestamp, the process
 * id and the thread id. The two formatters differ only in layout: IDEAFormatter separates fields
 * with tabs and writes pid-tid/?, while EclipseFormatter separates them with two spaces. Both
 * return an empty string when the tag or message is empty, and both append the stack trace on a
 * new line when a throwable is given.
 */
package com.ixrovo.support.logger;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;

/**
 * 日志格式化
 *
 */
public abstract class LogFormatter {

    /**
     * Compose log message.
     *
     * @param tag       Used to identify which service within the specific module.
     * @param message   The message you would like logged.
     * @param throwable An exception to log
     */
    public abstract String format(String tag, String message, Throwable throwable);

    /**
     * Title:IDEA日志打印格式
     */
    public static class IDEAFormatter extends LogFormatter {
        /**
         * The pattern has milliseconds and a numeric zone offset such as +0800; each formatter has
         * one instance, shared by every call.
         */
        public final SimpleDateFormat dateFormat;

        public IDEAFormatter() {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
        }

        @SuppressWarnings("deprecation")
        @Override
        public String format(String tag, String message, Throwable throwable) {

            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
                return "";
            }
            StringBuffer finalMessage = new StringBuffer();
            // SimpleDateFormat is not thread-safe, so calls from several threads take turns on it.
            synchronized (dateFormat) {
                finalMessage.append(dateFormat.format(System.currentTimeMillis()));
            }
            // With pid 1234, tid 1240, tag "Net" and message "ok", the timestamp is followed by
            // \t1234-1240/?\tNet:\tok.
            finalMessage.append("\t");
            finalMessage.append(Process.myPid());
            finalMessage.append("-");
            finalMessage.append(Process.myTid());
            finalMessage.append("/?");
            finalMessage.append("\t");
            finalMessage.append(tag).append(":");
            finalMessage.append("\t").append(message);

            if (throwable != null) {
                // line.separator is "\n" on Android, so the trace starts on its own line.
                finalMessage.append(System.getProperty("line.separator"));
                finalMessage.append(Log.getStackTraceString(throwable));
            }
            return finalMessage.toString();
        }
    }

    /**
     * Title:Eclipse日志打印格式
     */
    public static class EclipseFormatter extends LogFormatter {
        public final SimpleDateFormat dateFormat;

        public EclipseFormatter() {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
        }

        @SuppressWarnings("deprecation")
        @Override
        public String format(String tag, String message, Throwable throwable) {

            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
                return "";
            }
            StringBuffer finalMessage = new StringBuffer();
            synchronized (dateFormat) {
                finalMessage.append(dateFormat.format(System.currentTimeMillis()));
            }
            // The same values give the timestamp followed by "  1234  1240  Net  ok", with no
            // colon after the tag.
            finalMessage.append("  ");
            finalMessage.append(Process.myPid());
            finalMessage.append("  ");
            finalMessage.append(Process.myTid());
            finalMessage.append("  ");
            finalMessage.append(tag);
            finalMessage.append("  ");
            finalMessage.append(message);

            if (throwable != null) {
                finalMessage.append(System.getProperty("line.separator"));
                finalMessage.append(Log.getStackTraceString(throwable));
            }
            return finalMessage.toString();
        }
    }
}
