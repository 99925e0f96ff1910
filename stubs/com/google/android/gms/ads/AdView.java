/* Stand-in for Google Mobile Ads' banner view (the ad service can't be had here): it never loads an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener mListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /** No ad is ever served, so the listener's onAdLoaded is never called. */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void destroy() {
        mListener = null;
    }
}
