/* Stand-in for the publisher's private library (not to be had): it only records the package name. */
package com.banana.lib;

import android.content.Context;

public class CoreService {
    private static String sPackageName;

    public static void initPackageName(Context context) throws Exception {
        sPackageName = context.getPackageName();
    }
}
