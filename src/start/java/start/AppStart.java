// The start: does the host's part under Robolectric. It serves the sample catalogue from the
// backend and YouTube Data API stand-ins on 127.0.0.1, points the app's URL settings at them,
// launches SplashActivity, runs the main looper through the sync until HomeActivity is started,
// opens it, prints what it shows and saves a screenshot to target/home.png.
package start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.HomeActivity;
import com.dorvira.postiveinfotech.activity.SplashActivity;
import com.dorvira.postiveinfotech.other.YoutubeApiUrls;

import dalvik.system.CloseGuard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import localserver.BackendServer;
import localserver.LocalServer;
import localserver.YoutubeDataApiServer;

/**
 * Native graphics mode makes Robolectric render real pixels, which the screenshot depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * These are static so tests can stop a running server or read its URL, and serve replaces
     * both.
     */
    public static BackendServer backend;
    public static YoutubeDataApiServer youtube;

    @Test
    public void start() throws Exception {
        CloseGuard.setEnabled(false); // the app leaves its cursors open: no leak reports in what is printed
        serve(LocalServer.sample());
        HomeActivity home = launch().get();
        run(3000);
        System.out.println("Home: " + home.getTitle());
        print(home.findViewById(R.id.home_tab), "tab:");
        print(home.findViewById(R.id.frag_container), " ");
        View screen = home.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap rejects a width or height of
        // zero.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // This first drawing only starts the fade-in; the picture saved is the one drawn after it.
        screen.draw(new Canvas(shot));
        run(500); // the images fade in from their placeholders, counted from the first drawing
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /** Serves the catalogue ({"backend": …, "youtube": …}) and points YoutubeApiUrls at it. */
    public static void serve(JSONObject catalogue) throws Exception {
        // Servers from an earlier serve in the same run are stopped before being replaced, since
        // tests call serve more than once.
        if (backend != null) backend.stop();
        if (youtube != null) youtube.stop();
        backend = new BackendServer(catalogue.getJSONObject("backend"));
        youtube = new YoutubeDataApiServer(catalogue.getJSONObject("youtube"));
        // The paths are appended directly, so backend.url() must end with '/'.
        YoutubeApiUrls.categoriesUrl = backend.url() + "categorys.php";
        YoutubeApiUrls.channelsUrl = backend.url() + "channels.php";
        // Only the scheme and host are swapped, so the path and query built into each URL are
        // kept, and a later serve points them at the new server.
        YoutubeApiUrls.videosApiUrl = onServer(YoutubeApiUrls.videosApiUrl, youtube);
        YoutubeApiUrls.searchApiUrl = onServer(YoutubeApiUrls.searchApiUrl, youtube);
        YoutubeApiUrls.playlistItemsApiUrl = onServer(YoutubeApiUrls.playlistItemsApiUrl, youtube);
        YoutubeApiUrls.thumbnailBaseUrl = onServer(YoutubeApiUrls.thumbnailBaseUrl, youtube);
    }

    static String onServer(String url, LocalServer server) {
        return url.replaceFirst("^\\w+://[^/]+/", server.url());
    }

    /** Starts the app and runs its sync until it starts HomeActivity, which it then opens. */
    public static ActivityController<HomeActivity> launch() throws InterruptedException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent home = null;
        // The limit is 300 rounds of 100 ms, about 30 s of looper time, before giving up.
        for (int i = 0; i < 300 && home == null; i++) {
            run(100);
            // This takes the intent off the queue; it is then passed on, so HomeActivity gets the
            // extras the splash set.
            home = shadowOf(splash).getNextStartedActivity();
        }
        if (home == null) throw new IllegalStateException("the sync did not reach HomeActivity");
        return Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    /** Runs the main looper for the given time, giving the network and image threads real time too. */
    public static void run(long millis) throws InterruptedException {
        // Each step sleeps 10 ms of real time and moves the looper 50 ms, so run(3000) takes 60
        // steps. A time that is not a multiple of 50 rounds up: run(120) idles for 150 ms.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Prints the texts shown under the view, each tab or list item on its own line. */
    static void print(View view, String label) {
        // A hidden view hides everything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        // A TextView with empty text prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(label + " " + ((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }
}
