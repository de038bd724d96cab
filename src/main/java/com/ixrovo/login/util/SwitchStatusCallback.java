/*
 * Applies the server's push-switch state to an AppSettingItem after getswitchStatus asks for it.
 * It scans each group's switchItems for the first entry whose code is DOC_APP_PUSH, stores a
 * status of "1" as on and any other status as off, and sets the checkbox to match.
 */
package com.ixrovo.login.util;

import android.text.TextUtils;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkCallback;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchStatusCallback implements JkCallback<JSONObject> {

    private final AppSettingItem item;

    public SwitchStatusCallback(AppSettingItem item) {
        this.item = item;
    }

    @Override
    public void onComplete(int code, JSONObject result) {
        // A nonzero code or a null result leaves the item as it was; any exception while reading,
        // such as an array element that is not a JSONObject, is dropped and ends the scan at that
        // point.
        if (code == 0 && result != null) {
            try {
                // A missing switchGroups array leaves the state as it was, and a group without
                // a switchItems array is skipped.
                JSONArray switchGroups = result.optJSONArray("switchGroups");

                for (int i = 0; switchGroups != null && i < switchGroups.length(); i++) {

                    JSONObject o = (JSONObject) switchGroups.get(i);
                    JSONArray switchItems = o.optJSONArray("switchItems");

                    boolean done = false;
                    for (int j = 0; switchItems != null && j < switchItems.length(); j++) {
                        JSONObject item = (JSONObject) switchItems.get(j);

                        if (!TextUtils.equals("DOC_APP_PUSH", item.optString("code"))) {
                            continue;
                        }

                        String status = item.optString("status");

                        // optString yields an empty string for a missing status, which counts as
                        // off; for example {"code":"DOC_APP_PUSH","status":"1"} turns the switch
                        // on.
                        AppSettingItem.setSwitchOn(this.item, TextUtils.equals("1", status));
                        AppSettingItem.getSwitchBox(this.item).setChecked(AppSettingItem.isSwitchOn(this.item));

                        // done carries the match out of the inner loop so the outer loop stops
                        // too; later entries with the same code are never read.
                        done = true;
                        break;
                    }

                    if (done) {
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onRawResponse(JkResponse response) {
        return false;
    }
}
