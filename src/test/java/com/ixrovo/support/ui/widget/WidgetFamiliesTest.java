/*
 * Each test builds one widget in a shared bare activity, drives it with clicks, looper time or an
 * explicit measure and layout, and checks what it reports or draws. Callbacks append to the
 * reported list, which is fresh for each test because JUnit makes a new instance per test. The
 * banner test fetches a PNG from a local stub server started once for the class, and native
 * graphics mode makes drawn pixels real for the switch test.
 */
package com.ixrovo.support.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixrovo.login.LoginTestUtil;
import com.ixrovo.support.ui.R;
import com.ixrovo.support.ui.util.IconFontConfigure;
import com.ixrovo.support.ui.widget.banner.JKBannerModel;
import com.ixrovo.support.ui.widget.banner.JKImageBannerView;
import com.ixrovo.support.ui.widget.form.JKFormNumberInput;
import com.ixrovo.support.ui.widget.form.inputform.JKDivideGroupInpuForm;
import com.ixrovo.support.ui.widget.form.inputform.JKSpecialSceneInputForm;
import com.ixrovo.support.ui.widget.form.JKSwitch;
import com.ixrovo.support.ui.widget.step.ProgressDotView;
import com.ixrovo.support.ui.widget.step.StepInfo;
import com.ixrovo.support.ui.widget.upload.MFlowLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import kotlin.Unit;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The banner, form, switch, icon, step, tip and flow layout families, each built with chosen attributes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetFamiliesTest {
    private static String base;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> reported = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        base = StubServer.ensureStarted();
        // The image goes into the directory the stub server serves under base + files/, where the
        // banner test fetches it.
        File files = new File(System.getProperty("java.io.tmpdir"), "stubserver-8765/files");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(files, "wf-banner.png"));
    }

    @Test
    public void bannerLoadsImagesAndPages() throws Exception {
        JKImageBannerView banner = new JKImageBannerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bannerSlideTime, "500").build());
        activity.setContentView(banner);
        banner.setOnBannerChangeListener(m -> { reported.add(m.getTitle()); return Unit.INSTANCE; });
        banner.setOnBannerItemClickListener(m -> { reported.add("click " + m.getTitle()); return Unit.INSTANCE; });
        String url = base + "files/wf-banner.png";
        banner.setData(Arrays.asList(new JKBannerModel(0, "a", url, "", -1), new JKBannerModel(0, "b", url, "", -1)));
        ViewPager pager = banner.findViewById(R.id.vp);
        // The test waits for the first page to exist and hold a drawable, since the image arrives
        // over HTTP.
        LoginTestUtil.await(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        // Page 20000 shows model a, and after one 500 ms slide 20001 shows model b, matching the
        // bannerSlideTime set above.
        assertEquals(20000, pager.getCurrentItem());
        pager.getChildAt(0).performClick();   // the current page is the first one the pager adds
        View bar = banner.findViewById(R.id.banner_slide_bar);
        // Clearing the flag first means the later check sees only a redraw caused by the
        // auto-slide.
        shadowOf(bar).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(20001, pager.getCurrentItem());
        assertTrue(shadowOf(bar).wasInvalidated());   // the same two dots, another one lit
        // The expected list pins a being reported twice during setup, then the click, then b after
        // the slide.
        assertEquals(Arrays.asList("a", "a", "click a", "b"), reported);
    }

    @Test
    public void numberFormKeepsInputInBounds() {
        JKFormNumberInput form = new JKFormNumberInput(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.numberMinCount, "2").addAttribute(R.attr.numberMaxCount, "5")
                .addAttribute(R.attr.currentCount, "3").build());
        form.setOnSelectResultListener(n -> { reported.add(n); return Unit.INSTANCE; });
        EditText edit = form.findViewById(R.id.et_form_num);
        // 9 exceeds the maximum 5 and 0 is below the minimum 2, so the form reports the clamped 5
        // and 2; the add button then steps 2 up to 3.
        edit.setText("9");
        edit.setText("0");
        form.findViewById(R.id.iv_form_num_add).performClick();
        assertEquals(Arrays.asList(5, 2, 3), reported);
        assertEquals(3, form.getCurrentCount());
    }

    @Test
    public void divideGroupFormBuildsWithoutATitle() {
        JKDivideGroupInpuForm form = new JKDivideGroupInpuForm(activity);
        assertEquals("", form.getMTitle().getText().toString());
    }

    @Test
    public void specialSceneFormsRevealThePasswordAndCountEachSend() {
        JKSpecialSceneInputForm form = new JKSpecialSceneInputForm(activity);
        // Scene 5 has a password icon; tapping it switches the field to visible-password text.
        form.setInputScene(5);
        form.getMIvPassword().performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, form.getMEditText().getInputType());

        JKSpecialSceneInputForm code = new JKSpecialSceneInputForm(activity);
        code.setInputScene(1);
        code.setTimeEndListener(() -> reported.add("end"));
        code.getMLlSendCode().performClick();
        // 61 s covers a full countdown from 60, so the end listener fires once before the second
        // send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        code.getMLlSendCode().performClick();              // a second code, after the first countdown
        shadowOf(Looper.getMainLooper()).idle();
        // The second send restarts the display at 60, and the end listener has still fired only
        // once.
        assertEquals("60", ((TextView) code.findViewById(R.id.tv_send)).getText().toString());
        assertEquals(Arrays.asList("end"), reported);
    }

    @Test
    public void iconFontConfigKeepsItsColourAndSize() {
        JKIconFontTextView icon = new JKIconFontTextView(activity);
        new LinearLayout(activity).addView(icon);
        new IconFontConfigure(scope -> {
            scope.getTextColorProperty().updateValue(Color.RED);
            return Unit.INSTANCE;
        }).invoke(icon);
        assertEquals(Color.RED, icon.getCurrentTextColor());
        // The block leaves the size alone, so it stays at 20 sp, which is 20 times scaledDensity
        // in pixels.
        assertEquals(20 * activity.getResources().getDisplayMetrics().scaledDensity, icon.getTextSize(), 0.01f);   // the default size
    }

    @Test
    public void progressDotsFollowEachListThatHasACurrentStep() {
        ProgressDotView dots = new ProgressDotView(activity);
        dots.setData(Arrays.asList(new StepInfo(true, "提交", ""), new StepInfo(false, "审核", "")));
        // Each list is laid out before the next setData, so every list is bound in turn, not only
        // the last.
        layout(dots);
        dots.setData(Arrays.asList(new StepInfo(false, "提交", ""), new StepInfo(false, "审核", ""), new StepInfo(true, "完成", "")));
        layout(dots);
        // This list has no current step; the assertions expect three rows with the third chosen,
        // which is the previous list, so such a list leaves the view as it was.
        dots.setData(Arrays.asList(new StepInfo(false, "a", ""), new StepInfo(false, "b", ""), new StepInfo(false, "c", ""), new StepInfo(false, "d", "")));
        layout(dots);
        assertEquals(3, dots.getRv_step().getChildCount());
        assertEquals(View.VISIBLE, dots.getRv_step().getChildAt(2).findViewById(R.id.iv_chosed).getVisibility());
    }

    @Test
    public void tipCentresBesideItsAnchorAndForgetsAnEarlierTimer() {
        JKTipsToastView tip = new JKTipsToastView(activity, null);
        // Set directly, before layoutAndShow, so placement uses the right-hand side of the anchor.
        tip.position = JKTipsToastDialog.Position.RIGHT;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(tip, new ViewGroup.LayoutParams(100, 20));
        shadowOf(Looper.getMainLooper()).idle();
        Rect anchor = new Rect(0, 100, 50, 140);
        tip.layoutAndShow(anchor);
        assertEquals(110f, tip.getTranslationY(), 0f);   // (40 - 20) / 2 below the anchor's top
        tip.dismiss();                                     // as a tap does, before the 4 s timer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        content.addView(tip, new ViewGroup.LayoutParams(100, 20));
        tip.layoutAndShow(anchor);                         // shown again: its own 4 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Five seconds after the first show the tip is still attached: the dismissed first timer
        // does not remove the second showing, whose own 4 s has 1 s left.
        assertEquals(content, tip.getParent());
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 900, v.getMeasuredHeight());
    }

    @Test
    public void switchTogglesAndTellsItsListener() {
        JKSwitch sw = new JKSwitch(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.trackOnColor, "#FF00FF00").addAttribute(R.attr.trackOffColor, "#FFFF0000").build());
        sw.setSwitchStatusChangeListener(reported::add);
        // 92 by 56 px; the sample points at x 10, 70 and 80 on the middle row fall on track or
        // thumb depending on the state.
        sw.measure(View.MeasureSpec.makeMeasureSpec(92, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(56, View.MeasureSpec.EXACTLY));
        sw.layout(0, 0, 92, 56);
        // Before any click the switch is off, so the off colour, red, shows near the right end of
        // the track.
        assertEquals(Color.RED, draw(sw).getPixel(80, 28));
        sw.performClick();
        // 600 ms lets the toggle finish before pixels are read, and the listener gets true exactly
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList(true), reported);
        Bitmap on = draw(sw);
        assertEquals(Color.GREEN, on.getPixel(10, 28));   // track on, thumb moved right
        assertEquals(Color.WHITE, on.getPixel(70, 28));
    }

    private static Bitmap draw(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void flowLayoutWrapsChildren() {
        MFlowLayout flow = new MFlowLayout(activity, null);
        flow.setHorizontalSpacing(10);
        flow.setVerticalSpacing(5);
        for (int i = 0; i < 3; i++) flow.addView(new View(activity), new ViewGroup.LayoutParams(40, 20));
        // Each child is 40 wide, so two fit in 100 with 10 spacing (40 + 10 + 40 = 90) and the
        // third wraps; the height is 20 + 5 + 20 = 45 and the third child's top is 25.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        assertEquals(45, flow.getMeasuredHeight());
        assertEquals(50, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(25, flow.getChildAt(2).getTop());
    }
}
