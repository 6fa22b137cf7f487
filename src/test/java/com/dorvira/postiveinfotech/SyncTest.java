/*
 * Tests the sync that SplashActivity runs at start. It checks what the sync stores in the app's
 * songs database, how it skips gone or deleted videos, how it pages through channels, the update
 * prompt, retry after a failed request, the stop on a failed video fetch, and the exit dialog.
 * Each test serves a sample catalogue, sometimes altered, then either launches to HomeActivity or
 * sets up SplashActivity alone and waits with HomeTest.until for a dialog, snackbar or toast.
 * Results are read back through db() and column(), which query the same database the app writes.
 */
package com.dorvira.postiveinfotech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.HomeActivity;
import com.dorvira.postiveinfotech.activity.SplashActivity;
import com.dorvira.postiveinfotech.other.YoutubeApiUrls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    static SQLiteDatabase db() {
        // Opens the database named songs in the application's context, the one the sync fills.
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("songs", 0, null);
    }

    static String column(String query) {
        StringBuilder values = new StringBuilder();
        android.database.Cursor cursor = db().rawQuery(query, null);
        while (cursor.moveToNext()) values.append(cursor.getString(0)).append('|');
        return values.toString();
    }

    static Intent next(SplashActivity splash) throws InterruptedException {
        // peek leaves the intent in place so the wait can test it again and again; get then takes
        // it.
        HomeTest.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void syncStoresWhatTheServersHeld() throws Exception {
        AppStart.serve(LocalServer.sample());
        AppStart.launch();
        assertEquals("Love Songs|Party Songs|", column("select catname from categorys"));
        assertEquals("Romantic Hits|Love Duets|Dance Hits|", column("select subcatname from subcategorys"));
        assertEquals("1|", column("select bstat from banners"));
        assertEquals("Maya Rose|DJ Leo|", column("select aname from artists"));
        // The value from the backend is kept in the static SplashActivity.apiUrl.
        assertEquals("testYoutubeKey123", SplashActivity.apiUrl);
        // the video links resolved to their channels, the playlist links kept as playlist ids
        assertEquals("UC_LoveSongsChannel|UC_PartySongsChannel|", column("select channelid from cids"));
        assertEquals("PLloveHits|PLloveDuets|PLpartyDance|", column("select channelid from pids"));
        assertEquals("Love Song Three|Love Song Two|Love Song One|Love Hit Two|Love Hit One|Duet Song One|"
                        + "Duet Song Three|Party Song Two|Party Song One|Dance Song One|Dance Song Two|",
                column("select vname from videos order by id"));
        // Channel 1 has three videos and channels 2 to 5 have two each, in id order.
        assertEquals("1|1|1|2|2|3|3|4|4|5|5|", column("select cid from videos order by id"));
    }

    @Test
    public void aVideoLinkWhoseVideoIsGoneIsSkipped() throws Exception {
        JSONObject catalogue = LocalServer.sample();
        catalogue.getJSONObject("backend").getJSONArray("channels").getJSONObject(0)
                .put("channel", "https://www.youtube.com/watch?v=goneVideo01");
        AppStart.serve(catalogue);
        AppStart.launch();
        assertEquals("4 3 UC_PartySongsChannel|", column("select cid||' '||subcatid||' '||channelid from cids"));
        // No video with cid 1 is stored, and the other channels keep theirs.
        assertEquals("2|2|3|3|4|4|5|5|", column("select cid from videos order by id"));
    }

    @Test
    public void eachChannelGetsAtMostTwoPagesWithoutDeletedVideos() throws Exception {
        AppStart.serve(LocalServer.sample());
        // With one result per page, each channel or playlist yields at most two videos, one from
        // each of its two pages.
        YoutubeApiUrls.searchApiUrl = YoutubeApiUrls.searchApiUrl.replace("maxResults=50", "maxResults=1");
        YoutubeApiUrls.playlistItemsApiUrl = YoutubeApiUrls.playlistItemsApiUrl.replace("maxResults=50", "maxResults=1");
        try {
            AppStart.launch();
        } finally {
            // Restored in finally, because the URL fields are static and outlive this test.
            YoutubeApiUrls.searchApiUrl = YoutubeApiUrls.searchApiUrl.replace("maxResults=1", "maxResults=50");
            YoutubeApiUrls.playlistItemsApiUrl = YoutubeApiUrls.playlistItemsApiUrl.replace("maxResults=1", "maxResults=50");
        }
        // PLloveDuets' second page is its deleted video
        assertEquals("Love Song Three|Love Song Two|Love Hit Two|Love Hit One|Duet Song One|"
                        + "Party Song Two|Party Song One|Dance Song One|Dance Song Two|",
                column("select vname from videos order by id"));
    }

    @Test
    public void anOtherVersionShowsTheUpdatePrompt() throws Exception {
        JSONObject catalogue = LocalServer.sample();
        // A version code other than the app's own brings up the update prompt.
        catalogue.getJSONObject("backend").getJSONArray("checkupdate").getJSONObject(0).put("vcode", 2);
        AppStart.serve(catalogue);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        HomeTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the app is available. Please update.",
                shadowOf(prompt).getMessage().toString());
        HomeTest.click(DialogInterface.BUTTON_POSITIVE);
        // Positive opens the store page. On a second start, negative goes on to HomeActivity.
        assertEquals(HomeTest.STORE, next(splash).getDataString());

        // Cleared so the wait below sees the second start's prompt, not the first one.
        ShadowAlertDialog.reset();
        splash = Robolectric.setupActivity(SplashActivity.class);
        HomeTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        HomeTest.click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void aFailedRequestOffersRetry() throws Exception {
        AppStart.serve(LocalServer.sample());
        String categoriesUrl = YoutubeApiUrls.categoriesUrl;
        // With the backend stopped, the first request fails and the snackbar appears.
        AppStart.backend.stop();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        HomeTest.until(() -> splash.findViewById(R.id.snackbar_text) != null);
        TextView message = splash.findViewById(R.id.snackbar_text);
        assertEquals("No internet connection!", message.getText().toString());

        // Serving again starts a backend on a new URL and updates categoriesUrl, so the retry
        // reaches the new server.
        AppStart.serve(LocalServer.sample());
        assertTrue(!categoriesUrl.equals(YoutubeApiUrls.categoriesUrl));
        android.view.ViewGroup bar = (android.view.ViewGroup) message.getParent();
        // The snackbar's RETRY action is the second child of its layout.
        TextView retry = (TextView) bar.getChildAt(1);
        assertEquals("RETRY", retry.getText().toString());
        retry.performClick();
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void aFailedVideoFetchStopsTheWalk() throws Exception {
        JSONObject catalogue = LocalServer.sample();
        catalogue.getJSONObject("youtube").getJSONArray("playlists").remove(0);
        AppStart.serve(catalogue);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        HomeTest.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("com.android.volley.ServerError", ShadowToast.getTextOfLatestToast());
        // No screen is started after the failure.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        AppStart.serve(LocalServer.sample());
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The same three-button exit dialog as on HomeActivity: negative stays, neutral opens the
        // store page and positive finishes.
        splash.onBackPressed();
        HomeTest.click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!splash.isFinishing());
        splash.onBackPressed();
        HomeTest.click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(HomeTest.STORE, shadowOf(splash).getNextStartedActivity().getDataString());
        splash.onBackPressed();
        HomeTest.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }
}
