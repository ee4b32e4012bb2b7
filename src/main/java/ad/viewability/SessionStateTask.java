package ad.viewability;

import viewability.omid.library.sdk.core.adsession.AdSession;
import viewability.omid.library.sdk.core.internal.AdSessionRegistry;
import viewability.omid.library.sdk.core.internal.BridgeInvoker;
import viewability.omid.library.sdk.core.publisher.SessionStatePublisher;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Task that sends the root state (the screen, with no ad view in it) to the ad sessions whose ad
 * views are hidden.
 */
public final class SessionStateTask extends PublishTask {
    public SessionStateTask(ProcessingTask.StateProvider holder, HashSet<String> ids, JSONObject json, double timestamp) {
        super(holder, ids, json, timestamp);
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        return json.toString();
    }

    @Override
    public final void onPostExecute(Object json) {
        sendResult((String) json);
    }

    @Override
    public final void sendResult(String json) {
        for (AdSession adSession : AdSessionRegistry.instance.getAdSessions()) {
            SessionStatePublisher publisher = adSession.publisher;
            // As in ViewHierarchyTask, state older than the session is not sent.
            if (ids.contains(adSession.adSessionId) && timestamp > publisher.timestamp) {
                publisher.adState = SessionStatePublisher.AdState.AD_STATE_HIDDEN;
                BridgeInvoker.instance.callMethod(publisher.getWebView(), "setNativeViewHierarchy", json);
            }
        }

        runNextTask();
    }
}
