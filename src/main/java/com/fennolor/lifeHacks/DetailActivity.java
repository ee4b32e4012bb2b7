/*
 * Shows life hack entries in a swipeable ViewPager2, with a navigation drawer and several ad
 * placements. onCreate loads a banner and an interstitial. It then fills the pager either with
 * entries from a bundled JSON asset whose category matches the intent's id, or with every entry
 * from the database. Drawer items open other screens and set the static adAllowed flag. onResume
 * consumes that flag to show at most one ad per return: the interstitial when loaded, otherwise a
 * StartAppAd. onDestroy releases both ad objects.
 */
package com.fennolor.lifeHacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.main.DetailAdListener;
import app.main.DetailBannerListener;
import app.main.LifeHackDbHelper;
import app.main.PlainPageTransformer;
import app.main.ShareHelper;
import app.adapter.QuoteAdapter;
import app.model.LifeHackEntry;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public int position;
    public String title;
    public Context context;

    public List<LifeHackEntry> quotes = new ArrayList<>();
    public QuoteAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public LifeHackDbHelper dataHelper;
    public int intentId;
    public boolean reloadAdOnDismiss = true;
    /**
     * Static, so every instance in the process shares it. It starts true, so the first onResume
     * shows an ad.
     */
    public static boolean adAllowed = true;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public int adLoadRetries = 0;

    public final String TAG = DetailActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        context = DetailActivity.this;

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        // This Banner is only constructed with its listener here and is not added to any layout in
        // this method.
        new Banner(context, new DetailBannerListener(this));

        bannerAd = new AdView(context, getResources().getString(R.string.detailbanner), AdSize.BANNER_HEIGHT_90);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.detailinter));

        DetailAdListener interstitialAdListener = new DetailAdListener(this);

        // The interstitial starts loading now, and onResume later checks isAdLoaded to choose
        // between it and a StartAppAd.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

        dataHelper = new LifeHackDbHelper(context);

        // An intent_id of 0, the default, selects the database branch below. Any other value is
        // matched against each asset entry's category_id.
        intentId = getIntent().getIntExtra("intent_id", 0);
        position = getIntent().getIntExtra("position", 0);
        title = getIntent().getStringExtra("title");

        setTitle(title);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        viewPager = findViewById(R.id.viewPager2);
        viewPager.setPageTransformer(new PlainPageTransformer());
        // For example, intent_id 3 keeps only asset entries with category_id 3, in file order, and
        // builds the adapter with mode 1. Database entries use mode 0.
        if (intentId != 0) {
            try {
                JSONArray jsonArray = new JSONArray(ShareHelper.readAsset(context, "contents.json"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int lifeHackId = jsonObject.getInt("id");
                    String lifeHackContent = jsonObject.getString("content");
                    int lifeHackCategoryId = jsonObject.getInt("category_id");

                    if (intentId == lifeHackCategoryId) {
                        LifeHackEntry lifeHackEntry = new LifeHackEntry(lifeHackId, lifeHackContent, lifeHackCategoryId);
                        quotes.add(lifeHackEntry);
                    }
                }

                // The adapter is created only after the whole array parses, so a JSONException in
                // the loop leaves the pager without an adapter.
                pagerAdapter = new QuoteAdapter(context, 1);
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.addItems(quotes);
                // position indexes the filtered list, not the full asset.
                viewPager.setCurrentItem(position);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            pagerAdapter = new QuoteAdapter(context, 0);
            viewPager.setAdapter(pagerAdapter);
            // quotes is replaced by the database list rather than appended to.
            quotes = dataHelper.getAllLifeHacks();
            pagerAdapter.addItems(quotes);
            viewPager.setCurrentItem(position);
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_rate) {
            // Each item that leaves this screen sets adAllowed, so coming back triggers one ad in
            // onResume.
            adAllowed = true;
            ShareHelper.rateApp(context);

        } else if (id == R.id.nav_other) {
            //open play store page of developer
            adAllowed = true;
            // Opens a store search page through ACTION_VIEW, leaving this activity on the stack.
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=pub:SamplePublisher&c=apps"));
            startActivity(webIntent);

        } else if (id == R.id.nav_share) {
            adAllowed = true;
            ShareHelper.shareApp(context);

        } else if (id == R.id.home) {
            adAllowed = true;
            Intent intent = new Intent(context, MainActivity.class);
            // Home starts MainActivity in a new task, shows an ad, applies the enter/exit
            // animation and finishes this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            StartAppAd.showAd(context);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        } else if (id == R.id.nav_today) {
            adAllowed = true;
            Intent intent = new Intent(context, TodayActivity.class);
            startActivity(intent);
            StartAppAd.showAd(context);

        } else if (id == R.id.nav_favourite) {
            adAllowed = true;

            Intent intent = new Intent(context, MultipleActivity.class);
            intent.putExtra("fav", "quote");
            startActivity(intent);
            StartAppAd.showAd(context);
        } else if (id == R.id.about) {
            // About opens a title-less dialog and, unlike the other items, does not change
            // adAllowed.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.disclaim_dialog);

            LinearLayout mail = dialog.findViewById(R.id.mail);
            mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    StartAppAd.showAd(context);
                    // The mail row shows an ad right away and then clears adAllowed, so the next
                    // onResume shows no second ad.
                    adAllowed = false;
                }
            });
            dialog.show();
        }
        // The drawer closes after every item, including unmatched ids, and returning true marks
        // the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only a closed drawer passes the press on to the
        // dispatcher.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {

        // Both ad objects are released before super.onDestroy; the banner's child views are
        // removed first.
        if (bannerAd != null) {
            bannerAd.removeAllViews();
            bannerAd.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Whichever ad is shown, adAllowed is cleared, so each allowance yields a single ad; with
        // adAllowed false nothing is shown.
        if (interstitialAd.isAdLoaded()) {
            if (adAllowed) {
                interstitialAd.show();
                adAllowed = false;
            }
        } else {
            if (adAllowed) {
                StartAppAd.showAd(context);
                adAllowed = false;
            }
        }
    }
}
