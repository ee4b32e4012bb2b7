/*
 * Shows the day's quote, read from default shared preferences under PREF_QUOTE and PREF_QUOTEID
 * with built-in fallbacks, and lets the user copy it, share it as text, send it to WhatsApp, share
 * it as a rendered image, or save it to the favourites database. A navigation drawer routes to
 * rating, sharing, other screens and an about dialog. Ads run alongside: a 90dp banner and an
 * interstitial are created and loaded in onCreate, and StartAppAd interstitials are shown directly
 * from several handlers. The adPending flag links handlers that hand control to another app or
 * screen with onResume, which shows at most one ad per return and clears the flag. onDestroy
 * releases both ad objects.
 */
package com.fennolor.lifeHacks;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.main.LifeHackDbHelper;
import app.main.ShareHelper;
import app.main.TodayAdListener;
import app.main.TodayBannerListener;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class TodayActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Set to this activity in onCreate; the image handler casts it back to Activity to request
     * permissions, so it must stay an Activity.
     */
    public Context context;
    /**
     * Key of the current quote in the favourites table, read from PREF_QUOTEID with 189 as the
     * default when nothing is stored yet.
     */
    public int quoteId;
    public TextView quoteView;
    /**
     * Holds the "notification" intent extra, or null when the screen was opened without it;
     * onBackPressed branches on whether it is empty.
     */
    public String quote, notificationMessage;
    public FloatingActionButton copyButton, shareButton, whatsappButton, imageButton, favouriteButton;
    public LinearLayout quoteContainer;
    public LifeHackDbHelper favouriteHelper;
    public final String logTag = TodayActivity.class.getSimpleName();
    public boolean reloadAdOnDismiss = true;
    public int adLoadRetries = 0;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    /**
     * Set to true by actions that leave this screen (share, rate, other apps, favourites), so the
     * next onResume shows one ad. Handlers that show a StartAppAd on the spot set it to false, so
     * no second ad follows on resume.
     */
    public boolean adPending=false;

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Later branches call getItemId() again instead of using id; both give the same value.
        int id = menuItem.getItemId();
        if (id == R.id.nav_rate) {
            adPending=true;
            ShareHelper.rateApp(context);
        } else if (id == R.id.nav_other) {
            adPending=true;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:ExamplePublisher&c=apps"));
            startActivity(intent);
        } else if (menuItem.getItemId() == R.id.nav_share) {
            adPending=true;
            ShareHelper.shareApp(context);
        } else if (menuItem.getItemId() == R.id.home) {
            adPending=true;
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            StartAppAd.showAd(context);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        } else if (menuItem.getItemId() == R.id.nav_today) {
            StartAppAd.showAd(context);
            adPending=false;
        }else if(menuItem.getItemId()==R.id.nav_favourite)
        {
            adPending=true;
            Intent intent = new Intent(context, MultipleActivity.class);
            // The "fav" extra with the value "quote" is the only input MultipleActivity gets from
            // here.
            intent.putExtra("fav", "quote");
            startActivity(intent);
            StartAppAd.showAd(context);
        }
        else if (menuItem.getItemId() == R.id.about) {
            // About dialog without a title bar; tapping the mail row only dismisses it and shows
            // an ad.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.disclaim_dialog);
            LinearLayout mail = dialog.findViewById(R.id.mail);
            mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    StartAppAd.showAd(context);
                    adPending=false;
                }
            });
            dialog.show();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the screen came from a notification, back starts MainActivity, so the user lands on
        // the main screen instead of leaving the app.
        if (!TextUtils.isEmpty(notificationMessage))
        {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            StartAppAd.showAd(context);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        } else {
            finish();
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        // The SDK is initialised before any StartAppAd call in this class, and its splash ad is
        // turned off.
        StartAppAd.disableSplash();
        setContentView(R.layout.today_layout);
        context = this;
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        new Banner(context, new TodayBannerListener(this));
        // The banner uses the placement id in R.string.todaybanner; it is added to
        // banner_container before loadAd, so it shows once loading finishes.
        bannerAd = new AdView(context, getResources().getString(R.string.todaybanner), AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        // The interstitial starts loading here, so it has a chance to be ready by the time
        // onResume checks isAdLoaded after the user returns.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.todayinter));
        InterstitialAdListener interstitialAdListener = new TodayAdListener(this);
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();
        interstitialAd.loadAd(loadAdConfig);
        favouriteHelper = new LifeHackDbHelper(context);
        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty treats null and
        // "" the same later on.
        notificationMessage = getIntent().getStringExtra("notification");
        setTitle("Today's " + context.getResources().getString(R.string.app_name));
        // The daily quote is stored by the alarm receiver
        quote = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PREF_QUOTE", "Feeling depressed? Drink water, you may be chronically dehydrated.");
        // If no quote has been stored yet, the fallback sentence above is shown, and this default
        // id is what a favourite is saved under.
        quoteId = PreferenceManager.getDefaultSharedPreferences(context).getInt("PREF_QUOTEID", 189);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        quoteView = findViewById(R.id.text);
        copyButton = findViewById(R.id.copy);
        shareButton = findViewById(R.id.share);
        whatsappButton = findViewById(R.id.whatsapp);
        imageButton = findViewById(R.id.image);
        favouriteButton = findViewById(R.id.fav);
        quoteContainer = findViewById(R.id.linear);
        // Scrolling movement plus selectable text lets long quotes scroll inside the view and lets
        // parts of them be copied by hand.
        quoteView.setMovementMethod(new ScrollingMovementMethod());
        quoteView.setTextIsSelectable(true);
        quoteView.setText(quote);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.copyText(quote, context);
                // The toast repeats the full copied quote as confirmation, and the ad shows
                // immediately, so pending is cleared.
                Toast.makeText(context, quote, Toast.LENGTH_LONG).show();
                StartAppAd.showAd(context);
                adPending=false;

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adPending=true;
                ShareHelper.shareText(quote, context);
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adPending=true;
                if (!ShareHelper.isPackageInstalled(context, "com.whatsapp")) {
                    System.out.println("Whatsapp is not currently installed on your phone");
                    return;
                }
                ShareHelper.shareOnWhatsapp(context, quote);
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adPending=true;
                // Starts as granted; any listed permission that is not granted flips it. Denial
                // triggers a request with permissionRequestCode and returns, so the image is not
                // shared on that tap; the user has to tap again.
                boolean hasPermissions = true;
                if (context != null && storagePermissions != null) {
                    for (String permission : storagePermissions) {
                        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                            hasPermissions = false;
                            break;
                        }
                    }
                }
                if (!hasPermissions) {
                    ActivityCompat.requestPermissions((Activity) context, storagePermissions, permissionRequestCode);
                    return;
                }
                // Draw the quote container into a bitmap and share it as an image
                quoteContainer.setBackground(context.getResources().getDrawable(R.drawable.side_nav_bar));
                // createBitmap needs a width and height above zero, which the container has once
                // it has been laid out on screen. The bitmap matches its current on-screen size.
                Bitmap b = Bitmap.createBitmap(quoteContainer.getWidth(), quoteContainer.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                // The view is laid out at its measured size at the origin, so draw() paints the
                // whole container into the bitmap from (0,0).
                quoteContainer.layout(0, 0, quoteContainer.getMeasuredWidth(), quoteContainer.getMeasuredHeight());
                quoteContainer.draw(c);
                ShareHelper.shareImage(b, context);
                // The drawable background is only applied while drawing, so the image has a
                // background and the on-screen view goes back to none.
                quoteContainer.setBackground(null);

            }
        });
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Duplicates are detected by quoteId alone. A new row stores the id and quote text
                // in table "todayshlok", and the database is closed right after the insert.
                if (favouriteHelper.isFavourite(quoteId)) {
                    Toast.makeText(context, "Already Exist", Toast.LENGTH_LONG).show();
                } else {
                    SQLiteDatabase writableDatabase = favouriteHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("id", quoteId);
                    values.put("name", quote);
                    writableDatabase.insert("todayshlok", null, values);
                    writableDatabase.close();
                    Toast.makeText(context, "Saved to Favourite", Toast.LENGTH_LONG).show();
                }
                StartAppAd.showAd(context);
                adPending=false;
            }
        });
    }

    /**
     * Request code passed to requestPermissions when storage access is missing.
     */
    public int permissionRequestCode = 1;
    /**
     * Only write access to external storage is checked before sharing the rendered image.
     */
    public String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };



    @Override
    public void onDestroy() {
        // Views are removed from the banner before destroy() so that nothing still attached
        // outlives the activity.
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
        // interstitialAd is always set in onCreate, so it is non-null here. Example: tap share →
        // adPending true → chooser opens → user returns → interstitial shows if loaded, otherwise
        // a StartAppAd shows; either way the flag resets, so a later resume shows nothing.
        if (interstitialAd.isAdLoaded()) {
            if(adPending) {
                interstitialAd.show();
                adPending = false;
            }
        } else {
            if(adPending) {
            StartAppAd.showAd(context);
                adPending=false;
            }
        }
    }
}
