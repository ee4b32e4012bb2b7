// Stand-in for the viewability SDK's session state publisher.
package viewability.omid.library.sdk.core.publisher;

import android.webkit.WebView;

import viewability.omid.library.sdk.core.Clock;

/**
 * Holds a session's WebView (where its state is sent), the state last sent and when the session
 * began: state taken before that timestamp is stale for this session.
 */
public class SessionStatePublisher {
    public double timestamp;
    public AdState adState = AdState.AD_STATE_IDLE;
    public final WebView webView;

    public SessionStatePublisher(WebView webView) {
        this.webView = webView;
        this.timestamp = Clock.now();
    }

    public WebView getWebView() {
        return webView;
    }

    public enum AdState {
        AD_STATE_IDLE,
        AD_STATE_VISIBLE,
        AD_STATE_HIDDEN
    }
}
