// Stand-in for the viewability SDK's view checks.
package viewability.omid.library.sdk.core.utils;

import android.view.View;

public class ViewUtils {
    /**
     * True when the view and all its ancestors are VISIBLE up to an attached window
     * (View.isShown), and the view is not fully transparent.
     */
    public static boolean isVisible(View view) {
        return view != null && view.isShown() && view.getAlpha() > 0.0F;
    }
}
