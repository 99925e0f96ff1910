/*
 * Holds app-wide values as static members: int type codes, file suffixes, the frames data file
 * name, string keys, two shared static lists and the filter catalog. The catalog is three parallel
 * structures that must stay in step. They are the FILTERS enum, filtersList, which lists every
 * constant in declaration order so that filtersList[i].ordinal() == i, and effects_names1, whose
 * strings spell the same constant names. Adding, removing or reordering a filter means editing all
 * three together, or index lookups pair a filter with the wrong name.
 */
package com.dranevex.collage.filter;

import java.util.ArrayList;

public class Constant {

    /**
     * Two distinct int codes, 102 and 103; nothing in this class reads or interprets them.
     */
    public static final int TYPE_SHAPE = 102;
    public static final int TYPE_IRREGULAR = 103;
    /**
     * The suffixes include the leading dot, so they are appended straight to a base name, e.g.
     * "frame1" + FRAME_FILE_FORMATE gives "frame1.png".
     */
    public static final String FRAME_FILE_FORMATE = ".png";
    public static final String THUMB_FILE_FORMATE = ".jpg";
    public static final String CIRLCE_SHAPE = "circle";
    public static final String JSON_FILE = "frames.txt";

    /**
     * Plain key strings; code that stores a value and code that reads it back must use the same
     * constant, since only the literal text identifies the entry.
     */
    public static final String EXTRA_IS_CALLED_FROM_COLLAGE_ACTIVITY = "called_from_collage_activity";
    public static final String EXTRA_IS_LAUNCHED_FROM_CHOOSER_ACTIVITY = "launched_from_chooser_activity";
    public static final String EXTRA_INPUT_PATH = "inputpath";
    public static final String EXTRA_OUTPUT = "savepath";
    public static final String EXTRA_OUT_BITMAP_CHANGED = "bitmapchanged";
    /**
     * Declared null here but replaced in the static block below; static initializers run in source
     * order, so once the class is initialized this is an empty ArrayList rather than null.
     */
    public static ArrayList<Object> STICKERS_IMAGE_TEXT_LIST = null;
    /**
     * One shared, mutable, unsynchronized list; every caller sees and changes the same instance
     * for the life of the process.
     */
    public static ArrayList<String> pathList = new ArrayList<>();

     /**
      * All 68 FILTERS constants, the 29 named ones followed by DXeffect1 to DXeffect39, in the
      * enum's own declaration order.
      */
     public static final FILTERS[] filtersList = {FILTERS.Original, FILTERS.Sepia,
         FILTERS.Saturate, FILTERS.Contrast, FILTERS.Sharpen,
         FILTERS.Blur, FILTERS.Gama, FILTERS.Posterize,
         FILTERS.Invert, FILTERS.Alpha, FILTERS.Brighten,
         FILTERS.BoostRed, FILTERS.Adjust, FILTERS.Slumber,
         FILTERS.Perpeta, FILTERS.Greenish, FILTERS.Expose,
         FILTERS.EarlyBird, FILTERS.Lomo, FILTERS.Bluegreen,
         FILTERS.Sepia2, FILTERS.Pop1, FILTERS.Pop2,
         FILTERS.RedScale, FILTERS.Anna1, FILTERS.Anna2,
         FILTERS.EarlyBird2, FILTERS.Gray,
         FILTERS.Toster,
         FILTERS.DXeffect1, FILTERS.DXeffect2, FILTERS.DXeffect3,
         FILTERS.DXeffect4,
         FILTERS.DXeffect5, FILTERS.DXeffect6, FILTERS.DXeffect7,
         FILTERS.DXeffect8,
         FILTERS.DXeffect9, FILTERS.DXeffect10, FILTERS.DXeffect11,
         FILTERS.DXeffect12,
         FILTERS.DXeffect13, FILTERS.DXeffect14, FILTERS.DXeffect15,
         FILTERS.DXeffect16,
         FILTERS.DXeffect17, FILTERS.DXeffect18, FILTERS.DXeffect19,
         FILTERS.DXeffect20,
         FILTERS.DXeffect21, FILTERS.DXeffect22, FILTERS.DXeffect23,
         FILTERS.DXeffect24,
         FILTERS.DXeffect25, FILTERS.DXeffect26, FILTERS.DXeffect27,
         FILTERS.DXeffect28,
         FILTERS.DXeffect29, FILTERS.DXeffect30, FILTERS.DXeffect31,
         FILTERS.DXeffect32,
         FILTERS.DXeffect33, FILTERS.DXeffect34, FILTERS.DXeffect35,
         FILTERS.DXeffect36,
         FILTERS.DXeffect37, FILTERS.DXeffect38, FILTERS.DXeffect39

     };
     // Display names, index-aligned with filtersList
     public static String[] effects_names1 = {"Original", "Sepia", "Saturate", "Contrast",
         "Sharpen", "Blur", "Gama",
         "Posterize", "Invert", "Alpha", "Brighten", "BoostRed",
         "Adjust", "Slumber", "Perpeta", "Greenish",
         "Expose", "EarlyBird", "Lomo", "Bluegreen", "Sepia2", "Pop1", "Pop2", "RedScale", "Anna1",
         "Anna2", "EarlyBird2", "Gray", "Toster",
         "DXeffect1", "DXeffect2", "DXeffect3", "DXeffect4",
         "DXeffect5", "DXeffect6", "DXeffect7", "DXeffect8", "DXeffect9", "DXeffect10",
         "DXeffect11", "DXeffect12", "DXeffect13", "DXeffect14", "DXeffect15", "DXeffect16", "DXeffect17",
         "DXeffect18", "DXeffect19", "DXeffect20", "DXeffect21", "DXeffect22", "DXeffect23", "DXeffect24",
         "DXeffect25", "DXeffect26", "DXeffect27", "DXeffect28", "DXeffect29", "DXeffect30", "DXeffect31",
         "DXeffect32", "DXeffect33", "DXeffect34", "DXeffect35", "DXeffect36", "DXeffect37", "DXeffect38",
         "DXeffect39"
     };

    static {
        STICKERS_IMAGE_TEXT_LIST = new ArrayList<>();
    }

    /**
     * Ordinals run from 0 (Original) to 67 (DXeffect39); Toster is 28, so DXeffect1 has ordinal
     * 29, the same as its index in filtersList and effects_names1.
     */
    public enum FILTERS {
        Original, Sepia, Saturate, Contrast, Sharpen, Blur, Gama,
        Posterize, Invert, Alpha, Brighten, BoostRed,
        Adjust, Slumber, Perpeta, Greenish, Expose, EarlyBird, Lomo, Bluegreen,
        Sepia2, Pop1, Pop2, RedScale, Anna1, Anna2, EarlyBird2, Gray
        , Toster,

        DXeffect1, DXeffect2, DXeffect3, DXeffect4, DXeffect5, DXeffect6,
        DXeffect7, DXeffect8, DXeffect9, DXeffect10, DXeffect11, DXeffect12,
        DXeffect13, DXeffect14, DXeffect15, DXeffect16, DXeffect17, DXeffect18,
        DXeffect19, DXeffect20, DXeffect21, DXeffect22, DXeffect23, DXeffect24,
        DXeffect25, DXeffect26, DXeffect27, DXeffect28, DXeffect29, DXeffect30,
        DXeffect31, DXeffect32, DXeffect33, DXeffect34, DXeffect35, DXeffect36,
        DXeffect37, DXeffect38, DXeffect39
    }

}
