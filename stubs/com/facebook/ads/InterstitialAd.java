// Stand-in for the Audience Network SDK's InterstitialAd: no ad is served here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * An interstitial that never loads: each load tells the listener onError, posted on the main
 * looper as the SDK would, and isAdLoaded() stays false.
 */
public class InterstitialAd implements Ad {
    public final Context context;
    public final String placementId;
    /** The listener the last load config gave; plain loadAd() calls reuse it. */
    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    public void loadAd() {
        Log.i("AudienceNetwork", "InterstitialAd loadAd " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A destroyed ad has no listener left to tell.
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError("No fill: no ad is served here"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Returns false: there is no loaded ad to show.
     */
    public boolean show() {
        Log.i("AudienceNetwork", "InterstitialAd show " + placementId);
        return false;
    }

    public void destroy() {
        Log.i("AudienceNetwork", "InterstitialAd destroy " + placementId);
        listener = null;
    }

    public static class InterstitialAdLoadConfigBuilder {
        public InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        public final InterstitialAdListener listener;

        public InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
