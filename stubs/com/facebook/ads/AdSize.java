// Stand-in for the Audience Network SDK's AdSize: no ad is served here.
package com.facebook.ads;

/**
 * A banner size the app asks for; no banner is drawn here, so it holds nothing.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize BANNER_HEIGHT_90 = new AdSize();
}
