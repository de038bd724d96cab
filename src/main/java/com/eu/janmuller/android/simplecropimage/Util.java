/*
 * Helpers for an image-crop screen: running a task on a background thread behind a progress
 * dialog, turning display rotation into degrees, scaling and cropping a bitmap to a target size,
 * and closing a Closeable quietly. c shows a non-cancelable dialog, wraps the task in a
 * BackgroundJob and starts a new thread for it. BackgroundJob passes itself to the activity's l0,
 * runs the task, and then posts e to the given Handler. e hands the job to the activity's m0 and
 * dismisses the dialog. The dialog therefore closes on the handler's thread, not on the worker.
 */
package com.eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;

import java.io.Closeable;

public class Util {
    
    /**
     * Ties one task to one dialog and activity: b is the dialog shown, hidden and dismissed here,
     * c the task, d the handler that receives e, and a the activity that e and the constructor
     * call.
     */
    public static class BackgroundJob extends MonitoredActivity.LifeCycleAdapter implements Runnable {
        public final ProgressDialog b;
        public final Runnable c;
        public final Handler d;
        public final MonitoredActivity a;

        // Detaches from the activity and dismisses the progress dialog
        public final Runnable e = new Runnable() {
            @Override
            public void run() {
                a.m0(BackgroundJob.this);
                if (b.getWindow() != null) {
                    b.dismiss();
                }
            }
        };

        public BackgroundJob(MonitoredActivity monitoredActivity, Runnable runnable,
                             ProgressDialog progressDialog, Handler handler) {
            a = monitoredActivity;
            b = progressDialog;
            c = runnable;
            a.l0(this);
            d = handler;
        }

        @Override
        public void run() {
            // The finally block posts e even when the task throws, so the dialog is still
            // dismissed after a failed job.
            try {
                c.run();
            } finally {
                d.post(e);
            }
        }

        @Override
        public void c(MonitoredActivity activity) {
            b.show();
        }

        @Override
        public void d(MonitoredActivity activity) {
            b.hide();
        }

        @Override
        public void b(MonitoredActivity activity) {
            // Runs the cleanup at once on the calling thread, then drops any e still queued on d
            // so it does not run a second time later.
            e.run();
            d.removeCallbacks(e);
        }
    }

    /**
     * 旋转方向转化为角度
     */
    public static int b(Activity context) {
        // Maps the four Surface rotation constants to 0, 90, 180 and 270 degrees; any other value
        // falls through to 0.
        int rotation = context.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * 缩放并剪切图片
     */
    public static Bitmap d(Matrix m, Bitmap b,
                           int desiredWidth, int desiredHeight, boolean scaleUp) {

        // A negative difference means the bitmap is smaller than the target on that side.
        int widthDiff = b.getWidth() - desiredWidth;
        int heightDiff = b.getHeight() - desiredHeight;

        Bitmap result = null;
        // Without scaleUp, a bitmap smaller on either side is not enlarged: it is centered on a
        // transparent ARGB_8888 canvas of the target size. For a 100x50 source and an 80x80
        // target, source is (10,0,90,50) and destination is (0,15,80,65), leaving 15px bands above
        // and below.
        if (!scaleUp && (widthDiff < 0 || heightDiff < 0)) {

            result = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            int left = Math.max(0, widthDiff / 2);
            int top = Math.max(0, heightDiff / 2);
            int right = left + Math.min(desiredWidth, b.getWidth());
            int bottom = top + Math.min(desiredHeight, b.getHeight());

            Rect source = new Rect(left, top, right, bottom);
            int dstX = (desiredWidth - source.width()) / 2;
            int dstY = (desiredHeight - source.height()) / 2;

            Rect destination = new Rect(dstX, dstY, desiredWidth - dstX, desiredHeight - dstY);
            canvas.drawBitmap(b, source, destination, null);

        } else {

            // Otherwise the side that fits more tightly is scaled to the target and the other side
            // is cropped. For example, 400x200 to 100x100 gives aspect 2 > 1, so scale = 0.5, an
            // intermediate 200x100 bitmap, x1 = 100, and a crop at (50,0).
            float desiredAspect = desiredWidth / (float) desiredHeight;
            float bitmapAspect = b.getWidth() / (float) b.getHeight();

            if (bitmapAspect > desiredAspect) {

                float scale = desiredHeight / (float) b.getHeight();
                // Scales from 0.9 to 1 inclusive leave the bitmap unscaled, and m is nulled.
                // Otherwise the caller's Matrix is overwritten with the scale.
                if (scale < .9F || scale > 1F) {

                    m.setScale(scale, scale);
                } else {

                    m = null;
                }
            } else {

                float scale = desiredWidth / (float) b.getWidth();
                if (scale < .9F || scale > 1F) {

                    m.setScale(scale, scale);
                } else {

                    m = null;
                }
            }

            Bitmap b1 = b;
            if (m != null) {

                b1 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            }

            int x1 = Math.max(0, b1.getWidth() - desiredWidth);
            int y1 = Math.max(0, b1.getHeight() - desiredHeight);

            result = Bitmap.createBitmap(b1, x1 / 2, y1 / 2, desiredWidth, desiredHeight);

            // Only the intermediate bitmap made here is recycled; the caller's b is left alone.
            if (b1 != b) {

                b1.recycle();
            }
        }

        return result;
    }

    /**
     * Runs the given Runnable in a background thread, and shows a progress
     * dialog in the foreground while the task is running. When done, the
     * progress dialog is dismissed through the given Handler.
     *
     * @param activity         the parent activity
     * @param title            the title of the progress dialog
     * @param message          the message to display while running the task
     * @param job              the task to run in a background thread
     * @param handler          the Handler that dismisses the dialog when the task is done
     */
    public static void c(MonitoredActivity activity, String title, String message,
                         Runnable job, Handler handler) {
        // Arguments true and false make the dialog indeterminate and not cancelable, so it stays
        // up until e dismisses it.
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);

        Thread thread = new Thread(new BackgroundJob(activity, job, dialog, handler));
        thread.start();
    }

    /** Closes the given Closeable, ignoring any error. */
    public static void a(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable t) {
            // Do nothing
        }
    }
}
