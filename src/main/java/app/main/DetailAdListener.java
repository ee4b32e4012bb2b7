/*
 * Receives interstitial ad events for a DetailActivity and updates its retry and reload state.
 * Each load error triggers another loadAd while the activity's adLoadRetries is below three, so at
 * most three retries follow. A dismissal reloads once when the activity has set reloadAdOnDismiss.
 * All other events are only logged under the activity's TAG.
 */
package app.main;

import android.util.Log;

import app.util.StringUtils;

import com.fennolor.lifeHacks.DetailActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class DetailAdListener implements InterstitialAdListener {

    public final DetailActivity activity;

    public DetailAdListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad arg0) {
        Log.d(activity.TAG, "Interstitial ad clicked!");
    }

    @Override
    public void onAdLoaded(Ad arg0) {
        Log.d(activity.TAG, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad arg0, AdError arg1) {
        Log.e(activity. TAG, StringUtils.startBuilder("Interstitial ad failed to load: ")
                .append(arg1.getErrorMessage()).toString());

        // The counter is never reset here, so with counts 0→1→2→3 the fourth error in a row stops
        // retrying.
        if (activity.adLoadRetries < 3) {
            activity.adLoadRetries++;
            activity.interstitialAd.loadAd();
        }
    }

    @Override
    public void onInterstitialDismissed(Ad arg0) {
        Log.e(activity.TAG, "Interstitial ad dismissed.");
        if (activity.reloadAdOnDismiss) {
            // Cleared before loadAd, so a later dismissal reloads only if the flag is set again.
            activity.reloadAdOnDismiss = false;
            activity.interstitialAd.loadAd();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad arg0) {
        Log.e(activity.TAG, "Interstitial ad displayed.");
    }

    @Override
    public void onLoggingImpression(Ad arg0) {
        Log.d(activity.TAG, "Interstitial ad impression logged!");
    }
}
