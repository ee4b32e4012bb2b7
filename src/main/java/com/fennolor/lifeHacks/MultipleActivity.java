/*
 * Lists life hacks in a vertical RecyclerView. With no "fav" extra it shows one category read from
 * the bundled contents.json asset; with a non-empty "fav" extra it shows the favourites held by
 * LifeHackDbHelper. onCreate sets up the banners and interstitial first, then the title, drawer
 * and list, and finally the adapter's removal callback. Drawer items open other screens or this
 * one in favourites mode. Like the main screen, it keeps its own static shouldShowAd flag, which
 * onResume consumes to show one ad.
 */
package com.fennolor.lifeHacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.LifeHackDbHelper;
import app.main.MultipleAdListener;
import app.main.MultipleBannerListener;
import app.main.ShareHelper;
import app.adapter.MultipleAdapter;
import app.model.LifeHackEntry;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleActivity extends AppCompatActivity implements com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener {

    /**
     * Category whose entries are listed; it comes from the "id" extra and is 1 when that extra is
     * absent.
     */
    public int categoryId;
    public RecyclerView recyclerView;
    public MultipleAdapter quoteAdapter;
    public LinearLayoutManager layoutManager;
    public String title;
    /**
     * Backing list handed to the adapter; in favourites mode it is replaced by the list returned
     * from the store.
     */
    public List<LifeHackEntry> quotes = new ArrayList<>();
    public LifeHackDbHelper favouriteStore;
    /**
     * Value of the "fav" extra: null or empty means category mode, and anything else means
     * favourites mode.
     */
    public String favouriteFilter;
    public final String logTag = MultipleActivity.class.getSimpleName();
    public InterstitialAd interstitialAd;
    public AdView bannerAdView;
    public boolean reloadAdOnDismiss = true;
    public int adLoadRetries = 0;

     /**
      * Starts true, so the first resume of this class in the process shows an ad; being static,
      * its value carries over between instances.
      */
     public static boolean shouldShowAd = true;
     public Context context;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_rate) {
            shouldShowAd = true;

            ShareHelper.rateApp(MultipleActivity.this);
        }
        else if (id == R.id.nav_other) {
            shouldShowAd = true;

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:ExampleDeveloper&c=apps"));
            startActivity(browserIntent);
        }
         else if (id == R.id.nav_share) {
             shouldShowAd = true;

            ShareHelper.shareApp(MultipleActivity.this);

        }
        else if (id == R.id.nav_favourite)
         {
            // When already in favourites mode, no new screen opens: a StartApp ad is shown and the
            // flag is cleared, so onResume adds no second ad.
            if (TextUtils.isEmpty(favouriteFilter)) {
                shouldShowAd = true;
                Intent intent = new Intent(MultipleActivity.this, MultipleActivity.class);
                intent.putExtra("fav", "quote");
                startActivity(intent);
                StartAppAd.showAd(context);

            } else {
                StartAppAd.showAd(context);
                shouldShowAd = false;

            }
            }
             else if (id == R.id.nav_today)
             {
                 shouldShowAd = true;

                 startActivity(new Intent(MultipleActivity.this, TodayActivity.class));
                 StartAppAd.showAd(context);

             }
             else if (id == R.id.home) {
                 shouldShowAd = true;
                 // MainActivity starts with FLAG_ACTIVITY_NEW_TASK, and finish() then removes this
                 // list so pressing back from the main screen does not return here.
                 Intent intent = new Intent(context, MainActivity.class);
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 startActivity(intent);
                 StartAppAd.showAd(context);
                 MultipleActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
                 finish();
             }
             else if (id == R.id.about) {
                 final Dialog dialog = new Dialog(this);
                 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                 dialog.setContentView(R.layout.disclaim_dialog);
                 LinearLayout mail = dialog.findViewById(R.id.mail);
                 mail.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         dialog.dismiss();
                         StartAppAd.showAd(context);
                         shouldShowAd = false;
                     }
                 });
                 dialog.show();
             }
          // Runs for every item, including ids not matched above.
          DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press; otherwise the default handling finishes the
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }
     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple);
        context=this;
         AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
         // MultipleBannerListener is given this activity to handle StartApp banner events; the
         // Banner object itself is not stored.
         new Banner(context, new MultipleBannerListener(this));
         bannerAdView = new AdView(this, getResources().getString(R.string.multiplebanner),
                 AdSize.BANNER_HEIGHT_50);
         LinearLayout bannerContainer = findViewById(R.id.banner_container);
         bannerContainer.addView(bannerAdView);
         bannerAdView.loadAd();
         // The interstitial must exist before onResume reads it; onCreate always runs first.
         interstitialAd = new InterstitialAd(this, getResources().getString(R.string.multipleinter));

         // Interstitial callbacks are handled by MultipleAdListener, which is given this activity.
         InterstitialAdListener interstitialAdListener = new MultipleAdListener(this);

         interstitialAd.loadAd(
                 interstitialAd.buildLoadAdConfig()
                         .withAdListener(interstitialAdListener)
                         .build());
        favouriteStore = new LifeHackDbHelper(this);
        title = getIntent().getStringExtra("title");
        favouriteFilter = getIntent().getStringExtra("fav");
        // The toolbar shows the "title" extra in category mode and the favourite string resource
        // otherwise.
        if (TextUtils.isEmpty(favouriteFilter)) {
            setTitle(title);
        } else {
            setTitle(getResources().getString(R.string.favourite));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        categoryId = getIntent().getIntExtra("id", 1);

           recyclerView = findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

          if (TextUtils.isEmpty(favouriteFilter)) {
            try {

                // Each array element must carry id, content and category_id. Only elements whose
                // category_id equals categoryId are kept, in file order; for example, with an id
                // extra of 3, category-3 entries are listed and all others are skipped.
                JSONArray jsonArray = new JSONArray(ShareHelper.readAsset(this,"contents.json"));

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    int quoteId = jsonObject.getInt("id");
                    String lifeHack = jsonObject.getString("content");
                    int catId = jsonObject.getInt("category_id");

                    if (categoryId == catId) {
                        LifeHackEntry lifeHackEntry = new LifeHackEntry(quoteId, lifeHack, catId);
                        quotes.add(lifeHackEntry);
                    }
                }

                quoteAdapter = new MultipleAdapter(this, quotes, title, categoryId);
                recyclerView.setAdapter(quoteAdapter);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Favourites mode: the adapter gets the favourite title and category 0 instead of a
            // real category.
            quotes = favouriteStore.getAllLifeHacks();
            quoteAdapter = new MultipleAdapter(this, quotes, getResources().getString(R.string.favourite), 0);
            recyclerView.setAdapter(quoteAdapter);
        }


        // The adapter calls this with the removed entry and its position, and the entry is dropped
        // from the activity's list first. In category mode the entry is then deleted from the
        // favourite store, and the adapter is refreshed only once the list is empty. In favourites
        // mode only the adapter's own remove(position) runs.
        quoteAdapter.removalCallback = new MultipleAdapter.RemovalCallback() {
            @Override
            public void onRemoved(LifeHackEntry lifeHackEntry, int position) {
                quotes.remove(lifeHackEntry);
                Toast.makeText(MultipleActivity.this, getResources().getString(R.string.favourite_removed_message), Toast.LENGTH_SHORT).show();

                if (TextUtils.isEmpty(favouriteFilter)) {
                    if (quotes.isEmpty()) {

                        favouriteStore.removeQuote(lifeHackEntry);
                        quoteAdapter.notifyDataSetChanged();
                    } else {
                        favouriteStore.removeQuote(lifeHackEntry);
                    }
                } else {
                    quoteAdapter.remove(position);
                }
            }
        };
    }    @Override
    public void onDestroy() {
        // Ad objects are released before super.onDestroy; the null checks cover the case where
        // they were never created.
        if (bannerAdView != null) {
            bannerAdView.removeAllViews();
            bannerAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        // Same rule as the main screen: one interstitial, or a StartApp ad when none is loaded,
        // then the flag is cleared. This class's static flag is separate from MainActivity's.
        super.onResume();

        if (interstitialAd.isAdLoaded()) {
            if (shouldShowAd) {
                interstitialAd.show();
                shouldShowAd = false;

            }
        } else {
            if (shouldShowAd) {
                StartAppAd.showAd(context);
                shouldShowAd = false;

            }
        }
    }
}
