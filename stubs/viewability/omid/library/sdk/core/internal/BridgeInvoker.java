// Stand-in for the viewability SDK's bridge to the measurement script in the ad's WebView.
package viewability.omid.library.sdk.core.internal;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Calls a method of the page's omidBridge object, on the main thread.
 */
public class BridgeInvoker {
    public static BridgeInvoker instance = new BridgeInvoker();

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs "javascript: if(window.omidBridge!==undefined){omidBridge.METHOD(ARGS)}" in the WebView;
     * string arguments are JSON-quoted, others written as they print.
     */
    public void callMethod(final WebView webView, String method, Object... params) {
        if (webView == null) {
            return;
        }
        StringBuilder args = new StringBuilder();
        for (Object param : params) {
            if (args.length() > 0) {
                args.append(",");
            }
            if (param instanceof String) {
                args.append(JSONObject.quote((String) param));
            } else {
                args.append(String.valueOf(param));
            }
        }
        final String script = "javascript: if(window.omidBridge!==undefined){omidBridge." + method
                + "(" + args + ")}";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }
    }
}
