/*
 * Logs each track record and keeps the most recent ones in a shared, locked list.
 */
package com.ixrovo.mobileapi.dns;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the DNS track records (newest last, at most MAX_RECORDS) and logs them.
 */
public class DnsUtil {
    public static final String UNKNOWN_URL = "unknown";
    public static final int MAX_RECORDS = 50;
    public static final List<String> records = new ArrayList<>();

    public static void makeTrackInfo(String info) {
        synchronized (records) {
            records.add(info);
            // Adding the 51st record drops the oldest, which keeps the list at 50. The list is
            // changed here only while holding its own lock.
            if (records.size() > MAX_RECORDS) {
                records.remove(0);
            }
        }
        Log.i("DnsUtil", info);
    }

    public static void makeExceptionTrackInfo(String info, Exception e) {
        makeTrackInfo(info + " " + e);
    }
}
