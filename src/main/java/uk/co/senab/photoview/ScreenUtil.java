package uk.co.senab.photoview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The app's addition to PhotoView: the screen size in pixels, the cap for decoding a big image.
 */
public class ScreenUtil {

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
