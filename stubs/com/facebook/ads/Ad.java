// Stand-in for the Audience Network SDK's Ad: no ad is served here.
package com.facebook.ads;

/**
 * What the SDK hands its listeners: the ad a callback is about.
 */
public interface Ad {
}
