/*
 * Sends the rights requests from one lazily created shared instance. Each method builds a
 * JkRequest from a method name and parameters and sends it through ASyncApiRequest. The caller's
 * RightInfoCallback is wrapped in an adapter that routes the reply to one callback method.
 */
package com.ixrovo.rightdialog;

import com.ixrovo.bricksandroid.basicsupport.MobileApi.ASyncApiRequest;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkRequest;

import org.json.JSONObject;

public class RightConfigManager {
    public static RightConfigManager instance;

    public static RightConfigManager getInstance() {
        if (instance == null) {
            instance = new RightConfigManager();
        }
        return instance;
    }

    /** rights.loadRights: the reply ({value:[rights]}) reaches callback.onRightsLoaded. */
    public void loadRights(String sceneCode, String businessCode, String channelCode, RightInfoCallback callback) {
        JkRequest request = new JkRequest.Builder().setMethod("rights.loadRights")
                .addParam("sceneCode", sceneCode)
                .addParam("businessCode", businessCode)
                .addParam("channelCode", channelCode)
                .build();
        ASyncApiRequest.sendRequestWithPolicy(request, new RightsLoadCallback(this, callback));
    }

    /** rights.createPerson: the new person reaches callback.onConfigJsonParsed, which loads the rights again. */
    public void createPerson(String personInfo, RightInfoCallback callback) {
        JkRequest request = new JkRequest.Builder().setMethod("rights.createPerson")
                .addParam("personInfo", personInfo)
                .build();
        // ConfigParseCallback sends success to onConfigJsonParsed. With the manager's
        // DialogRightInfoCallback, the person in the reply is not read; configJson is re-applied
        // instead.
        ASyncApiRequest.sendRequestWithPolicy(request, new ConfigParseCallback(this, callback));
    }

    /**
     * Each adapter calls one success method or onRequestFailed: RightsLoadCallback calls
     * onRightsLoaded, ConfigParseCallback calls onConfigJsonParsed and RemoteConfigCallback calls
     * onRemoteConfigLoaded.
     */
    public interface RightInfoCallback {
        void onConfigJsonParsed(JSONObject result);

        void onRequestFailed(int errorCode);

        void onRemoteConfigLoaded(JSONObject result);

        void onRightsLoaded(JSONObject result);
    }

}
