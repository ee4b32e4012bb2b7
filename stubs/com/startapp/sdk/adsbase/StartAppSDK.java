// Stand-in for the StartApp SDK's StartAppSDK: no ad is served here.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    public static String appId;
    public static boolean returnAdsEnabled;

    /**
     * Keeps the app id and the return-ads choice; there is no ad network to reach.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
        StartAppSDK.returnAdsEnabled = returnAdsEnabled;
        Log.i("StartAppSDK", "init " + appId);
    }
}
