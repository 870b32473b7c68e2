package com.zalvabex.photokeypad.flatphoto.pro.customview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java: three rounds of a horizontal and a vertical box blur, which comes
 * close to a gaussian blur.
 */
public class BlurImage {

    /**
     * The context is not needed: the blur uses no platform service.
     */
    public BlurImage(Context context) {
    }

    /**
     * Returns a new blurred bitmap of the same size; the source is left as it is.
     */
    public Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        // One int per pixel; a 135 x 240 bitmap gives 32,400.
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // A radius of 0 or less returns an unblurred copy.
        if (radius > 0) {
            int[] temp = new int[w * h];
            for (int round = 0; round < 3; round++) {
                // rows into temp, then columns back into pixels
                boxPass(pixels, temp, h, w, w, 1, radius);
                boxPass(temp, pixels, w, h, 1, w, radius);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel with the radius pixels on both sides along a line, with a running sum.
     * Pixels past the ends repeat the edge pixel. lineStep is the offset between lines and step
     * the offset between pixels of one line.
     */
    private static void boxPass(int[] in, int[] out, int lines, int length, int lineStep, int step, int radius) {
        // With radius 10 the window holds 21 pixels, so each sum is divided by 21.
        int div = 2 * radius + 1;
        int last = length - 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // The first window is centred on pixel 0; the indices -radius to -1 clamp to pixel 0,
            // repeating the edge.
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.min(Math.max(i, 0), last) * step];
                // >>> keeps alpha unsigned; >> would make alphas of 128 and above negative.
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                // This slides the window one pixel: it adds the pixel entering on the far side and
                // drops the one leaving, both clamped to the line.
                int pIn = in[base + Math.min(i + radius + 1, last) * step];
                int pOut = in[base + Math.max(i - radius, 0) * step];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
