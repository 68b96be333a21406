package com.webank.facelight.tools;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture for a background: it is shrunk to an eighth and box-blurred twice. The result
 * is small; the ImageView that shows it scales it up, which smooths it further.
 */
public class BlurUtil {
    private static final int SCALE = 8;
    private static final int RADIUS = 2;

    /**
     * Null when the picture is too small to shrink.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        int w = image.getWidth() / SCALE;
        int h = image.getHeight() / SCALE;
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(image, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, 1, w);
            boxBlur(tmp, pixels, h, w, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with its RADIUS neighbours along one axis: lines of length len, step
     * between pixels of a line, lineStep between lines.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
