/*
 * Checks the favourites mode of MultipleActivity, which the "fav" extra turns on, against rows
 * written straight into the database before each test. savedIds reads the stored ids back through
 * LifeHackDbHelper, and shown reads the text of each adapter row. Each delete is followed by an
 * idle, so that the toast and the list update run before the database and the screen are compared.
 */
package com.fennolor.lifeHacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.LifeHackDbHelper;
import app.model.LifeHackEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The favourites list and its delete button. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * Helper over the app's database; each test inserts its rows through it and reads them back.
     */
    LifeHackDbHelper db;

    @Before
    public void setUp() {
        // The ad is turned off so that building the activity loads no ad.
        MultipleActivity.shouldShowAd = false;
        db = new LifeHackDbHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase writable = db.getWritableDatabase();
        // Inserts three rows into the table the helper reads favourites from; the order of the
        // list on screen follows this insert order.
        for (int id : new int[]{4, 7, 11}) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", "hack " + id);
            writable.insert("todayshlok", null, values);
        }
    }

    List<Integer> savedIds() {
        List<Integer> ids = new ArrayList<>();
        for (LifeHackEntry entry : db.getAllLifeHacks()) {
            ids.add(entry.id);
        }
        return ids;
    }

    /**
     * Reads every adapter position. A row that is not laid out has no view holder and throws
     * NullPointerException, which is fine for these short lists.
     */
    static List<String> shown(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) row.findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    /**
     * The idle runs the work the click posted, so the list and the toast have changed before the
     * caller asserts.
     */
    static void delete(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSavedEntriesAndDeletesByRow() {
        MultipleActivity activity = Robolectric.buildActivity(MultipleActivity.class,
                new Intent().putExtra("fav", "quote")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.recyclerView;
        assertEquals("Favourite", activity.getTitle().toString());
        assertEquals(Arrays.asList("hack 4", "hack 7", "hack 11"), shown(list));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // In favourites mode a row hides its save button and shows delete.
        assertEquals(View.GONE, first.findViewById(R.id.fav).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.delete).getVisibility());

        delete(list, 0);
        assertEquals("Removed from Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(7, 11), savedIds());
        assertEquals(Arrays.asList("hack 7", "hack 11"), shown(list));

        // the row that moved up must take its new position off the screen
        delete(list, 0);
        // After the first delete, position 0 holds hack 7. If that row still kept its old position
        // 1, this click would remove hack 11 and leave [7].
        assertEquals(Arrays.asList(11), savedIds());
        assertEquals(Arrays.asList("hack 11"), shown(list));
    }
}
