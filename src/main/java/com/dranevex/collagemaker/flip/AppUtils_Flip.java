package com.dranevex.collagemaker.flip;

import com.dranevex.collagemaker.mirroreffects.AppUtils;

/** The flip screen's name for AppUtils: AppUtils_Flip.mBmpImage is the same source image. */
public class AppUtils_Flip extends AppUtils {
}
