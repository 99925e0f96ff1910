/* Stand-in for Google Mobile Ads' request: it carries nothing, since no ad is loaded. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
