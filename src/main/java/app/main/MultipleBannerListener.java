/*
 * Makes the startAppBanner view of a MultipleActivity visible once the banner library delivers an
 * ad. Failures, clicks and impressions do nothing, so without an ad the view keeps its layout's
 * visibility.
 */
package app.main;

import android.view.View;

import com.fennolor.lifeHacks.MultipleActivity;
import com.fennolor.lifeHacks.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

public class MultipleBannerListener implements BannerListener {

    public final MultipleActivity activity;

    public MultipleBannerListener(MultipleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveAd(View arg0) {
        // Found through the activity rather than taken from the view passed to the callback.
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
