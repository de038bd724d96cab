package com.ixrovo.transformation;

import android.graphics.Bitmap;

public class FastBlur {

    /**
     * Box blur of the given radius, three passes each way (close to a Gaussian). The bitmap is
     * blurred in place when it may be reused and is mutable, else a copy is.
     */
    public static Bitmap blur(Bitmap bitmapOut, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && bitmapOut.isMutable() ? bitmapOut : bitmapOut.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, 1, w);
            boxBlur(tmp, pix, h, w, radius, w, 1);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One pass along lines of length len (step between pixels), lines apart by lineStep.
     */
    public static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, rr = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + Math.min(len - 1, Math.max(0, i)) * step];
                a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / div) << 24) | ((rr / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[base + Math.max(0, i - r) * step];
                int pIn = in[base + Math.min(len - 1, i + r + 1) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                rr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
