/*
 * Three checks on the event-analysis module. The first points the static
 * EventAnalysisManager.uploadUrl at an unusable port so a manual event lands in the
 * "autoevent.cache" file. It then restores the URL, taps a button in an AutoEventActivity and
 * polls the stub server's analytics.jsonl until both the click and the cached event appear and the
 * cache is gone. The others check that a Wi-Fi connection fills header entry "13", and that a
 * cached multi-byte string reads back whole; waitFor and read carry the polling.
 */
package com.ixrovo.eventanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.framework.bricks.event.EventHelper;
import com.ixrovo.eventanalysis.autoevent.activity.AutoEventActivity;
import com.ixrovo.eventanalysis.common.EventCacheManager;
import com.ixrovo.eventanalysis.common.EventHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import stubserver.StubServer;

/** A manual event sent while the server is unreachable is cached; a tap on a view then
 *  makes an auto event whose upload reaches the stand-in, which also gets the cached event, and the cache is cleared. */
@RunWith(RobolectricTestRunner.class)
public class AutoEventUploadTest {

    /**
     * AutoEventActivity subclass whose only content is a 400×200 button; the no-op listener makes
     * the button clickable so the tap registers on it.
     */
    public static class TapActivity extends AutoEventActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            Button button = new Button(this);
            button.setText("tap me");
            button.setOnClickListener(v -> { });
            root.addView(button, new LinearLayout.LayoutParams(400, 200));
            setContentView(root);
        }
    }

    @Test
    public void tapAndManualEventsReachServerAndCacheIsCleared() throws Exception {
        StubServer.ensureStarted();
        Context context = RuntimeEnvironment.getApplication();
        String appUrl = EventAnalysisManager.uploadUrl;
        // The URL is printed if the check fails; the stub server listens on port 8765, matching
        // the folder of the store file below.
        assertTrue(appUrl, appUrl.startsWith("http://127.0.0.1:8765/analytics"));
        Path store = Paths.get(System.getProperty("java.io.tmpdir"), "stubserver-8765", "analytics.jsonl");

        // Server unreachable: the manual event is queued in the cache.
        EventAnalysisManager.uploadUrl = "http://127.0.0.1:1/analytics";
        // nanoTime keeps the event name unique, so finding it on the server later proves this very
        // event went out from the cache.
        EventHelper.sendEvent(context, "manual_evt_" + System.nanoTime(), Collections.singletonMap("k", "v"));
        waitFor(() -> EventCacheManager.hasCache(context, "autoevent.cache"));
        // replaceAll swaps the whole cached text for the captured group, leaving just the name
        // such as manual_evt_123456; the name must sit under key "1001" for the pattern to match.
        String manualId = new String(Files.readAllBytes(EventCacheManager.getCacheFile(context, "autoevent.cache").toPath()),
                StandardCharsets.UTF_8).replaceAll(".*\"1001\":\"(manual_evt_\\d+)\".*", "$1");

        // The working URL goes back before the tap, so the next upload can reach the stub server.
        EventAnalysisManager.uploadUrl = appUrl;
        ActivityController<TapActivity> controller = Robolectric.buildActivity(TapActivity.class).setup();
        controller.windowFocusChanged(true);
        TapActivity activity = controller.get();
        int[] loc = new int[2];
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).getLocationOnScreen(loc);
        long t = SystemClock.uptimeMillis();
        // DOWN then UP 50 ms apart, 10 px in from the button's on-screen corner, so the tap lands
        // inside its 400×200 bounds.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, loc[0] + 10, loc[1] + 10, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, loc[0] + 10, loc[1] + 10, 0));

        // Passes once the stored uploads hold the view path "Button[0]", a "click" entry and the
        // manual event's name, so both the new and the cached event reached the server.
        waitFor(() -> {
            String text = read(store);
            return text.contains("Button[0]") && text.contains("\"click\"") && text.contains(manualId);
        });
        // Polled separately until the cache file no longer exists, since the server may store the
        // events before the cache is removed.
        waitFor(() -> !EventCacheManager.hasCache(context, "autoevent.cache"));
        assertFalse(EventCacheManager.hasCache(context, "autoevent.cache"));
    }

    @Test
    public void wifiHeaderHasTheWifiFlag() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");   // the type name a phone on Wi-Fi reports
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        org.json.JSONObject header = EventHeader.buildHeader(context);
        // Entry "13" must carry the type name set above, and entry "20" must be 0 for this Wi-Fi
        // network.
        assertEquals("WIFI", header.getString("13"));
        assertEquals(0, header.getInt("20"));
    }

    @Test
    public void cachedChineseTextReadsBackWhole() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // At 3 bytes per character, the 2731st character spans bytes 8190 to 8192, so a first read
        // of bytes 0 to 8191 ends after two of its three bytes.
        String text = String.join("", Collections.nCopies(3000, "诊")); // 9000 bytes: a character spans the 8 KB read
        EventCacheManager.appendCache(context, "cjk.cache", new org.json.JSONArray().put(new org.json.JSONObject().put("v", text)));
        assertEquals(text, EventCacheManager.readCache(context, "cjk.cache").getJSONObject(0).getString("v"));
    }

    /**
     * Returns "" when the file is absent or unreadable, so a poll simply tries again instead of
     * failing.
     */
    private static String read(Path p) {
        try {
            return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A condition that may throw, so a check can read files directly.
     */
    private interface Cond { boolean ok() throws Exception; }

    /**
     * Polls every 100 ms and fails with "timed out" once 15 s have passed; a condition that throws
     * ends the wait at once with that exception.
     */
    private static void waitFor(Cond c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!c.ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }
}
