// Stand-in for the StartApp SDK's error reporter: nothing is sent here.
package com.startapp.sdk.adsbase.f;

import android.content.Context;
import android.util.Log;

/**
 * Logs the throwable it is given (tag "StartAppSDK") instead of reporting it.
 */
public class a_2 {
    public final Throwable throwable;

    public a_2(Throwable throwable) {
        this.throwable = throwable;
    }

    public void a(Context context) {
        Log.e("StartAppSDK", "error report", throwable);
    }
}
