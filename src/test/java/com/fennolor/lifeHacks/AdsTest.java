/*
 * Opens each screen under Robolectric and checks its ads through the log. The ad classes log their
 * calls, and count tallies the entries under a tag whose message contains a given text. open
 * builds a screen with id, intent_id and title extras, then idles the main looper so posted ad
 * callbacks have run before any check. Logs are reset before each test, and again for each screen
 * in the retry test, because counts would otherwise add up across screens.
 */
package com.fennolor.lifeHacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Banners on every screen, the interstitial or StartApp ad on resume, and the
 * interstitial listeners' retry and reload-after-dismiss rules.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        Screens.reset();
        ShadowLog.reset();
    }

    /**
     * The four screens, each checked for its banner and its interstitial.
     */
    static final Class<?>[] SCREENS = {MainActivity.class, MultipleActivity.class, DetailActivity.class, TodayActivity.class};

    static ActivityController<? extends Activity> open(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id", 1).putExtra("intent_id", 1).putExtra("title", "Kitchen");
        // setup takes the screen through create, start and resume before the looper is idled.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void everyScreenOpensWithItsBannerAndTheStartAppBannerHidden() {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen).get();
            ViewGroup container = activity.findViewById(R.id.banner_container);
            // Exactly one child, the AdView, so each screen adds its banner once.
            assertEquals(screen.getSimpleName(), 1, container.getChildCount());
            assertTrue(screen.getSimpleName(), container.getChildAt(0) instanceof AdView);
            assertEquals(screen.getSimpleName(), View.GONE, activity.findViewById(R.id.startAppBanner).getVisibility());
        }
    }

    @Test
    public void resumeAfterAnActionShowsOneStartAppAdAndClearsTheRequest() {
        ActivityController<? extends Activity> controller = open(MainActivity.class);
        MainActivity main = (MainActivity) controller.get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Choosing share in the drawer raises the static shouldShowAd request but shows no ad yet.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        assertTrue(MainActivity.shouldShowAd);
        assertEquals(0, count("StartAppAd", "showAd"));

        // A resume with the request set shows one StartApp ad and clears the request. The next
        // resume finds it false, so the count stays at 1.
        controller.pause().resume();
        assertEquals(1, count("StartAppAd", "showAd"));
        assertFalse(MainActivity.shouldShowAd);

        controller.pause().resume();
        assertEquals(1, count("StartAppAd", "showAd"));
    }

    @Test
    public void interstitialRetriesStopAfterThreeAndOnlyTheFirstDismissalReloads() throws Exception {
        for (Class<?> screen : SCREENS) {
            ShadowLog.reset();
            Activity activity = open(screen).get();
            // Every screen exposes its interstitial as a public field named interstitialAd, read
            // here by reflection.
            InterstitialAd ad = (InterstitialAd) screen.getField("interstitialAd").get(activity);
            String loads = "InterstitialAd loadAd " + ad.placementId;
            // The first load and three retries, each failing.
            assertEquals(screen.getSimpleName(), 4, count("AudienceNetwork", loads));
            // Each failed load is logged once under the screen's own simple class name.
            assertEquals(screen.getSimpleName(), 4, count(screen.getSimpleName(), "Interstitial ad failed to load"));

            if (activity instanceof TodayActivity) {
                assertEquals(3, ((TodayActivity) activity).adLoadRetries);
                ((TodayActivity) activity).adPending = true;
            }
            // Two dismissals in a row add only one load, taking the count from 4 to 5, so only the
            // first dismissal reloads.
            ad.listener.onInterstitialDismissed(ad);
            ad.listener.onInterstitialDismissed(ad);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getSimpleName(), 5, count("AudienceNetwork", loads));
            if (activity instanceof TodayActivity) {
                // The dismissal flag is reloadAdOnDismiss; the resume flag is left alone.
                assertFalse(((TodayActivity) activity).reloadAdOnDismiss);
                assertTrue(((TodayActivity) activity).adPending);
            }
        }
    }
}
