/*
 * Debug logger that writes to Logcat under tag, prefixed with the current thread name, only while
 * debugEnabled is true.
 */
package com.ixrovo.plugin;

import android.util.Log;

public class NotProInfo {
      public static boolean debugEnabled = false;
   public static String tag = "modulepludin";

   public NotProInfo() {}

   public static void log(String message) {
      if(debugEnabled) {
         String threadName = Thread.currentThread().getName();
         Log.d(tag, threadName + ":" + message);
      }
   }
}
