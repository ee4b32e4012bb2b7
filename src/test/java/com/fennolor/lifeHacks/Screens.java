package com.fennolor.lifeHacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowToast;

/**
 * Resets what outlives a test in the screens' static fields, and points the store-version check
 * at a port that refuses at once. Waits for the screens' background tasks. Also checks the copy, share and WhatsApp buttons that list rows
 * and detail pages both carry.
 */
final class Screens {

    static void reset() {
        System.setProperty("store.url", "http://localhost:1/x?id=");
        MainActivity.shouldShowAd = false;
        MultipleActivity.shouldShowAd = false;
        DetailActivity.adAllowed = false;
    }

    /** Waits until the AsyncTasks started so far are done, then runs what they posted back. */
    static void finishTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(40, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Copy, share, then WhatsApp: nothing starts until WhatsApp is installed. */
    static void assertCopiesAndShares(Activity activity, View buttons, String text) {
        buttons.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(text, ShadowToast.getTextOfLatestToast());

        buttons.findViewById(R.id.share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        buttons.findViewById(R.id.whatsapp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        buttons.findViewById(R.id.whatsapp).performClick();
        send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
