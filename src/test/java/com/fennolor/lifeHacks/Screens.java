package com.fennolor.lifeHacks;

/**
 * Resets what outlives a test in the screens' static fields, and points the store-version check
 * at a port that refuses at once.
 */
final class Screens {

    static void reset() {
        System.setProperty("store.url", "http://localhost:1/x?id=");
        MainActivity.shouldShowAd = false;
        MultipleActivity.shouldShowAd = false;
        DetailActivity.adAllowed = false;
    }
}
