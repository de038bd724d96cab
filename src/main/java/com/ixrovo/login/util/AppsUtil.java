package com.ixrovo.login.util;

import android.content.Context;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;

import org.json.JSONObject;

/**
 * The doctor's app push switch (DOC_APP_PUSH) kept by the server.
 */
public class AppsUtil {
    public static final String PUSH_SWITCH_CODE = "DOC_APP_PUSH";

    /**
     * Replies {switchGroups:[{switchItems:[{code, status}]}]}, status "1" meaning on.
     */
    public static void getAppPushState(Context context, JkCallback<JSONObject> callback) {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("user.getSwitchSettings");
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), callback);
    }

    /**
     * Asks the server to flip the switch from its current state; replies {value:"true"} when done.
     */
    public static void setAppPushState(boolean currentOn, Context context, JkCallback<JSONObject> callback) {
        JkRequest.Builder builder = new JkRequest.Builder();
        builder.setMethod("user.updateSwitchSetting");
        builder.addParam("code", PUSH_SWITCH_CODE);
        builder.addParam("status", currentOn ? "0" : "1");
        ASyncApiRequest.sendRequestWithPolicy(builder.build(), callback);
    }
}
