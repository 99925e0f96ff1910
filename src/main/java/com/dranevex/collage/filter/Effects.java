/*
 * Turns a Bitmap into a filtered Bitmap through static methods that mostly forward to EffectsLib.
 * Single-step wrappers such as contrast, expose or adjustRGB pass their amount through, while
 * boostRed and adjust fix it themselves. Each preset reassigns src step by step, so every call
 * works on the previous call's output and the order of the steps decides the result.
 * combineEffect14 and combineEffect22 instead build two bitmaps from the same input and hand both
 * to an EffectsLib merge.
 */
package com.dranevex.collage.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Effects {

    public static Bitmap sharpenBitmap(Bitmap bitmap) {

        // The kernel's weights add up to 5 - 4 = 1, so under an ordinary convolution a flat region
        // keeps its value (a uniform 100 gives 5*100 - 4*100 = 100), while a pixel brighter or
        // darker than its four direct neighbours is pushed further from them; the zero corners
        // leave the diagonals out.
        float[][] sharpenMatrix =
                {
                        {0, -1, 0},
                        {-1, 5, -1},
                        {0, -1, 0}
                };
        return Utils.newConvolve(bitmap, sharpenMatrix);

    }

    /**
     * Contrast is raised before saturation is cut, and the blur comes last, so it softens edges
     * that the contrast step has already strengthened.
     */
    public static Bitmap combineEffect1(Bitmap src) {
        src = contrast(src, 40);
        src = saturate(src, -70);
        src = blur(src, 2);
        return src;
    }

    public static Bitmap combineEffect2(Bitmap src) {
        src = sepia(src);
        src = blur(src, 2);
        src = contrast(src, 40);
        return src;
    }

    public static Bitmap combineEffect3(Bitmap src) {
        src = expose(src, 40);
        src = saturate(src, -40);
        return src;

    }

    public static Bitmap combineEffect4(Bitmap src) {
        src = adjustRGB(src, -50, -50, -80);
        src = contrast(src, 10);
        src = expose(src, -30);
        // Vignette is the last step here and in most presets that use it, so the border change is
        // applied after every colour shift instead of being altered by them.
        src = EffectsLib.vignette(src, 125);
        return src;
    }

    public static Bitmap combineEffect5(Bitmap src) {
        src = brighten(src, 20);
        src = contrast(src, 50);
        src = adjustRGB(src, -100, -40, 0);
        src = EffectsLib.addSoftLayer(src, 0, 0xff7800ff, 76);
        return src;
    }

    public static Bitmap combineEffect6(Bitmap src) {
        // adjustRGB runs twice with a soft layer between the calls, so the second B shift of 30
        // acts on the blended result instead of simply adding to the first.
        src = adjustRGB(src, -50, -50, 30);
        src = EffectsLib.addSoftLayer(src, 0, 0xff000000, 76);
        src = adjustRGB(src, 0, 0, 30);
        src = contrast(src, 30);
        return src;
    }

    public static Bitmap combineEffect7(Bitmap src) {
        src = expose(src, 2);
        src = adjustRGB(src, -20, -20, 5);
        src = sharpenBitmap(src);
        src = blur(src, 1);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffect8(Bitmap src) {
        src = EffectsLib.adjustHSV(src, 30f, 0.016667f, 0);
        src = adjustRGB(src, 15, -11, -10);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffect9(Bitmap src) {
        src = adjustRGB(src, 20, 17, -15);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffect10(Bitmap src) {
        src = EffectsLib.addSoftLayer(src, 0xffff76c0, 0, 26);
        src = adjustRGB(src, -9, -11, 15);
        src = contrast(src, 75);
        src = gamma(src, 10);
        src = sepia(src);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffect11(Bitmap src) {
        src = contrast(src, 40);
        src = EffectsLib.adjustHSV(src, -29f, 0, 0);
        src = gamma(src, 5);
        return src;
    }

    public static Bitmap combineEffect12(Bitmap src) {
        src = EffectsLib.greyscale(src);
        src = adjustRGB(src, -6, 15, 21);
        src = contrast(src, 50);
        src = EffectsLib.adjustHSV(src, 25f, 0, 0);
        src = gamma(src, 6);
        return src;
    }

    public static Bitmap combineEffect13(Bitmap src) {
        src = expose(src, 7);
        src = gamma(src, 2);
        src = adjustRGB(src, -4, 30, 10);
        src = contrast(src, 10);
        src = blur(src, 1);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap grey(Bitmap value) {
        value = EffectsLib.greyscale(value);
        return value;
    }

    public static Bitmap combineEffect14(Bitmap src) {
        // The layer is built from src first; addLayers then evaluates expose(src, -50) as its
        // second argument, so both inputs descend from the same src and neither passes through the
        // other's steps.
        Bitmap layer = contrast(src, 60);
        layer = saturate(layer, -20);
        // the second layer is exposed from the original input
        src = EffectsLib.addLayers(layer, expose(src, -50));
        return src;
    }

    public static Bitmap combineEffect15(Bitmap src) {
        // Greyscale comes first, so the later adjustRGB and adjustHSV calls tint a neutral image
        // instead of shifting its original colours.
        src = EffectsLib.greyscale(src);
        src = contrast(src, 13);
        src = adjustRGB(src, 4, -21, 8);
        src = brighten(src, 10);
        src = contrast(src, 8);
        src = adjustRGB(src, -4, -21, -30);
        src = EffectsLib.adjustHSV(src, 44f, 0.056111f, 0);
        src = contrast(src, 26);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffect16(Bitmap src) {
        src = adjustRGB(src, 0, 0, -52);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffect17(Bitmap src) {
        src = EffectsLib.adjustHSV(src, 8f, 0.023f, 0);
        src = adjustRGB(src, 27, -26, 5);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffect18(Bitmap src) {
        src = EffectsLib.adjustHSV(src, 9f, 0.019f, 0);
        src = brighten(src, -8);
        src = contrast(src, 10);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffect19(Bitmap src) {
        src = adjustRGB(src, -68, 25, -25);
        // This is the wrapper below with its fixed amounts 0, 0, 0.7, not EffectsLib.adjust with
        // chosen arguments.
        src = adjust(src);
        src = saturate(src, -50);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffect20(Bitmap src) {
        src = adjustRGB(src, 56, 0, -27);
        src = EffectsLib.adjustHSV(src, 7f, 0.011f, 0);
        return src;
    }

    public static Bitmap combineEffect21(Bitmap src) {
        src = EffectsLib.adjustHSV(src, 14f, 0.024f, 0);
        src = blur(src, 1);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffect22(Bitmap src) {
        // Java evaluates arguments left to right, so adjust(src) runs before expose and saturate;
        // both arguments start from the same src, the second going through expose -10 and then
        // saturate -30. addSoftLayers merges the two, and the vignette of 102 applies to the
        // merged bitmap only.
        src = EffectsLib.addSoftLayers(adjust(src), saturate(expose(src, -10), -30));
        src = EffectsLib.vignette(src, 102);
        return src;
    }

    public static Bitmap combineEffect23(Bitmap src) {
        // Every changeLevels call in this class passes 92 as its first argument; only the float
        // second argument varies, from 0.0012 up to 1.13.
        src = EffectsLib.changeLevels(src, 92, 1.13f);
        src = adjustRGB(src, -6, 14, 7);
        src = EffectsLib.adjustHSV(src, 7f, 0, 0);
        return src;
    }

    public static Bitmap combineEffect24(Bitmap src) {

        src = EffectsLib.addSoftLayer(src, 0xffffc290, 0, 25);
        src = EffectsLib.changeLevels(src, 92, 0.09f);
        src = adjustRGB(src, 0, 15, 0);
        return src;
    }

    public static Bitmap combineEffect25(Bitmap src) {
        src = brighten(src, 15);
        src = contrast(src, 50);
        src = EffectsLib.changeLevels(src, 92, 0.065f);
        src = EffectsLib.adjustHSV(src, 30, 0, 0);
        return src;
    }

    public static Bitmap combineEffect26(Bitmap src) {
        src = EffectsLib.changeLevels(src, 92, 0.065f);
        src = adjustRGB(src, 0, 0, 14);
        src = EffectsLib.adjustHSV(src, 8f, 0, 0);
        src = contrast(src, 11);
        src = blur(src, 1);
        src = gamma(src, 2);
        return src;
    }

    public static Bitmap combineEffect27(Bitmap src) {
        src = contrast(src, 80);
        // changeLevels is called twice with different second arguments, 0.0045 before the RGB
        // shift and 0.01124 after it.
        src = EffectsLib.changeLevels(src, 92, 0.0045f);
        src = adjustRGB(src, -60, -32, 44);
        src = EffectsLib.changeLevels(src, 92, 0.01124f);
        return src;
    }

    public static Bitmap combineEffectPS1(Bitmap src) {
        src = brighten(src, 10);
        src = contrast(src, 12);
        src = EffectsLib.addSoftLayer(src, 0xffe0cb67, 0xffe0cb67, 30);
        src = adjustRGB(src, 0, 0, 30);
        src = contrast(src, -11);
        src = adjustRGB(src, 13, 18, -7);
        src = EffectsLib.adjustHSV(src, -10, 0.01f, 0);
        src = adjustRGB(src, 0, 20, 0);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffectPS2(Bitmap src) {
        src = EffectsLib.addSoftLayer(src, 0xff8400ff, 0xff8400ff, 51);
        src = EffectsLib.addSoftLayer(src, 0xfff6ddad, 0xfff6ddad, 26);
        src = brighten(src, 10);
        src = contrast(src, -11);
        src = adjustRGB(src, -7, 9, 21);
        src = EffectsLib.adjustHSV(src, 8f, 0, 0);
        return src;
    }

    public static Bitmap combineEffectPS3(Bitmap src) {
        src = expose(src, -30);
        src = EffectsLib.changeLevels(src, 92.0f, 0.0012f);
        src = adjustRGB(src, 30, 15, 21);
        src = contrast(src, 25);
        src = adjustRGB(src, 0, 0, 8);
        src = EffectsLib.vignette(src, 191);
        return src;
    }

    public static Bitmap combineEffectPS4(Bitmap src) {
        src = adjustRGB(src, 20, 5, 8);
        // 1 / 625.0f is a float division and evaluates to 0.0016 before the call.
        src = EffectsLib.changeLevels(src, 92.0f, 1 / 625.0f);
        src = brighten(src, 5);
        src = contrast(src, 10);
        src = EffectsLib.adjustHSV(src, 2f, 0.09f, 0);
        return src;
    }

    public static Bitmap combineEffectPS5(Bitmap src) {
        src = brighten(src, 10);
        src = contrast(src, 10);
        src = EffectsLib.changeLevels(src, 92.0f, 0.0084f);
        src = EffectsLib.addSoftLayer(src, 0xffeddd9e, 0xffeddd9e, 26);
        src = expose(src, -26);
        src = adjustRGB(src, 0, -22, 0);
        src = EffectsLib.vignette(src, 102);
        return src;
    }

    public static Bitmap combineEffectPS6(Bitmap src) {
        // Calls EffectsLib.adjustRGB directly; the wrapper used a few lines below forwards to the
        // same method, so both steps behave alike.
        src = EffectsLib.adjustRGB(src, 0, 0, 25);
        src = brighten(src, 11);
        src = contrast(src, 10);
        src = adjustRGB(src, 0, 15, 6);
        src = EffectsLib.vignette(src, 102);
        return src;
    }

    public static Bitmap combineEffectPS7(Bitmap src) {
        src = expose(src, -50);
        src = EffectsLib.changeLevels(src, 92.0f, 0.006f);
        src = adjustRGB(src, 20, 20, 30);
        src = EffectsLib.addSoftLayer(src, 0xff152b5d, 0xff152b5d, 26);
        src = EffectsLib.addSoftLayer(src, 0xff290a59, 0xffff7c00, 26);
        src = brighten(src, 24);
        src = contrast(src, 36);
        // Vignette strength 0 is the lowest passed to vignette in this class; the other presets
        // use 102, 125, 153 or 191.
        src = EffectsLib.vignette(src, 0);
        return src;
    }

    public static Bitmap combineEffectPS8(Bitmap src) {
        src = EffectsLib.addSoftLayer(src, 0xffff7200, 0xffff7200, 77);
        src = contrast(src, 30);
        src = EffectsLib.vignette(src, 153);
        return src;
    }

    public static Bitmap combineEffectPS9(Bitmap src) {
        src = EffectsLib.addSoftLayer(src, 0xff0a00b2, 0xffff0000, 77);
        src = contrast(src, 25);
        src = EffectsLib.vignette(src, 153);
        return src;
    }

    public static Bitmap combineEffectPS10(Bitmap src) {
        src = EffectsLib.addSoftLayer(src, 0xffe10019, 0xff00601b, 77);
        src = brighten(src, 10);
        src = contrast(src, 10);
        src = EffectsLib.vignette(src, 153);
        return src;
    }

    public static Bitmap combineEffectPS11(Bitmap src) {
        src = EffectsLib.addSoftLayer(src, 0xff57ada2, 0xff57ada2, 38);
        src = EffectsLib.addSoftLayer(src, 0xff001d2f, 0xff57b581, 26);
        src = EffectsLib.vignette(src, 153);
        return src;
    }

    public static Bitmap combineEffectPS12(Bitmap src) {
        src = EffectsLib.addSoftLayer(src, 0xff940c06, 0xff940c06, 63);
        src = brighten(src, 21);
        // Unlike the other presets, the vignette runs before the final contrast step, so contrast
        // 29 also reshapes the vignetted border.
        src = EffectsLib.vignette(src, 153);
        src = contrast(src, 29);
        return src;
    }

    /**
     * Anna and Anna2 end with the same EffectsLib.adjust(0, 0.5, 0) and differ only in their first
     * step, contrast -10 versus expose -10.
     */
    public static Bitmap Anna(Bitmap src) {
        src = contrast(src, -10);
        src = EffectsLib.adjust(src, 0.0f, 0.5f, 0.0f);
        return src;
    }

    public static Bitmap Anna2(Bitmap src) {
        src = expose(src, -10);
        src = EffectsLib.adjust(src, 0.0f, 0.5f, 0.0f);
        return src;
    }

    /**
     * Contrast and saturation are changed before sepia, and EffectsLib.adjust with 0.4 as its
     * first argument runs on the sepia result.
     */
    public static Bitmap sepia1(Bitmap src) {
        src = contrast(src, 40);
        src = saturate(src, -40);
        src = sepia(src);
        src = EffectsLib.adjust(src, 0.4f, 0.0f, 0.0f);
        return src;
    }

    public static Bitmap BlueGreen(Bitmap src) {
        // parseInt with radix 16 reads six hex digits, so the top byte of each value is zero;
        // "FFFFFF" gives 16777215, i.e. 0x00FFFFFF, unlike the 0xff-prefixed literals passed to
        // addSoftLayer. The three values go to tritone in the order black, white, grey.
        int black = Integer.parseInt("002066", 16);
        int white = Integer.parseInt("3A6A82", 16);
        int grey = Integer.parseInt("FFFFFF", 16);

        src = EffectsLib.tritone(src, black, white, grey);
        return src;
    }

    public static Bitmap Pop1(Bitmap src) {
        // Same three-value tritone call as BlueGreen, and Pop2 and RedScale follow the same
        // pattern; only the hex strings differ.
        int black = Integer.parseInt("ff00cc", 16);
        int white = Integer.parseInt("ffff33", 16);
        int grey = Integer.parseInt("ffff00", 16);

        src = EffectsLib.tritone(src, black, white, grey);
        return src;
    }

    public static Bitmap Pop2(Bitmap src) {
        int black = Integer.parseInt("0000ff", 16);
        int white = Integer.parseInt("ff0033", 16);
        int grey = Integer.parseInt("ff6600", 16);

        src = EffectsLib.tritone(src, black, white, grey);
        return src;
    }

    public static Bitmap RedScale(Bitmap src) {
        int black = Integer.parseInt("000000", 16);
        int white = Integer.parseInt("ea190a", 16);
        int grey = Integer.parseInt("ffff00", 16);

        src = EffectsLib.tritone(src, black, white, grey);
        return src;
    }

    /**
     * The radius is passed through unchanged; the presets in this class call it with 1 or 2.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        return EffectsLib.fastBlur(src, radius);
    }

    /**
     * The soft layer is created at the input's own width and height, so fusionSoftLayer receives
     * two bitmaps of matching size. The steps then run in order: saturation and tone, contrast and
     * brightness, levels, sepia, and a final soft layer from the platform constants Color.GRAY and
     * Color.BLACK at 100. This pipeline is separate from earlyBird below, which uses a lookup
     * table instead.
     */
    public static Bitmap earlyBirds(Bitmap bitmap) {
        Bitmap image = bitmap;
        image = EffectsLib.fusionSoftLayer(image,
                EffectsLib.createSoftLayer(image.getWidth(), image.getHeight()));
        image = EffectsLib.changeSaturationAndTone(image);
        image = EffectsLib.changeContrastAndBrightness(image);
        image = EffectsLib.changeLevels(image, 92, 0.086f);
        image = sepia(image);
        image = EffectsLib.addSoftLayer(image, Color.GRAY, Color.BLACK, 100);
        return image;

    }


    public static Bitmap sepia(Bitmap src) {
        return EffectsLib.sepia(src);
    }

    public static Bitmap saturate(Bitmap src, int saturate) {
        return EffectsLib.saturate(src, saturate);
    }

    public static Bitmap contrast(Bitmap src, int contrast) {
        return EffectsLib.contrast(src, contrast);
    }

    public static Bitmap gamma(Bitmap src, int gama) {
        return EffectsLib.gamma(src, gama);
    }

    public static Bitmap posterize(Bitmap src, int posterize) {
        return EffectsLib.posterize(src, posterize);
    }

    public static Bitmap invert(Bitmap src) {
        return EffectsLib.invert(src);
    }

    public static Bitmap alpha(Bitmap src, int alpha) {
        return EffectsLib.alpha(src, alpha);
    }

    public static Bitmap brighten(Bitmap src, int brightness) {
        return EffectsLib.brighten(src, brightness);
    }

    /**
     * Fixes the boost amount at 50; callers cannot choose it.
     */
    public static Bitmap boostRed(Bitmap src) {
        return EffectsLib.boostRed(src, 50);
    }

    /**
     * Fixes the three arguments of EffectsLib.adjust at 0, 0, 0.7; Anna, Anna2 and sepia1 call
     * EffectsLib.adjust directly with other values.
     */
    public static Bitmap adjust(Bitmap src) {
        return EffectsLib.adjust(src, 0.0f, 0.0f, 0.7f);
    }

    public static Bitmap adjustRGB(Bitmap src, int R, int G, int B) {
        return EffectsLib.adjustRGB(src, R, G, B);
    }

    public static Bitmap expose( Bitmap src, int exposure) {
        return EffectsLib.expose(src, exposure);
    }


    /**
     * earlyBird, toaster and lomo make the same EffectsLib call and differ only in which nested
     * class's kRGBMap table they pass.
     */
    public static Bitmap earlyBird(Bitmap src) {
        return EffectsLib.instagramEffects(src, InstagramEffects.EarlyBird.kRGBMap);
    }

    public static Bitmap toaster(Bitmap src) {
        return EffectsLib.instagramEffects(src, InstagramEffects.Toaster.kRGBMap);
    }

    public static Bitmap lomo(Bitmap src) {
        return EffectsLib.instagramEffects(src, InstagramEffects.Lomo.kRGBMap);
    }
}
