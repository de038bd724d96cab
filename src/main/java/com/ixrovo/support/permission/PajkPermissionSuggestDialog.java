/*
 * Dialog for a denied permission, with a fixed title, a subtitle, up to three permission rows and
 * confirm and cancel buttons. The constructor inflates the layout, looks up every view and calls
 * setupViews. So every setter can be used right after construction, and each returns the dialog
 * for chaining. Clicks and the back key go through onButtonClick, which dismisses the dialog and
 * then reports the button to clickListener.
 */
package com.ixrovo.support.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PajkPermissionSuggestDialog extends Dialog {
    public DialogInterface.OnClickListener clickListener;
    public Button confirmButton;
    public Button cancelButton;
    public TextView titleView;
    public TextView subtitleView;
    /**
     * The layout has exactly three item rows, and setupViews fills them from items in order.
     */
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
     * Null until setItems is called. Entries past the third are never shown, and a null entry
     * hides its row.
     */
    public PermissionItem[] items = null;

    public PajkPermissionSuggestDialog(Context context) {
        super(context, R.style.permissionDialogTheme);
        this.context = context;
        this.setContentView(R.layout.support_perm_suggest_dialog);
        // Touching outside does not close the dialog, so it ends only through a button or back.
        this.setCanceledOnTouchOutside(false);
        this.confirmButton = (Button)this.findViewById(R.id.perm_dialog_btn_confirm);
        this.cancelButton = (Button)this.findViewById(R.id.perm_dialog_btn_cancel);
        this.titleView = (TextView)this.findViewById(R.id.perm_dialog_title);
        this.subtitleView = (TextView)this.findViewById(R.id.perm_dialog_title_sub);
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
        // This runs while items is still null, so every item row starts hidden.
        this.setupViews();
    }

    /**
     * Static bridge that forwards the dialog interface and which value to onButtonClick on the given dialog.
     */
    public static void performButtonClick(PajkPermissionSuggestDialog dialog, DialogInterface dialogInterface, int which) {
        dialog.onButtonClick(dialogInterface, which);
    }

    public final void onButtonClick(DialogInterface dialog, int which) {
        // The listener runs after dismiss. With no listener the dialog just closes.
        dismiss();
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
    }

    /**
     * This can run more than once. Each call reattaches new button listeners and recomputes the
     * visibility of every row.
     */
    public final void setupViews() {
        confirmButton.setOnClickListener(new PositiveButtonClickListener(this));
        cancelButton.setOnClickListener(new NegativeButtonClickListener(this));
        LinearLayout[] layouts = {item1Layout, item2Layout, item3Layout};
        TextView[] titles = {item1Title, item2Title, item3Title};
        TextView[] descs = {item1Desc, item2Desc, item3Desc};
        for (int n = 0; n < layouts.length; n++) {
            // Row n shows items[n]. A missing array, a short array or a null entry gives null, and
            // that row is hidden. For example, with two items the third row is GONE.
            PermissionItem item = items != null && n < items.length ? items[n] : null;
            layouts[n].setVisibility(item == null ? View.GONE : View.VISIBLE);
            if (item != null) {
                titles[n].setText(item.title);
                descs[n].setText(item.description);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as the negative button, the same as cancel.
        onButtonClick(this, DialogInterface.BUTTON_NEGATIVE);
    }

    public PajkPermissionSuggestDialog setCancelText(int cancelText) {
        cancelButton.setText(cancelText);
        return this;
    }

    /**
     * The int is passed straight to TextView.setTextColor, which takes a color value.
     */
    public PajkPermissionSuggestDialog setCancelTextColor(int textRes) {
        cancelButton.setTextColor(textRes);
        return this;
    }

    public PajkPermissionSuggestDialog setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public PajkPermissionSuggestDialog setConfirmText(int confirmText) {
        confirmButton.setText(confirmText);
        return this;
    }

    public PajkPermissionSuggestDialog setConfirmTextColor(int textRes) {
        confirmButton.setTextColor(textRes);
        return this;
    }

    public PajkPermissionSuggestDialog setTextColor(int textRes) {
        titleView.setTextColor(textRes);
        // The title and subtitle share one color, and the buttons keep their own.
        subtitleView.setTextColor(textRes);
        return this;
    }

    public PajkPermissionSuggestDialog setItems(PermissionItem[] items) {
        this.items = items;
        // The rows are rebuilt at once, so items can change while the dialog is showing.
        setupViews();
        return this;
    }

    public PajkPermissionSuggestDialog setSubTitle(String subtitle) {
        subtitleView.setText(subtitle);
        return this;
    }

    @Override
    public void setTitle(int titleId) {
        // A resource id here replaces the fixed deny title set in the constructor.
        titleView.setText(titleId);
    }

    /** Text under the subtitle; null or empty hides it. */
    public PajkPermissionSuggestDialog setContent(String content) {
        // The view is looked up on each call, so the layout must contain perm_dialog_content.
        TextView contentView = (TextView) findViewById(R.id.perm_dialog_content);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    public static class PositiveButtonClickListener implements View.OnClickListener {
        public final PajkPermissionSuggestDialog dialog;

        public PositiveButtonClickListener(PajkPermissionSuggestDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The dialog passes itself as the DialogInterface, so the listener receives the same
            // object it was attached to.
            PajkPermissionSuggestDialog.performButtonClick(dialog, dialog, android.content.DialogInterface.BUTTON_POSITIVE);
        }
    }

    public static class NegativeButtonClickListener implements View.OnClickListener {
        public final PajkPermissionSuggestDialog dialog;

        public NegativeButtonClickListener(PajkPermissionSuggestDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            PajkPermissionSuggestDialog.performButtonClick(dialog, dialog, android.content.DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
