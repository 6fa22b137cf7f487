/*
 * Tests the artist screen opened from the Artists tab, and the timing of the interstitial ad,
 * using HomeTest's helpers against the local catalogue servers that AppStart runs. Each test syncs
 * the sample catalogue to an open HomeActivity, then taps tabs and rows by their shown text. The
 * ad checks read and reset SplashActivity.adFinished, a static count shared by every screen, so
 * they set it before each step they check.
 */
package com.dorvira.postiveinfotech;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.ArtistActivity;
import com.dorvira.postiveinfotech.activity.HomeActivity;
import com.dorvira.postiveinfotech.activity.SplashActivity;
import com.dorvira.postiveinfotech.activity.VideoActivity;
import com.dorvira.postiveinfotech.other.InterstitialAdManager;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import localserver.LocalServer;
import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class ArtistTest {

    /**
     * Opens the home screen, then taps the Artists tab and the named artist. ArtistActivity is
     * built by hand from the intent HomeActivity started, because Robolectric only records started
     * activities.
     */
    static ArtistActivity artist(String name) throws Exception {
        HomeActivity home = HomeTest.home().get();
        HomeTest.tap(home.findViewById(R.id.home_tab), "Artists");
        HomeTest.tap(home.findViewById(R.id.frag_container), name);
        Intent intent = HomePageTest.started(home, ArtistActivity.class);
        return Robolectric.buildActivity(ArtistActivity.class, intent).setup().get();
    }

    @Test
    public void artistsTabOpensTheArtistWithItsVideos() throws Exception {
        ArtistActivity artist = artist("DJ Leo");
        assertEquals("DJ Leo", artist.getActionBar().getTitle().toString());
        assertEquals("Duet Song One|Duet Song Three|Party Song Two|Party Song One|",
                HomeTest.texts(artist.findViewById(R.id.artist_recycle)));
        // The artist image loads off the main thread, so the looper runs with real sleeps until
        // the view has a drawable.
        HomeTest.until(() -> ((ImageView) artist.findViewById(R.id.art_image)).getDrawable() != null);

        HomeTest.tap(artist.findViewById(R.id.artist_recycle), "Party Song Two");
        Intent video = shadowOf(artist).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // Party Song Two is the third row of the list above, so its zero-based position is 2.
        assertEquals(2, video.getIntExtra("position", -1));
        assertEquals("select * from videos where cid in (select cid from channels where aid=2)",
                video.getStringExtra("query"));
    }

    @Test
    public void adIsLoadedAtSyncAndDueAfterItsMinutes() throws Exception {
        HomeTest.home();
        assertTrue(InterstitialAdManager.interstitialAd.a());
        assertEquals(0, SplashActivity.adFinished);
        // The count is 0 until 61 seconds of looper time have passed, just past the one-minute ad
        // time, and is 1 after that.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, SplashActivity.adFinished);

        JSONObject catalogue = LocalServer.sample();
        // With the first ad's time set to 0, the count already reads 1 by the time the sync
        // reaches HomeActivity.
        catalogue.getJSONObject("backend").getJSONArray("ads").getJSONObject(0).put("time", 0);
        AppStart.serve(catalogue);
        // The static count was left at 1 above, so it is reset before the second launch.
        SplashActivity.adFinished = 0;
        AppStart.launch();
        assertEquals(1, SplashActivity.adFinished);
    }

    @Test
    public void backClosesTheArtistScreenThroughTheAdOnceDue() throws Exception {
        ArtistActivity artist = artist("Maya Rose");
        HomeTest.up(artist.findViewById(R.id.artist_tool)); // the ad time (1 minute) has not passed

        assertTrue(artist.isFinishing());

        artist = Robolectric.buildActivity(ArtistActivity.class, artist.getIntent()).setup().get();
        // This fresh screen waits past the ad time before back is pressed, so this time the ad is
        // due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        artist.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(artist.isFinishing());
        assertEquals(0, SplashActivity.adFinished); // the ad was shown and closed: its count-down runs again

        artist = Robolectric.buildActivity(ArtistActivity.class, artist.getIntent()).setup().get();
        InterstitialAdManager.interstitialAd = new InterstitialAd(artist); // an ad that has not loaded
        // With the ad marked due but an ad object that has not loaded, back must still close the
        // screen.
        SplashActivity.adFinished = 1;
        artist.onBackPressed();
        assertTrue(artist.isFinishing());
    }
}
