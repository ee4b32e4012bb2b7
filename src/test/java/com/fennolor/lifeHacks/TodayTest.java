/*
 * Robolectric tests for TodayActivity, each starting it through open() and asserting on its public
 * views and helpers. They check three things: the default tip and its id when no tip is stored, a
 * tip stored in default shared preferences before launch, and where back goes, by whether a
 * "notification" extra came in the intent. The shared assertSavedOnce check clicks favourite twice
 * and expects one stored entry.
 */
package com.fennolor.lifeHacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.model.LifeHackEntry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Today's tip, its actions and back. */
@RunWith(RobolectricTestRunner.class)
public class TodayTest {

    static TodayActivity open(Intent intent) {
        TodayActivity activity = Robolectric.buildActivity(TodayActivity.class, intent).setup().visible().get();
        // Runs the tasks queued on the main looper while the activity started, so anything it
        // posted has happened before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void assertSavedOnce(TodayActivity activity, int id, String text) {
        // The first click stores the tip and the second must be refused, so the list below holds
        // exactly one entry whatever its order.
        activity.favouriteButton.performClick();
        assertEquals("Saved to Favourite", ShadowToast.getTextOfLatestToast());
        activity.favouriteButton.performClick();
        assertEquals("Already Exist", ShadowToast.getTextOfLatestToast());
        List<LifeHackEntry> saved = activity.favouriteHelper.getAllLifeHacks();
        assertEquals(1, saved.size());
        assertEquals(id, saved.get(0).id);
        assertEquals(text, saved.get(0).text);
    }

    @Test
    public void showsDefaultTipWithItsId() {
        TodayActivity activity = open(new Intent());
        String tip = "Feeling depressed? Drink water, you may be chronically dehydrated.";
        assertEquals(tip, activity.quoteView.getText().toString());
        // With no stored tip, the activity falls back to this text and the id 189.
        assertSavedOnce(activity, 189, tip);
    }

    @Test
    public void showsStoredTipAndActsOnIt() {
        String tip = "Pack shoes in shower caps to keep dirt off your clothes.";
        // commit() writes at once, and it runs before open() so the activity sees the stored tip
        // when it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PREF_QUOTE", tip).putInt("PREF_QUOTEID", 12).commit();
        TodayActivity activity = open(new Intent());
        assertEquals(tip, activity.quoteView.getText().toString());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.imageButton.performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, and that inner intent's type
        // is the one checked.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());

        assertSavedOnce(activity, 12, tip);
    }

    @Test
    public void backFromNotificationOpensMain() {
        TodayActivity activity = open(new Intent().putExtra("notification", "today"));
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Opened without the extra, back still finishes the activity but starts nothing.
        activity = open(new Intent());
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
