// Stand-in for Google Mobile Ads' AdRequest and its Builder (an ad service: a plain stand-in).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** addTestDevice: the stand-in serves no real ads, test or not. */
        public Builder b(String deviceId) {
            return this;
        }

        /** build. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
