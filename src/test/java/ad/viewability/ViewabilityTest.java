/*
 * Drives the viewability tracker under Robolectric and checks what each ad session's WebView is
 * sent. walk advances the main looper's clock and then drains the shared TaskQueue, so every
 * publishing task has sent its result before the assertions run. sent reads the last state back
 * from the WebView's last loaded URL. The tracker's handler, the session registry and the
 * dispatcher are static, so reset clears them around every test. The second and third tests build
 * their own dispatcher and queue to drive ViewHierarchyTask and TaskQueue directly.
 */
package ad.viewability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viewability.omid.library.sdk.core.Clock;
import viewability.omid.library.sdk.core.adsession.AdSession;
import viewability.omid.library.sdk.core.internal.AdSessionRegistry;
import viewability.omid.library.sdk.core.publisher.SessionStatePublisher.AdState;

/**
 * The tracker's 200 ms walk and what each ad session's WebView is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewabilityTest {
    /**
     * Loaded into the WebView as a marker: while it is the last loaded URL, sent returns null, so
     * a later non-null result proves a new state arrived.
     */
    static final String NOTHING = "about:blank";

    /**
     * Runs both before and after each test, because static state would otherwise carry posted
     * walks, sessions, lastState or queued tasks into the next test.
     */
    @Before
    @After
    public void reset() {
        if (ViewHierarchyTracker.handler != null) {
            // Callbacks are removed before the handler is dropped, so a walk already posted to it
            // is not left pending.
            ViewHierarchyTracker.handler.removeCallbacksAndMessages(null);
        }
        ViewHierarchyTracker.handler = null;
        AdSessionRegistry.instance.adSessions.clear();
        StateDispatcher dispatcher = ViewHierarchyTracker.instance.dispatcher;
        dispatcher.lastState = null;
        // Clearing currentTask as well as the deque matters because TaskQueue.submit only starts a
        // task when currentTask is null.
        dispatcher.taskQueue.currentTask = null;
        dispatcher.taskQueue.tasks.clear();
    }

    /** Advances the clock, then lets every queued task finish and send its result. */
    static void walk(long millis) throws Exception {
        // idleFor moves the looper clock on by millis and runs each message that falls due, which
        // triggers the tracker's 200 ms walk without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        TaskQueue queue = ViewHierarchyTracker.instance.dispatcher.taskQueue;
        ProcessingTask task;
        // Each pass waits for the current task's background half with get, then idles the looper
        // so onPostExecute sends the result and runNextTask starts the next task. The loop ends
        // once the deque is empty and currentTask is null.
        while ((task = queue.currentTask) != null) {
            task.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The state last sent to the WebView, or null when nothing was sent since the marker. */
    static JSONObject sent(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        if (NOTHING.equals(url)) {
            return null;
        }
        // 23 is the length of "setNativeViewHierarchy(", so the substring starts just after the
        // parenthesis and ends before the last ")}". The argument there is a JSON string literal,
        // which nextValue unquotes to the state's text before it is parsed as an object.
        String arg = url.substring(url.indexOf("setNativeViewHierarchy(") + 23, url.lastIndexOf(")}"));
        return new JSONObject((String) new JSONTokener(arg).nextValue());
    }

    static void send(ViewHierarchyTask task) {
        // Runs both halves of the task on the test thread. The task is never submitted, so its
        // listener stays null and runNextTask has no queue to move on.
        task.sendResult((String) task.doInBackground(new Object[0]));
    }

    @Test
    public void trackerSendsTheTreeToVisibleSessionsEvery200msAndTheRootStateToHiddenOnes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        View adView = new View(activity);
        layout.addView(adView, 100, 50);
        activity.setContentView(layout);
        // The looper is idled so layout has run before the session starts.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = new WebView(activity);
        AdSession session = AdSession.createAdSession(adView, webView);
        session.start();
        // walk(0) runs what is already due without moving the clock, and that is enough for the
        // first tree to arrive.
        walk(0);
        JSONObject tree = sent(webView);
        assertTrue(tree.has("childViews"));
        assertTrue(tree.toString().contains("\"adSessionId\":\"" + session.adSessionId + "\""));
        assertEquals(AdState.AD_STATE_VISIBLE, session.publisher.adState);

        // An unchanged tree is not sent again.
        webView.loadUrl(NOTHING);
        walk(200);
        assertNull(sent(webView));

        // A change is seen at the next walk, 200 ms after the last one (adding a view moves
        // the clock a frame on).
        layout.addView(new View(activity), 10, 10);
        // Only half the interval has passed, so no walk is due yet.
        walk(100);
        assertNull(sent(webView));
        walk(100);
        assertNotNull(sent(webView));

        // Hidden: the root state only, and the last tree is forgotten.
        adView.setVisibility(View.GONE);
        walk(200);
        assertFalse(sent(webView).has("childViews"));
        assertEquals(AdState.AD_STATE_HIDDEN, session.publisher.adState);
        assertNull(ViewHierarchyTracker.instance.dispatcher.lastState);

        // Visible again: the same tree as before is sent again.
        adView.setVisibility(View.VISIBLE);
        walk(200);
        assertTrue(sent(webView).has("childViews"));
        assertEquals(AdState.AD_STATE_VISIBLE, session.publisher.adState);
    }

    @Test
    public void viewHierarchyTaskSkipsAnUnchangedTreeAndStateOlderThanTheSession() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        AdSession session = new AdSession(new View(RuntimeEnvironment.getApplication()), webView);
        // The session is put straight into the registry, where the publish tasks look sessions up
        // by id.
        AdSessionRegistry.instance.add(session);
        HashSet<String> ids = new HashSet<>(Collections.singleton(session.adSessionId));
        StateDispatcher dispatcher = new StateDispatcher(new TaskQueue());
        JSONObject tree = new JSONObject("{\"x\":0,\"childViews\":[{\"x\":1}]}");

        ViewHierarchyTask task = new ViewHierarchyTask(dispatcher, ids, tree, Clock.now());
        send(task);
        assertEquals(1, sent(webView).getJSONArray("childViews").getJSONObject(0).getInt("x"));

        webView.loadUrl(NOTHING);
        // A separate object with the same content is still skipped, so the unchanged check
        // compares content with the dispatcher's lastState, not identity.
        task = new ViewHierarchyTask(dispatcher, ids, new JSONObject(tree.toString()), Clock.now());
        send(task);
        assertNull(sent(webView));

        JSONObject changed = new JSONObject("{\"x\":0,\"childViews\":[{\"x\":2}]}");
        // The tree differs, but its timestamp is one below the publisher's and so older than the
        // session, and nothing is sent.
        task = new ViewHierarchyTask(dispatcher, ids, changed, session.publisher.timestamp - 1);
        send(task);
        assertNull(sent(webView));
    }

    @Test
    public void taskQueueStartsTheNextTaskOnlyAfterTheFirstSendsItsResult() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        AdSession session = new AdSession(new View(RuntimeEnvironment.getApplication()), webView);
        AdSessionRegistry.instance.add(session);
        HashSet<String> ids = new HashSet<>(Collections.singleton(session.adSessionId));
        TaskQueue queue = new TaskQueue();
        StateDispatcher dispatcher = new StateDispatcher(queue);
        ViewHierarchyTask first = new ViewHierarchyTask(dispatcher, ids, new JSONObject("{\"childViews\":[]}"), Clock.now());
        SessionStateTask second = new SessionStateTask(dispatcher, ids, new JSONObject("{\"x\":0}"), Clock.now());

        // The first submit starts at once because currentTask is null; the second only joins the
        // deque.
        queue.submit(first);
        queue.submit(second);
        // get waits only for doInBackground. onPostExecute is still a pending looper message, so
        // first stays current and second has not been started.
        first.get();
        assertSame(first, queue.currentTask);
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());

        // One message at a time, so the second task's result can't arrive within the same idle.
        while (queue.currentTask == first) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // first's result marked the session visible, and its runNextTask made second current and
        // executed it.
        assertEquals(AdState.AD_STATE_VISIBLE, session.publisher.adState);
        assertSame(second, queue.currentTask);
        second.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdState.AD_STATE_HIDDEN, session.publisher.adState);
        // After the second task, runNext polls an empty deque and leaves currentTask null.
        assertNull(queue.currentTask);
    }
}
