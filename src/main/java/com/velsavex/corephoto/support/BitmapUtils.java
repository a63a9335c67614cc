/*
 * Blurs bitmaps with a separable box blur. adjustBitmap reads the pixels into an int array and
 * runs boxPass twice with the strides swapped.
 */
package com.velsavex.corephoto.support;

import android.graphics.Bitmap;

/**
 * In-place bitmap operations for textures.
 */
public class BitmapUtils {

    /**
     * Blurs the bitmap with a box blur of the given radius, a horizontal and a vertical pass.
     * With inPlace (and a mutable bitmap) the pixels are written back into it; otherwise a blurred
     * copy is returned. A radius below 1 leaves the pixels as they are.
     */
    public static Bitmap adjustBitmap(Bitmap bitmap, int radius, boolean inPlace) {
        // An immutable bitmap is copied even when inPlace is true, so callers must use the
        // returned bitmap.
        Bitmap out = inPlace && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return out;
        }
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Horizontal pass into tmp: each line is a row of w pixels 1 apart, and rows start w
        // apart.
        boxPass(pixels, tmp, w, h, radius, 1, w);
        // Vertical pass back into pixels: each line is a column of h pixels w apart, and columns
        // start 1 apart.
        boxPass(tmp, pixels, h, w, radius, w, 1);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each run of lineLength pixels (step apart) over a window of 2 * radius + 1, the
     * window clamped at the edges; lineCount lines start lineStep apart.
     */
    private static void boxPass(int[] src, int[] dst, int lineLength, int lineCount, int radius, int step, int lineStep) {
        for (int line = 0; line < lineCount; line++) {
            int base = line * lineStep;
            for (int i = 0; i < lineLength; i++) {
                // At an edge the window is cut short, so with radius 1, pixel 0 averages pixels 0
                // and 1 only (n = 2).
                int from = Math.max(0, i - radius);
                int to = Math.min(lineLength - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int c = src[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 while the other channels are
                    // masked. Each sum adds at most 255 per pixel in the window.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                // Integer division rounds each channel's average down.
                dst[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
