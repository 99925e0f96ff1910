package com.dranevex.collagemaker.freeform.beans;

/** The free collage's multi-touch controller. */
public class CustomTouch extends com.dranevex.collagemaker.bean.CustomTouch {

    public CustomTouch(CommonListener listener) {
        super(listener);
    }
}
