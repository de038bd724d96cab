/*
 * Builds the suggestion dialog shown after a permission is denied. The permissions are reduced to
 * distinct group codes. These codes give both a joined list of group names for the subtitle and
 * one PermissionItem per group for the item rows. The click listener is attached unchanged.
 */
package com.ixrovo.support.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import java.util.ArrayList;

public class DefaultPermissionDialogBuilder extends PermissionDialogBuilder {

    @Override
    public Dialog buildDialog(Context context, String title, String[] permissions,
                              DialogInterface.OnClickListener clickListener) {
        PajkPermissionSuggestDialog dialog = new PajkPermissionSuggestDialog(context);
        PermissionItem[] items = null;
        Resources resources = context.getResources();
        String subTitle = "";
        if (permissions != null) {
            int permissionCount = permissions.length;
            ArrayList<Integer> permissionList = new ArrayList<>();
            for (int i = 0; i < permissionCount; i++) {
                String permission = permissions[i];
                int permissionCode = PermissionManifest.getPermissionGroup(permission);
                // Code 0 means no known group and is left out. A group already listed is skipped,
                // so groups keep the order in which they first appear.
                if (permissionCode != 0 && !permissionList.contains(permissionCode)) {
                    permissionList.add(permissionCode);
                }
            }
            StringBuilder sb = new StringBuilder();
            if (permissionList.size() > 0) {
                for (int i = 0; i < permissionList.size(); i++) {
                    Integer code = permissionList.get(i);
                    // For three groups this gives name1, the separator, name2, the and-word,
                    // name3. Two groups give name1, the and-word, name2.
                    if (i > 0) {
                        if (i == permissionList.size() - 1) {
                            sb.append(resources.getString(R.string.support_permdesc_and));
                        } else {
                            sb.append(resources.getString(R.string.support_permdesc_and_sig));
                        }
                    }
                    String permissionDesc = PermissionManifest.getPermissionGroupName(context, code);
                    sb.append(permissionDesc);
                }
            }
            String permissionDesc = sb.toString();
            subTitle = resources.getString(R.string.support_permission_request);

            try {
                // The template takes the title, the joined names, then the title again. If
                // formatting throws, the unformatted template is kept as the subtitle.
                subTitle = String.format(subTitle, title, permissionDesc, title);
            } catch (Exception e) {
                //ignore
            }
            // With no known group, items stays null and the dialog hides every item row.
            if (permissionList.size() > 0) {
                items = new PermissionItem[permissionList.size()];
                for (int i = 0; i < permissionList.size(); i++) {
                    int code = permissionList.get(i);
                    PermissionItem item = PermissionManifest.getPermissionGroupItem(context, code);
                    items[i] = item;
                }
            }
        }

        dialog.setOnButtonClickListener(clickListener);
        dialog.setCancelText(R.string.support_perm_think_more);
        dialog.setConfirmText(R.string.support_perm_go_setting);
        dialog.setSubTitle(subTitle);
        dialog.setItems(items);
        PermissionHelper.sendEvent(context, "pajk_syspermion_fail_guide_onload", null);
        return dialog;

    }
}
