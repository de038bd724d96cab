package com.ixrovo.rightdialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.ixrovo.baselib.R;
import com.ixrovo.bricksandroid.basicsupport.MobileApi.JkConfigManager;
import com.ixrovo.dclib.Def;
import com.ixrovo.rightdialog.alert.JKBottomAlertDialog;
import com.ixrovo.rightdialog.alert.head.JKHeadGroupManager;
import com.ixrovo.rightdialog.alert.head.abs.JKHeadGroup;
import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener;
import com.ixrovo.support.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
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
    /** 2: the dialogs slide in from the right, else from the bottom. */
    public int animType;

    /** A person pick is under way for the chosen right: its rows mark the picked person. */
    public void onPersonSelectStart() {
        if (personListAdapter != null) {
            personListAdapter.setSelectedId(rightId);
            personListAdapter.setSelectedCode(String.valueOf(rightId));
        }
    }

    /** A new right is being taken: the person picked for an earlier right no longer counts. */
    public void onRightSelectStart() {
        doResetSelection();
    }

    /**
     * Opens the rights picker. dialogType is a DialogShowType name (ONLY_RIGHTID skips the person step);
     * hashMap carries sceneCode, businessCode, channelCode, ownerId, personSelectMode and configJson;
     * flag makes the rows selectable (the whole card is the click target); type is the animation (2 from the
     * right, else from the bottom). The rights are loaded from the server, then the list is shown.
     */
    public void showDialog(String dialogType, HashMap hashMap, boolean flag, int type) {
        // A picker opened before by this manager is closed first.
        release();
        HashMap params = hashMap != null ? hashMap : new HashMap();
        RightConfigModle defaults = new RightConfigModle();
        title = defaults.title;
        selectButtonText = defaults.selectButtonText;
        personModalTitle = defaults.personModalTitle;
        personModalSubTitle = defaults.personModalSubTitle;
        autoSelectSingleRight = defaults.autoSelectSingleRight;
        autoSelectSinglePerson = defaults.autoSelectSinglePerson;
        sceneCode = params.get("sceneCode") != null ? String.valueOf(params.get("sceneCode")) : Def.defaultSceneCode;
        channelCode = params.get("channelCode") != null ? String.valueOf(params.get("channelCode")) : Def.defaultChannelCode;
        businessCode = params.get("businessCode") != null ? String.valueOf(params.get("businessCode")) : "";
        ownerId = params.get("ownerId") != null ? String.valueOf(params.get("ownerId")) : "";
        configJson = params.get("configJson") != null ? String.valueOf(params.get("configJson")) : "";
        personSelectMode = DialogShowType.ONLY_RIGHTID.name().equals(dialogType) ? "1" : "0";
        if (params.get("personSelectMode") != null) {
            personSelectMode = String.valueOf(params.get("personSelectMode"));
        }
        animType = type;
        handler = new Handler(Looper.getMainLooper());

        RightDialogClickListener clickListener = new RightDialogClickListener();
        clickListener.manager = this;
        dialogClickListener = clickListener;
        DialogRightInfoCallback infoCallback = new DialogRightInfoCallback();
        infoCallback.manager = this;
        rightInfoCallback = infoCallback;

        rightListAdapter = new BasicRightListDialogAdapter();
        rightListAdapter.context = context;
        rightListAdapter.expandedMap = new HashMap<>();
        rightListAdapter.setImageBaseUrl(JkConfigManager.getInstance().getImageBaseUrl());
        rightListAdapter.setSelectable(flag);
        personListAdapter = new BasicPersonListDialogAdapter();
        personListAdapter.setSelectMode(flag);
        personListAdapter.setAvatarPrefix(JkConfigManager.getInstance().getImageBaseUrl());
        personDialog = null;
        rightDialog = null;
        rightId = 0;
        rightName = "";
        doResetSelection();

        // Applies configJson (when given) and goes on to loadRightsData.
        rightInfoCallback.onConfigJsonParsed(new JSONObject());
    }

    public void onRightDialogCancelled() {
        clearSelection();
    }

    public void onPersonDialogCancelled() {
        release();
    }

    /** The list's height for count rows: the head plus the rows, at most 70% of the screen. */
    public int computeDialogHeight(Context context, int count) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = (int) ((52 + count * 150) * metrics.density);
        return Math.min(height, metrics.heightPixels * 7 / 10);
    }

    /** type 1: the name goes with the chosen right; type 2: it is the picked person's. */
    public void updateSelection(String personName, int type) {
        selectedPersonName = personName;
        if (type == 1 && rightListAdapter != null) {
            rightListAdapter.setSelectedName(personName);
        } else if (type == 2 && personListAdapter != null) {
            personListAdapter.setSelectedItemId(String.valueOf(selectedPersonId));
        }
    }

    /** Forgets the chosen right. */
    public void clearSelection() {
        rightId = 0;
        rightName = "";
        if (rightListAdapter != null) {
            rightListAdapter.setSelectedId(null);
            rightListAdapter.setSelectedName(null);
        }
    }

    /**
     * Loads the rights of the scene into the list. A right already chosen gets its persons refreshed (a
     * person made by createPerson now has an id). No rights: the no-selection result and the end. One
     * right with autoSelectSingleRight: it is taken at once. Else the list dialog shows.
     */
    public final void loadRightsData(Context context, Runnable callback) {
        RightConfigManager.getInstance().loadRights(sceneCode, businessCode, channelCode, new RightConfigManager.RightInfoCallback() {
            @Override
            public void onConfigJsonParsed(JSONObject result) {
                // not reached by the rights request
            }

            @Override
            public void onRemoteConfigLoaded(JSONObject result) {
                // not reached by the rights request
            }

            @Override
            public void onRequestFailed(int errorCode) {
                handler.post(() -> {
                    personInfoCallback.onPersonSelected(-1L, -1L, "", "");
                    release();
                });
            }

            @Override
            public void onRightsLoaded(JSONObject result) {
                JSONArray value = result.optJSONArray("value");
                List<PajkBaseRightInfoModel> parsed = GsonUtil.fromJsonGeneric(value == null ? "[]" : value.toString(),
                        List.class, PajkBaseRightInfoModel.class);
                final List<PajkBaseRightInfoModel> rights = parsed != null ? parsed : new ArrayList<>();
                handler.post(() -> {
                    dataLoaded = true;
                    rightListAdapter.setButtonText(selectButtonText);
                    personListAdapter.setButtonText(selectButtonText);
                    rightListAdapter.submitItems(rights);
                    for (PajkBaseRightInfoModel right : rights) {
                        if (right.getRightId() != null && right.getRightId() == rightId) {
                            personListAdapter.setPersonList(right.getDesignationPersonsList());
                        }
                    }
                    if (rights.isEmpty()) {
                        personInfoCallback.onPersonSelected(-1L, -1L, "", "");
                        release();
                        callback.run();
                        return;
                    }
                    if (personDialog == null) {
                        PajkBasicListBottomAlertDialog.BasicListDialogBuilder<PajkBaseRightInfoModel> builder =
                                new PajkBasicListBottomAlertDialog.BasicListDialogBuilder<>();
                        builder.setAdapter(rightListAdapter);
                        builder.withHeaderStyle(JKHeadGroupManager.HeaderStyle.HEADER_BASIC)
                                .withTitle(title)
                                .withMinHeight(computeDialogHeight(context, rights.size()))
                                .withClickListener(dialogClickListener);
                        if (animType == 2) {
                            builder.animRight();
                        } else {
                            builder.animBottom();
                        }
                        personDialog = builder.create(context);
                        ((JKHeadGroup) personDialog.findViewById(R.id.jkui_alert_dialog_root_head)).setRightImgResId(R.drawable.rightdialog_close);
                    }
                    if (rights.size() == 1 && autoSelectSingleRight && !personDialog.isShowing()) {
                        dialogClickListener.onClick(null, 1, 10001, rights.get(0));
                    } else if (!personDialog.isShowing()) {
                        personDialog.show();
                    }
                    callback.run();
                });
            }
        });
    }

    /** The choice has reached the listener: the picker is closed. */
    public void onSelectionComplete() {
        doResetSelection();
        release();
    }

    /**
     * Keeps the chosen right and builds the person list for it (title personModalTitle, the sub title or
     * else the right's name, back and close images). isFromHistory keeps the person picked before.
     */
    public final void showRightDialog(String name, long rightId, boolean isFromHistory) {
        this.rightName = name;
        this.rightId = rightId;
        if (!isFromHistory) {
            doResetSelection();
        }
        if (rightDialog != null && rightDialog.isShowing()) {
            rightDialog.dismiss();
        }
        PajkBasicListBottomAlertDialog.BasicListDialogBuilder<DesignationPerson> builder =
                new PajkBasicListBottomAlertDialog.BasicListDialogBuilder<>();
        builder.setAdapter(personListAdapter);
        builder.withHeaderStyle(JKHeadGroupManager.HeaderStyle.HEADER_WITH_SUB_TITLE)
                .withTitle(personModalTitle)
                .withSubTitle(personModalSubTitle, name)
                .withMinHeight(computeDialogHeight(context, personListAdapter.getItemCount()))
                .withClickListener(dialogClickListener);
        if (animType == 2) {
            builder.animRight();
        } else {
            builder.animBottom();
        }
        rightDialog = builder.create(context);
        JKHeadGroup head = rightDialog.findViewById(R.id.jkui_alert_dialog_root_head);
        head.setLeftImgResId(R.drawable.rightdialog_back);
        head.setRightImgResId(R.drawable.rightdialog_close);
    }

    /** Forgets the picked person. */
    public final void doResetSelection() {
        selectedPersonId = -1L;
        selectedPersonName = "";
        if (personListAdapter != null) {
            personListAdapter.setSelectedItemId(null);
        }
    }

    /** Closes both dialogs and drops what is still queued for them. */
    public void release() {
        if (rightDialog != null && rightDialog.isShowing()) {
            rightDialog.dismiss();
        }
        if (personDialog != null && personDialog.isShowing()) {
            personDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dataLoaded = false;
    }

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
