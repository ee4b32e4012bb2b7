/*
 * Walks the view tree on the main looper every 200 ms, turns it into nested JSON and queues
 * publish tasks on a shared StateDispatcher. start arms a handler that runs updateRunnable at
 * once, and scheduleRunnable then repeats it every 200 ms. Each update submits a SessionStateTask
 * when one id set is non-empty. It then submits either a ViewHierarchyTask, carrying the walked
 * tree plus a screen size, or an EmptyStateTask. The ViewProcessor drives the walk and calls back
 * into visit for each child view, so visit decides which views enter the JSON and where recursion
 * stops.
 */
package ad.viewability;

import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import viewability.omid.library.sdk.core.Clock;
import viewability.omid.library.sdk.core.processor.ViewProcessor;
import viewability.omid.library.sdk.core.utils.StateUtils;
import viewability.omid.library.sdk.core.utils.ViewUtils;

import com.startapp.sdk.ads.video.VideoUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that walks the native view hierarchy of the ad sessions every 200 ms
 * on the main thread and queues tasks that publish it.
 */
public final class ViewHierarchyTracker implements ViewProcessor.Visitor {
    public static ViewHierarchyTracker instance = new ViewHierarchyTracker();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by start. scheduleRunnable checks it before posting, so the cycle stops posting
     * once it is null.
     */
    public static Handler handler = null;

    public static final Runnable scheduleRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.post(updateRunnable);
                // Posting itself again after 200 ms keeps the cycle going without a separate
                // timer.
                handler.postDelayed(scheduleRunnable, 200L);
            }
        }
    };

    public static final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            ViewHierarchyTracker tracker = ViewHierarchyTracker.instance;
            // Reset on each pass. visit increments it once per view added to the JSON, so
            // afterwards it holds that pass's count.
            tracker.viewCount = 0;

            Clock.now();

            tracker.sessionManager.c();
            // Both tasks of this pass share this timestamp. ViewHierarchyTask uses it to update
            // only publishers holding an older one.
            double timestamp = Clock.now();

            // get the specialised view traverser
            ViewProcessor traverser = tracker.bannerTracker.a();

            if (tracker.sessionManager.b().size() > 0) {
                // The root state is built from a null view and sent without walking any children.
                JSONObject sessionHierarchy = traverser.getState(null);
                StateDispatcher dispatcher = tracker.dispatcher;
                HashSet<String> ids = tracker.sessionManager.b();
                dispatcher.taskQueue.submit(new SessionStateTask(dispatcher, ids, sessionHierarchy, timestamp));
            }

            if (tracker.sessionManager.a().size() > 0) {
                float w = 0.0F;
                float h = 0.0F;

                // generate the ad view hierarchy json
                JSONObject adViewHierarchy = traverser.getState(null);
                // Passing the tracker as visitor makes the processor call visit for each child,
                // which fills childViews in adViewHierarchy.
                traverser.iterateChildren(null, adViewHierarchy, tracker, true);
                WindowManager windowManager = StateUtils.windowManager;

                // calculate the root view's width and height
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    JSONArray childArray = adViewHierarchy.optJSONArray("childViews");
                    if (childArray != null) {
                        final int size = childArray.length();
                        for (int i = 0; i < size; ++i) {
                            JSONObject childObject = childArray.optJSONObject(i);
                            if (childObject == null) {
                                continue;
                            }

                            double x = childObject.optDouble("x");
                            double y = childObject.optDouble("y");
                            double tempWidth = childObject.optDouble("width");
                            double tempHeight = childObject.optDouble("height");

                            w = Math.max(w, (float) (x + tempWidth));
                            h = Math.max(h, (float) (y + tempHeight));
                        }
                    }
                } else if (windowManager != null) {
                    final Point point = new Point(0, 0);
                    final Display display = windowManager.getDefaultDisplay();
                    display.getRealSize(point);
                    // Pixels are converted by density, so 1080 x 1920 at density 3.0 gives 360 x
                    // 640.
                    w = point.x / StateUtils.density;
                    h = point.y / StateUtils.density;
                }

                // update the ad's view hierarchy json with the calculated width and height
                try {
                    adViewHierarchy.put("width", w);
                    adViewHierarchy.put("height", h);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StateDispatcher dispatcher = tracker.dispatcher;
                HashSet<String> ids = tracker.sessionManager.a();
                dispatcher.taskQueue.submit(new ViewHierarchyTask(dispatcher, ids, adViewHierarchy, timestamp));
            } else {
                // When that id set is empty, an EmptyStateTask is queued in place of the
                // hierarchy.
                StateDispatcher dispatcher = tracker.dispatcher;
                dispatcher.taskQueue.submit(new EmptyStateTask(dispatcher));
            }

            tracker.sessionManager.d();

            Clock.now();

            if (tracker.observers.size() > 0) {
                for (Object observer : tracker.observers) {
                }
            }
        }
    };

    public int viewCount;
    public List<Object> observers = new ArrayList<>();
    public VideoUtil sessionManager = new VideoUtil();
    public com.startapp.sdk.ads.banner.bannerstandard.b_2 bannerTracker = new com.startapp.sdk.ads.banner.bannerstandard.b_2();
    public StateDispatcher dispatcher = new StateDispatcher(new TaskQueue());

    /**
     * Starts the periodic walk on the main thread unless it is already running.
     */
    public static void start() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handler.post(updateRunnable);
            handler.postDelayed(scheduleRunnable, 200L);
        }
    }

    @Override
    public final void visit(View view, ViewProcessor processor, JSONObject parentState) {
        // Invisible views are dropped together with their whole subtree and are not counted.
        if (!ViewUtils.isVisible(view)) {
            return;
        }
        ViewType viewType = sessionManager.c(view);
        // UNDERLYING_VIEW views are likewise left out entirely.
        if (viewType == ViewType.UNDERLYING_VIEW) {
            return;
        }
        JSONObject state = processor.getState(view);
        try {
            JSONArray childArray = parentState.optJSONArray("childViews");
            // childViews is created only for the first accepted child, so a parent with none has
            // no such key.
            if (childArray == null) {
                childArray = new JSONArray();
                parentState.put("childViews", childArray);
            }
            childArray.put(state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String adSessionId = sessionManager.a(view);
        // A view carrying an ad session id is tagged, and its children are not walked.
        if (adSessionId != null) {
            try {
                state.put("adSessionId", adSessionId);
            } catch (JSONException e) {
                Log.e("OMIDLIB", "Error with setting ad session id", e);
            }
            sessionManager.e();
        } else {
            // Other views may be tagged with the session ids they obstruct and are then walked.
            // The final flag passed on is true only for PARENT_VIEW.
            List<String> list = sessionManager.b(view);
            if (list != null) {
                JSONArray sessionIds = new JSONArray();
                for (String id : list) {
                    sessionIds.put(id);
                }
                try {
                    state.put("isFriendlyObstructionFor", sessionIds);
                } catch (JSONException e) {
                    Log.e("OMIDLIB", "Error with setting friendly obstruction", e);
                }
            }
            processor.iterateChildren(view, state, this, viewType == ViewType.PARENT_VIEW);
        }
        // Counted once the view's state is in the tree, whether or not its children were walked.
        viewCount++;
    }
}
