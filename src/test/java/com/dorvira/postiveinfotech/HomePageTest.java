/*
 * Tests HomeActivity's home page: the auto-advancing pager and its dots, the new, trending and
 * artist rows and the intents they start, the hiding of empty rows, and the disclaimer dialog.
 * Each test syncs first, then advances Robolectric's paused main looper by set durations, so
 * timers fire without real waiting. started() removes the next intent recorded on HomeActivity, so
 * checks must follow the order in which the taps started screens.
 */
package com.dorvira.postiveinfotech;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.ArtistActivity;
import com.dorvira.postiveinfotech.activity.HomeActivity;
import com.dorvira.postiveinfotech.activity.VideoActivity;
import com.dorvira.postiveinfotech.fragment.MainFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import localserver.LocalServer;
import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /** The position of the selected dot, checking that it is the only one. */
    static int selectedDot(HomeActivity home) {
        ViewGroup dots = home.findViewById(R.id.pager_dots);
        int selected = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Reads the resource each dot's drawable was created from. One dot must be the
            // selected one and every other must be the default dot, or an assertion fails.
            int drawable = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            if (drawable == R.drawable.selected_dot) {
                // A second selected dot fails here, since selected is no longer -1.
                assertEquals(-1, selected);
                selected = i;
            } else {
                assertEquals(R.drawable.default_dot, drawable);
            }
        }
        // Returns -1 when no dot is selected.
        return selected;
    }

    static Intent started(HomeActivity home, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one.
        // A null intent throws on getComponent rather than failing the assertion.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pagerShowsTenPagesAndMovesOnEveryThreeSeconds() throws Exception {
        HomeActivity home = HomeTest.home().get();
        ViewPager pager = home.findViewById(R.id.home_pager);
        // One dot per page, and the home page shows ten.
        assertEquals(10, ((ViewGroup) home.findViewById(R.id.pager_dots)).getChildCount());
        int page = pager.getCurrentItem();
        assertEquals(page, selectedDot(home));
        for (int i = 1; i <= 10; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Each three-second step moves the pager on by one and wraps at the end. From page 8,
            // after i=3 it shows (8+3)%10 = 1.
            assertEquals((page + i) % 10, pager.getCurrentItem());
            assertEquals(pager.getCurrentItem(), selectedDot(home));
        }
        ((ViewGroup) pager).getChildAt(0).performClick();
        Intent video = started(home, VideoActivity.class);
        assertEquals(page, video.getIntExtra("position", -1));
        assertEquals("select * from videos order by id desc", video.getStringExtra("query"));

        HomeTest.tap(home.findViewById(R.id.home_tab), "Party");
        // The Party tab's page has four pager pages, so four dots.
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.pager_dots)).getChildCount());
        // the replaced page's pager stops with it
        page = pager.getCurrentItem();
        // Six seconds is two three-second steps, so any movement of the old pager would show here.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(page, pager.getCurrentItem());
    }

    @Test
    public void rowsOpenThePlayerAndTheArtist() throws Exception {
        HomeActivity home = HomeTest.home().get();
        MainFragment page = (MainFragment) HomeTest.page(home);
        assertEquals("Dance Song Two|Dance Song One|Duet Song Three|Duet Song One|Love Song One|Love Song Two|"
                + "Love Song Three|", HomeTest.texts(home.findViewById(R.id.new_recycle)));
        assertEquals("Party Song One|Party Song Two|Love Hit One|Love Hit Two|",
                HomeTest.texts(home.findViewById(R.id.trending_recycle)));

        home.findViewById(R.id.trend_see_more).performClick();
        Intent all = started(home, VideoActivity.class);
        assertEquals(0, all.getIntExtra("position", -1));
        assertEquals(page.h().getString("argtrend"), all.getStringExtra("query"));

        HomeTest.tap(home.findViewById(R.id.new_recycle), "Duet Song One");
        Intent video = started(home, VideoActivity.class);
        // Duet Song One is the fourth text in the new row, so its position is 3.
        assertEquals(3, video.getIntExtra("position", -1));
        assertEquals(page.h().getString("argnew"), video.getStringExtra("query"));

        HomeTest.tap(home.findViewById(R.id.artist_recycle), "DJ Leo");
        Intent artist = started(home, ArtistActivity.class);
        // DJ Leo is second in the artist row, so its position is 1.
        assertEquals(1, artist.getIntExtra("position", -1));
        assertEquals(page.h().getString("argart"), artist.getStringExtra("query"));
    }

    @Test
    public void emptyRowsAreHidden() throws Exception {
        JSONObject catalogue = LocalServer.sample();
        JSONArray channels = catalogue.getJSONObject("backend").getJSONArray("channels");
        // With type and aid set to 0 on every channel, the test expects only the new row to stay
        // visible.
        for (int i = 0; i < channels.length(); i++) channels.getJSONObject(i).put("type", 0).put("aid", 0);
        AppStart.serve(catalogue);
        HomeActivity home = AppStart.launch().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.new_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.trending_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.artist_layout).getVisibility());
    }

    @Test
    public void disclaimerShowsUntilAgreed() throws Exception {
        HomeActivity home = HomeTest.home().get();
        assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        HomeTest.click(DialogInterface.BUTTON_POSITIVE);
        // Clears the recorded dialog, so any disclaimer shown again when the next page opens would
        // be seen.
        ShadowAlertDialog.reset();
        HomeTest.tap(home.findViewById(R.id.home_tab), "Love");
        HomeTest.page(home);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
