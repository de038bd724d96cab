/*
 * Supplies permission dialog text through a lazily created singleton. getPermissionGroupItem maps
 * a numeric permission group to a title and a description from string resources, building a fresh
 * item on each call. getPermissionItem returns a blank PermissionItem for any permission.
 */
package com.valrato.permission;

import android.content.Context;
import android.content.res.Resources;

import com.ixrovo.framework.R;
import com.ixrovo.support.permission.IManifestHelp;
import com.ixrovo.support.permission.PermissionItem;

public class JKManifestHelp implements IManifestHelp {

    /**
     * Created on the first getInstance call; the synchronized getter keeps concurrent first calls
     * from creating two instances.
     */
    public static JKManifestHelp instance;

    public synchronized static JKManifestHelp getInstance() {
        if (instance == null) {
            instance = new JKManifestHelp();
        }
        return instance;
    }


    @Override
    public PermissionItem getPermissionItem(Context context, int permission) {

        context.getResources();
        return new PermissionItem();
    }

    @Override
    public PermissionItem getPermissionGroupItem(Context context, int permissionGroup) {
        Resources resources = context.getResources();
        PermissionItem item = new PermissionItem();
        // Each group number selects one pair of strings; for example, 9 gives the camera title and
        // description and 3 gives the GPS ones. context must be non-null.
        switch (permissionGroup) {
            case 9:
                item.setTitle(resources.getString(R.string.support_perm_title_camera));
                item.setDescription(resources.getString(R.string.support_perm_desc_camera));
                break;
            case 3:
                item.setTitle(resources.getString(R.string.support_perm_title_gps));
                item.setDescription(resources.getString(R.string.support_perm_desc_gps));
                break;
            case 8:
                item.setTitle(resources.getString(R.string.support_perm_title_storage));
                item.setDescription(resources.getString(R.string.support_perm_desc_storage));
                break;
            case 4:
                item.setTitle(resources.getString(R.string.support_perm_title_mic));
                item.setDescription(resources.getString(R.string.support_perm_desc_mic));
                break;
            case 6:
                item.setTitle(resources.getString(R.string.support_perm_title_sensor));
                item.setDescription(resources.getString(R.string.support_perm_desc_sensor));
                break;
            case 2:
                item.setTitle(resources.getString(R.string.support_perm_title_contact));
                item.setDescription(resources.getString(R.string.support_perm_desc_contact));
                break;
            case 1:
                item.setTitle(resources.getString(R.string.support_perm_title_calendar));
                item.setDescription(resources.getString(R.string.support_perm_desc_calendar));
                break;
            case 7:
                item.setTitle(resources.getString(R.string.support_perm_title_sms));
                item.setDescription(resources.getString(R.string.support_perm_desc_sms));
                break;
            case 5:
                item.setTitle(resources.getString(R.string.support_perm_title_phone));
                item.setDescription(resources.getString(R.string.support_perm_desc_phone));
                break;
            default:
                // Unknown groups, including 0, return an item with no title or description set.
                break;
        }
        return item;
    }
}
