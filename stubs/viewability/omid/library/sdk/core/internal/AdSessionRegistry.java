// Stand-in for the viewability SDK's registry of ad sessions.
package viewability.omid.library.sdk.core.internal;

import java.util.ArrayList;
import java.util.List;

import viewability.omid.library.sdk.core.adsession.AdSession;

/**
 * The started ad sessions, in start order. Used on the main thread.
 */
public class AdSessionRegistry {
    public static AdSessionRegistry instance = new AdSessionRegistry();

    public final List<AdSession> adSessions = new ArrayList<>();

    public List<AdSession> getAdSessions() {
        return adSessions;
    }

    public void add(AdSession adSession) {
        adSessions.add(adSession);
    }
}
