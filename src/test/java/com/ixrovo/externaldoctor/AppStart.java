/*
 * A launch runner rather than a test: it starts LogoActivity from a launcher intent, then follows
 * up to five started activities, building each from the intent the previous one started. It prints
 * the class reached and the visible texts of its window and of any dialog that is showing, and
 * draws both into target/screen.png. NATIVE graphics make drawing produce real pixels, and PAUSED
 * looper mode means posted work runs only at the idleMainLooper calls.
 */
package com.ixrovo.externaldoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stubserver.StubServer;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's runner (README): Robolectric plays the host, launches the launcher LogoActivity as a phone
 * would (the server stand-in serving it), follows the activities it starts, prints the texts the screen shows and saves target/screen.png.
 * Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @BeforeClass
    public static void server() {
        // Started once per class, before the launch, so activities that call the server while
        // starting get answers.
        StubServer.ensureStarted();
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), LogoActivity.class);
        Activity activity = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        // At most five hops; idling first lets the current activity run the posted work that
        // starts the next one before the check.
        for (int hop = 0; hop < 5; hop++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Stops when nothing was started or the intent names no component, since only a named
            // class can be built here.
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that is showing counts as the screen; otherwise the activity's own decor
        // view is used.
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName() + (screen != activity.getWindow().getDecorView() ? " + dialog" : ""));
        printTexts(activity.getWindow().getDecorView());
        if (screen != activity.getWindow().getDecorView()) {
            printTexts(screen);
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects zero sizes, so a window that was never laid out still yields a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (screen != root) {
            // Centres the dialog over the activity: a 1080×1920 root and a 900×600 dialog give an
            // offset of (90, 660).
            canvas.translate((root.getWidth() - screen.getWidth()) / 2f, (root.getHeight() - screen.getHeight()) / 2f);
            screen.draw(canvas);
        }
        // A relative path, so the file lands in the target folder under the working directory.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips a view and its whole subtree unless it is VISIBLE; buttons and
     * edit fields are TextViews, so their texts print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
