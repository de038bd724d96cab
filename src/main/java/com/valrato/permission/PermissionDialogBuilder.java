/*
 * Customizes the default permission dialog when the base builder returns a
 * PajkPermissionSuggestDialog. It sets a fixed title and builds a subtitle that names every
 * distinct denied permission group. The names are joined with localized separators and formatted
 * into a template string. It then clears the content and sets the cancel text and colors. Any
 * other dialog type is returned unchanged.
 */
package com.valrato.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.ixrovo.framework.R;
import com.ixrovo.support.permission.DefaultPermissionDialogBuilder;
import com.ixrovo.support.permission.PajkPermissionSuggestDialog;
import com.ixrovo.support.permission.PermissionManifest;

import java.util.ArrayList;

/**
 * Builds the suggest dialog shown for denied permissions.
 */

public class PermissionDialogBuilder extends DefaultPermissionDialogBuilder {

    @Override
    public Dialog buildDialog(Context context, String description, String[] permissions, DialogInterface.OnClickListener listener) {
        Dialog dialog = super.buildDialog(context, description, permissions, listener);
        if (dialog instanceof PajkPermissionSuggestDialog) {
            PajkPermissionSuggestDialog suggestDialog = (PajkPermissionSuggestDialog) dialog;

            Resources resources = context.getResources();
            suggestDialog.setTitle(R.string.login_perm_fail_title);
            // Stays empty when permissions is null, so the subtitle is then an empty string.
            String permGroupsString = "";
            if (permissions != null) {
                final int permDeniedLength = permissions.length;
                ArrayList<Integer> deniedGroups = new ArrayList<>();
                for (int i = 0; i < permDeniedLength; i++) {
                    // Skips group 0 and drops repeats while keeping first-seen order; for example,
                    // two permissions in one group produce one entry.
                    int group = PermissionManifest.getPermissionGroup(permissions[i]);
                    if (group != 0) {
                        if (!deniedGroups.contains(group)) {
                            deniedGroups.add(group);
                        }
                    }
                }
                StringBuilder sb = new StringBuilder();
                if (deniedGroups.size() > 0) {
                    for (int i = 0; i < deniedGroups.size(); i++) {
                        // Separators go only between names. The last name is preceded by the and
                        // string and earlier ones by the and_sig string, so groups A, B, C read A,
                        // and_sig, B, and, C. A single group gets no separator.
                        if (i > 0) {
                            if (i == deniedGroups.size() - 1) {
                                sb.append(resources.getString(com.ixrovo.support.permission.R.string.support_permdesc_and));
                            } else {
                                sb.append(resources.getString(com.ixrovo.support.permission.R.string.support_permdesc_and_sig));
                            }
                        }
                        // Group 5 shows the login phone-state name instead of the shared group
                        // name.
                        if (deniedGroups.get(i) == 5) {
                            sb.append(resources.getString(R.string.login_perm_group_phone_state));
                        } else {
                            sb.append(PermissionManifest.getPermissionGroupName(context, deniedGroups.get(i)));
                        }
                    }
                }

                permGroupsString = sb.toString();
                String subTitle = resources.getString(R.string.login_perm_fail_subtitle);
                try {
                    // Formats the joined names into the subtitle template; with no denied groups,
                    // the placeholder receives an empty string.
                    permGroupsString = String.format(subTitle, permGroupsString);
                } catch (Exception e) {
                    // fall back to the unformatted subtitle
                    permGroupsString = subTitle;
                }
            }
            suggestDialog.setSubTitle(permGroupsString);
            suggestDialog.setContent(null);
            suggestDialog.setCancelText(R.string.login_perm_cancel);
            suggestDialog.setCancelTextColor(0xFF167DFE);
            suggestDialog.setTextColor(0xFF333333);
        }
        return dialog;
    }
}
