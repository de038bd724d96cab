/*
 * Finishes a push-switch click. When the server call returns code 0 and a value of "true", it
 * flips the item's stored state, sets the checkbox to it and shows a confirmation toast. Any other
 * reply, or a thrown exception, leaves both unchanged, so the checkbox stays where the click
 * handler reset it.
 */
package com.ixrovo.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;
import com.ixrovo.login.R;
import com.ixrovo.support.ui.util.ToastUtil;

import org.json.JSONObject;

public class ToggleCallback implements JkCallback<JSONObject> {

    private final AppSettingItem item;
    private final Context context;

    public ToggleCallback(AppSettingItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onComplete(int code, JSONObject result) {
        try {
            if (code == 0 && result != null) {
                // optString gives an empty string for a missing value, so only the exact text
                // "true" counts.
                if (TextUtils.equals("true", result.optString("value"))) {
                    AppSettingItem.setSwitchOn(this.item, !AppSettingItem.isSwitchOn(this.item));
                    AppSettingItem.getSwitchBox(this.item).setChecked(AppSettingItem.isSwitchOn(this.item));
                    ToastUtil.show(context, context.getResources().getString(R.string.message_setting_status), 0);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }
}
