// Stand-in for Google Mobile Ads' InterstitialAd (an ad service: a plain stand-in). A load
// succeeds; shown, the ad opens and closes at once. The listener hears of both on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** setAdUnitId: the stand-in serves every unit alike. */
    public void a(String adUnitId) {
    }

    /** loadAd. */
    public void a(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Loading never fails here, so onAdFailedToLoad is never heard.
                loaded = true;
                if (listener != null) listener.a();
            }
        });
    }

    /** isLoaded. */
    public boolean a() {
        return loaded;
    }

    /** show. */
    public void b() {
        if (!loaded) return;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.d();
                listener.b();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
