/*
 * Owns the app's push token and its registration with the server. JPush is started by
 * initPrivateJPush, and its registration id arrives through JPushMsgReceiver and is kept in shared
 * preferences. A registered flag there records that the server already has the token.
 * registerPushTokenToServer sends the token only when a user is logged in and the flag is unset,
 * and ArcheryTokenCallback sets the flag on success; invalidatePushToken clears the flag and asks
 * the server to drop the token.
 */
package com.ixrovo.externaldoc.modulemessage.push;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;
import com.ixrovo.data.sharedpreference.SharePreBase;
import com.ixrovo.data.sharedpreference.SharedPreferenceUtil;

import cn.jpush.android.api.JPushInterface;

public class PushManager {
    public static final String TAG = "[MSG_BB]PushManager";
    public static final int JPUSH_PUBLIC = 1;
    public static final int JPUSH_PRIVATE = 2;
    public static final int MI_PUSH = 3;
    public static final int ARCHERY_CONNECTER = 4;

    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation without locks.
     */
    public static final class SingletonHolder {
        public static final PushManager PUSH_MANAGER = new PushManager();
    }

    public static final PushManager getInstance() {
        return SingletonHolder.PUSH_MANAGER;
    }

    private PushManager() {

    }

    /**
     * The SDK hands its registration id to JPushMsgReceiver, which registers it.
     */
    public void initPrivateJPush(Context contex) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(contex.getApplicationContext());
    }

    /**
     * Keeps the token; a new one must be registered with the server again.
     */
    public void registerPushToken(Context context, final String pushToken) {
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }
        // A changed token clears the flag so the server is told of it again. The same token keeps
        // the flag, and the server call below then returns early.
        if (!pushToken.equals(SharedPreferenceUtil.getPushToken(context))) {
            SharedPreferenceUtil.putString(SharePreBase.APP_PREFERENCES, context, "push_token", pushToken);
            SharedPreferenceUtil.clearPushTokenRegistered(context);
        }
        registerPushTokenToServer(context);
    }

    /**
     * Sent once per login and token (archerytoken.savePushToken); needs a logged-in user.
     */
    public void registerPushTokenToServer(final Context context) {
        String token = getJPushPrivateToken(context);
        if (TextUtils.isEmpty(token) || MobileApiConfig.GetInstant().needLogin()
                || SharedPreferenceUtil.isPushTokenRegistered(context)) {
            return;
        }
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("archerytoken.savePushToken");
        builder.addParam("pushToken", token);
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), new ArcheryTokenCallback(this, context.getApplicationContext()));
    }

    /**
     * Sent with the session held now (the caller clears it right after).
     */
    public void invalidatePushToken(Context context) {
        // The flag is cleared even when no user is logged in, so the next login registers the
        // token again.
        SharedPreferenceUtil.clearPushTokenRegistered(context);
        if (MobileApiConfig.GetInstant().needLogin()) {
            return;
        }
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("archerytoken.invalidatePushToken");
        String token = getJPushPrivateToken(context);
        // The request goes out without the pushToken parameter when no token is known.
        if (!TextUtils.isEmpty(token)) {
            builder.addParam("pushToken", token);
        }
        ASyncApiRequest.sendRequest(builder.build(), new EmptyTokenCallback(this));
    }

    public String getJPushPrivateToken(Context context) {
        String token = SharedPreferenceUtil.getPushToken(context);
        // The stored token wins; the SDK's registration id is read only when none has been saved
        // yet.
        return TextUtils.isEmpty(token) ? JPushInterface.getRegistrationID(context) : token;
    }

    public class Api_ARCHERYTOKEN_TokenOperateResponse {
        public int code;
        public String errorMsg;
    }
}
