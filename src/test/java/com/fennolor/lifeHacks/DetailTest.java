/*
 * Opens DetailActivity with an intent_id and a start position, then checks the page its ViewPager2
 * shows: the text, whether the favourite button appears, and the copy, share, favourite and image
 * actions. intent_id 0 lists the favourites stored in the database; other values list a category.
 * page reaches the current page through the pager's inner RecyclerView. View holders exist there
 * only after layout, which is why open makes the activity visible and idles the looper.
 */
package com.fennolor.lifeHacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.LifeHackDbHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The detail pager and its page actions. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    static DetailActivity open(int intentId, int position) {
        Intent intent = new Intent().putExtra("intent_id", intentId).putExtra("position", position)
                .putExtra("title", "Hacks");
        // visible attaches the window, so the pager lays out its pages and view holders exist.
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(View page) {
        return ((TextView) page.findViewById(R.id.text)).getText().toString();
    }

    static View page(DetailActivity activity) {
        // ViewPager2 keeps its pages in a RecyclerView, its first child. The holder at
        // getCurrentItem is the page on screen.
        RecyclerView pages = (RecyclerView) activity.viewPager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(activity.viewPager.getCurrentItem()).itemView;
    }

    @Test
    public void categoryOpensAtPosition() {
        DetailActivity activity = open(3, 3);
        assertEquals(3, activity.viewPager.getCurrentItem());
        // Position 3 of category 3 is that category's fourth hack.
        assertEquals("Feeling depressed? Drink water, you may be chronically dehydrated.", text(page(activity)));
        assertEquals(View.VISIBLE, page(activity).findViewById(R.id.fav).getVisibility());
    }

    @Test
    public void favouritesOpenAtPositionWithoutFavouriteButton() {
        LifeHackDbHelper db = new LifeHackDbHelper(RuntimeEnvironment.getApplication());
        // Two favourites are written straight into the todayshlok table, with only id and name
        // set.
        for (int id : new int[]{5, 12}) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", "hack " + id);
            db.getWritableDatabase().insert("todayshlok", null, values);
        }
        DetailActivity activity = open(0, 1);
        assertEquals(1, activity.viewPager.getCurrentItem());
        // Position 1 shows the second row inserted, id 12.
        assertEquals("hack 12", text(page(activity)));
        // A page opened from the favourites has no favourite button.
        assertEquals(View.GONE, page(activity).findViewById(R.id.fav).getVisibility());
    }

    @Test
    public void pageCopiesSharesAndSavesOnce() {
        DetailActivity activity = open(1, 1);
        View page = page(activity);
        String text = "Store bananas apart from other fruit and wrap the stems in plastic to slow ripening.";

        Screens.assertCopiesAndShares(activity, page, text);

        page.findViewById(R.id.fav).performClick();
        assertEquals("Saved to Favourite", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.fav).performClick();
        // A second save of the same hack is refused. The table keeps one row, which holds the
        // hack's id 2 rather than the page position 1.
        assertEquals("Already Exist", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.dataHelper.getAllLifeHacks().get(0).id);
        assertEquals(1, activity.dataHelper.getAllLifeHacks().size());
    }

    @Test
    public void imageAsksForStorageThenSharesPng() {
        DetailActivity activity = open(2, 0);
        page(activity).findViewById(R.id.image).performClick();
        // the last screen started is the platform's permission request, not a share
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());

        // Once the storage permission is granted, the same click shares the image instead of
        // asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page(activity).findViewById(R.id.image).performClick();
        // The share is started through a chooser, so the ACTION_SEND intent is the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI points at the PNG file written for the share, and that file must not be
        // empty.
        assertTrue(new File(stream.getPath()).length() > 0);
    }
}
