/*
 * Runs the app's main screen: a two-page ViewPager kept in step with a bottom navigation bar, a
 * side drawer whose items open other screens or share and rate the app, and banner plus
 * interstitial ads. onCreate sets the shared context and starts ad loading. It then either runs
 * StoreVersionTask in the background to compare the store's listed version, or, with no network,
 * shows a dialog that cannot be cancelled. Drawer actions set the static shouldShowAd flag, which
 * onResume reads to show one interstitial (or a StartApp ad when none is loaded) before clearing
 * it. onDestroy releases both Audience Network ad objects.
 */
package com.fennolor.lifeHacks;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.main.InternetCheckClickListener;
import app.main.ShareHelper;
import app.main.common.UpdateClickListener;
import app.notification.DailyReminder;
import app.adapter.FragmentListAdapter;
import app.fragment.OtherFragment;
import app.fragment.QuoteFragment;

import com.fennolor.lifeHacks.notification.AlarmReceiver;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class MainActivity  extends AppCompatActivity implements com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tag for the interstitial listener's log lines; it holds the simple class name, MainActivity.
     */
    public final String logTag = MainActivity.class.getSimpleName();
    public InterstitialAd interstitialAd;
    public AdView bannerAdView;
    public ViewPager viewPager;
    public BottomNavigationView bottomNavigationView;
    public Toolbar toolbar;
    public Context context;
    public QuoteFragment quoteFragment;
    public OtherFragment otherFragment;
    /**
     * Allows exactly one reload after an interstitial is dismissed; it is cleared on the first
     * dismissal and never set again in this instance.
     */
    public boolean reloadAdOnDismiss = true;
    /**
     * Counts failed interstitial loads retried by onError; it is never reset, so each activity
     * instance retries at most three times.
     */
    public int adLoadRetries = 0;
    /**
     * Bottom-bar item checked by the last page change; it is null until the first onPageSelected,
     * which unchecks item 0 instead.
     */
    public MenuItem selectedMenuItem;
    /**
     * Static, so it is shared by every MainActivity instance and survives a destroyed one; true
     * means the next onResume shows an ad once.
     */
    public static boolean shouldShowAd = false;


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

          if (id == R.id.nav_rate) {
            shouldShowAd = true;
            ShareHelper.rateApp(MainActivity.this);
        }
        else if (id == R.id.nav_other) {
            shouldShowAd = true;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:ExampleDeveloper&c=apps"));
            startActivity(browserIntent);


        } else if (id == R.id.nav_share) {
            shouldShowAd = true;

            ShareHelper.shareApp(MainActivity.this);

        } else if (id == R.id.home) {
              // Shows a StartApp ad now and clears the flag, so onResume does not add another ad.
              StartAppAd.showAd(context);
              shouldShowAd = false;

          }
        else if (id == R.id.nav_favourite) {
            shouldShowAd = true;
            // Opens MultipleActivity in favourites mode: a non-empty "fav" extra makes it list
            // stored favourites instead of one category.
            Intent intent = new Intent(MainActivity.this, MultipleActivity.class);
            intent.putExtra("fav", "quote");
            startActivity(intent);
              StartAppAd.showAd(context);
          }
        else if (id == R.id.nav_today) {
            shouldShowAd = true;

            startActivity(new Intent(MainActivity.this, TodayActivity.class));
              StartAppAd.showAd(context);

          }
        else if (id == R.id.about) {
            // A new dialog is built each time About is chosen; tapping its mail row dismisses it
            // and shows a StartApp ad.
            Dialog dialog = new Dialog(this);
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

    /**
     * Returns true whenever the system reports an active network. It reads the context field, so
     * it must run after onCreate assigns it.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }
    @Override
    public void onBackPressed() {
        // StartApp is told of every back press before the drawer check or the default back
        // handling runs.
        StartAppAd.onBackPressed(context);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer consumes the back press; only with the drawer closed does the default
        // handling finish the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }
    @SuppressLint("StaticFieldLeak")
    public class StoreVersionTask extends AsyncTask<String, Void, String> {
        /**
         * Stays null if the fetch throws, in which case onPostExecute shows nothing.
         */
        public String latestVersion;
        @Override
        public String doInBackground(String... params) {

            // The store URL prefix can be overridden with the store.url system property; the
            // package name is appended, so by default the details page for this app's own package
            // is read.
            try {
                // Reads the version listed on the store page
                Connection connection = Jsoup.connect(System.getProperty("store.url", "https://play.google.com/store/apps/details?id=") + getPackageName());
                // 30000 ms gives a 30-second limit.
                connection.timeout(30000);
                // Requests go out with a fixed desktop-browser user agent and a referrer header.
                connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");

              // Takes the eighth match (index 7) of the ".hAyfc .htlgb" selector as the version;
              // if the page has fewer matches, eq gives none and the version is empty.
              latestVersion = connection.get().select(".hAyfc .htlgb").eq(7).text();

            } catch (IOException e) {
                // Network and parse failures are only printed; the task still returns, with null.
                e.printStackTrace();
            }

            return latestVersion;
        }

        @Override
        public void onPostExecute(String v) {
            // Any store version other than 2.0 asks the user to update, if this screen still exists
            if (v != null && !v.isEmpty() && !("2.0".equals(v)) && !isDestroyed()){

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    alertDialogBuilder.setTitle("Please update your app");
                    alertDialogBuilder.setMessage("This app version is no longer supported. Please update your app from the Play Store.");
                    // UpdateClickListener is given this activity and handles the only button,
                    // UPDATE NOW.
                    alertDialogBuilder.setPositiveButton("UPDATE NOW", new UpdateClickListener(MainActivity.this));
                    alertDialogBuilder.create().show();
            }
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before loadAds creates its banner; disableSplash stops the SDK's
        // own splash ad.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

        setContentView(R.layout.activity_main);
          // Set before isNetworkAvailable, which reads this field; every StartAppAd call in the
          // class also passes it.
          context=this;
          AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

          // Creates interstitialAd, which onResume reads; onCreate always runs before onResume, so
          // it exists by then.
          loadAds();
        if (isNetworkAvailable()) {
            StoreVersionTask storeVersionTask = new StoreVersionTask();

            // The page fetch runs in the background; onPostExecute asks for the update when it ends.
            storeVersionTask.execute();
        }
        else {
            // setCancelable(false) below means back presses and outside taps do not close this
            // dialog. The mail row's InternetCheckClickListener receives the dialog to act on it.
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves the dialog's visible shape to the
            // network_dialog layout.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.network_dialog);
            dialog.setCancelable(false);

            LinearLayout mail = dialog.findViewById(R.id.mail);
            mail.setOnClickListener(new InternetCheckClickListener(this,dialog));
            dialog.show();

        }
          toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Checks each storage permission and, if any is missing, requests the whole array at once
        // with permissionRequestCode; this runs on every onCreate.
        if (storagePermissions != null) {
            boolean granted = true;
            for (String permission : storagePermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }

            if (!granted) {
                ActivityCompat.requestPermissions(
                        this,
                        storagePermissions,
                        permissionRequestCode
                );
            }
        }

        // The daily reminder goes off at 07:00.
        DailyReminder.schedule(this, AlarmReceiver.class, 7, 0);
          // The toggle ties the toolbar's drawer button to the drawer; syncState makes its icon
          // match the drawer's current open or closed state.
          DrawerLayout drawer = findViewById(R.id.drawer_layout);
          ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                  R.string.navigation_drawer_open, R.string.navigation_drawer_close);
          drawer.addDrawerListener(toggle);
          toggle.syncState();

          NavigationView navigationView = findViewById(R.id.nav_view);
          navigationView.setNavigationItemSelectedListener(this);

          bottomNavigationView = findViewById(R.id.bottomnav_view);
          viewPager = findViewById(R.id.viewpager);

          // With only two pages, a limit of 2 keeps both fragments alive while switching.
          viewPager.setOffscreenPageLimit(2);

          // Text and icons share one state list: unchecked items are grey, and the checked item
          // takes rgb(0,191,165).
          bottomNavigationView.setItemTextColor(new ColorStateList(tintStates, tintColors));
          bottomNavigationView.setItemIconTintList(new ColorStateList(tintStates, tintColors));

          bottomNavigationView.setOnNavigationItemSelectedListener(navItemListener);

          viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
              @Override
              public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

              }

              @Override
              public void onPageSelected(int position) {
                  // Keeps the bottom bar in step with swipes. It unchecks the previous item (item
                  // 0 before any change), checks the item at the new page index and remembers it;
                  // for example, swiping to page 1 checks menu item 1. The menu order must
                  // therefore match the page order.
                  if (selectedMenuItem != null) {
                      selectedMenuItem.setChecked(false);
                  } else {
                      bottomNavigationView.getMenu().getItem(0).setChecked(false);
                  }

                  Log.d("page", "onPageSelected: " + position);
                  bottomNavigationView.getMenu().getItem(position).setChecked(true);
                  selectedMenuItem = bottomNavigationView.getMenu().getItem(position);

              }

              @Override
              public void onPageScrollStateChanged(int state) {

              }
          });

          // Pages are added in this order, quotes at index 0 and other at index 1, matching the
          // indexes used by navItemListener and onPageSelected.
          final FragmentListAdapter viewPagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
          quoteFragment = new QuoteFragment();
          otherFragment = new OtherFragment();
          viewPagerAdapter.fragments.add(quoteFragment);
          viewPagerAdapter.fragments.add(otherFragment);
          viewPager.setAdapter(viewPagerAdapter);

      }

      /**
       * Maps bottom-bar taps to pages, nav_quotes to 0 and nav_file to 1. Any other id returns
       * false, so that item is not shown as selected.
       */
      public BottomNavigationView.OnNavigationItemSelectedListener navItemListener
              = new BottomNavigationView.OnNavigationItemSelectedListener() {

          @Override
          public boolean onNavigationItemSelected(MenuItem item) {
              switch (item.getItemId()) {
                  case R.id.nav_quotes:
                         viewPager.setCurrentItem(0);
                      return true;
                  case R.id.nav_file:
                      viewPager.setCurrentItem(1);
                      return true;
              }
              return false;
          }
      };
      /**
       * Field initialisers run at construction, before onCreate, so this array is already filled
       * when the permission check reads it.
       */
      public String[] storagePermissions = new String[]{
              Manifest.permission.WRITE_EXTERNAL_STORAGE
      };
      public int permissionRequestCode = 1;

       /**
        * Paired by index with tintStates: colour 0 goes with the first state set and colour 1 with
        * the second.
        */
       public int[] tintColors = new int[]{
                      Color.GRAY,
                      Color.rgb(0, 191, 165)
      };
      /**
       * A leading minus means the state must be absent, and the first matching row wins. Enabled
       * and unchecked gives grey; enabled and checked gives the second colour.
       */
      public int[][] tintStates = new int[][]{
              new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
              new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},

      };

    @Override
    public void onDestroy() {
        // Ad objects are released before super.onDestroy; the null checks cover the case where
        // loadAds never created them.
        if (bannerAdView != null) {
            bannerAdView.removeAllViews();
            bannerAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }    @Override
    public void onResume() {
        // Shows at most one ad per return to this screen: the interstitial when it is loaded,
        // otherwise a StartApp ad. The static flag is cleared either way, so later resumes show
        // nothing until a drawer action sets it again.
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

    /**
     * Starts all ad loading: a StartApp banner, an Audience Network banner added to
     * banner_container, and an interstitial. The interstitial's listener reloads it once after
     * dismissal and retries failed loads.
     */
    public void loadAds() {
        // The Banner object is not stored; its listener only makes the layout's startAppBanner
        // view visible once an ad arrives.
        new Banner(this, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                Banner startAppBanner = findViewById(R.id.startAppBanner);
                startAppBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailedToReceiveAd(View view) {

            }

            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {

            }
        });

        bannerAdView = new AdView(this, getResources().getString(R.string.mainbanner),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAdView);
        bannerAdView.loadAd();

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.maininter));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(logTag, "Interstitial ad dismissed.");

                // Only the first dismissal triggers a reload, so this instance gets at most one
                // more interstitial load this way.
                if (reloadAdOnDismiss) {
                    reloadAdOnDismiss = false;
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());

                // adLoadRetries goes 0, 1, 2, 3 across failures, so after a failed load up to
                // three more loads are tried; a fourth failure is only logged.
                if (adLoadRetries < 3) {
                    adLoadRetries++;
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Interstitial ad impression logged!");
            }
        };

        // The listener is attached through this load config and receives the callbacks above.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

}
