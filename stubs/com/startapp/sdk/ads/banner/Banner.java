// Stand-in for the StartApp SDK's Banner: no ad is served here.
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty banner view. Made with a listener, it tells the listener onFailedToReceiveAd,
 * posted on the main looper, since no ad is served.
 */
public class Banner extends FrameLayout {
    public BannerListener listener;

    public Banner(Context context, BannerListener listener) {
        super(context);
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Banner.this.listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
