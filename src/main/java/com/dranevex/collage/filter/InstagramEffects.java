package com.dranevex.collage.filter;

/**
 * Lookup tables for EffectsLib.instagramEffects: kRGBMap[0] red, [1] green, [2] blue, each 256
 * values, drawn through a few control points per channel (input, output pairs).
 */
public class InstagramEffects {

    static int[][] curves(int[]... points) {
        int[][] map = new int[points.length][256];
        for (int c = 0; c < points.length; c++) {
            int[] p = points[c];
            for (int j = 0; j + 2 < p.length; j += 2)
                for (int i = p[j]; i <= p[j + 2]; i++)
                    map[c][i] = p[j + 1] + (p[j + 3] - p[j + 1]) * (i - p[j]) / (p[j + 2] - p[j]);
        }
        return map;
    }

    /** Warm and faded: lifted blacks, dimmed whites, less blue. */
    public static class EarlyBird {
        public static final int[][] kRGBMap = curves(
                new int[]{0, 40, 128, 160, 255, 250},
                new int[]{0, 25, 128, 135, 255, 235},
                new int[]{0, 20, 128, 110, 255, 200});
    }

    /** Warm with high contrast. */
    public static class Toaster {
        public static final int[][] kRGBMap = curves(
                new int[]{0, 20, 64, 60, 192, 225, 255, 255},
                new int[]{0, 0, 64, 40, 192, 190, 255, 240},
                new int[]{0, 0, 64, 30, 192, 160, 255, 210});
    }

    /** Contrasty and saturated: steeper red and green, flatter blue. */
    public static class Lomo {
        public static final int[][] kRGBMap = curves(
                new int[]{0, 0, 64, 35, 192, 225, 255, 255},
                new int[]{0, 0, 64, 40, 192, 220, 255, 255},
                new int[]{0, 10, 64, 55, 192, 190, 255, 235});
    }
}
