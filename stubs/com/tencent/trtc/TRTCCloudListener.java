/*
 * Stand-in for Tencent TRTC's TRTCCloudListener (the TRTC SDK is not served on these machines).
 * Only the callbacks the app's code overrides; the defaults do nothing.
 */
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onEnterRoom(long result) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }
}
