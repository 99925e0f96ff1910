package com.dranevex.collage.filter;

import android.graphics.Bitmap;

/**
 * Convolution for the sharpen filter.
 */
public class Utils {

    /**
     * Convolves R, G and B with a square, odd-sized kernel (not normalised), edges clamped, alpha
     * kept. Returns a new bitmap and leaves src as it was.
     */
    public static Bitmap newConvolve(Bitmap src, float[][] kernel) {
        int w = src.getWidth(), h = src.getHeight(), k = kernel.length / 2;
        int[] in = EffectsLib.pixels(src), out = new int[in.length];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                float r = 0, g = 0, b = 0;
                for (int ky = 0; ky < kernel.length; ky++)
                    for (int kx = 0; kx < kernel.length; kx++) {
                        int yy = Math.max(0, Math.min(h - 1, y + ky - k));
                        int xx = Math.max(0, Math.min(w - 1, x + kx - k));
                        int c = in[yy * w + xx];
                        float f = kernel[ky][kx];
                        r += f * ((c >> 16) & 255);
                        g += f * ((c >> 8) & 255);
                        b += f * (c & 255);
                    }
                out[y * w + x] = (in[y * w + x] & 0xff000000) | EffectsLib.clamp(r) << 16
                        | EffectsLib.clamp(g) << 8 | EffectsLib.clamp(b);
            }
        return EffectsLib.bitmap(out, w, h);
    }
}
