/*
 * Runs at process start, initialising AppInitializer and then passing an empty data-processing
 * options array to AdSettings.
 */
package com.fennolor.lifeHacks;

import android.app.Application;

import app.core.main.AppInitializer;

import com.facebook.ads.AdSettings;

public class YourApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitializer.init(this);

        AdSettings.setDataProcessingOptions(new String[]{});
    }
}
