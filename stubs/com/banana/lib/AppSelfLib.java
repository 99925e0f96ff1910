/* Stand-in for the publisher's private library (not to be had): opens the store's page of the publisher. */
package com.banana.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class AppSelfLib {
    public static void openGooglePlayNewApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + activity.getPackageName())));
    }
}
