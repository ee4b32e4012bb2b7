// Stand-in for the Audience Network SDK's AdSettings: no ad is served here.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the settings the app gives; nothing reads them, since no ad is requested.
 */
public class AdSettings {
    public static final List<String> testDevices = new ArrayList<>();
    public static String[] dataProcessingOptions = new String[0];

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
