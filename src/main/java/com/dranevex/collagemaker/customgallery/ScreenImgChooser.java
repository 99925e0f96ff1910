package com.dranevex.collagemaker.customgallery;

import com.dranevex.collagemaker.freeform.webimages.MainScreenTab;

/**
 * The photo chooser that ScreenLine starts: the free-form screen's chooser under this name. It
 * returns the chosen photo's file as "path".
 */
public class ScreenImgChooser extends MainScreenTab {
}
