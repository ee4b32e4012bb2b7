// Stand-in for the viewability SDK's view processor.
package viewability.omid.library.sdk.core.processor;

import android.view.View;

import org.json.JSONObject;

/**
 * Gives a view's state and hands its children to a visitor.
 */
public interface ViewProcessor {
    JSONObject getState(View view);

    void iterateChildren(View view, JSONObject state, Visitor visitor, boolean isParentView);

    interface Visitor {
        void visit(View view, ViewProcessor processor, JSONObject parentState);
    }
}
