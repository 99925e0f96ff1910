/*
 * Builds two fixed paths from the platform's external storage locations, once when the class
 * loads.
 */
package com.dranevex.collagemaker.facebookcover.utility;

import android.os.Environment;

import java.io.File;

public class Constant {
    public final static String EFFECTS = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Effects";
    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    public final static String TEMP = Environment.getExternalStorageDirectory() + File.separator + "appmaker" + File.separator + "collagephoto"+ File.separator + "cache"+ File.separator ;
}
