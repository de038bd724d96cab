package com.pingan.support_oaid.helpers;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Looks up the device's anonymous id. No vendor OAID service is linked into this build, so the
 * id is the system's ANDROID_ID for this app.
 */
public class DevicesIDsHelper {
    public interface AppIdsUpdater {
        void onOaidAvailable(String oaid);
    }

    public final AppIdsUpdater updater;

    public DevicesIDsHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getOAID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (updater != null) {
            updater.onOaidAvailable(TextUtils.isEmpty(id) ? "" : id);
        }
    }
}
