package app.core.main;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the ad SDK when the application is created.
 */
public final class AppInitializer {
    public static void init(Application application) {
        AudienceNetworkAds.initialize(application);
    }
}
