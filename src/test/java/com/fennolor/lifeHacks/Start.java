/*
 * Runs the app's start path once and prints what a user would see: the splash started with the
 * launch intent, then MainActivity built from the intent the splash fired. The output lists the
 * screen and title, each bottom tab with the selected one marked, any dialog showing, and the text
 * of the category rows laid out on screen. It asserts nothing, so it is a way to look at the app
 * and not a check.
 */
package com.fennolor.lifeHacks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric as the launcher does and prints the screen that opens:
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        YourApplication app = (YourApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Real sleep past the splash's 3 s delay, after which the idle runs whatever the splash
        // posted.
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Waits for background tasks such as the store-version check, so any dialog they show is
        // up before printing.
        Screens.finishTasks();
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", title: " + main.getTitle());
        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.bottomnav_view)).getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            // Appends " (selected)" to the checked tab.
            System.out.println("Tab: " + tabs.getItem(i).getTitle() + (tabs.getItem(i).isChecked() ? " (selected)" : ""));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            // An AlertDialog has an alertTitle view; a dialog without one is printed as the retry
            // dialog.
            System.out.println("Dialog: " + (title != null ? title.getText() : "no internet, retry"));
        }
        RecyclerView rows = main.quoteFragment.recyclerView;
        // Only rows laid out on screen are children, so a long list prints only its visible rows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("Row: " + ((TextView) rows.getChildAt(i).findViewById(R.id.text)).getText());
        }
    }
}
