/*
 * Checks the privacy consent that LogoActivity shows on first launch. Agreeing stores the
 * agreement, starts DoctorLoginActivity and finishes the launcher, and a second launch in the same
 * test skips the consent. Disagreeing leads through two confirmation dialogs to the cancel handler
 * registered on LoginNotifyEvent. The test swaps in its own handler and puts the earlier one back
 * after each test.
 */
package com.ixrovo.externaldoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixrovo.login.R;
import com.ixrovo.login.loginmanager.LoginNotifyEvent;
import com.ixrovo.login.loginmanager.RegisterCancelPrivacyProtocolEvent;
import com.ixrovo.login.ui.DoctorLoginActivity;
import com.ixrovo.privacyprotocol.PrivacyInfoUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher asks for consent on first run; agree goes on to login, disagree takes the cancel path. */
@RunWith(RobolectricTestRunner.class)
public class LaunchConsentTest {
    /**
     * Read when JUnit builds the test instance, so it holds the handler that was in place before
     * the test replaced it.
     */
    private final RegisterCancelPrivacyProtocolEvent saved = LoginNotifyEvent.getInstance().getCancelPrivacyProtocolEvent();

    @After
    public void restore() {
        LoginNotifyEvent.getInstance().setCancelPrivacyProtocolEvent(saved);
    }

    @Test
    public void firstRunConsentThenLogin() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertNotNull(logo.findViewById(R.id.privacy_protocol_content));
        // With fresh preferences nothing is agreed yet, which is why the consent content is
        // present.
        assertFalse(PrivacyInfoUtil.hasAgreed(logo));
        logo.findViewById(R.id.privacy_protocol_agree).performClick();
        assertTrue(PrivacyInfoUtil.hasAgreed(logo));
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(DoctorLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());

        // Second start: no consent any more, straight on.
        LogoActivity again = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // The agreement persists within the same application, so the layout now lacks the consent
        // content and login starts at once.
        assertEquals(null, again.findViewById(R.id.privacy_protocol_content));
        assertEquals(DoctorLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeTakesCancelPath() {
        final Context[] cancelled = new Context[1];
        // Records the context passed to the cancel handler, so the test can tell the handler ran.
        LoginNotifyEvent.getInstance().setCancelPrivacyProtocolEvent(context -> cancelled[0] = context);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        logo.findViewById(R.id.privacy_protocol_disagree).performClick();
        // getLatestDialog returns the most recent dialog: first the disagree tip, then, after OK,
        // the exit tip.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(logo.getString(R.string.privacy_disagree_tip), ((TextView) ask.findViewById(R.id.txtMsg)).getText().toString());
        ask.findViewById(R.id.msg_dialog_btn_ok).performClick();         // still disagree
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(logo.getString(R.string.privacy_exit_tip), ((TextView) exit.findViewById(R.id.txtMsg)).getText().toString());
        exit.findViewById(R.id.msg_dialog_btn_ok).performClick();        // leave
        // Idled so any work posted by the exit click runs before the handler's record is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(logo, cancelled[0]);                                // jkexdoc://global_cancel_privacy_protocol reached its handler
        // Leaving must not record an agreement.
        assertFalse(PrivacyInfoUtil.hasAgreed(logo));
    }
}
