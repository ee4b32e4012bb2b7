// Stand-in for the Audience Network SDK's AudienceNetworkAds: no ad is served here.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    /**
     * Logs the start; there is no ad network to reach.
     */
    public static void initialize(Context context) {
        Log.i("AudienceNetwork", "initialize");
    }
}
