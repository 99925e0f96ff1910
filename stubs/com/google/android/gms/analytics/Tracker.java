/* Stand-in for Google Analytics' tracker: it keeps the screen name and sends nothing. */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String mScreenName;

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
    }
}
