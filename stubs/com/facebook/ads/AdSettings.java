// Stand-in for the Audience Network SDK's AdSettings: no ad is served here.
package com.facebook.ads;

/**
 * Takes the settings the app gives; nothing uses them, since no ad is requested.
 */
public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setDataProcessingOptions(String[] options) {
    }
}
