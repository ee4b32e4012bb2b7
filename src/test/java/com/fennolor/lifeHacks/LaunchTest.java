/*
 * Covers app start: the Application subclass must log an initialize call under the AudienceNetwork
 * tag, and SplashActivity must wait before opening the next screen. splashOpens starts the splash
 * the way the launcher does, checks that nothing opens right away, then polls in real time until
 * the splash finishes and returns the intent it started. Without an extra the next screen is Main;
 * with "notification" set to "msg" it is Today, and the extra is passed on.
 */
package com.fennolor.lifeHacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The application starts the ad SDK; the splash opens the next screen after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Starts the splash with the launcher's intent, plus the extra when given; returns what it opened. */
    private Intent splashOpens(String notification) throws InterruptedException {
        // The package manager's launch intent is used so the splash gets the same intent the
        // launcher would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (notification != null) launch.putExtra("notification", notification);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The idle runs work posted during setup, but by the check below it has not opened the
        // next screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.intro_progress).getVisibility());
        assertNull("nothing opens before 3 s", shadowOf(splash).getNextStartedActivity());
        long start = System.currentTimeMillis();
        // The splash's delay runs in real time, so the loop sleeps 100 ms between idles and gives
        // up after 10 s; the assertTrue below then fails.
        while (!splash.isFinishing() && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void applicationStartsTheAdSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YourApplication);
        boolean started = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AudienceNetwork")) {
            // Using |= keeps the flag true once any entry matches, whatever comes after it.
            started |= item.msg.equals("initialize");
        }
        assertTrue("AudienceNetworkAds.initialize called at start", started);
    }

    @Test
    public void splashOpensMainScreen() throws InterruptedException {
        assertEquals(MainActivity.class.getName(), splashOpens(null).getComponent().getClassName());
    }

    @Test
    public void splashFromNotificationOpensTodaysTip() throws InterruptedException {
        Intent next = splashOpens("msg");
        assertEquals(TodayActivity.class.getName(), next.getComponent().getClassName());
        // The extra is passed on to Today, which uses it to open Main when it is left.
        assertTrue(next.hasExtra("notification"));
    }
}
