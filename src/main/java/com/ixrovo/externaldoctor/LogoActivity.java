/*
 * Launch screen that puts the privacy check into an empty FrameLayout and waits for its result
 * through OnPrivacyResult. On agreement, it opens the login page when a login is needed, otherwise
 * the home H5 page in the WebView activity, and then finishes. On refusal, it sends a
 * cancel-privacy scheme to the router.
 */
package com.ixrovo.externaldoctor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.login.ui.DoctorLoginActivity;
import com.ixrovo.privacyprotocol.PrivacyProtocolCheck;
import com.ixrovo.schemerouter.SchemeRegister;

/**
 * The launcher: privacy consent on first run, then the login page or, when logged in, the home H5 page.
 */
public class LogoActivity extends AppCompatActivity implements PrivacyProtocolCheck.OnPrivacyResult {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        PrivacyProtocolCheck check = new PrivacyProtocolCheck();
        check.setOnPrivacyResult(this);
        // attachLayout returning false is treated as agreement, and navigation goes on at once.
        if (!check.attachLayout(this, container)) {
            onAgree();
        }
    }

    @Override
    public void onAgree() {
        if (MobileApiConfig.GetInstant().needLogin()) {
            startActivity(new Intent(this, DoctorLoginActivity.class));
        } else {
            // Starts the WebView activity by class name and puts the home page url, built from the
            // server url resource, in the web_url extra.
            startActivity(new Intent().setClassName(this, "com.ixrovo.webview.activity.WebViewActivity")
                    .putExtra("web_url", getString(R.string.network_server_url) + "h5/index.html"));
        }
        // Finishing removes the launcher from the back stack on both paths.
        finish();
    }

    @Override
    public void onDisagree() {
        SchemeRegister.getInstance().route(null, this, "jkexdoc://global_cancel_privacy_protocol?content=");
    }
}
