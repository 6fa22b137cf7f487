/*
 * Robolectric tests of VideoActivity, each started with an intent whose extras give an SQL query
 * for the rows, the position to play and the page it was opened from. Every test first calls
 * HomeTest.home() and then builds the activity through controller() or video(). Both idle the main
 * looper so that work posted during setup has run before any assertion. Assertions read the screen
 * through playing() and likeIcon(), the database through SyncTest, and toasts, started activities
 * and permission requests through Robolectric shadows.
 */
package com.dorvira.postiveinfotech;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.SplashActivity;
import com.dorvira.postiveinfotech.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * The query passed as the "query" extra in most tests. The first test checks that the grid
     * lists the same names in the same id order.
     */
    static final String ALL = "select * from videos order by id";

    /**
     * setup() takes the activity through create, start and resume, and the idle afterwards runs
     * what those steps posted. Callers that need recreate() keep the controller; the others go
     * through video().
     */
    static ActivityController<VideoActivity> controller(String query, int position, String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("query", query).putExtra("position", position).putExtra("page", page);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    static VideoActivity video(String query, int position, String page) {
        return controller(query, position, page).get();
    }

    /** The title shown and the video id on the player, as "title|id". */
    static String playing(VideoActivity video) {
        // HomeTest.texts joins the player view's texts with "|", and only the first piece is kept
        // as the id. An empty player text therefore gives a result ending in "|" alone.
        String player = HomeTest.texts(video.findViewById(R.id.youtube_fragment));
        return ((TextView) video.findViewById(R.id.vid_main_title)).getText() + "|" + player.split("\\|")[0];
    }

    static int likeIcon(VideoActivity video) {
        // Compares by the resource id the drawable was created from, read through its Robolectric
        // shadow, so tests check against R.drawable ids rather than pixels.
        return shadowOf(((ImageView) video.findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheTappedVideoAndTheNextAtItsEnd() throws Exception {
        HomeTest.home();
        VideoActivity video = video(ALL, 9, "home");
        assertEquals("Dance Song One|danceSong01", playing(video));
        assertEquals(SyncTest.column("select vname from videos order by id"),
                HomeTest.texts(video.findViewById(R.id.Vrecycle)));

        HomeTest.tap(video.findViewById(R.id.Vrecycle), "Love Song Two");
        assertEquals("Love Song Two|loveSong002", playing(video));
        // Tapping the player's "Play to end" text ends the video, and the activity is expected to
        // move on to Love Song One.
        HomeTest.tap(video.findViewById(R.id.youtube_fragment), "Play to end");
        assertEquals("Love Song One|loveSong001", playing(video));

        HomeTest.tap(video.findViewById(R.id.Vrecycle), "Dance Song Two");
        HomeTest.tap(video.findViewById(R.id.youtube_fragment), "Play to end");
        // At the end of Dance Song Two there is no next video: a toast says so, and the player
        // stays on the same video.
        assertEquals("No More Videos", ShadowToast.getTextOfLatestToast());
        assertEquals("Dance Song Two|danceSong02", playing(video));
    }

    @Test
    public void aRecreatedPlayerStillMovesOn() throws Exception {
        HomeTest.home();
        // recreate() destroys the activity and rebuilds it from its saved state, and get() returns
        // the new instance. The idle and assertions that follow check that the rebuilt player
        // keeps position 0 and still advances.
        VideoActivity video = controller(ALL, 0, "home").recreate().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Love Song Three|loveSong003", playing(video));
        HomeTest.tap(video.findViewById(R.id.youtube_fragment), "Play to end");
        assertEquals("Love Song Two|loveSong002", playing(video));
    }

    @Test
    public void likeAddsToFavouritesAndUnlikeRemoves() throws Exception {
        HomeTest.home();
        VideoActivity video = video(ALL, 0, "home");
        assertEquals(R.drawable.nolike, likeIcon(video));
        // binds every row again, as scrolling the grid does
        ((RecyclerView) video.findViewById(R.id.Vrecycle)).getAdapter().notifyDataSetChanged();
        // After the rows are bound again, one tap is expected to add the playing video to favorite
        // and a second to remove it, each with its own toast and icon.
        video.findViewById(R.id.like).performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.like, likeIcon(video));
        // SyncTest.column ends each row with "|", so one favourite reads "Love Song Three|" and
        // none reads as an empty string.
        assertEquals("Love Song Three|", SyncTest.column("select vname from favorite"));

        video.findViewById(R.id.like).performClick();
        assertEquals("Removed From Favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.nolike, likeIcon(video));
        assertEquals("", SyncTest.column("select vname from favorite"));
    }

    @Test
    public void unlikeOnTheFavouritesListPlaysTheNeighbourOrLeaves() throws Exception {
        HomeTest.home();
        // Copies the videos whose cid is 4 or 5 into favorite, so the "favorite" page starts with
        // those rows, and position 3 plays Dance Song Two.
        SyncTest.db().execSQL("insert into favorite select * from videos where cid=4 or cid=5");
        VideoActivity video = video("select * from favorite", 3, "favorite");
        assertEquals("Dance Song Two|danceSong02", playing(video));
        assertEquals(R.drawable.bheart, likeIcon(video));
        // Unliking on the favourites page drops the playing video from the list and plays a
        // neighbour. After Dance Song Two goes, Dance Song One plays and three rows remain.
        video.findViewById(R.id.like).performClick();
        assertEquals("Dance Song One|danceSong01", playing(video));
        assertEquals("Party Song Two|Party Song One|Dance Song One|", HomeTest.texts(video.findViewById(R.id.Vrecycle)));

        HomeTest.tap(video.findViewById(R.id.Vrecycle), "Party Song One");
        // Party Song One plays after the tap. Unliking it is expected to bring back Dance Song
        // One, its neighbour among what is left.
        video.findViewById(R.id.like).performClick();
        assertEquals("Dance Song One|danceSong01", playing(video));

        // Every favourite but the playing one is deleted straight from the database, so unliking
        // that last one leaves nothing to play and the activity is expected to finish.
        SyncTest.db().execSQL("delete from favorite where vid != 'danceSong01'");
        video.findViewById(R.id.like).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void shareAsksForStorageThenSharesTheThumbnailAndTitle() throws Exception {
        HomeTest.home();
        VideoActivity video = video(ALL, 0, "home");
        video.findViewById(R.id.share).performClick();
        // The first tap only asks for the storage permissions. The request's code and permissions
        // are fed back with both granted, and the activity answers with a toast.
        ShadowActivity.PermissionsRequest request = shadowOf(video).getLastRequestedPermission();
        shadowOf(video).getNextStartedActivity(); // the permission request
        video.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());

        // The application itself now holds both permissions, so the second tap goes straight to
        // fetching and sharing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        video.findViewById(R.id.share).performClick();
        TextView waiting = video.findViewById(R.id.snackbar_text);
        assertEquals("Fetching Image Plz Wait", waiting.getText().toString());
        // The chooser starts only after the image fetch, so the test waits for it with
        // HomeTest.until before reading it.
        HomeTest.until(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(video).getNextStartedActivity();
        // The share intent sits in the chooser under EXTRA_INTENT. Its text must name the video
        // and end with HomeTest.STORE, and its stream's string form is a path to a non-empty file.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Love Song Three"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(HomeTest.STORE));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.toString()).length() > 0);

        // A result coming back from the chooser is expected to remove the snackbar.
        shadowOf(video).receiveResult(chooser, Activity.RESULT_OK, null);
        assertNull(video.findViewById(R.id.snackbar_text));
    }

    @Test
    public void fullscreenTurnsToLandscapeAndBackLeavesThroughTheAd() throws Exception {
        HomeTest.home();
        VideoActivity video = video(ALL, 0, "home");
        HomeTest.tap(video.findViewById(R.id.youtube_fragment), "Fullscreen");
        // Fullscreen asks for landscape. Back from fullscreen returns to portrait and must not
        // finish the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        video.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertTrue(!video.isFinishing());

        HomeTest.tap(video.findViewById(R.id.youtube_fragment), "Fullscreen");
        // 61 seconds of main-looper time pass, so delayed work runs, after which
        // SplashActivity.adFinished is expected to be 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, SplashActivity.adFinished);
        // Going up through the toolbar then finishes the activity and sets adFinished back to 0.
        HomeTest.up(video.findViewById(R.id.vid_tool));
        shadowOf(getMainLooper()).idle();
        assertTrue(video.isFinishing());
        assertEquals(0, SplashActivity.adFinished);
    }
}
