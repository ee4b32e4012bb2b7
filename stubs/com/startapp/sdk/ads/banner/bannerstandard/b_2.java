// Stand-in for the ad SDK's root view processor that the view hierarchy tracker starts its walk from.
package com.startapp.sdk.ads.banner.bannerstandard;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import viewability.omid.library.sdk.core.adsession.AdSession;
import viewability.omid.library.sdk.core.internal.AdSessionRegistry;
import viewability.omid.library.sdk.core.processor.ViewProcessor;
import viewability.omid.library.sdk.core.utils.StateUtils;

public class b_2 {
    /** Gives a view's state and visits all children of a ViewGroup. */
    public final ViewProcessor viewProcessor = new ViewProcessor() {
        @Override
        public JSONObject getState(View view) {
            return StateUtils.getViewState(view);
        }

        @Override
        public void iterateChildren(View view, JSONObject state, Visitor visitor, boolean isParentView) {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    visitor.visit(group.getChildAt(i), this, state);
                }
            }
        }
    };

    /** Gives the screen's state and visits the root view of each registered session's ad view. */
    public final ViewProcessor rootProcessor = new ViewProcessor() {
        @Override
        public JSONObject getState(View view) {
            return StateUtils.getRootState();
        }

        @Override
        public void iterateChildren(View view, JSONObject state, Visitor visitor, boolean isParentView) {
            List<View> rootViews = new ArrayList<>();
            for (AdSession adSession : AdSessionRegistry.instance.getAdSessions()) {
                View rootView = adSession.adView.getRootView();
                if (!rootViews.contains(rootView)) {
                    rootViews.add(rootView);
                }
            }
            for (View rootView : rootViews) {
                visitor.visit(rootView, viewProcessor, state);
            }
        }
    };

    public ViewProcessor a() {
        return rootProcessor;
    }
}
