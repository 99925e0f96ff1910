package com.dranevex.collagemaker.facebookcover.view;

/** The grid canvases' layer, under this package's name. */
public class Layer extends com.dranevex.collage.view.Layer {
}
