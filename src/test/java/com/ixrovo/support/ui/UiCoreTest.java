/*
 * Checks the UI kit pieces under Robolectric's native graphics mode, which renders real pixels
 * into Bitmaps so that colors can be read back. A plain Application is configured, and the field
 * initializer gives each test a fresh resumed Activity. The card and round-image tests lay views
 * out at fixed sizes and sample pixels at the centre, a corner and an edge. The other tests check
 * JKButton's default background, ToastUtil called from the main thread and a worker thread, and
 * LoadingDialog showing, dismissing and staying hidden for a finished activity. The last checks
 * NoDoubleClickListener's interval by moving lastClickTime back.
 */
package com.ixrovo.support.ui;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovo.support.ui.dialog.LoadingDialog;
import com.ixrovo.support.ui.drawable.JKDefaultRectDrawable;
import com.ixrovo.support.ui.listener.NoDoubleClickListener;
import com.ixrovo.support.ui.util.ToastUtil;
import com.ixrovo.support.ui.widget.JKButton;
import com.ixrovo.support.ui.widget.JKCardView;
import com.ixrovo.support.ui.widget.JKRoundImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The UI kit core: card drawing, the default rect background, toasts, the loading dialog, click throttling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiCoreTest {

    /**
     * JUnit makes a new instance for every test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void cardDrawsRoundedFillAndStroke() {
        // Corner radius 20 px, blue fill, red stroke and green foreground, given as attributes as
        // they would come from XML.
        JKCardView card = new JKCardView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cornerRadius, "20px")
                .addAttribute(R.attr.backgroundColor, "#FF0000FF")
                .addAttribute(R.attr.strokeColor, "#FFFF0000")
                .addAttribute(R.attr.foregroundColor, "#FF00FF00")
                .build());
        TextView child = new TextView(activity);
        child.setText("x");
        card.addView(child);
        // An exact 100x60 measure and layout set the size before drawing; without them the card
        // would have no size to draw.
        card.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        card.layout(0, 0, 100, 60);
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));

        assertEquals(Color.BLUE, bitmap.getPixel(50, 30));     // fill
        // Pixel (1,1) is about 26.9 px from the corner arc's centre at (20,20), beyond the 20 px
        // radius, so it stays transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(1, 1)));   // rounded corner left empty
        int edge = bitmap.getPixel(50, 0);                     // top edge carries the stroke
        // The top row carries some red from the stroke and is not the plain blue fill.
        assertTrue(Color.red(edge) > 0 && edge != Color.BLUE);

        // Pressing draws the green foreground over the fill.
        card.setPressed(true);
        card.draw(new Canvas(bitmap));
        assertEquals(Color.GREEN, bitmap.getPixel(50, 30));    // the pressed overlay
    }

    @Test
    public void roundImageTakesARadiusSetLater() {
        JKRoundImageView image = new JKRoundImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageDrawable(new ColorDrawable(Color.BLUE));
        // The radius is set after construction, before layout and drawing; FIT_XY stretches the
        // color over the full 100x100.
        image.setRadius(40);
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));
        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
        // Pixel (2,2) is about 53.7 px from the arc centre at (40,40), beyond the 40 px radius.
        assertEquals(0, Color.alpha(bitmap.getPixel(2, 2)));   // rounded corner left empty
    }

    @Test
    public void buttonTakesRectBackgroundFromItsStyle() {
        JKButton button = new JKButton(activity);
        // The default style gives a rect drawable in grass green and no icon.
        assertTrue(button.getBackground() instanceof JKDefaultRectDrawable);
        assertEquals(activity.getColor(R.color.jkui_grass_green), button.backgroundDrawable.color);
        assertEquals(null, button.iconDrawable);
    }

    @Test
    public void toastsAndLoadingDialog() throws InterruptedException {
        ToastUtil.showToast(activity, "已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // showToast centres its toast.
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        // The worker is joined before the looper is idled, so its posted toast is already queued
        // when the main looper runs.
        Thread worker = new Thread(() -> ToastUtil.show(activity, "设置成功"));   // as a reply on the HTTP dispatcher
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        LoadingDialog dialog = LoadingDialog.createAndShow(activity, "加载中", false);
        assertTrue(dialog.isShowing());
        assertEquals("加载中", dialog.messageView.getText().toString());
        dialog.dismiss();
        assertFalse(dialog.isShowing());

        // Once the activity is finishing, show() leaves the new dialog hidden.
        activity.finish();
        LoadingDialog late = new LoadingDialog(activity, "late");
        late.show();
        assertFalse(late.isShowing());
    }

    @Test
    public void secondClickWithinIntervalIsDropped() {
        int[] clicks = {0};
        NoDoubleClickListener listener = new NoDoubleClickListener("tag") {
            @Override
            public void onNoDoubleClick(View view) {
                clicks[0]++;
            }
        };
        View view = new View(activity);
        listener.onClick(view);
        // Moving lastClickTime back by 100 ms makes the second click come about 100 ms after the
        // first, and it is dropped; another 1000 ms back lets the third click through, so the
        // interval lies between roughly 100 and 1100 ms.
        listener.lastClickTime -= 100;                         // 100 ms later: dropped
        listener.onClick(view);
        assertEquals(1, clicks[0]);
        // The tag passed to the listener is set on the clicked view.
        assertEquals("tag", view.getTag());
        listener.lastClickTime -= 1000;
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }
}
