/*
 * Checks the two lists on the main screen and the entry list in MultipleActivity against the app's
 * bundled data. A category row opens MultipleActivity with the category id and title, and an
 * "other" row opens its link. An entry row can copy, share, save once, and open DetailActivity at
 * its own position. Each screen is built and then idled, so its rows are laid out before row()
 * looks them up.
 */
package com.fennolor.lifeHacks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.LifeHackDbHelper;
import app.model.LifeHackEntry;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Category and "other" rows on the main screen, entry rows in MultipleActivity. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() {
        // Clears the static ad flags and the store URL left over from earlier tests.
        Screens.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null's itemView and throws NullPointerException when the position is not laid out,
     * so only visible positions are asked for.
     */
    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static MultipleActivity category(int id, String title) {
        Intent intent = new Intent().putExtra("id", id).putExtra("title", title);
        MultipleActivity activity = Robolectric.buildActivity(MultipleActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void categoryRowOpensItsEntriesAndOtherRowItsLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The third category row carries id 3 and the title "Health", as the asserts below
        // require.
        row(main.quoteFragment.recyclerView, 2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MultipleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("id", 0));
        assertEquals("Health", intent.getStringExtra("title"));

        // The list is built from the very intent the row fired, so it shows what a user tap would
        // lead to.
        MultipleActivity list = Robolectric.buildActivity(MultipleActivity.class, intent).setup().get();
        idle();
        assertEquals("Health", list.getTitle().toString());
        String ids = "";
        for (LifeHackEntry entry : list.quoteAdapter.items) {
            ids += entry.id + " ";
        }
        // The expected string ends with a space because each id is followed by one.
        assertEquals("7 8 9 189 ", ids);
        assertEquals("Use a smaller plate to eat smaller portions without feeling deprived.",
                ((TextView) row(list.recyclerView, 1).findViewById(R.id.text)).getText().toString());

        // Second row of the other page; its link opens in a browser through ACTION_VIEW.
        row(main.otherFragment.recyclerView, 1).performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/apps/easy-recipes", intent.getDataString());
    }

    @Test
    public void entryRowCopiesAndShares() {
        MultipleActivity list = category(2, "Cleaning");
        String text = "Remove pet hair from furniture with a damp rubber glove.";
        View row = row(list.recyclerView, 1);

        // Checks copy, share and WhatsApp on this row; WhatsApp starts nothing until a package
        // named com.whatsapp is installed.
        Screens.assertCopiesAndShares(list, row, text);
    }

    @Test
    public void entryRowSavesOnceAndOpensDetailAtItsPosition() {
        MultipleActivity list = category(4, "Travel");
        View fav = row(list.recyclerView, 1).findViewById(R.id.fav);
        fav.performClick();
        assertEquals("Saved to Favourite", ShadowToast.getTextOfLatestToast());
        // A second save of the same entry is refused, so the database keeps one row.
        fav.performClick();
        assertEquals("Already Exist", ShadowToast.getTextOfLatestToast());
        List<LifeHackEntry> saved = new LifeHackDbHelper(list).getAllLifeHacks();
        assertEquals(1, saved.size());
        // Row 1 of category 4 is entry 11.
        assertEquals(11, saved.get(0).id);

        // Both a tap on the row and its show button open the detail page at that row's position.
        row(list.recyclerView, 1).performClick();
        assertDetail(shadowOf(list).getNextStartedActivity(), 1);
        row(list.recyclerView, 2).findViewById(R.id.show).performClick();
        assertDetail(shadowOf(list).getNextStartedActivity(), 2);
    }

    /**
     * The -1 defaults make a missing extra fail the check instead of passing by accident.
     */
    static void assertDetail(Intent intent, int position) {
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("intent_id", -1));
        assertEquals(position, intent.getIntExtra("position", -1));
        assertEquals("Travel", intent.getStringExtra("title"));
    }
}
