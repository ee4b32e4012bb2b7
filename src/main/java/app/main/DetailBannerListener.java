/*
 * Makes the banner view with id startAppBanner visible in a DetailActivity once the banner library
 * delivers an ad. Failures, clicks and impressions are ignored, so with no ad the view keeps the
 * visibility its layout gave it.
 */
package app.main;

import android.view.View;

import com.fennolor.lifeHacks.DetailActivity;
import com.fennolor.lifeHacks.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

public class DetailBannerListener implements BannerListener {

    public final DetailActivity activity;

    public DetailBannerListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveAd(View arg0) {
        // Looks the view up in the activity instead of using the view passed in.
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
