// Stand-in for the StartApp SDK's StartAppAd: no ad is served here.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

/**
 * Each show is logged (tag "StartAppAd") and nothing is shown.
 */
public class StartAppAd {
    public static void disableSplash() {
    }

    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd");
    }

    public static void onBackPressed(Context context) {
        Log.i("StartAppAd", "onBackPressed");
    }
}
