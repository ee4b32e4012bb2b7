/*
 * Tests the main screen's two pages, the bottom navigation that tracks them, and the storage
 * permission request. The two pages are a category list and an "other" list. start builds
 * MainActivity as visible and idles it, so that each page's RecyclerView lays out its rows. rows
 * reads the laid-out rows, and assetField reads the expected values straight from the bundled JSON
 * assets. Tab and page must follow each other in both directions, and detaching and reattaching a
 * page must not add rows.
 */
package com.fennolor.lifeHacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.main.ShareHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The main screen's two pages, the bottom navigation in step with them, the permission ask. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        Screens.reset();
    }

    private static MainActivity start() {
        // visible() attaches the window, so the pages' RecyclerViews lay out child views for
        // rows() to read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Only counts children that are laid out, so this equals the whole asset list only while every
     * row fits on screen.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    /**
     * Parses the asset as a JSON array and collects one string field from each object, in array
     * order.
     */
    private static List<String> assetField(String asset, String field) throws JSONException {
        JSONArray array = new JSONArray(ShareHelper.readAsset(RuntimeEnvironment.getApplication(), asset));
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) values.add(array.getJSONObject(i).getString(field));
        return values;
    }

    @Test
    public void pagesListTheAssetsAndFollowTheBottomNavigation() throws JSONException {
        MainActivity main = start();
        assertEquals(assetField("categories.json", "category_name"), rows(main.quoteFragment.recyclerView));
        assertEquals(assetField("story_category.json", "app_name"), rows(main.otherFragment.recyclerView));

        BottomNavigationView nav = main.findViewById(R.id.bottomnav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_quotes).isChecked());
        // Tapping the second tab moves the pager to page 1 and checks that tab.
        main.findViewById(R.id.nav_file).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(nav.getMenu().findItem(R.id.nav_file).isChecked());

        // Going the other way, moving the pager checks the first tab and unchecks the second.
        main.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nav.getMenu().findItem(R.id.nav_quotes).isChecked());
        assertTrue(!nav.getMenu().findItem(R.id.nav_file).isChecked());
    }

    @Test
    public void pagesRebuiltAfterADetachListEachRowOnce() throws JSONException {
        MainActivity main = start();
        // commitNow runs each detach and attach at once, so the pages rebuild their views before
        // the counts below are read.
        for (Fragment page : new Fragment[] {main.quoteFragment, main.otherFragment}) {
            main.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        }
        // If a page filled its adapter again on rebuild without clearing it, the count would be
        // twice the asset's size; here it must match.
        assertEquals(assetField("categories.json", "id").size(), main.quoteFragment.adapter.getItemCount());
        assertEquals(assetField("story_category.json", "_id").size(), main.otherFragment.adapter.getItemCount());
    }

    @Test
    public void storagePermissionIsAskedOnlyWhenNotGranted() {
        // Without the permission, the first start asks for WRITE_EXTERNAL_STORAGE.
        ShadowActivity.PermissionsRequest request = shadowOf(start()).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, a new MainActivity asks nothing, so there is no last
        // request.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }
}
