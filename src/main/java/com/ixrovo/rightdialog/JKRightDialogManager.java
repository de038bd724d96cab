package com.ixrovo.rightdialog;

import android.content.Context;
import android.os.Handler;

import com.ixrovo.rightdialog.alert.JKBottomAlertDialog;
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state for the right and person selection dialogs. Listeners and callbacks read and write
 * these public fields directly.
 */
public class JKRightDialogManager {
    public Context context;
    public BasicRightListDialogAdapter rightListAdapter;
    public BasicPersonListDialogAdapter personListAdapter;
    public JKBottomAlertDialog rightDialog;
    public JKBottomAlertDialog personDialog;
    public RightPersinInfoCallBack personInfoCallback;
    public RightConfigManager.RightInfoCallback rightInfoCallback;
    public OnDialogClickListener dialogClickListener;
    public Handler handler;
    public String title;
    public String selectButtonText;
    public String personModalTitle;
    public String personModalSubTitle;
    public String configId;
    public String sceneCode;
    public String businessCode;
    public String channelCode;
    public String ownerId;
    public String personSelectMode;
    public boolean autoSelectSingleRight;
    public boolean autoSelectSinglePerson;

    /**
     * The right chosen with code 10001 is kept here. Code 10002 later pairs it with the picked
     * person.
     */
    public String rightName;
    public long rightId;
    public long selectedPersonId;

    public String selectedPersonName;

    public String configJson;
    public boolean dataLoaded;

    public native void onPersonSelectStart();

    public native void onRightSelectStart();

    public native void showDialog(String dialogType, HashMap hashMap, boolean flag, int type);

    public native void onRightDialogCancelled();

    public native void onPersonDialogCancelled();

    public native int computeDialogHeight(Context context, int count);

    public native void updateSelection(String personName, int type);

    public native void clearSelection();

    public final native void loadRightsData(Context context, Runnable callback);

    public native void onSelectionComplete();

    public final native void showRightDialog(String name, long rightId, boolean isFromHistory);

    public final native void doResetSelection();

    public native void release();

    public interface RightPersinInfoCallBack {
        void onPersonSelected(long rId, long ownerId, String name, String personName);
    }

    /**
     * Returns "" for a null object, a missing key, or a JSONException. Callers check for empty to
     * decide whether to overwrite a value.
     */
    public String getJsonString(JSONObject jsonObject, String param) {
        String jsonString = "";

        if (jsonObject == null) {
            return jsonString;
        }

        if (!jsonObject.has(param)) {
            return jsonString;
        }

        try {
            jsonString = jsonObject.getString(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonString;
    }

}
