package com.ixrovo.externaldoc.modulemessage.push;

import android.content.Context;

public class PushManager {
    public static final String TAG = "[MSG_BB]PushManager";
    /**
     * Provider ids run from 1 to 4 and must stay distinct.
     */
    public static final int JPUSH_PUBLIC = 1;
    public static final int JPUSH_PRIVATE = 2;
    public static final int MI_PUSH = 3;
    public static final int ARCHERY_CONNECTER = 4;

    /**
     * Class initialization creates PUSH_MANAGER once, on the first getInstance call, even if
     * several threads make that call at once.
     */
    public static final class SingletonHolder {
        public static final PushManager PUSH_MANAGER = new PushManager();
    }

    public static final PushManager getInstance() {
        return SingletonHolder.PUSH_MANAGER;
    }

    private PushManager() {

    }

    public native void initPrivateJPush(Context contex);

    public native void registerPushToken(Context context, final String pushToken);

    public native void registerPushTokenToServer(final Context context);

    public native void invalidatePushToken(Context context);

    public native String getJPushPrivateToken(Context context);

    /**
     * Field names code and errorMsg are the keys mapped from the JSON that ArcheryTokenCallback
     * receives.
     */
    public class Api_ARCHERYTOKEN_TokenOperateResponse {
        public int code;
        public String errorMsg;
    }
}
