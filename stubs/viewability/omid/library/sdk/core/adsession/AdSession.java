// Stand-in for the viewability SDK's ad session.
package viewability.omid.library.sdk.core.adsession;

import android.view.View;
import android.webkit.WebView;

import ad.viewability.ViewHierarchyTracker;

import java.util.UUID;

import viewability.omid.library.sdk.core.internal.AdSessionRegistry;
import viewability.omid.library.sdk.core.publisher.SessionStatePublisher;
import viewability.omid.library.sdk.core.utils.StateUtils;

/**
 * One ad being measured: its native ad view, and the WebView its state is published to.
 * The ad SDK makes one with createAdSession and registers it with start().
 */
public class AdSession {
    public final String adSessionId;
    public final View adView;
    public final SessionStatePublisher publisher;

    public AdSession(View adView, WebView webView) {
        this.adSessionId = UUID.randomUUID().toString();
        this.adView = adView;
        this.publisher = new SessionStatePublisher(webView);
    }

    public static AdSession createAdSession(View adView, WebView webView) {
        StateUtils.init(adView.getContext());
        return new AdSession(adView, webView);
    }

    /**
     * Registers the session; the first one registered starts the view hierarchy tracker.
     */
    public void start() {
        AdSessionRegistry registry = AdSessionRegistry.instance;
        registry.add(this);
        if (registry.getAdSessions().size() == 1) {
            ViewHierarchyTracker.start();
        }
    }
}
