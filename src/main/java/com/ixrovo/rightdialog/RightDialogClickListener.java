/*
 * Turns clicks in the two picker dialogs into manager state and the final onPersonSelected report.
 * The tag is read as an int code: 5 backs out of the person list, 0 cancels, 10001 handles a right
 * row's payload and 10002 a person row's. In the manager, personDialog holds the rights list and
 * rightDialog holds the person list. A picked person marked as default is sent to createPerson,
 * and the flow goes on through the manager's rightInfoCallback instead of reporting here.
 */
package com.ixrovo.rightdialog;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixrovo.rightdialog.alert.listener.OnDialogClickListener;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class RightDialogClickListener implements OnDialogClickListener {

    public JKRightDialogManager manager;


    @Override
    public void onClick(@Nullable View view, int position, @Nullable Object tag, @Nullable Object payload) {
        // Any exception, such as a non-numeric tag or a payload of another type, is logged only.
        // Steps already run before the exception stay in effect.
        try {
            // A null tag throws here and lands in the catch, so that click is ignored.
            if(TextUtils.isEmpty(tag.toString())){
                return;
            }
            // For example, the Integer 10001 that loadRightsData passes becomes "10001" and then
            // code 10001.
            final int code = Integer.parseInt(tag.toString());
            switch (code) {
                case 5:
                    // This acts only while the person list is showing; personDialog, the rights
                    // list, is not touched here.
                    if (manager.rightDialog != null && manager.rightDialog.isShowing()) {
                        manager.selectedPersonName = "";
                        manager.rightDialog.dismiss();
                        manager.clearSelection();
                    }
                    break;
                case 0:
                    // Each open dialog reports the cancel once with -1 ids.
                    // onPersonDialogCancelled calls release, which closes both dialogs.
                    if(manager.rightDialog != null && manager.rightDialog.isShowing()){
                        // 取消选择
                        manager.personInfoCallback.onPersonSelected(-1L, -1L, "", "");
                        manager.rightDialog.dismiss();
                        manager.onRightDialogCancelled();
                    }

                    if(manager.personDialog != null && manager.personDialog.isShowing()){
                        // 取消选择
                        manager.personInfoCallback.onPersonSelected(-1L, -1L, "", "");
                        manager.personDialog.dismiss();
                        manager.onPersonDialogCancelled();
                    }
                    break;
                case 10001://选择权益
                    // Clears any person picked for an earlier right before the payload is read.
                    manager.onRightSelectStart();
                    PajkBaseRightInfoModel rightInfoModel = (PajkBaseRightInfoModel) payload;

                    if(rightInfoModel == null){
                        return;
                    }

                    // The person step runs only with a non-empty persons list and personSelectMode
                    // not "1". Otherwise the right is reported with person id -1.
                    if (rightInfoModel.getDesignationPersonsList() != null &&
                            !rightInfoModel.getDesignationPersonsList().isEmpty() &&
                            !manager.personSelectMode.equals("1")) {
                        // With exactly one person and autoSelectSinglePerson set, no person list
                        // is shown.
                        if(rightInfoModel.getDesignationPersonsList() != null &&
                                rightInfoModel.getDesignationPersonsList().size() == 1 &&
                                manager.autoSelectSinglePerson){
                            if(((DesignationPerson) rightInfoModel.getDesignationPersonsList().get(0)).isDefaultPerson()){
                                // rightId is kept before createPerson so that the rights reload
                                // after the reply can match this right and refresh its persons.
                                manager.rightId = rightInfoModel.getRightId();
                                manager.rightName = rightInfoModel.getServiceName();
                                JSONObject jsonObject = new JSONObject();

                                jsonObject.put("name", ((DesignationPerson) rightInfoModel.getDesignationPersonsList().get(0)).getName());
                                jsonObject.put("gender", ((DesignationPerson) rightInfoModel.getDesignationPersonsList().get(0)).getGender());
                                jsonObject.put("dateOfBirth", ((DesignationPerson) rightInfoModel.getDesignationPersonsList().get(0)).getDateOfBirth());
                                jsonObject.put("idType", ((DesignationPerson) rightInfoModel.getDesignationPersonsList().get(0)).getIdType());
                                jsonObject.put("idNo", ((DesignationPerson) rightInfoModel.getDesignationPersonsList().get(0)).getIdNo());

                                // Nothing is reported here; the reply reaches
                                // manager.rightInfoCallback.onConfigJsonParsed, which loads the
                                // rights again.
                                RightConfigManager.getInstance().createPerson(jsonObject.toString(), manager.rightInfoCallback);
                            }else {
                                // A single person who is not the default is reported at once with
                                // their own id, and the picker closes.
                                manager.personInfoCallback.onPersonSelected(rightInfoModel.getRightId(),
                                        ((DesignationPerson) rightInfoModel.getDesignationPersonsList().get(0)).getPersonId(), rightInfoModel.getServiceName(),
                                        ((DesignationPerson) rightInfoModel.getDesignationPersonsList().get(0)).getName());
                                manager.personDialog.dismiss();
                                manager.onSelectionComplete();
                            }
                        }else if (rightInfoModel.getDesignationPersonsList() != null &&
                                rightInfoModel.getDesignationPersonsList().size() > 0) {
                            // Reached with two or more persons, or with one person when
                            // autoSelectSinglePerson is off.
                            manager.personListAdapter.setPersonList(rightInfoModel.getDesignationPersonsList());
                            if (manager.rightDialog != null && manager.rightDialog.isShowing()) {
                                // If the person list is already open, only its adapter list is
                                // replaced and no new dialog is built.
                                return;
                            }

                            // false clears the earlier person pick. showRightDialog builds a new
                            // dialog, sized by the new person count.
                            manager.showRightDialog(rightInfoModel.getServiceName(), rightInfoModel.getRightId(), false);
                            if (manager.rightDialog != null && !manager.rightDialog.isShowing()) {
                                manager.rightDialog.show();
                            }
                        }
                    } else {
                        // Person id -1 marks a right reported without a person step.
                        manager.personInfoCallback.onPersonSelected(rightInfoModel.getRightId(), -1L,
                                rightInfoModel.getServiceName(), "");
                        manager.personDialog.dismiss();
                        manager.onSelectionComplete();
                    }
                    break;
                case 10002://选择使用人
                    manager.onPersonSelectStart();
                    // A payload of another type throws ClassCastException, which the catch logs.
                    DesignationPerson designationPerson = (DesignationPerson) payload;

                    if (designationPerson != null) {
                        if (manager.personListAdapter != null) {
                            manager.personListAdapter.setSelectedItemId(designationPerson.getPersonId() + "");
                        }

                        // A default person is created on the server. The dialogs stay open, and
                        // the reload after the reply refreshes the list for manager.rightId.
                        if (designationPerson.isDefaultPerson()) {
                            JSONObject jsonObject = new JSONObject();

                            jsonObject.put("name", designationPerson.getName());
                            jsonObject.put("gender", designationPerson.getGender());
                            jsonObject.put("dateOfBirth", designationPerson.getDateOfBirth());
                            jsonObject.put("idType", designationPerson.getIdType());
                            jsonObject.put("idNo", designationPerson.getIdNo());
                            RightConfigManager.getInstance().createPerson(jsonObject.toString(), manager.rightInfoCallback);
                        } else {
                            // Reports against the right kept earlier by showRightDialog.
                            manager.personInfoCallback.onPersonSelected(manager.rightId, designationPerson.getPersonId(), manager.rightName, designationPerson.getName());
                            manager.rightDialog.dismiss();
                            manager.personDialog.dismiss();
                            manager.onSelectionComplete();
                        }
                    } else {
                        // A null payload closes both dialogs without any report.
                        manager.rightDialog.dismiss();
                        manager.personDialog.dismiss();
                        manager.onSelectionComplete();
                    }
                    break;
            }
        } catch (Exception e) {
            // 忽略异常
            Log.e("RightDialogClickListener", "onClick failed for tag " + tag, e);
        }
    }

    @Nullable
    @Override
    public Integer getTag() {
        return null;
    }
}
