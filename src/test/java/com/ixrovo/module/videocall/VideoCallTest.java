/*
 * Walks a single video call through SystemVideoCallClient on a bare activity: start, room entry,
 * remote video, camera toggle, cancel and end, then a second call on the same client. The
 * TRTCCloud instance exposes its listener, remote views and local preview as fields. That lets the
 * test fire room events by hand and check what the client handed over. Results reach the test
 * through the startCall callback as "code:msg" strings, in order.
 */
package com.ixrovo.module.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    @Test
    public void callEntersRemoteJoinsCameraToggleHangUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        SystemVideoCallClient client = new SystemVideoCallClient();
        client.init(activity);
        client.startCall(activity, "room-42", (code, msg) -> results.add(code + ":" + msg));
        assertTrue(client.isInCall());
        VideoInquiryLayout layout = client.videoLayout;
        assertEquals("room-42", layout.roomId);
        assertEquals("正在呼叫专家组...", layout.statusText.getText().toString());
        layout.findViewById(R.id.answer_btn).performClick();   // polls again: one TimerTask is scheduled only once

        TRTCCloud cloud = TRTCCloud.sharedInstance(activity);
        // The client reports room entry as code 0 through the callback given to startCall.
        cloud.listener.onEnterRoom(120);
        assertEquals("0:success_enter_room", results.get(0));

        cloud.listener.onUserVideoAvailable("patient", true);
        // A remote user's video must be bound to the layout's own remoteView instance.
        assertSame(layout.remoteView, cloud.remoteViews.get("patient"));

        layout.findViewById(R.id.mute_btn).performClick();   // camera off
        // With the camera off, the client clears the local preview to null.
        assertEquals(null, cloud.localPreview);
        layout.findViewById(R.id.mute_btn).performClick();   // camera on again
        assertSame(layout.localView, cloud.localPreview);

        layout.findViewById(R.id.cancel_btn).performClick();
        assertEquals("-1:cancel_by_user", results.get(results.size() - 1));
        // After endCall the layout no longer has a parent.
        client.endCall(activity);
        assertFalse(layout.getParent() != null);

        // Reuses the same client and activity to show that a second call can start after the first
        // one ended.
        client.startCall(activity, "room-43", (code, msg) -> results.add(code + ":" + msg));   // a second call on the same page
        assertTrue(client.isInCall());
        layout.findViewById(R.id.cancel_btn).performClick();
    }
}
