/*
 * Holds the shared settings for the cover editor: numeric editing-mode codes, brush defaults and
 * limits, color-swatch drawables, an intent extra key, an output folder under public DCIM storage,
 * and the filter set. The filter set appears three times, as the FILTERS enum, the filtersList
 * array and the effects_names1 string array. All three keep the same 68 entries in the same order,
 * so any filter added, removed or moved must be changed in all three together to keep indexes
 * lined up.
 */
package com.dranevex.collagemaker.facebookcover;

import android.graphics.Bitmap;
import android.os.Environment;

import com.dranevex.collagemaker.R;

import java.io.File;

public class Constants {

    public static final String APP_FOLDER = "Facebook Cover";
    /**
     * Mode codes are plain ints starting at 1, so 0 matches none of the modes and can be used to
     * mean no mode is set.
     */
    public static final int MODE_BLUR = 1;
    public static final int MODE_COLOR = 2;
    public static final int MODE_DRAW = 3;
    public static final int MODE_TEXT = 4;
    /**
     * An enum's toString returns its constant name, so this holds "PNG", with no leading dot and
     * in upper case.
     */
    public static final String FILE_EXTENSION = Bitmap.CompressFormat.PNG
            .toString();
    public static final int DEFAULT_BRUSH_SIZE = 10;
    /**
     * This is an ARGB color int: the alpha byte is ff (fully opaque) and only the green channel is
     * at full value.
     */
    public static final int DEFAULT_DRAW_COLOR = 0xff00ff00;

    /**
     * Fourteen swatch drawables; a picker that indexes this array needs indexes from 0 to 13.
     */
    public static final int[] ARRAY_COLORS = new int[] {
        R.drawable.ic_color_1, R.drawable.ic_color_2,
        R.drawable.ic_color_3, R.drawable.ic_color_4,
        R.drawable.ic_color_5, R.drawable.ic_color_6,
        R.drawable.ic_color_7, R.drawable.ic_color_8,
        R.drawable.ic_color_9, R.drawable.ic_color_10,
        R.drawable.ic_color_11, R.drawable.ic_color_12,
        R.drawable.ic_color_13, R.drawable.ic_color_14
    };
    // EXTRA
    public static final String EXTRA_FILE_PATH = "imagefilepath";

    /**
     * This is an upper bound for brush size; the default of 10 lies inside it.
     */
    public static final int MAX_BRUSH_SIZE = 50;

    /**
     * Constants for filters
     */
    public enum FILTERS {
        /**
         * The declaration order fixes each constant's ordinal, and filtersList and effects_names1
         * follow this same order.
         */
        Original, Sepia, Saturate, Contrast, Sharpen, Blur, Gama, Posterize, Invert, Alpha, Brighten, BoostRed, Adjust, Slumber, Perpeta, Greenish,
        Expose, EarlyBird, Lomo, Bluegreen, Sepia2, Pop1, Pop2, RedScale, Anna1, Anna2, EarlyBird2, Gray,
        Toster, DXeffect1, DXeffect2, DXeffect3, DXeffect4, DXeffect5, DXeffect6, DXeffect7, DXeffect8, DXeffect9,
        DXeffect10, DXeffect11, DXeffect12, DXeffect13, DXeffect14, DXeffect15, DXeffect16, DXeffect17, DXeffect18,
        DXeffect19,
        DXeffect20, DXeffect21, DXeffect22, DXeffect23, DXeffect24, DXeffect25, DXeffect26, DXeffect27, DXeffect28,
        DXeffect29,
        DXeffect30, DXeffect31, DXeffect32, DXeffect33, DXeffect34, DXeffect35, DXeffect36, DXeffect37, DXeffect38,
        DXeffect39
    }

    /**
     * This path is built once, when the class is first loaded, and it ends with a separator so a
     * file name can be appended directly.
     */
    public static final String EFFECTS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator
            + "Effects" + File.separator;

