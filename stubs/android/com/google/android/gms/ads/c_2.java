// Stand-in for Google Mobile Ads' AdRequest and its Builder (an ad service: a plain stand-in).
package com.google.android.gms.ads;

public class c_2 {

    /** AdRequest.Builder. */
    public static class a {

        /** addTestDevice: the stand-in serves no real ads, test or not. */
        public a b(String deviceId) {
            return this;
        }

        /** build. */
        public c_2 a() {
            return new c_2();
        }
    }
}
