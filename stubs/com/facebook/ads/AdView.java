// Stand-in for the Audience Network SDK's AdView: no ad is served here.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

/**
 * An empty banner view: a load is logged and nothing is shown.
 */
public class AdView extends LinearLayout implements Ad {
    public final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i("AudienceNetwork", "AdView loadAd " + placementId);
    }

    public void destroy() {
        Log.i("AudienceNetwork", "AdView destroy " + placementId);
    }
}
