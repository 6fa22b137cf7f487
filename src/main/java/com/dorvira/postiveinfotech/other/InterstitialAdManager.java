/*
 * Keeps one interstitial ad and one ad request in static fields shared by every caller.
 * loadInterstitial must run before showInterstitial, which dereferences them. showInterstitial
 * either calls b() on the ad or re-sends the stored request and leaves the calling screen at once.
 * It then installs a listener whose close callback re-sends the request, restarts the splash ad
 * timer when one exists, and leaves the screen.
 */
package com.dorvira.postiveinfotech.other;

import android.content.Context;
import android.util.Log;

import com.dorvira.postiveinfotech.activity.ArtistActivity;
import com.dorvira.postiveinfotech.activity.SplashActivity;
import com.dorvira.postiveinfotech.activity.VideoActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager {
    public static String placeholderId ="EXAMPLE";
    public static InterstitialAd interstitialAd;
    public static AdRequest adRequest;
    public static String logTag="AdsLog";


    /**
     * Each call replaces the shared ad object, dropping the one created earlier.
     */
    public static void loadInterstitial(Context activity, String id) {

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.a(id);
        // Add a test device to show Test Ads
        adRequest = new AdRequest.Builder()
                .b("65770C18D692B8CB7BE669E5CDC83818")
                .a();
        interstitialAd.a(adRequest);
        Log.d(logTag,"Send New Ads Request................ :) ");

    }

    public static void showInterstitial(final String screen, final Context context) {

        if (interstitialAd.a()) {
            interstitialAd.b();
            Log.w(logTag,"Ads Is Show................ :) ");
        }else {

            // When the a() check fails, the screen exits now instead of waiting for a close
            // callback.
            interstitialAd.a(adRequest);

            // "home" does nothing, while "video" and "artist" cast the context, so it must be that
            // activity type; matching ignores case.
            if (screen.equalsIgnoreCase("home")) {

            } else if (screen.equalsIgnoreCase("video")) {
                ((VideoActivity)context).exitWithFade();
            } else if (screen.equalsIgnoreCase("artist")) {
                ((ArtistActivity)context).finishWithFade();
            }
        }

        // This is set on every call and replaces the earlier listener, so callbacks use the screen
        // and context from the latest call.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {

            }
            @Override
            public void a(int i) {
                super.a(i);
                Log.e(logTag,"onAdFailedToLoad....");
            }

            @Override
            public void c() {
                super.c();

                Log.d(logTag,"onAdLeftApplication....");

            }

            @Override
            public void b() {
                Log.d(logTag,"onAdClosed");

                interstitialAd.a(adRequest);

                // The timer is restarted only when the splash timer already exists.
                if (SplashActivity.adTimer != null)
                    SplashActivity.startAdTimer();

                if (screen.equalsIgnoreCase("home")) {

                } else if (screen.equalsIgnoreCase("video")) {
                    ((VideoActivity)context).exitWithFade();
                } else if (screen.equalsIgnoreCase("artist")) {
                    ((ArtistActivity)context).finishWithFade();
                }

                Log.w(logTag,"Send New Ads Request................ :) ");
            }

            @Override
            public void d() {
                super.d();
                Log.e(logTag,"onAdOpened....---------------------------------------- :) ");

            }
        });

    }
}
