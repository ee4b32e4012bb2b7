/*
 * Reveals the startAppBanner view of a TodayActivity when the banner library delivers an ad.
 * Failures, clicks and impressions are ignored, so if no ad arrives the view keeps the visibility
 * from its layout.
 */
package app.main;

import android.view.View;

import com.fennolor.lifeHacks.R;
import com.fennolor.lifeHacks.TodayActivity;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

public class TodayBannerListener implements BannerListener {

    public final TodayActivity activity;

    public TodayBannerListener(TodayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveAd(View arg0) {
        // Looked up in the activity instead of using the view passed to the callback.
        Banner bannerView = activity.findViewById(R.id.startAppBanner);
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailedToReceiveAd(View arg0) {
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void onImpression(View arg0) {
    }
}
