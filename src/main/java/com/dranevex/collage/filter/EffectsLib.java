package com.dranevex.collage.filter;

import android.graphics.Bitmap;

/**
 * The filter steps that Effects chains. Every method reads its input with getPixels, leaves it as
 * it was and returns a new ARGB_8888 bitmap of the same size. Alpha is kept unless the step is
 * about alpha. No state is shared, so the preview thread and the apply task may run at once.
 */
public class EffectsLib {

    static int[] pixels(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = new int[w * h];
        src.getPixels(p, 0, w, 0, 0, w, h);
        return p;
    }

    static Bitmap bitmap(int[] p, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(p, 0, w, 0, 0, w, h);
        return b;
    }

    static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }

    /**
     * Maps each channel through its own 256-entry curve: kRGBMap[0] red, [1] green, [2] blue.
     */
    public static Bitmap instagramEffects(Bitmap src, int[][] kRGBMap) {
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            p[i] = (c & 0xff000000) | kRGBMap[0][(c >> 16) & 255] << 16
                    | kRGBMap[1][(c >> 8) & 255] << 8 | kRGBMap[2][c & 255];
        }
        return bitmap(p, src.getWidth(), src.getHeight());
    }

    private static Bitmap curve(Bitmap src, int[] t) {
        return instagramEffects(src, new int[][]{t, t, t});
    }

    private static int[] offset(int v) {
        int[] t = new int[256];
        for (int i = 0; i < 256; i++)
            t[i] = clamp(i + v);
        return t;
    }

    /**
     * Multiplies R, G and B by the 3x3 row-major matrix m.
     */
    private static Bitmap matrix(Bitmap src, float[] m) {
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            p[i] = (c & 0xff000000) | clamp(m[0] * r + m[1] * g + m[2] * b) << 16
                    | clamp(m[3] * r + m[4] * g + m[5] * b) << 8 | clamp(m[6] * r + m[7] * g + m[8] * b);
        }
        return bitmap(p, src.getWidth(), src.getHeight());
    }

    /**
     * s = 0 gives grey, 1 the input, above 1 stronger colour.
     */
    private static float[] saturation(float s) {
        float r = 0.299f * (1 - s), g = 0.587f * (1 - s), b = 0.114f * (1 - s);
        return new float[]{r + s, g, b, r, g + s, b, r, g, b + s};
    }

    public static Bitmap sepia(Bitmap src) {
        return matrix(src, new float[]{0.393f, 0.769f, 0.189f, 0.349f, 0.686f, 0.168f,
                0.272f, 0.534f, 0.131f});
    }

    public static Bitmap greyscale(Bitmap src) {
        return matrix(src, saturation(0));
    }

    /**
     * pct in percent: -100 is grey, 0 keeps the colours.
     */
    public static Bitmap saturate(Bitmap src, int pct) {
        return matrix(src, saturation(1 + pct / 100f));
    }

    /**
     * Stretches (v > 0) or flattens (v < 0) the channels about mid-grey.
     */
    public static Bitmap contrast(Bitmap src, int v) {
        float f = (100 + v) / 100f;
        int[] t = new int[256];
        for (int i = 0; i < 256; i++)
            t[i] = clamp((i - 128) * f + 128);
        return curve(src, t);
    }

    /**
     * Brightens the midtones: exponent 1 / (1 + g / 10).
     */
    public static Bitmap gamma(Bitmap src, int g) {
        double e = 1 / (1 + g / 10.0);
        int[] t = new int[256];
        for (int i = 0; i < 256; i++)
            t[i] = clamp((float) (255 * Math.pow(i / 255.0, e)));
        return curve(src, t);
    }

    public static Bitmap posterize(Bitmap src, int levels) {
        int[] t = new int[256];
        for (int i = 0; i < 256; i++)
            t[i] = clamp(i * levels / 256 * 255f / (levels - 1));
        return curve(src, t);
    }

    public static Bitmap invert(Bitmap src) {
        int[] t = new int[256];
        for (int i = 0; i < 256; i++)
            t[i] = 255 - i;
        return curve(src, t);
    }

    /**
     * Fades the image by a percent of its opacity.
     */
    public static Bitmap alpha(Bitmap src, int a) {
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++)
            p[i] = (p[i] & 0xffffff) | clamp((p[i] >>> 24) * (100 - a) / 100f) << 24;
        return bitmap(p, src.getWidth(), src.getHeight());
    }

    public static Bitmap brighten(Bitmap src, int v) {
        return curve(src, offset(v));
    }

    public static Bitmap boostRed(Bitmap src, int pct) {
        int[] r = new int[256], id = offset(0);
        for (int i = 0; i < 256; i++)
            r[i] = clamp(i * (100 + pct) / 100f);
        return instagramEffects(src, new int[][]{r, id, id});
    }

    /**
     * Multiplies the channels by 2^(v / 100).
     */
    public static Bitmap expose(Bitmap src, int v) {
        double f = Math.pow(2, v / 100.0);
        int[] t = new int[256];
        for (int i = 0; i < 256; i++)
            t[i] = clamp((float) (i * f));
        return curve(src, t);
    }

    public static Bitmap adjustRGB(Bitmap src, int r, int g, int b) {
        return instagramEffects(src, new int[][]{offset(r), offset(g), offset(b)});
    }

    /**
     * Lifts each channel toward full by its fraction: c + (255 - c) * f.
     */
    public static Bitmap adjust(Bitmap src, float r, float g, float b) {
        float[] f = {r, g, b};
        int[][] map = new int[3][256];
        for (int k = 0; k < 3; k++)
            for (int i = 0; i < 256; i++)
                map[k][i] = clamp(i + (255 - i) * f[k]);
        return instagramEffects(src, map);
    }

    /**
     * Moves each channel toward a levels curve whose black point is level, by k (at most fully).
     */
    public static Bitmap changeLevels(Bitmap src, float level, float k) {
        float w = Math.min(k, 1);
        int[] t = new int[256];
        for (int i = 0; i < 256; i++)
            t[i] = clamp(i + w * (Math.max(0, i - level) * 255 / (255 - level) - i));
        return curve(src, t);
    }

    /**
     * Rotates the hue by hue degrees, adds sat to the saturation and value to the brightness
     * (both as fractions of full).
     */
    public static Bitmap adjustHSV(Bitmap src, float hue, float sat, float value) {
        double a = Math.toRadians(hue);
        float c = (float) Math.cos(a), s = (float) Math.sin(a);
        float[] h = {0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f,
                0.072f - c * 0.072f + s * 0.928f, 0.213f - c * 0.213f + s * 0.143f,
                0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f,
                0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f,
                0.072f + c * 0.928f + s * 0.072f};
        float[] m = saturation(1 + sat), hm = new float[9];
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 3; j++)
                hm[i] += m[i / 3 * 3 + j] * h[j * 3 + i % 3] * (1 + value);
        return matrix(src, hm);
    }

    /**
     * Maps luminance 0 to c1, mid-grey to c2 and full to c3. Only the colours' RGB bits count.
     */
    public static Bitmap tritone(Bitmap src, int c1, int c2, int c3) {
        int[] t = new int[256];
        for (int i = 0; i < 256; i++)
            t[i] = i < 128 ? mix(c1, c2, i / 128f) : mix(c2, c3, (i - 128) / 127f);
        int[] p = pixels(src);
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            int l = clamp(0.299f * ((c >> 16) & 255) + 0.587f * ((c >> 8) & 255) + 0.114f * (c & 255));
            p[i] = (c & 0xff000000) | (t[l] & 0xffffff);
        }
        return bitmap(p, src.getWidth(), src.getHeight());
    }

    private static int mix(int a, int b, float f) {
        int out = 0;
        for (int s = 0; s < 32; s += 8)
            out |= clamp(((a >>> s) & 255) * (1 - f) + ((b >>> s) & 255) * f) << s;
        return out;
    }

    /**
     * Box blur of the given radius, one pass across and one down, edges clamped.
     */
    public static Bitmap fastBlur(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = pixels(src), t = new int[p.length];
        blurPass(p, t, w, h, 1, w, radius);
        blurPass(t, p, h, w, w, 1, radius);
        return bitmap(p, w, h);
    }

    private static void blurPass(int[] in, int[] out, int n, int lines, int step, int lineStep, int r) {
        for (int l = 0; l < lines; l++)
            for (int i = 0; i < n; i++) {
                int sr = 0, sg = 0, sb = 0;
                for (int j = i - r; j <= i + r; j++) {
                    int c = in[l * lineStep + Math.max(0, Math.min(n - 1, j)) * step];
                    sr += (c >> 16) & 255;
                    sg += (c >> 8) & 255;
                    sb += c & 255;
                }
                int d = 2 * r + 1, k = l * lineStep + i * step;
                out[k] = (in[k] & 0xff000000) | sr / d << 16 | sg / d << 8 | sb / d;
            }
    }

    /**
     * Darkens toward the corners; amount (0-255) is the darkening at the corners.
     */
    public static Bitmap vignette(Bitmap src, int amount) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = pixels(src);
        float cx = w / 2f, cy = h / 2f, max = cx * cx + cy * cy;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                float f = 1 - amount / 255f * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
                int c = p[y * w + x];
                p[y * w + x] = (c & 0xff000000) | clamp(((c >> 16) & 255) * f) << 16
                        | clamp(((c >> 8) & 255) * f) << 8 | clamp((c & 255) * f);
            }
        return bitmap(p, w, h);
    }

    /**
     * A radial layer from colorA at the centre to colorB at the corners (ARGB, so 0 fades out).
     */
    private static int[] radialLayer(int w, int h, int colorA, int colorB) {
        int[] p = new int[w * h];
        float cx = w / 2f, cy = h / 2f, max = (float) Math.sqrt(cx * cx + cy * cy);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                p[y * w + x] = mix(colorA, colorB, (float) Math.hypot(x - cx, y - cy) / max);
        return p;
    }

    /**
     * Soft-light of layer onto base, in place, weighted by the layer's alpha times opacity.
     */
    private static void softLight(int[] base, int[] layer, float opacity) {
        for (int i = 0; i < base.length; i++) {
            int c = base[i], l = layer[i], out = c & 0xff000000;
            float w = opacity * (l >>> 24) / 255f;
            for (int s = 0; s < 24; s += 8) {
                float a = ((c >> s) & 255) / 255f, b = ((l >> s) & 255) / 255f;
                float r = (1 - 2 * b) * a * a + 2 * b * a;
                out |= clamp(255 * (a + (r - a) * w)) << s;
            }
            base[i] = out;
        }
    }

    public static Bitmap addSoftLayer(Bitmap src, int colorA, int colorB, int alpha) {
        int w = src.getWidth(), h = src.getHeight();
        int[] p = pixels(src);
        softLight(p, radialLayer(w, h, colorA, colorB), alpha / 255f);
        return bitmap(p, w, h);
    }

    public static Bitmap addSoftLayers(Bitmap base, Bitmap top) {
        int[] p = pixels(base);
        softLight(p, pixels(top), 1);
        return bitmap(p, base.getWidth(), base.getHeight());
    }

    public static Bitmap fusionSoftLayer(Bitmap base, Bitmap layer) {
        return addSoftLayers(base, layer);
    }

    /**
     * A warm glow in the centre that turns brown at the corners.
     */
    public static Bitmap createSoftLayer(int w, int h) {
        return bitmap(radialLayer(w, h, 0xfff5c27a, 0xff5a3418), w, h);
    }

    /**
     * Half of each layer; a keeps its alpha.
     */
    public static Bitmap addLayers(Bitmap a, Bitmap b) {
        int[] p = pixels(a), q = pixels(b);
        for (int i = 0; i < p.length; i++)
            p[i] = (p[i] & 0xff000000) | (mix(p[i], q[i], 0.5f) & 0xffffff);
        return bitmap(p, a.getWidth(), a.getHeight());
    }

    public static Bitmap changeSaturationAndTone(Bitmap src) {
        return adjustRGB(saturate(src, -30), 12, 4, -12);
    }

    public static Bitmap changeContrastAndBrightness(Bitmap src) {
        return brighten(contrast(src, 20), 10);
    }
}
