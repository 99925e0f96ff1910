/*
 * Holds app-wide static state and helpers for an image editor with stickers, text and a collage
 * grid. It keeps catalogs (font files and labels, swatch colors, texture and sticker resource
 * ids), the current editing settings, and references to the active fragment, grid view and sticker
 * layer that other screens read and write directly. Its bitmap helpers decode resources as mutable
 * ARGB_8888 images and composite them through a Canvas: a swatch under an overlay icon, a blurred
 * black halo under a source, and DST_IN masking. The remaining helpers classify the screen size
 * bucket, deactivate stickers in layerStickers, and show or hide the soft keyboard.
 */
package com.example.text.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.example.viewpageswithindicator.MainActivity;
import com.dranevex.collagemaker.R;

import java.util.List;

@SuppressLint("NewApi")
public class WorkSpace {

    public static final int TotalFrameCount = 40;
    public static final int TotalFancyGridCount = 64;
    public static final int FancyGridMaskNumber = 256;

    public static final int TotalNormalGridCount = 63;

    public static final int TotalTextBgCount = 21;

    public static final float MAX_SHADOW_SIZE = 5;
    public static final float MAX_CORNER_RADIUS = 50;
    public static final float MAX_LINE_THICKNESS = 0.1f;


    public static Fragment currentView;

    public static final Fragment CURRENT_VIEW_POPUP = new Fragment();

    public static StickerImageView currentStickerImageView = null;

    public static int screenWidth;

    public static int screenHeight;

    public static MainActivity mainActivity;
    //Text Fragment
    public static String[] fontNames = {null, "Playball.ttf", "HomemadeApple.ttf", "Trochut.ttf", "LobsterTwo.ttf", "DancingScript.ttf", "Courgette.ttf", "FreebooterScript.ttf",
            "Metropolis1920.otf", "Atreyu.otf", "Inkburrow.ttf", "StraightBaller.ttf", "JoshHandwriting.ttf", "Escuela.ttf", "Journal.TTF",
            "Tommaso.ttf", "FaracoHand.ttf", "MarcelleScript.ttf"};

    /**
     * Matches fontNames index by index; both hold 18 entries, and index 0 pairs a null font file
     * with the "System Bold" label.
     */
    public static String[] fontFamilyNames = {"System Bold", "Playball","HomemadeApple", "Trochut", "LobsterTwo", "DancingScript", "Courgette", "FreebooterScript",
    "Metropolis1920", "Atreyu", "Inkburrow", "StraightBaller", "JoshHandwriting", "Escuela", "Journal",
    "Tommaso", "FaracoHand", "MarcelleScript"};

    /**
     * 41 opaque colors, so valid indexes run from 0 to 40; getHintColorDrawable draws no swatch
     * for any index from 41 up.
     */
    public static final int selColors[] = {
            0xFFFFFFFF, 0xFFD9D9D9,

            0xFFA8A8A8, 0xFF545454,
            0xFF262626, 0xFF000000, 0xFFA30000,
            0xFFFF0000, 0xFFFF5500, 0xFFFF8C00,
            0xFFFFA300, 0xFFFF9E4F, 0xFFFFCF69, 0xFFFFFF00, 0xFFFFFF95,
            0xFFCCFF2F, 0xFF8AFF00, 0xFF00C105,
            0xFF0B9836, 0xFF00621E, 0xFF004A31,
            0xFF60D380, 0xFF6BDCFF, 0xFF01C3FF,
            0xFF008AFF, 0xFF0066FF, 0xFF003EBB,
            0xFF002AB1, 0xFF4500E1, 0xFF420080,
            0xFF5C00B2, 0xFF9E36FF, 0xFFBE00E7,
            0xFFCA00A2, 0xFFFF3ED9, 0xFFFF2F74,
            0xFFFF6B91, 0xFFFF8DB8, 0xFF796947,
            0xFF683300, 0xFF401F00};


