/*
 * Drives the navigation drawer on each screen under Robolectric. start builds an activity and
 * settles it, select hands a menu item straight to the activity's item listener and returns the
 * intent that fired, and assertBackClosesDrawer opens the drawer and presses back. Every drawer
 * change is followed by settle, because the drawer only moves while looper time passes and
 * computeScroll runs. Started intents sit in Robolectric's queue, so each select reads back the
 * intent from its own item, or null when the item started nothing.
 */
package com.fennolor.lifeHacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer on every screen, and back with the drawer open: it closes the drawer, but on Today leaves the screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() {
        // Screens.reset clears the static ad flags and points the store check at a port that
        // refuses at once, so no test waits on a network call.
        Screens.reset();
        // With the permission already granted, MainActivity makes no permission request during
        // these tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Robolectric draws no frames, so computeScroll stands in for them to move the drawer. */
    static void settle(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Sixty steps of 16 ms give 960 ms of looper time, which is enough for an open or a close
        // to finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume; settle then lets any drawer
        // movement from startup finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle(activity);
        return activity;
    }

    /**
     * The activity must implement the listener, or the cast throws ClassCastException; every
     * screen passed in here does.
     */
    static Intent select(Activity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        ((NavigationView.OnNavigationItemSelectedListener) activity).onNavigationItemSelected(nav.getMenu().findItem(id));
        settle(activity);
        // Robolectric removes the intent from the queue as it returns it, so a later select does
        // not see it again.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // A null intent throws NullPointerException here, so only pass intents the item is
        // expected to start.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * The first assertTrue proves the drawer really opened, so the later closed state cannot pass
     * without back doing anything.
     */
    static void assertBackClosesDrawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        settle(activity);
        assertFalse(activity.getClass().getSimpleName(), drawer.isDrawerOpen(GravityCompat.START));
        // Not finishing shows back was used to close the drawer and did not leave the screen.
        assertFalse(activity.getClass().getSimpleName(), activity.isFinishing());
    }

    @Test
    public void mainDrawerItemsDoTheirJobs() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Built from the package name, so it matches whatever application id the test build uses.
        String storePage = "details?id=" + main.getPackageName();
        Intent view = select(main, R.id.nav_rate);
        assertTrue(Intent.ACTION_VIEW.equals(view.getAction()) && view.getDataString().endsWith(storePage));
        view = select(main, R.id.nav_other);
        assertTrue(Intent.ACTION_VIEW.equals(view.getAction()) && view.getDataString().contains("?q=pub:"));
        // Share starts a chooser, and the ACTION_SEND it wraps is carried in EXTRA_INTENT.
        Intent share = select(main, R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storePage));
        // Home on the main screen starts nothing, because the user is already there.
        assertNull(select(main, R.id.home));
        Intent favourites = select(main, R.id.nav_favourite);
        assertOpens(MultipleActivity.class, favourites);
        assertEquals("quote", favourites.getStringExtra("fav"));
        assertOpens(TodayActivity.class, select(main, R.id.nav_today));

        // About starts no activity; it shows a dialog instead, which is checked next.
        assertNull(select(main, R.id.about));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The mail view inside the about dialog dismisses it.
        about.findViewById(R.id.mail).performClick();
        assertFalse(about.isShowing());

        assertBackClosesDrawer(main);
    }

    @Test
    public void otherScreensOpenFavouritesTodayAndHome() {
        // Each screen is given the extras it reads at start, and all three are built before the
        // loop begins.
        Activity[] screens = {
                start(MultipleActivity.class, new Intent().putExtra("id", 1).putExtra("title", "Kitchen")),
                start(DetailActivity.class, new Intent().putExtra("intent_id", 1).putExtra("title", "Kitchen")),
                start(TodayActivity.class, new Intent().putExtra("notification", "today"))};
        for (Activity screen : screens) {
            Intent favourites = select(screen, R.id.nav_favourite);
            assertOpens(MultipleActivity.class, favourites);
            assertEquals("quote", favourites.getStringExtra("fav"));
            Intent today = select(screen, R.id.nav_today);
            // Today is handled on its own: choosing Today there starts nothing, and back leaves
            // the screen instead of closing the drawer.
            if (screen instanceof TodayActivity) {
                assertNull(today);
                // Today has no drawer check on back: it leaves, and from the notification opens Main
                ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
                settle(screen);
                screen.onBackPressed();
                assertTrue(screen.isFinishing());
                // Today was started with the notification extra, so leaving it opens Main.
                assertOpens(MainActivity.class, shadowOf(screen).getNextStartedActivity());
                continue;
            }
            assertOpens(TodayActivity.class, today);
            assertBackClosesDrawer(screen);
            // From the other screens, home opens Main and finishes the current screen.
            assertOpens(MainActivity.class, select(screen, R.id.home));
            assertTrue(screen.isFinishing());
        }
    }
}
