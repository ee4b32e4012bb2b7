/*
 * Tests the store-version check MainActivity runs at launch, and the retry dialog it shows when
 * there is no network. The check fetches the URL in the "store.url" system property plus the
 * package name. The tests point that property at a local HttpServer, either from StoreServer or
 * from serve, which can hold its answer on a latch. Screens.finishTasks waits for the AsyncTask
 * serial executor and then idles, so any dialog the result shows is up before the assert. tearDown
 * stops whichever server the test started.
 */
package com.fennolor.lifeHacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/** The store-version check at launch, and the retry dialog when there is no network. */
@RunWith(RobolectricTestRunner.class)
public class StoreCheckTest {

    /**
     * Set by startWithStoreVersion or serve; tearDown stops it.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        Screens.reset();
    }

    @After
    public void tearDown() {
        // stop(0) shuts down without waiting for exchanges still in progress.
        if (server != null) server.stop(0);
    }

    private MainActivity startWithStoreVersion(String version) throws IOException, InterruptedException {
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        server = StoreServer.start(0, version);
        System.setProperty("store.url",
                "http://localhost:" + server.getAddress().getPort() + "/store/apps/details?id=");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the check's background task and runs its result on the main thread.
        Screens.finishTasks();
        return main;
    }

    /**
     * Serves a page of cells ".hAyfc .htlgb" matches, the last holding version, once answer counts
     * down or after 5 s.
     */
    private void serve(int cells, String version, CountDownLatch answer) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // Holds the answer until the test releases it; after 5 s it answers anyway, so a
                // missed countDown cannot hang the check.
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so the interrupt is wrapped in one.
                throw new IOException(e);
            }
            // With cells 8 the page has seven "x" cells and the version in the eighth; with cells
            // 7 the version sits seventh, and the test below expects no dialog from that page.
            byte[] page = ("<div class=hAyfc>" + "<b class=htlgb>x</b>".repeat(cells - 1) + "<b class=htlgb>"
                    + version + "</b></div>").getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front and matches the bytes written.
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        System.setProperty("store.url", "http://localhost:" + server.getAddress().getPort() + "/?id=");
    }

    @Test
    public void launchDoesNotWaitForTheStorePage() throws IOException, InterruptedException {
        CountDownLatch answer = new CountDownLatch(1);
        serve(8, "2.1", answer);
        // setup returns while the server is still holding its answer, so no dialog can be up yet.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        answer.countDown();
        // Once the page is released, the task finishes and 2.1 is found to be newer.
        Screens.finishTasks();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pageWithoutTheVersionCellAsksNothing() throws IOException {
        serve(7, "2.1", new CountDownLatch(0));
        // Running AsyncTasks inline puts the check's result on the main looper, so one idle shows
        // it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerStoreVersionAsksForAnUpdateThatOpensTheStorePage() throws IOException, InterruptedException {
        // The app treats 2.1 as newer than its own version and 2.0 as current, as this test and
        // the one below require.
        MainActivity main = startWithStoreVersion("2.1");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please update your app",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data string is passed as the failure message, so a mismatch shows the URL.
        assertTrue(store.getDataString(), store.getDataString().endsWith("id=" + main.getPackageName()));
    }

    @Test
    public void currentStoreVersionAsksNothing() throws IOException, InterruptedException {
        startWithStoreVersion("2.0");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineRetryDialogStaysUntilANetworkIsUpThenLoadsAds() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null network info means there is no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so the only way out is a retry while connected.
        assertFalse(shadowOf(dialog).isCancelable());

        // Retrying while still offline shows a toast and keeps the dialog.
        dialog.findViewById(R.id.mail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Log count before the successful retry, so the next check sees only lines logged after
        // it.
        int bannerLoads = ShadowLog.getLogsForTag("AudienceNetwork").size();
        dialog.findViewById(R.id.mail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        LinearLayout banners = main.findViewById(R.id.banner_container);
        // The banner is added last to the container.
        assertSame(main.bannerAdView, banners.getChildAt(banners.getChildCount() - 1));
        // More AudienceNetwork log lines show that a banner load was logged after the dialog
        // closed.
        assertTrue(ShadowLog.getLogsForTag("AudienceNetwork").size() > bannerLoads);
    }
}