    /**
     * It lists every FILTERS constant in declaration order, so filtersList[i].ordinal() == i for
     * each index.
     */
    public static final FILTERS[] filtersList = new FILTERS[] {
        FILTERS.Original,
        FILTERS.Sepia,
        FILTERS.Saturate,
        FILTERS.Contrast,
        FILTERS.Sharpen,
        FILTERS.Blur,
        FILTERS.Gama,
        FILTERS.Posterize,
        FILTERS.Invert,
        FILTERS.Alpha,
        FILTERS.Brighten,
        FILTERS.BoostRed,
        FILTERS.Adjust,
        FILTERS.Slumber,
        FILTERS.Perpeta,
        FILTERS.Greenish,
        FILTERS.Expose,
        FILTERS.EarlyBird,
        FILTERS.Lomo,
        FILTERS.Bluegreen,
        FILTERS.Sepia2,
        FILTERS.Pop1,
        FILTERS.Pop2,
        FILTERS.RedScale,
        FILTERS.Anna1,
        FILTERS.Anna2,
        FILTERS.EarlyBird2,
        FILTERS.Gray,
        FILTERS.Toster, FILTERS.DXeffect1, FILTERS.DXeffect2, FILTERS.DXeffect3, FILTERS.DXeffect4,
        FILTERS.DXeffect5, FILTERS.DXeffect6, FILTERS.DXeffect7, FILTERS.DXeffect8, FILTERS.DXeffect9,
        FILTERS.DXeffect10, FILTERS.DXeffect11, FILTERS.DXeffect12, FILTERS.DXeffect13, FILTERS.DXeffect14,
        FILTERS.DXeffect15, FILTERS.DXeffect16, FILTERS.DXeffect17, FILTERS.DXeffect18, FILTERS.DXeffect19,
        FILTERS.DXeffect20, FILTERS.DXeffect21, FILTERS.DXeffect22, FILTERS.DXeffect23, FILTERS.DXeffect24,
        FILTERS.DXeffect25, FILTERS.DXeffect26, FILTERS.DXeffect27, FILTERS.DXeffect28, FILTERS.DXeffect29,
        FILTERS.DXeffect30, FILTERS.DXeffect31, FILTERS.DXeffect32, FILTERS.DXeffect33, FILTERS.DXeffect34,
        FILTERS.DXeffect35, FILTERS.DXeffect36, FILTERS.DXeffect37, FILTERS.DXeffect38, FILTERS.DXeffect39


    };
    /**
     * Each string is exactly the name() of the filter at the same index in filtersList, so a name
     * can be found by ordinal or a filter by name.
     */
    public static final String[] effects_names1 = {
        "Original",
        "Sepia",
        "Saturate",
        "Contrast",
        "Sharpen",
        "Blur",
        "Gama",
        "Posterize",
        "Invert",
        "Alpha",
        "Brighten",
        "BoostRed",
        "Adjust",
        "Slumber",
        "Perpeta",
        "Greenish",
        "Expose",
        "EarlyBird",
        "Lomo",
        "Bluegreen",
        "Sepia2",
        "Pop1",
        "Pop2",
        "RedScale",
        "Anna1",
        "Anna2",
        "EarlyBird2",
        "Gray", "Toster",
        "DXeffect1", "DXeffect2", "DXeffect3", "DXeffect4", "DXeffect5",
        "DXeffect6", "DXeffect7", "DXeffect8", "DXeffect9", "DXeffect10",
        "DXeffect11", "DXeffect12", "DXeffect13", "DXeffect14", "DXeffect15",
        "DXeffect16", "DXeffect17", "DXeffect18", "DXeffect19", "DXeffect20",
        "DXeffect21", "DXeffect22", "DXeffect23", "DXeffect24", "DXeffect25",
        "DXeffect26", "DXeffect27", "DXeffect28", "DXeffect29", "DXeffect30",
        "DXeffect31", "DXeffect32", "DXeffect33", "DXeffect34", "DXeffect35",
        "DXeffect36", "DXeffect37", "DXeffect38", "DXeffect39"
    };
}
