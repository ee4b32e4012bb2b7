// Stand-in for the viewability SDK's state helpers.
package viewability.omid.library.sdk.core.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds view state JSON ({"x","y","width","height"} in dp) and compares state trees.
 */
public class StateUtils {
    public static WindowManager windowManager;
    public static float density = 1.0F;

    public static void init(Context context) {
        if (context != null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            density = context.getResources().getDisplayMetrics().density;
        }
    }

    public static JSONObject getState(double x, double y, double width, double height) {
        JSONObject state = new JSONObject();
        try {
            state.put("x", x);
            state.put("y", y);
            state.put("width", width);
            state.put("height", height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * The view's place on screen and size, divided by density.
     */
    public static JSONObject getViewState(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return getState(location[0] / density, location[1] / density,
                view.getWidth() / density, view.getHeight() / density);
    }

    /**
     * The screen: at 0,0, with the display's real size divided by density (0 when unknown).
     */
    public static JSONObject getRootState() {
        Point point = new Point(0, 0);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealSize(point);
        }
        return getState(0, 0, point.x / density, point.y / density);
    }

    /**
     * True when both trees are null, or have the same keys with equivalent values (numbers by
     * value, child objects and arrays in turn).
     */
    public static boolean isEquivalent(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.length() != b.length()) {
            return false;
        }
        Iterator<String> keys = a.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!b.has(key) || !isEquivalentValue(a.opt(key), b.opt(key))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEquivalentValue(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return isEquivalent((JSONObject) a, (JSONObject) b);
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray arrayA = (JSONArray) a;
            JSONArray arrayB = (JSONArray) b;
            if (arrayA.length() != arrayB.length()) {
                return false;
            }
            for (int i = 0; i < arrayA.length(); i++) {
                if (!isEquivalentValue(arrayA.opt(i), arrayB.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
