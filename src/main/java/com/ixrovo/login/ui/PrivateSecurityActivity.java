/*
 * Privacy-settings screen with two clickable areas, both handled by the activity's own onClick.
 * The permission row opens the system settings page for this app, and the tip area shows a
 * ConfirmPrivateSecurityDialog. onCreate applies base-activity chrome, sets the layout and then
 * binds views. The status bar is set again on each resume. AppSettingsActivity starts this screen
 * from its privacy-setting row.
 */
package com.ixrovo.login.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrovo.apcomponents.BaseActivity;
import com.ixrovo.login.R;
import com.framework.bricks.PajkStatusBar;
import com.ixrovo.support.permission.floatwindow.rom.MeizuUtils;
import com.ixrovo.support.permission.floatwindow.rom.RomUtils;
import com.ixrovo.support.ui.util.ResourceUtil;
import com.ixrovo.support.ui.widget.JKIconFontTextView;

import java.lang.reflect.Field;

public class PrivateSecurityActivity extends BaseActivity implements View.OnClickListener{

    public RelativeLayout powerLayout;
    public LinearLayout powerTipLayout;
    public JKIconFontTextView arrowView;
    public Dialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dismissLoading();
        hideLeftIcon();
        setRightText(getString(R.string.app_setting_private));

        // The layout must be set before initViews2; otherwise its findViewById calls would return
        // null.
        setContentView(R.layout.activity_setting_private_security);
        initViews2();
        initExtras();
    }

    /**
     * When RomUtils reports that vendor ROM, the vendor helper opens its own permission screen.
     * Otherwise the standard app-details screen for this package opens.
     */
    public final void openAppDetailsSettings() {
        if (RomUtils.isMeizuRom()) {
            MeizuUtils.openPermissionSettings(this);
        } else {
            try{
                // Reads the static Settings constant by reflection, so get(null) returns the same
                // action string as Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
                Field field = Settings.class.getDeclaredField("ACTION_APPLICATION_DETAILS_SETTINGS");
                Intent intent = new Intent(field.get(null).toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A package: URI with this app's package name selects its own details page.
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                startActivity(intent);
            }catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    public final void initViews2() {
        powerLayout = findViewById(R.id.get_power_rl);
        powerTipLayout = findViewById(R.id.get_power_txtTip_ll);
        powerLayout.setOnClickListener(this);
        powerTipLayout.setOnClickListener(this);

        arrowView = findViewById(R.id.arrow);
        // The arrow glyph text comes from a string resource that ResourceUtil looks up by name at
        // runtime.
        arrowView.setText(getString(ResourceUtil.getStringId(this, "jkui_icon_right")));
    }

    public final void showConfirmDialog() {
        ConfirmPrivateSecurityDialog.Builder builder = ConfirmPrivateSecurityDialog.createBuilder(this);
        builder.setClickListener(new ConfirmPrivateSecurityDialog.DialogButtonClickListener() {
            @Override
            public boolean onOkClick() {
                // Delegates to the default, which returns false, so OK dismisses the dialog.
                return super.onOkClick();
            }
        });
        confirmDialog = builder.show();
    }

    public final void initExtras() {

    }

    @Override
    public void onResume() {
        // Status-bar setup errors are printed and skipped, so super.onResume() still runs.
        try {
            PajkStatusBar.initStatusBar(getWindow());
            PajkStatusBar.setStatusBarColor(getWindow(), -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both areas share this listener, and the view id selects the action.
        if (id == R.id.get_power_rl) {
            openAppDetailsSettings();
        } else if (id == R.id.get_power_txtTip_ll) {
            showConfirmDialog();
        }
    }
}