    /**
     * Builds a hint icon with a new bitmap the size of ic_hint_fg. The chosen color is filled as a
     * rectangle first, and the icon is then drawn over it, so the color shows only where the icon
     * is transparent.
     */
    public static Drawable getHintColorDrawable(Resources res, int colorIdx) {
        BitmapFactory.Options options = new BitmapFactory.Options();//create a default Options instance
        // inMutable can only be set from API 11; the decoded icon is only read here, so its
        // mutability does not change the result.
        if (Build.VERSION.SDK_INT >= 11) {
            options.inMutable = true;
        }

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmapBG = BitmapFactory.decodeResource(res, R.drawable.ic_hint_fg, options);
        // The output starts fully transparent, so when no swatch is drawn the result is just the
        // icon.
        Bitmap bitmap = Bitmap.createBitmap(0 + bitmapBG.getWidth(),
                bitmapBG.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (colorIdx < selColors.length) {
            Paint paint = new Paint();
            paint.setColor(selColors[colorIdx]);
            paint.setStyle(Paint.Style.FILL);
            // Integer division sets the swatch bounds: for a 100x94 icon, left 100/5=20, top
            // 94/6=15, right 100*8/10=80, bottom 94*60/94=60.
            RectF bgRectF = new RectF(0 + bitmapBG.getWidth() / 5,
                    bitmapBG.getHeight() / 6,
                    0 + bitmapBG.getWidth() * 8 / 10,
                    bitmapBG.getHeight() * 60 / 94);
            canvas.drawRect(bgRectF, paint);
        }
        Rect rect = new Rect(0, 0, bitmapBG.getWidth(), bitmapBG.getHeight());
        RectF rectF = new RectF(0, 0, 0 + bitmapBG.getWidth(), bitmapBG.getHeight());

        // Drawing the icon after the fill keeps its opaque pixels on top of the swatch; the source
        // and destination rects are equal, so nothing is scaled.
        canvas.drawBitmap(bitmapBG, rect, rectF, null);
        Drawable drawable = new BitmapDrawable(res, bitmap);
        return drawable;
    }

    public static final int[] bgImagePatternResourceIds = {R.drawable.texture_1, R.drawable.texture_2,
            R.drawable.texture_3, R.drawable.texture_4, R.drawable.texture_5, R.drawable.texture_6,
            R.drawable.texture_7, R.drawable.texture_8, R.drawable.texture_9, R.drawable.texture_10,
            R.drawable.texture_11, R.drawable.texture_12, R.drawable.texture_13, R.drawable.texture_14,
            R.drawable.texture_15, R.drawable.texture_16, R.drawable.texture_17, R.drawable.texture_18,
            R.drawable.texture_19, R.drawable.texture_20};

    public static final int[] bgImageBitmapResourceIds = {R.drawable.texture_1, R.drawable.texture_2,
            R.drawable.texture_3, R.drawable.texture_4, R.drawable.texture_5, R.drawable.texture_6,
            R.drawable.texture_7, R.drawable.texture_8, R.drawable.texture_9, R.drawable.texture_10,
            R.drawable.texture_11, R.drawable.texture_12, R.drawable.texture_13, R.drawable.texture_14,
            R.drawable.texture_15, R.drawable.texture_16, R.drawable.texture_17, R.drawable.texture_18,
            R.drawable.texture_19, R.drawable.texture_20};

    /**
     * Reuses the first eight textures as group buttons; each index pairs with the count at the
     * same index in stickerCountofGroup.
     */
    public static final int[] stickerGroupButtonResourceIds = {
            R.drawable.texture_1, R.drawable.texture_2,
            R.drawable.texture_3, R.drawable.texture_4,
            R.drawable.texture_5, R.drawable.texture_6,
            R.drawable.texture_7, R.drawable.texture_8,};

    /**
     * Eight entries, one per button in stickerGroupButtonResourceIds, giving the number of
     * stickers in that group.
     */
    public static final int [] stickerCountofGroup =  {29,20,14,11,19,13,29,10};

    public static int _gridNumber = -1;
    public static int intEditImage;

    public static float cornerRadius = 0F;
    public static float lineThinkness = 0.02F;
    public static float shadowSize = 0F;
    public static int borderImageNum = -1;
    public static int bgColorNum = 0;
    public static int bgImageNum = -1;
    public static int width = 0;
    public static int height = 0;

    public static int selectedRatio = 0;
    public static int maxWorkWidhtHeight = 0;

    /**
     * Euclidean distance between (x, y) and (x1, y1); for example (0,0) to (3,4) gives
     * sqrt(9+16)=5. This is an instance method, so it needs a WorkSpace object.
     */
    public float distance(float x, float y, float x1, float y1) {
        float x_2 = (x - x1) * (x - x1);
        float y_2 = (y - y1) * (y - y1);
        return (float) Math.sqrt(x_2 + y_2);
    }

    public static String textPreChange;
    public static Bitmap bitmapAddImage = null;

    /**
     * Fixed twelve slots; imageBitmaps and imageUris share the same index for the same picture.
     */
    public static Bitmap[] imageBitmaps = new Bitmap[12];
    public static Uri[] imageUris = new Uri[12];

    /**
     * Masks screenLayout down to its size bits and is true only for the LARGE bucket, because the
     * lower bound is inclusive and XLARGE is excluded.
     */
    public static boolean isLargeScreen(Context context)
    {
        return ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                < Configuration.SCREENLAYOUT_SIZE_XLARGE)
                && ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * True only for the NORMAL bucket: at least NORMAL and below LARGE.
     */
    public static boolean isNormalScreen(Context context)
    {
        return ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                < Configuration.SCREENLAYOUT_SIZE_LARGE)
                && ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_NORMAL);
    }

    /**
     * Everything except XLARGE counts as phone size, including LARGE screens and an undefined
     * size.
     */
    public static boolean isPhoneSize(Context context){
        return !isXLargeScreen(context) ;
    }

    /**
     * True only for the SMALL bucket, so an undefined size (0) fails the lower bound.
     */
    public static boolean isSmallScreen(Context context)
    {
        return ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                < Configuration.SCREENLAYOUT_SIZE_NORMAL)
                && ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_SMALL);
    }

    public static boolean isXLargeScreen(Context context)
    {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static GridImagesView workLayer = null;

    public static RelativeLayout layerStickers = null;

    public static boolean isKeyBoard = false;

    public List<String> downloadedStickerGroup = null;

    /**
     * Adds a soft black halo behind src. The blurred alpha of src is drawn in black, and src is
     * then drawn unchanged on top. The output keeps the size of src, so blur that spreads past its
     * edges is clipped.
     */
    public static Bitmap highlightImage(Bitmap src, float pixels) {

        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        Paint textPaint = new Paint();
        textPaint.setMaskFilter(new BlurMaskFilter(pixels, BlurMaskFilter.Blur.NORMAL));

        int[] offsetXY = new int[2];
        // extractAlpha returns an alpha-only copy blurred by the paint's mask filter. offsetXY
        // receives where that copy must sit relative to src, since the blur can enlarge its
        // bounds.
        Bitmap bitmap2 = src.extractAlpha(textPaint, offsetXY);

        Paint paintAlphaBitmap = new Paint();
        // An alpha-only bitmap is painted with the paint's color, which is why the halo comes out
        // black.
        paintAlphaBitmap.setColor(Color.BLACK);

        canvas.drawBitmap(bitmap2, offsetXY[0], offsetXY[1], paintAlphaBitmap);

        // The temporary alpha bitmap has already been drawn onto output and is not returned, so
        // its memory is released here.
        bitmap2.recycle();

        canvas.drawBitmap(src, 0, 0, null);

        return output;
    }

    /**
     * Cuts the decoded resource to the mask's shape and returns the masked bitmap to the caller.
     * The mask is stretched to the source's full size, and the source keeps only as much alpha as
     * the mask has at each point.
     */
    public static Bitmap getMaskedBitmap(Resources res, int resId, int mask) {
        BitmapFactory.Options options = new BitmapFactory.Options(); // create a default Options instance

        if (android.os.Build.VERSION.SDK_INT >= 11) {
            options.inMutable = true;
        }

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap sourceBitmap = BitmapFactory.decodeResource(res, resId, options);

        // On devices before API 11, or when the decoder ignores inMutable, the bitmap cannot back
        // a Canvas. It is copied to a mutable ARGB_8888 copy and the immutable original is
        // recycled.
        if (!sourceBitmap.isMutable()) {
            Bitmap mutableBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888,
                    true);
            sourceBitmap.recycle();
            sourceBitmap = mutableBitmap;
        }

        // Without alpha the DST_IN result could not hold the transparent areas the mask cuts out.
        sourceBitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(sourceBitmap);
        Bitmap maskBitmap = BitmapFactory.decodeResource(res, mask);

        // keep only the parts of the source covered by the mask
        Paint paint = new Paint();
        // With DST_IN the destination keeps its color and its alpha is multiplied by the mask's
        // alpha: a mask alpha of 0 clears the pixel, and 128 roughly halves it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(),
                maskBitmap.getHeight()), new Rect(0, 0,
                sourceBitmap.getWidth(), sourceBitmap.getHeight()), paint);
        // The mask was decoded only for this call, so it is recycled right after use.
        maskBitmap.recycle();
        return sourceBitmap;
    }

    /**
     * Masks a bitmap already in memory. The passed mask is always recycled, and an immutable
     * source is recycled and replaced by a mutable copy, so callers must use only the returned
     * bitmap afterwards.
     */
    public static Bitmap getMaskedBitmap(Bitmap sourceBitmap, Bitmap mask) {
        BitmapFactory.Options options = new BitmapFactory.Options(); // create a default Options instance

        if (android.os.Build.VERSION.SDK_INT >= 11) {
            options.inMutable = true;
        }
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        if (!sourceBitmap.isMutable()) {
            Bitmap mutableBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888,
                    true);
            sourceBitmap.recycle();
            sourceBitmap = mutableBitmap;
        }

        sourceBitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(sourceBitmap);
        Paint paint = new Paint();
        // As in the resource overload, DST_IN multiplies the source alpha by the mask alpha
        // stretched to the source bounds.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(),
                mask.getHeight()), new Rect(0, 0, sourceBitmap.getWidth(),
                sourceBitmap.getHeight()), paint);
        mask.recycle();
        return sourceBitmap;
    }

    /**
     * Calls setActive(false) on each StickerImageView child of layerStickers, skips other child
     * views, and logs once per sticker. It returns early when the layer is unset or empty.
     */
    public static void resetAllStickerActive() {
        if (layerStickers == null || layerStickers.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < layerStickers.getChildCount(); i++) {
            View v = layerStickers.getChildAt(i);
            if (v instanceof StickerImageView) {
                ((StickerImageView) v).setActive(false);
                Log.d("resetAllStickerActive","resetAllStickerActive");
            }
        }
    }

    /**
     * Does the same deactivation as resetAllStickerActive but without the per-sticker logging.
     */
    public static void resetAllStickerActive2() {
        if (layerStickers == null || layerStickers.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < layerStickers.getChildCount(); i++) {
            View v = layerStickers.getChildAt(i);
            if (v instanceof StickerImageView) {
                ((StickerImageView) v).setActive(false);
            }
        }
    }

    /**
     * Does nothing when view is null. Showing asks for the keyboard implicitly for that view.
     * Hiding uses the view's window token, which is null while the view is not attached to a
     * window.
     */
    public static void showSoftInput(Activity activity, View view, boolean show) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (show) {
                inputMethodManager.showSoftInput(view,
                        InputMethodManager.SHOW_IMPLICIT);
            } else {
                inputMethodManager.hideSoftInputFromWindow(
                        view.getWindowToken(), 0);
            }
        }
    }

}
