package com.ixrovo.support.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a fixed title, a subtitle, two buttons and exactly three item rows looked up from
 * support_perm_suggest_dialog.
 */
public class PajkPermissionSuggestDialog extends Dialog {
    public DialogInterface.OnClickListener clickListener;
    public Button confirmButton;
    public Button cancelButton;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout item1Layout;
    public TextView item1Title;
    public TextView item1Desc;
    public LinearLayout item2Layout;
    public TextView item2Title;
    public TextView item2Desc;
    public LinearLayout item3Layout;
    public TextView item3Title;
    public TextView item3Desc;
    public Context context;
    /**
     * Stays null until items are supplied.
     */
    public PermissionItem[] items = null;

    public PajkPermissionSuggestDialog(Context context) {
        super(context, R.style.permissionDialogTheme);
        this.context = context;
        this.setContentView(R.layout.support_perm_suggest_dialog);
        // Touches outside the dialog do not cancel it.
        this.setCanceledOnTouchOutside(false);
        this.confirmButton = (Button)this.findViewById(R.id.perm_dialog_btn_confirm);
        this.cancelButton = (Button)this.findViewById(R.id.perm_dialog_btn_cancel);
        this.titleView = (TextView)this.findViewById(R.id.perm_dialog_title);
        this.subtitleView = (TextView)this.findViewById(R.id.perm_dialog_title_sub);
        // The title is fixed here. Only the subtitle text varies per call.
        this.titleView.setText(R.string.support_perm_deny_title);
        this.item1Layout = (LinearLayout)this.findViewById(R.id.perm_item_1);
        this.item1Title = (TextView)this.findViewById(R.id.perm_item_1_title);
        this.item1Desc = (TextView)this.findViewById(R.id.perm_item_1_desc);
        this.item2Layout = (LinearLayout)this.findViewById(R.id.perm_item_2);
        this.item2Title = (TextView)this.findViewById(R.id.perm_item_2_title);
        this.item2Desc = (TextView)this.findViewById(R.id.perm_item_2_desc);
        this.item3Layout = (LinearLayout)this.findViewById(R.id.perm_item_3);
        this.item3Title = (TextView)this.findViewById(R.id.perm_item_3_title);
        this.item3Desc = (TextView)this.findViewById(R.id.perm_item_3_desc);
        // Runs after every findViewById lookup, so all view fields are already assigned.
        this.c();
    }

    /**
     * Static bridge that forwards the dialog interface and which value to b on the given dialog.
     */
    public static void performButtonClick(PajkPermissionSuggestDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.b(dialogInterface, which);
    }

    public final native void b(DialogInterface dialog, int which);

    public final native void c();

    @Override
    public native void onBackPressed();

    public native PajkPermissionSuggestDialog d(int cancelText);

    public native PajkPermissionSuggestDialog e(int textRes);

    public native PajkPermissionSuggestDialog f(DialogInterface.OnClickListener listener);

    public native PajkPermissionSuggestDialog g(int confirmText);

    public native PajkPermissionSuggestDialog h(int textRes);

    public native PajkPermissionSuggestDialog i(int textRes);

    public native PajkPermissionSuggestDialog j(PermissionItem[] items);

    public native PajkPermissionSuggestDialog k(String subtitle);
}
