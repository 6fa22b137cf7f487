// Stand-in for Google Mobile Ads' AdListener: every event does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** onAdLoaded. */
    public void a() {
    }

    /** onAdFailedToLoad. */
    public void a(int errorCode) {
    }

    /** onAdClosed. */
    public void b() {
    }

    /** onAdLeftApplication. */
    public void c() {
    }

    /** onAdOpened. */
    public void d() {
    }
}
