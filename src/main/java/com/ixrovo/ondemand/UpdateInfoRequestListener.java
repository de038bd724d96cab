/*
 * Callback for the worker thread's update-info request. It checks that the response is a non-empty
 * JSON array, then passes it to ResManagement for the id list or the single plugin id. On success
 * it asks the service's handler to start polling download status. Every failure path goes through
 * DemandResService.failWith, which notifies listeners and stops the service.
 */
package com.ixrovo.ondemand;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class UpdateInfoRequestListener implements JKResUpdate.IOnRequestListener {
    public final DemandResService service;

    public UpdateInfoRequestListener(DemandResService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(String response) {
        ResOnDemLog.log("has content " + response);
        // Each failure has its own code: empty body -100, empty array -101 and invalid JSON -103.
        // Later, nothing queued gives -104 and a failed request gives -105.
        if (TextUtils.isEmpty(response)) {
            DemandResService.failWith(service, "-100");
            return;
        }
        try {
            if (new JSONArray(response).length() == 0) {
                DemandResService.failWith(service, "-101");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DemandResService.failWith(service, "-103");
            return;
        }
        // Set before any tasks are queued, so completions of the tasks added below reach the
        // service's DownloadListener.
        ResManagement.getInstance().setDownloadListener(DemandResService.getDownloadListener(service));
        // Without any plugin id there is nothing to update, which counts as a failure.
        boolean isSuccess = false;
        // The id list takes precedence; the single id is used only when the list is null or empty.
        if (DemandResService.getPluginIds(service) == null || DemandResService.getPluginIds(service).size() == 0) {
            if (!TextUtils.isEmpty(DemandResService.getPluginId(service))) {
                if (ResManagement.getInstance().updatePluginFromJson(service.getApplicationContext(), DemandResService.getPluginId(service), response) & true) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }
        } else if (ResManagement.getInstance().updatePluginsFromJson(service.getApplicationContext(), DemandResService.getPluginIds(service), response) & true) {
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        if (!isSuccess) {
            ResOnDemLog.log("current no task");
            DemandResService.failWith(service, "-104");
            return;
        } else if (DemandResService.getPluginIds(service) == null || DemandResService.getPluginIds(service).size() == 0) {
            if (!TextUtils.isEmpty(DemandResService.getPluginId(service))) {
                ResOnDemLog.log("add " + DemandResService.getPluginId(service) + " task, status : success");
            }
        } else {
            ResOnDemLog.log("add " + DemandResService.getPluginIds(service) + " task, status : success");
        }
        ResOnDemLog.log("has getted all plugin lists");
        // Polling needs the single plugin id; with only a list, no status is polled.
        if (TextUtils.isEmpty(DemandResService.getPluginId(service))) {
            ResOnDemLog.log("pluginId is empty,no need query download status");
        } else {
            // Polling runs in handleMessage through the handler, not on the worker thread.
            DemandResService.getHandler(service).sendEmptyMessage(8192);
        }
    }

    @Override
    public void onFail(String error) {
        ResOnDemLog.log("requestUpdateInfo is error");
        DemandResService.failWith(service, "-105");
    }
}
