/*
 * Maps Android permissions to group codes 1 to 9, and maps each code to display text.
 * getPermissionGroup gives the code, and getPermissionGroupName gives the short group name. The
 * item methods give a title and description, taken from an app-supplied IManifestHelp when one is
 * set and otherwise from this module's strings.
 */
package com.ixrovo.support.permission;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;

/**
 * PermissionActivity and DefaultPermissionDialogBuilder group permissions by the int from getPermissionGroup; the
 * builder drops 0.
 */
public class PermissionManifest {
    /**
     * Static and shared. When it is null, defaultItem supplies every item.
     */
    public static IManifestHelp manifestHelper;

    /**
     * Codes follow getPermissionGroup, from 1 for calendar up to 9 for camera. Any other code, 0
     * included, gives "".
     */
    public static String getPermissionGroupName(Context context, int permission) {
        Resources res = context.getResources();
        switch (permission) {
            case 1: return res.getString(R.string.support_permgroup_calendar);
            case 2: return res.getString(R.string.support_permgroup_contacts);
            case 3: return res.getString(R.string.support_permgroup_location);
            case 4: return res.getString(R.string.support_permgroup_microphone);
            case 5: return res.getString(R.string.support_permgroup_phone);
            case 6: return res.getString(R.string.support_permgroup_sensors);
            case 7: return res.getString(R.string.support_permgroup_sms);
            case 8: return res.getString(R.string.support_permgroup_storage);
            case 9: return res.getString(R.string.support_permgroup_camera);
            default: return "";
        }
    }

    public static PermissionItem getPermissionItem(Context context, int permission) {
        IManifestHelp helper = manifestHelper;
        if (helper != null) {
            // With a helper set, the helper's getPermissionGroupItem answers here too, so both
            // item methods return the same item for a given code.
            return helper.getPermissionGroupItem(context, permission);
        }
        return defaultItem(context, permission);
    }

    public static PermissionItem getPermissionGroupItem(Context context, int group) {
        IManifestHelp helper = manifestHelper;
        if (helper != null) {
            return helper.getPermissionGroupItem(context, group);
        }
        // defaultItem needs no setup, so items are available even if no helper is ever set.
        return defaultItem(context, group);
    }

    /** Title and description from this module's own strings, used when no IManifestHelp is set. */
    public static PermissionItem defaultItem(Context context, int group) {
        Resources res = context.getResources();
        PermissionItem item = new PermissionItem();
        // Rows are in code order, so row group-1 holds the title and description ids for that
        // group. For example, code 3 reads row 2, the location strings.
        int[][] texts = {
                {R.string.support_perm_title_calendar, R.string.support_perm_desc_calendar},
                {R.string.support_perm_title_contact, R.string.support_perm_desc_contact},
                {R.string.support_perm_title_gps, R.string.support_perm_desc_gps},
                {R.string.support_perm_title_mic, R.string.support_perm_desc_mic},
                {R.string.support_perm_title_phone, R.string.support_perm_desc_phone},
                {R.string.support_perm_title_sensor, R.string.support_perm_desc_sensor},
                {R.string.support_perm_title_sms, R.string.support_perm_desc_sms},
                {R.string.support_perm_title_storage, R.string.support_perm_desc_storage},
                {R.string.support_perm_title_camera, R.string.support_perm_desc_camera}};
        // Codes outside 1 to 9 return an item whose title and description stay null.
        if (group >= 1 && group <= texts.length) {
            item.setTitle(res.getString(texts[group - 1][0]));
            item.setDescription(res.getString(texts[group - 1][1]));
        }
        return item;
    }

    /** The dangerous-permission group of a permission, numbered as IManifestHelp's items; 0 for none. */
    public static int getPermissionGroup(String permission) {
        // A switch on a null String throws NullPointerException, so null is answered first.
        if (permission == null) {
            return 0;
        }
        // Each case matches the exact string. For example, ACCESS_COARSE_LOCATION gives 3 and
        // READ_CALL_LOG gives 5.
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return 1;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
                return 2;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return 3;
            case Manifest.permission.RECORD_AUDIO:
                return 4;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            case Manifest.permission.ADD_VOICEMAIL:
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                return 5;
            case Manifest.permission.BODY_SENSORS:
                return 6;
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
            case Manifest.permission.RECEIVE_WAP_PUSH:
            case Manifest.permission.RECEIVE_MMS:
                return 7;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return 8;
            case Manifest.permission.CAMERA:
                return 9;
            // Any permission not listed above gets 0. The dialog builder drops this code, and
            // PermissionActivity groups all such permissions together.
            default:
                return 0;
        }
    }

    /**
     * Replaces the helper for all callers, since the field is static.
     */
    public static void setManifestHelper(IManifestHelp helper) {
        manifestHelper = helper;
    }
}
