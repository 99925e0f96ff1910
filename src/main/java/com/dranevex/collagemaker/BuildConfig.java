package com.dranevex.collagemaker;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
