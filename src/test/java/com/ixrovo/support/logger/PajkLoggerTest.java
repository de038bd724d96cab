/*
 * Checks PajkLogger as set up at application start. An entry goes to Logcat, read back through
 * ShadowLog, and is written as one JSON object per line to files/logs/app.log. Raising logLevel
 * drops the entries below it. drain waits on an empty task submitted to logExecutor, so the writes
 * queued ahead of it have run before the file is read. A second test splits a four-record file
 * with FileOperateUtil.
 */
package com.ixrovo.support.logger;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

/** The app's start sets the logger up; an entry goes to Logcat and to the log file. */
@RunWith(RobolectricTestRunner.class)
public class PajkLoggerTest {

    static String drain(File file) throws Exception {
        PajkLogger.logExecutor.submit(() -> { }).get();
        // A missing file reads as an empty string, so callers can check its contents without a
        // separate existence test.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void writesLogcatAndFileAndFiltersLevel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(PajkLogger.initialized);
        File file = new File(app.getFilesDir(), "logs/app.log");

        PajkLogger.d("LogTest", "hello file");
        String text = drain(file);
        JSONObject record = null;
        // Application start may write lines of its own, so the last line tagged LogTest is the one
        // parsed.
        for (String line : text.trim().split("\n")) {  // the app's start may log too
            if (line.contains("\"LogTest\"")) record = JSONObject.parseObject(line);
        }
        assertEquals("LogTest", record.getString("tag"));
        assertEquals("hello file", record.getString("message"));
        // An entry written through d is stored with level 1.
        assertEquals(1, record.getIntValue("level"));
        assertEquals("hello file", ShadowLog.getLogsForTag("LogTest").get(0).msg);

        // logLevel is static; the finally block puts it back to 0 even on failure, so later tests
        // do not inherit the raised threshold.
        PajkLogger.logLevel = 2; // INFO and up
        try {
            // The debug entry falls below the threshold and is dropped, while the warn entry
            // passes.
            PajkLogger.debug("too quiet");
            PajkLogger.warn("Net", "loud enough");
            text = drain(file);
        } finally {
            PajkLogger.logLevel = 0;
        }
        assertFalse(text.contains("too quiet"));
        assertTrue(text.contains("loud enough"));
    }

    @Test
    public void splitTakesOlderHalfAndKeepsTheNewer() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "split.log");
        JSONArray records = new JSONArray();
        for (int i = 0; i < 4; i++) {
            records.add(JSONObject.parseObject("{\"n\":" + i + "}"));
        }
        // Four records, 0 to 3, are written; the split returns the older half [0, 1] and leaves
        // [2, 3] in the file.
        FileOperateUtil.writeLogRecords(records, file.getAbsolutePath());
        JSONArray older = FileOperateUtil.splitLogRecords(file.getAbsolutePath());
        JSONArray kept = FileOperateUtil.readLogRecords(file.getAbsolutePath(), 0);
        // Joining both lists into one string shows both halves in a single failure message.
        assertEquals("[0, 1] [2, 3]", older.stream().map(r -> ((JSONObject) r).get("n")).collect(java.util.stream.Collectors.toList())
                + " " + kept.stream().map(r -> ((JSONObject) r).get("n")).collect(java.util.stream.Collectors.toList()));
    }
}
