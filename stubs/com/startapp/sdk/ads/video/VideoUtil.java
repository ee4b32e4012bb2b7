// Stand-in for the ad SDK's cache of ad views that the view hierarchy tracker reads.
package com.startapp.sdk.ads.video;

import android.view.View;
import android.view.ViewParent;

import ad.viewability.ViewType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import viewability.omid.library.sdk.core.adsession.AdSession;
import viewability.omid.library.sdk.core.internal.AdSessionRegistry;
import viewability.omid.library.sdk.core.utils.ViewUtils;

/**
 * One walk's view of the registered ad sessions: c() prepares it, d() drops it.
 */
public class VideoUtil {
    /** Ids of the sessions whose ad view is visible. */
    public HashSet<String> visibleIds = new HashSet<>();
    /** Ids of the sessions whose ad view is not visible. */
    public HashSet<String> hiddenIds = new HashSet<>();
    /** Visible ad views and their session ids. */
    public HashMap<View, String> adViewIds = new HashMap<>();
    /** The ancestors of the visible ad views. */
    public HashSet<View> parentViews = new HashSet<>();

    /**
     * Sorts the registered sessions into visible and hidden by their ad views, and notes each
     * visible ad view with its ancestors.
     */
    public void c() {
        for (AdSession adSession : AdSessionRegistry.instance.getAdSessions()) {
            View adView = adSession.adView;
            if (ViewUtils.isVisible(adView)) {
                visibleIds.add(adSession.adSessionId);
                adViewIds.put(adView, adSession.adSessionId);
                ViewParent parent = adView.getParent();
                while (parent instanceof View) {
                    parentViews.add((View) parent);
                    parent = parent.getParent();
                }
            } else {
                hiddenIds.add(adSession.adSessionId);
            }
        }
    }

    public HashSet<String> a() {
        return visibleIds;
    }

    public HashSet<String> b() {
        return hiddenIds;
    }

    /**
     * The session id of the visible ad view that is this view, or null.
     */
    public String a(View view) {
        return adViewIds.get(view);
    }

    /**
     * The session ids this view is a friendly obstruction for: none is ever registered here.
     */
    public List<String> b(View view) {
        return null;
    }

    /**
     * PARENT_VIEW for an ancestor of a visible ad view, OBSTRUCTION_VIEW for any other view.
     */
    public ViewType c(View view) {
        return parentViews.contains(view) ? ViewType.PARENT_VIEW : ViewType.OBSTRUCTION_VIEW;
    }

    /**
     * Ends the pass. The id sets are replaced, not cleared, since the queued tasks keep the ones
     * they were given.
     */
    public void d() {
        visibleIds = new HashSet<>();
        hiddenIds = new HashSet<>();
        adViewIds.clear();
        parentViews.clear();
    }

    /**
     * Told when the walk reaches an ad view; nothing here counts them.
     */
    public void e() {
    }
}
