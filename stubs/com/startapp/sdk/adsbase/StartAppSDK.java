// Stand-in for the StartApp SDK's StartAppSDK: no ad is served here.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    /**
     * Logs the start; there is no ad network to reach.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        Log.i("StartAppSDK", "init " + appId);
    }
}
