/*
 * Publishes a native view hierarchy JSON to the ad sessions in this task's id set, skipping any
 * hierarchy equivalent to the last one sent through the same StateDispatcher. doInBackground
 * filters repeats and records the new state. onPostExecute passes the result to sendResult, which
 * writes it to each matching session's web view and then starts the next queued task.
 */
package ad.viewability;

import android.text.TextUtils;

import viewability.omid.library.sdk.core.adsession.AdSession;
import viewability.omid.library.sdk.core.internal.AdSessionRegistry;
import viewability.omid.library.sdk.core.internal.BridgeInvoker;
import viewability.omid.library.sdk.core.publisher.SessionStatePublisher;
import viewability.omid.library.sdk.core.utils.StateUtils;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Task that sends a changed native view hierarchy to the ad sessions whose ids it was given.
 */
public final class ViewHierarchyTask extends PublishTask {
    public ViewHierarchyTask(ProcessingTask.StateProvider holder, HashSet<String> ids, JSONObject json, double timestamp) {
        super(holder, ids, json, timestamp);
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        // nothing to send when the hierarchy matches the last one
        if (StateUtils.isEquivalent(json, ((StateDispatcher) holder).lastState)) {
            return null;
        }
        ((StateDispatcher) holder).lastState = json;

        return json.toString();
    }

    @Override
    public final void onPostExecute(Object json) {
        sendResult((String) json);
    }

    @Override
    public final void sendResult(String json) {
        // A null result from a repeated hierarchy lands here and is skipped, as is an empty
        // string.
        if (!TextUtils.isEmpty(json)) {
            AdSessionRegistry registry = AdSessionRegistry.instance;
            if (registry != null) {
                for (AdSession adSession : registry.getAdSessions()) {
                    if (ids.contains(adSession.adSessionId)) {
                        SessionStatePublisher publisher = adSession.publisher;
                        // Only publishers with an older timestamp are updated. A task stamped
                        // 1200.0 reaches a publisher at 1000.0 but not one at 1200.0.
                        if (timestamp > publisher.timestamp) {
                            publisher.adState = SessionStatePublisher.AdState.AD_STATE_VISIBLE;
                            BridgeInvoker.instance.callMethod(publisher.getWebView(), "setNativeViewHierarchy", json);
                        }
                    }
                }
            }
        }

        // Runs on every path, including skipped results, so the queue keeps advancing.
        runNextTask();
    }
}
