package com.ixrovo.plugin;

import android.content.Context;

import com.ixrovo.plugin.update.DLPluginManagement;
import com.ixrovo.plugin.update.JKPluginUpdate;

import java.util.ArrayList;

/**
 * context must be set before a callback arrives. On success, tasks are queued from updateInfo with
 * an empty id list. On failure, it only logs.
 */
public final class JKPluginManagement$4 implements JKPluginUpdate.IOnRequestListener {
   public Context context;

   @Override
   public void onSuccess(String updateInfo) {
      NotProInfo.log(updateInfo);
      DLPluginManagement.getInstance().addPluginTasks(this.context, new ArrayList<>(), updateInfo);
   }

   @Override
   public void onFail(String updateInfo) {
     NotProInfo.log("plugin update information is error, will load the old version plugin");
   }
}
