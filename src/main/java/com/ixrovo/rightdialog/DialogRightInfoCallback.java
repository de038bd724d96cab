/*
 * Acts on picker replies for a JKRightDialogManager, whose manager field must be set before any
 * call. Config comes either from a remote "value" string or from the manager's configJson.
 * Non-empty texts and the two auto-select flags from it overwrite the manager's fields, and empty
 * texts leave the current ones in place. Every path ends in a rights load: a failed request or a
 * rights reply goes straight to loadRightsData.
 */
package com.ixrovo.rightdialog;

import android.text.TextUtils;

import com.ixrovo.support.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogRightInfoCallback implements RightConfigManager.RightInfoCallback {

    public JKRightDialogManager manager;

    @Override
    public void onRemoteConfigLoaded(JSONObject jsonObject){
        try {
            // The "value" entry holds a JSON string that GsonUtil parses into RightConfigModle. A
            // missing "value" key throws JSONException, which is caught below, and the rights are
            // still loaded.
            RightConfigModle configMap = GsonUtil.fromJson2(jsonObject.getString("value"), RightConfigModle.class);
            if (configMap != null) {
                if(!TextUtils.isEmpty(configMap.title)) {
                    manager.title = configMap.title;
                }
                if(!TextUtils.isEmpty(configMap.selectButtonText)) {
                    manager.selectButtonText = configMap.selectButtonText;
                }
                if(!TextUtils.isEmpty(configMap.personModalTitle)) {
                    manager.personModalTitle = configMap.personModalTitle;
                }
                if(!TextUtils.isEmpty(configMap.personModalSubTitle)) {
                    manager.personModalSubTitle = configMap.personModalSubTitle;
                }
                // Unlike the texts, both flags are copied even when false, so remote config can
                // turn auto-select off.
                manager.autoSelectSingleRight = configMap.autoSelectSingleRight;
                manager.autoSelectSinglePerson = configMap.autoSelectSinglePerson;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // manager.rightInfoCallback is this callback as set in showDialog. The reply therefore
        // comes back to onRightsLoaded, which starts loadRightsData's own rights request.
        RightConfigManager.getInstance().loadRights(manager.sceneCode, manager.businessCode, manager.channelCode, manager.rightInfoCallback);
    }

    @Override
    public void onRequestFailed(int errorCode) {
        // A failed request still goes on to load the rights, with a follow-up Runnable that does
        // nothing.
        manager.loadRightsData(manager.context, () -> {});
    }

    @Override
    public void onRightsLoaded(JSONObject jsonObject) {
        // The reply body is not read here; loadRightsData requests and parses the rights itself.
        manager.loadRightsData(manager.context, () -> {});
    }

    @Override
    public void onConfigJsonParsed(JSONObject jsonObject) {

        // The argument is never read; showDialog passes an empty JSONObject, and the config comes
        // only from manager.configJson. An empty configJson goes straight to loading the rights.
        if (!TextUtils.isEmpty(manager.configJson)) {
            try {
                JSONObject jObject = new JSONObject(manager.configJson);
                // getJsonString returns "" for a missing key, so only present, non-empty values
                // replace the manager's text.
                if (!TextUtils.isEmpty(manager.getJsonString(jObject, "title"))) {
                    manager.title = jObject.getString("title");
                }

                if (!TextUtils.isEmpty(manager.getJsonString(jObject, "selectBtnTxt"))) {
                    manager.selectButtonText = jObject.getString("selectBtnTxt");
                }

                if (!TextUtils.isEmpty(manager.getJsonString(jObject, "personModalTitle"))) {
                    manager.personModalTitle = jObject.getString("personModalTitle");
                }

                if (!TextUtils.isEmpty(manager.getJsonString(jObject, "personModalSubTitle"))) {
                    manager.personModalSubTitle = jObject.getString("personModalSubTitle");
                }

                // contains checks the raw text, so the key appearing anywhere triggers getBoolean.
                // For {"title":"x","whileOnlyOneRightsAutoSelect":"no"}, the title is set,
                // getBoolean throws, and the person flag below is never read.
                if (manager.configJson.contains("whileOnlyOneRightsAutoSelect")) {
                    manager.autoSelectSingleRight = jObject.getBoolean("whileOnlyOneRightsAutoSelect");
                }

                if (manager.configJson.contains("whileOnlyOnePersonAutoSelect")) {
                    manager.autoSelectSinglePerson = jObject.getBoolean("whileOnlyOnePersonAutoSelect");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // A JSONException above does not stop this step; the rights load runs either way.
            manager.loadRightsData(manager.context, new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
