/*
 * Holds the helpers the other tests share, and tests HomeActivity's tabs, drawer, favourites,
 * menu, exit dialog and timed banner. home() serves the sample catalogue and syncs to an open
 * HomeActivity. texts, find and tap walk the visible view tree by shown text, and until runs the
 * looper with real sleeps for work done on other threads. page, tap and click idle the paused main
 * looper, so posted fragment changes and dialog actions have run before the next check. Hidden
 * views are skipped throughout.
 */
package com.dorvira.postiveinfotech;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.HomeActivity;
import com.dorvira.postiveinfotech.fragment.ArtistFragment;
import com.dorvira.postiveinfotech.fragment.FavoriteFragment;
import com.dorvira.postiveinfotech.fragment.MainFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The store page that the share text, the rate item and the exit dialog point to.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.dorvira.positiveinfotech";

    /**
     * Stops both servers and starts them again with a fresh sample catalogue, so catalogue changes
     * from an earlier test do not carry over, then syncs to HomeActivity.
     */
    static ActivityController<HomeActivity> home() throws Exception {
        AppStart.serve(LocalServer.sample());
        return AppStart.launch();
    }

    /** The texts shown under the view, each followed by '|'. */
    static String texts(View view) {
        // A hidden view adds nothing, and neither does anything under it.
        if (view.getVisibility() != View.VISIBLE) return "";
        // A TextView adds its trimmed text even when empty, giving a lone '|'. A layout holding
        // texts A and B gives "A|B|".
        if (view instanceof TextView) return ((TextView) view).getText().toString().trim() + "|";
        StringBuilder texts = new StringBuilder();
        // The instanceof test in the loop condition ends the loop at once for a view that is
        // neither a TextView nor a ViewGroup, so it adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Taps the shown view whose text is the given one, or which holds it. */
    static void tap(View root, String text) {
        View found = find(root, text);
        assertNotNull(text, found);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        found.performClick();
        // Idles the looper so that whatever the click posted, such as a fragment change, has run
        // before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // The search is depth-first in child order and returns the first visible TextView whose
        // trimmed text matches exactly, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper until the network and images have done what is awaited. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds of 100 ms, about 30 seconds of looper time, and stops as soon as
        // done holds. The assert fails if it never does.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) AppStart.run(100);
        assertTrue(done.getAsBoolean());
    }

    /** Taps the toolbar's up button. */
    static void up(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks each ImageButton that is a direct child of the toolbar.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    static Fragment page(HomeActivity home) {
        // Fragment changes are committed through the main looper, so it is idled before the
        // container's fragment is read.
        shadowOf(getMainLooper()).idle();
        return home.getFragmentManager().findFragmentById(R.id.frag_container);
    }

    static void click(int button) {
        // Acts only on the latest alert dialog, then idles so the button's handler has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startReachesHomeWithTheCatalogueTabs() throws Exception {
        HomeActivity home = home().get();
        // Tabs come in this order: Home, then the two categories, then Artists.
        assertEquals("Home|Love|Party|Artists|", texts(home.findViewById(R.id.home_tab)));
        assertTrue(page(home) instanceof MainFragment);
    }

    @Test
    public void tabsAndDrawerItemsShowTheirPages() throws Exception {
        HomeActivity home = home().get();
        View drawer = home.findViewById(R.id.nav_view);
        up(home.findViewById(R.id.home_tool));
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals("Home|Love Songs|Party Songs|Artists|", texts(drawer));

        tap(drawer, "Party Songs");
        TabLayout tabs = home.findViewById(R.id.home_tab);
        // Party Songs is the second category, so its tab sits at index 2, after Home.
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(View.GONE, drawer.getVisibility());
        // The shown page's pager query filters on the Party category id.
        assertTrue(((MainFragment) page(home)).h().getString("argpager").contains("catid=2"));
        assertTrue(texts(home.findViewById(R.id.frag_container)).contains("Party Song One|"));

        tap(home.findViewById(R.id.home_tab), "Artists");
        assertTrue(page(home) instanceof ArtistFragment);
        assertEquals("Maya Rose|DJ Leo|", texts(home.findViewById(R.id.frag_container)));
    }

    @Test
    public void withoutArtistsTheLastCategoryTabShowsItsVideos() throws Exception {
        JSONObject catalogue = LocalServer.sample();
        JSONArray channels = catalogue.getJSONObject("backend").getJSONArray("channels");
        // With aid 0 on every channel there are no artists, so the Artists tab is gone and Party
        // is the last tab.
        for (int i = 0; i < channels.length(); i++) channels.getJSONObject(i).put("aid", 0);
        AppStart.serve(catalogue);
        HomeActivity home = AppStart.launch().get();
        assertEquals("Home|Love|Party|", texts(home.findViewById(R.id.home_tab)));
        tap(home.findViewById(R.id.home_tab), "Party");
        assertTrue(((MainFragment) page(home)).h().getString("argpager").contains("catid=2"));
    }

    @Test
    public void favouritesTabFollowsTheFavourites() throws Exception {
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        // Writes a favourite straight into the app's songs database. Pause and resume make
        // HomeActivity show the change.
        SyncTest.db().execSQL("insert into favorite select * from videos where vname='Love Song One'");
        controller.pause().resume();
        tap(home.findViewById(R.id.home_tab), "Favourites");
        assertTrue(page(home) instanceof FavoriteFragment);
        assertEquals("Love Song One|", texts(home.findViewById(R.id.frag_container)));
        tap(home.findViewById(R.id.frag_container), "Love Song One");
        Intent video = shadowOf(home).getNextStartedActivity();
        // A video opened from the favourites page carries page and query extras that point at the
        // favorite table.
        assertEquals("favorite", video.getStringExtra("page"));
        assertEquals("select * from favorite", video.getStringExtra("query"));

        SyncTest.db().execSQL("insert into favorite select * from videos where vname='Dance Song Two'");
        controller.pause().resume();
        assertTrue(page(home) instanceof FavoriteFragment);
        assertEquals("Love Song One|Dance Song Two|", texts(home.findViewById(R.id.frag_container)));

        SyncTest.db().execSQL("delete from favorite");
        // With no favourites left, the test expects the Favourites tab gone and the Artists page
        // shown.
        controller.pause().resume();
        assertEquals("Home|Love|Party|Artists|", texts(home.findViewById(R.id.home_tab)));
        assertTrue(page(home) instanceof ArtistFragment);
    }

    @Test
    public void menuItemsRun() throws Exception {
        HomeActivity home = home().get();
        home.findViewById(R.id.menubtn).performClick();
        // The popup menu is found as the application's latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Disclaimer|Share App|Rate Us|", texts(menu.getContentView()));
        tap(menu.getContentView(), "Disclaimer");
        assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Choosing an item also dismisses the menu.
        assertTrue(!menu.isShowing());

        home.findViewById(R.id.menubtn).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Share App");
        // Share App starts a chooser, and the share intent it wraps under EXTRA_INTENT carries the
        // text.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Playstore At..\n\n" + STORE));

        home.findViewById(R.id.menubtn).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Rate Us");
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        HomeActivity home = home().get();
        home.onBackPressed();
        // Negative keeps the screen, neutral opens the store page and positive finishes the
        // activity.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
        home.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerShowsAfterItsMinutesAndAgainAfterCloseTillTheScreenEnds() throws Exception {
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        // The banner dialog shows once 61 seconds of looper time have passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        // The banner image loads off the main thread, so real time must pass before it has a
        // drawable.
        until(() -> ((ImageView) banner.findViewById(R.id.goProDialogImage)).getDrawable() != null);
        banner.findViewById(R.id.goProDialogImage).performClick();
        assertEquals("https://example.com/offer", shadowOf(home).getNextStartedActivity().getDataString());

        banner.findViewById(R.id.close).performClick();
        assertTrue(!banner.isShowing());
        // The count-down restarts at close: 59 seconds bring no new dialog, and 2 more bring one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(ShadowDialog.getLatestDialog() == banner);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != banner && again.isShowing());

        again.findViewById(R.id.close).performClick();
        controller.pause().stop().destroy();
        // Once the activity is destroyed, no further banner shows even after another 61 seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(ShadowDialog.getLatestDialog() == again);
    }
}
