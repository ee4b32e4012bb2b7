// Stand-in for the Audience Network SDK's AdSize: no ad is served here.
package com.facebook.ads;

/**
 * A banner size: full width (-1) and the height in dp.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
