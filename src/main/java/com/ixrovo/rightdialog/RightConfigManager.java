package com.ixrovo.rightdialog;

import org.json.JSONObject;

/**
 * Instances come from getInstance. loadRights and createPerson report back through the
 * RightInfoCallback they are given.
 */
public class RightConfigManager {
    public static RightConfigManager instance;

    public static native RightConfigManager getInstance();



    public native void loadRights(String sceneCode, String businessCode, String channelCode, RightInfoCallback callback);

    public native void createPerson(String personInfo, RightInfoCallback callback);

    public interface RightInfoCallback {
        void onConfigJsonParsed(JSONObject result);

        void onRequestFailed(int errorCode);

        void onRemoteConfigLoaded(JSONObject result);

        void onRightsLoaded(JSONObject result);
    }

}
