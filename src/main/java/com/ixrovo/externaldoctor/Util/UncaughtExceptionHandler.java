/*
 * Handles a crash by turning the stack trace into a crash record and appending it to the local
 * "crash" log. The record is then uploaded synchronously to the server. Finally it starts
 * RebootAppService to relaunch the app and kills the current process.
 */
package com.ixrovo.externaldoctor.Util;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.StrictMode;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.SyncApiRequest;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UncaughtExceptionHandler implements
        Thread.UncaughtExceptionHandler {
    public final Context context;
    public static String TAG = UncaughtExceptionHandler.class.getSimpleName();

    public UncaughtExceptionHandler(Context ctx) {
        context = ctx;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // Stage 0, with the stack trace as reason and the thread name as extend.
        String content = CrashLogUtil.buildCrashRecord(context, 0, writer.toString(), thread.getName());
        CrashLogUtil.appendCrashLog("crash", content);
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("sims.uploadCrashLog");
        builder.addParam("crashLog", content);
        // Sent on this thread, so it is out before the process is killed below.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        SyncApiRequest.sendSigned(builder.build(), true);
        // The restart service is requested before this process is killed.
        context.startService(new Intent(context, RebootAppService.class));
        Process.killProcess(Process.myPid());
    }
}
