/*
 * Runs the login screens of DoctorLoginActivity against the stub server, which also gives the test
 * the captcha text for a key and the last SMS code sent to a phone. setUp waits for the device
 * key, builds the activity, fetches its LoginViewModel and ticks the privacy agreement.
 * freshCaptcha and accountLogin fill the account form between them. The tests cover a wrong then
 * right password with a check that the push token was sent, the protocol links, SMS login, and
 * binding a mobile to an account without one.
 */
package com.ixrovo.login;

import static com.ixrovo.login.LoginTestUtil.await;
import static com.ixrovo.login.LoginTestUtil.click;
import static com.ixrovo.login.LoginTestUtil.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.ixrovo.bricksandroid.basicsupport.Config.MobileApiConfig;
import com.ixrovo.login.loginconsts.LinksConsts;
import com.ixrovo.login.ui.DoctorLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Account login (good and wrong password), SMS login and binding a mobile, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private DoctorLoginActivity activity;
    private LoginViewModel model;
    /**
     * Captcha key used by the last form fill; it is "" until the first fill, so the first wait
     * accepts any key.
     */
    private String lastKey = "";

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        LoginTestUtil.awaitDeviceKey();
        activity = Robolectric.buildActivity(DoctorLoginActivity.class).setup().get();
        // Activity-scoped LoginViewModel, read for the current captcha key.
        model = ViewModelProviders.of(activity).get(LoginViewModel.class);
        // The privacy agreement is ticked before any login step.
        click(activity, R.id.login_check_agree_privacy);
    }

    /**
     * Waits for a key that is non-empty and differs from old, so after a failed try it returns the
     * text of the new captcha rather than the used one.
     */
    private String freshCaptcha(String old) throws Exception {
        await(() -> !model.getCaptchaKey().isEmpty() && !model.getCaptchaKey().equals(old));
        lastKey = model.getCaptchaKey();
        return StubServer.captchaText(lastKey);
    }

    private void accountLogin(String user, String password) throws Exception {
        // Fills and submits the account form on its tab with a fresh captcha; passing "" accepts
        // whatever key is present.
        click(activity, R.id.login_right_tab);
        type(activity.getWindow().getDecorView(), R.id.login_account_input, user);
        type(activity.getWindow().getDecorView(), R.id.login_password_input, password);
        type(activity.getWindow().getDecorView(), R.id.login_graphic_code_input, freshCaptcha(""));
        click(activity, R.id.login_next_button);
    }

    @Test
    public void accountLogin() throws Exception {
        accountLogin("doctor", "WrongPass1");
        // Waits for the expected error toast; the failed login must leave needLogin true.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, MobileApiConfig.GetInstant().needLogin());

        type(activity.getWindow().getDecorView(), R.id.login_password_input, "Doctor123");
        // Passing lastKey makes freshCaptcha wait for the captcha that replaced the one just used.
        type(activity.getWindow().getDecorView(), R.id.login_graphic_code_input, freshCaptcha(lastKey));
        // The count is taken before the click, so a rise afterwards can only come from this login.
        int tokens = pushTokenLines();
        click(activity, R.id.login_next_button);
        await(() -> activity.isFinishing());                 // bound account: login finished, launcher started
        assertFalse(MobileApiConfig.GetInstant().needLogin());
        await(() -> pushTokenLines() > tokens);             // job 6: LoginImpl sent the push token
    }

    private static int pushTokenLines() {
        try {
            // With limit -1, trailing empty parts are kept, so the count is parts minus one. A log
            // with one earlier match that also ends in the phrase splits into 3 parts, giving 2;
            // without the limit the trailing empty part is dropped and only 1 is counted.
            return new String(Files.readAllBytes(StubServer.logFile(StubServer.DEFAULT_PORT)), "UTF-8").split("push token of 10001", -1).length - 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void protocolLinksOpenTheirPages() {
        TextView links = activity.findViewById(R.id.login_read_and_agree);
        List<String> opened = new ArrayList<>();
        // Clicks each span in the order getSpans returns them; each click must start an activity
        // whose web_url names one protocol page.
        for (ClickableSpan link : ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)) {
            link.onClick(links);
            opened.add(shadowOf(activity).getNextStartedActivity().getStringExtra("web_url"));
        }
        String pages = LinksConsts.getH5BaseUrl() + "protocol.html?type=";
        // The expected order is service, then privacy, then personal_info_list.
        assertEquals(Arrays.asList(pages + "service", pages + "privacy", pages + "personal_info_list"), opened);
    }

    @Test
    public void smsLogin() throws Exception {
        type(activity.getWindow().getDecorView(), R.id.login_phone_input, "13800138000");
        click(activity, R.id.login_get_code_button);
        // The captcha dialog is a child of the primary navigation fragment, tagged "captcha".
        DialogFragment captcha = (DialogFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().findFragmentByTag("captcha");
        View dialog = captcha.requireView();
        type(dialog, R.id.phone_captcha_dialog_input, freshCaptcha(""));
        dialog.findViewById(R.id.phone_captcha_dialog_fetch_code).performClick();
        // The verify step is reached once login_in_button appears in the layout.
        await(() -> activity.findViewById(R.id.login_in_button) != null);
        // The code is read from the stub server for this number.
        String code = StubServer.lastSmsCode("13800138000");
        type(activity.getWindow().getDecorView(), R.id.login_verify_code_input, code);
        click(activity, R.id.login_in_button);
        await(() -> activity.isFinishing());
        assertFalse(MobileApiConfig.GetInstant().needLogin());
    }

    @Test
    public void bindMobile() throws Exception {
        // The phone is typed before the account login, and the code for binding is later read for
        // this number.
        type(activity.getWindow().getDecorView(), R.id.login_phone_input, "13700137000");
        accountLogin("newdoctor", "Doctor123");
        // An account without a mobile ends on the code screen instead of finishing, with the
        // expected sent toast.
        await(() -> activity.findViewById(R.id.login_in_button) != null && "成功发送验证码".equals(ShadowToast.getTextOfLatestToast()));
        type(activity.getWindow().getDecorView(), R.id.login_verify_code_input, StubServer.lastSmsCode("13700137000"));
        click(activity, R.id.login_in_button);
        await(() -> activity.isFinishing());
        // The last toast must be the bind success text.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }
}
