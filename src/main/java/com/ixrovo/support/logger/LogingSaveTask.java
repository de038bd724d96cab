/*
 * Background task that turns one log entry into a JSON record and hands it to LogFileManager for
 * the entry's category. PajkLogger fills the public fields and queues the task, and run passes
 * them to saveLog.
 */
package com.ixrovo.support.logger;

import android.text.TextUtils;

import com.ixrovo.support.logger.manager.LogParams;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogingSaveTask extends LogTask {

    public String category;

    public String tag;

    public String message;

    public int level;

    public Throwable throwable;

    public String fallbackTag;

    @Override
    public void run() {
        saveLog(category, tag, message, throwable, level, fallbackTag);
    }

    /**
     * PajkLogger.enabled is checked when the task runs, not when it was queued. Every exception is
     * swallowed, so a failed record never reaches the executor thread.
     */
    public void saveLog(String category, String tag, String message, Throwable throwable,int level,String fallbackTag){
        try {
            if (!PajkLogger.enabled) {
                return;
            }

            if(TextUtils.isEmpty(tag)) {
                tag = fallbackTag;
            }
            // 构建日志体
            message = buildMessage(message, throwable);
            LogParams content = LogParams.create(tag, message, level);
            if(content != null) {
                LogFileManager.getInstance().write(content.toJson().toJSONString(), category, level);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static String buildMessage(String message,
                                       Throwable throwable) {
        String msg = message == null ? "" : message;
        // For example, "boom" with an exception gives "boom \n " followed by the stack trace. A
        // null message gives only the trace, with no separator.
        if(throwable != null) {
            if(message != null){
                msg += " \n ";
            }
            msg += stackTraceToString(throwable);
        }
        return msg;
    }

    public static String stackTraceToString(Throwable tr) {
        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

}
