/*
 * Builds the main screen from the local "songs" database. onCreate adds a Home tab, then one tab
 * and drawer item for each category that has videos, then an Artists tab if any channel has an
 * artist. menuIndex ends up at the position after these tabs. Tabs and drawer items share
 * positions, and selecting either one keeps the other in step and calls loadPage. loadPage chooses
 * MainFragment, ArtistFragment or FavoriteFragment from the selected position and passes it SQL
 * queries in a Bundle. onResume adds or removes a Favourites tab depending on whether the favorite
 * table has rows. A banner from the banners table appears after a countdown of its configured
 * minutes and is scheduled again each time it is closed.
 */
package com.dorvira.postiveinfotech.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.fragment.ArtistFragment;
import com.dorvira.postiveinfotech.fragment.FavoriteFragment;
import com.dorvira.postiveinfotech.fragment.MainFragment;
import com.dorvira.postiveinfotech.other.ImageBannerDialog;
import com.dorvira.postiveinfotech.other.ShareMenu;

import java.util.concurrent.TimeUnit;

public class HomeActivity extends AppCompatActivity {

    Toolbar toolbar;
    DrawerLayout drawer;
    TabLayout tabLayout;
    ImageView menuButton;
    NavigationView navView;

    SQLiteDatabase database;
    Cursor channelCursor, categoryCursor, videoCursor, bannerCursor;

    MainFragment mainFragment;
    ArtistFragment artistFragment;
    FavoriteFragment favoriteFragment;

    /**
     * menuIndex counts the tabs as onCreate adds them and is then raised once more. With three
     * categories and an Artists tab, it ends at 5, the position Favourites takes when it is
     * appended.
     */
    int selectedTab = -1, menuIndex = 0, bannerDelayMs = 0;
    String searchQuery = "", newQuery = "", trendingQuery = "", pagerQuery = "", artistQuery = "";

    CountDownTimer bannerTimer;

    RequestQueue requestQueue;

    /**
     * Compares the string taken from every tab with name and returns true if any matches exactly.
     * Category tabs are padded with spaces, so they never match plain names like "Artists".
     */
    public boolean hasTab(String name) {
        boolean hasTab = false;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (tabLayout.a(i).d().toString().equals(name)) hasTab = true;
        }
        return hasTab;
    }

    /**
     * Replaces whatever fragment is in frag_container. commit() schedules the change rather than
     * applying it immediately.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frag_container, fragment);
        transaction.commit();
    }

    public void loadPage() {
        Fragment fragment;
        // Tabs before menuIndex - 1 are home and categories, menuIndex - 1 is artists if there is an
        // Artists tab (else the last category), the rest favourites
        if (tabLayout.getSelectedTabPosition()<menuIndex - (hasTab("Artists") ? 1 : 0)) {
            // The Home tab covers every video, split by channel type 0 into newQuery and type 1
            // into trendingQuery, newest id first.
            if (tabLayout.getSelectedTabPosition() == 0) {
                newQuery = "select * from videos where cid in (select cid from channels where type=0) order by id desc";
                trendingQuery = "select * from videos where cid in (select cid from channels where type=1) order by id desc";

                pagerQuery = "select * from videos order by id desc";
                artistQuery = "select * from artists where aid in (select aid from channels where aid > 0) order by aid asc";

            } else {
                // The drawer item at the selected position has the category id as its item id, so
                // this query finds that category's subcategories. A tab exists only if the
                // category has videos, so at least one subcategory row is found. Only the first
                // subcategory is used for the new, trending and artist queries. pagerQuery covers
                // every subcategory, sorted by vname.
                Cursor cursor = database.rawQuery("select * from subcategorys where catid in (select catid from categorys where catid="+navView.getMenu().getItem(tabLayout.getSelectedTabPosition()).getItemId()+")", null);
                cursor.moveToFirst();
                newQuery = "select * from videos where cid in (select cid from channels where type=0 AND subcatid="+cursor.getInt(0)+") order by id asc";
                trendingQuery = "select * from videos where cid in (select cid from channels where type=1 AND subcatid="+cursor.getInt(0)+") order by id asc";

                artistQuery = "select * from artists where aid in (select aid from channels where subcatid="+cursor.getInt(0)+" AND aid > 0) order by aid asc";
                pagerQuery = "select * from videos where subcatid in (select subcatid from subcategorys where catid="+navView.getMenu().getItem(tabLayout.getSelectedTabPosition()).getItemId()+") order by vname asc";
                cursor.close();
            }

            // MainFragment receives all four queries under the keys argnew, argtrend, argart and
            // argpager.
            Bundle bundle = new Bundle();
            bundle.putString("argnew", newQuery);
            bundle.putString("argtrend", trendingQuery);
            bundle.putString("argart", artistQuery);
            bundle.putString("argpager", pagerQuery);

            // A new fragment is built on every call, so each tab switch loads its data again from
            // the queries.
            mainFragment = new MainFragment();
            mainFragment.g(bundle);
            fragment = mainFragment;
        } else if (tabLayout.getSelectedTabPosition()==menuIndex - 1) {
            artistQuery = "select DISTINCT * from artists where aid in (select aid from channels where aid > 0) order by aid asc";
            Bundle bundle = new Bundle();
            bundle.putString("argart", artistQuery);
            artistFragment = new ArtistFragment();
            artistFragment.g(bundle);
            fragment = artistFragment;
        } else {
            // artistQuery is reused here to hold the favourites query, which is passed under the
            // key argfav.
            artistQuery = "select * from favorite";
            Bundle bundle = new Bundle();
            bundle.putString("argfav", artistQuery);
            favoriteFragment = new FavoriteFragment();
            favoriteFragment.g(bundle);
            fragment = favoriteFragment;
        }

        showFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving. Yes finishes every activity of this task, through
        // ActivityCompat below API 16, and cancels both the banner timer and the splash screen's
        // ad timer. No does nothing, and Rate Us hands off to ShareMenu.rateApp.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage("Are you Sure You want to Exit ?")
                .setIcon(R.drawable.logo)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            android.support.v4.app.ActivityCompat.finishAffinity(HomeActivity.this);
                        }
                        else {
                            HomeActivity.this.finishAffinity();
                            // Android 4.1 and above
                        }
                        HomeActivity.super.onBackPressed();
                        if (bannerTimer != null) bannerTimer.cancel();
                        if (SplashActivity.adTimer != null) SplashActivity.adTimer.cancel();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShareMenu.rateApp(HomeActivity.this);
            }
        })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_home);

        database = openOrCreateDatabase("songs", MODE_PRIVATE, null);
        // IF NOT EXISTS creates the message table on the first run and changes nothing on later
        // runs.
        database.execSQL("CREATE TABLE IF NOT EXISTS message(id INTEGER)");

        channelCursor = database.rawQuery("select * from channels", null);
        categoryCursor = database.rawQuery("select * from categorys", null);

        categoryCursor.moveToFirst();

        toolbar = findViewById(R.id.home_tool);
        a(toolbar);

        g().a(true);

        g().a(R.drawable.menu_inc);
        drawer = findViewById(R.id.drawer);
        tabLayout = findViewById(R.id.home_tab);
        menuButton = findViewById(R.id.menubtn);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareMenu.showMenu(HomeActivity.this, v);
            }
        });

        navView = findViewById(R.id.nav_view);
        requestQueue = Volley.newRequestQueue(this);

        tabLayout.a(tabLayout.a().a("Home"));
        Menu menu = navView.getMenu();
        // Home is tab 0, and its drawer item has id 0 and order 0, because menuIndex is still 0
        // here.
        menu.add(Menu.NONE, menuIndex, menuIndex, "Home");
        menu.getItem(0).setChecked(true);

        // Each category gets a tab only if some subcategory of it has videos. The tab label drops
        // " Songs" and is padded with two spaces on each side. The drawer item gets the category
        // id as its id and the tab position as its order. For example, an empty "Love Songs" is
        // skipped, while "Sad Songs" becomes the tab "  Sad  " at position 1.
        if (categoryCursor.moveToFirst()) {
            do {
                videoCursor = database.rawQuery("select * from videos where subcatid in (select subcatid from subcategorys where catid in (select catid from categorys where catid="+categoryCursor.getInt(0)+"))", null);
                if (videoCursor.moveToFirst()) {
                    menuIndex++;
                    tabLayout.a(tabLayout.a().a("  "+categoryCursor.getString(1).replace(" Songs", "")+"  "));
                    menu.add(Menu.NONE, categoryCursor.getInt(0), menuIndex, categoryCursor.getString(1));
                }
                videoCursor.close();
            } while (categoryCursor.moveToNext());
        }
        // The Artists tab is added only when some channel refers to an artist with aid above 0.
        Cursor cursor = database.rawQuery("select * from artists where aid in (select aid from channels where aid > 0) order by aid asc", null);
        if (cursor.moveToFirst()) {
            menuIndex++;
            tabLayout.a(tabLayout.a().a("Artists"));
            menu.add(Menu.NONE, menuIndex, menuIndex, "Artists");
        }

        // Moves menuIndex past the last tab, so it equals the position Favourites will take.
        // loadPage relies on this value to tell the Artists and Favourites tabs apart.
        menuIndex++;
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The drawer item's order is its tab position. All checks are cleared, the
                // matching tab is selected, and the page is loaded again before the clicked item
                // is checked.
                int size = navView.getMenu().size();
                for (int i = 0; i < size; i++) {
                    navView.getMenu().getItem(i).setChecked(false);
                }
                tabLayout.a(item.getOrder()).e();
                loadPage();
                item.setChecked(true);
                drawer.b();
                return true;
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Checks only the drawer item whose index matches the selected tab, which relies
                // on the drawer items being in the same order as the tabs.
                int size = navView.getMenu().size();
                for (int i = 0; i < size; i++) {
                    if (tab.c()==i) {
                        navView.getMenu().getItem(i).setChecked(true);
                    } else {
                        navView.getMenu().getItem(i).setChecked(false);
                    }
                }
                loadPage();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The first page is loaded directly because no selection event has fired yet.
        loadPage();
        loadBanner();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button hands Gravity.START to the drawer, and both branches return
        // the superclass result.
        if (item.getItemId()==android.R.id.home) {
            drawer.e(Gravity.START);
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Keeps the Favourites tab present exactly when the favorite table has rows. It is added in
     * drawer group 1 with id and order menuIndex, and if it is already shown, its fragment is
     * reloaded. Because this runs in onResume, favourites changed on other screens appear when the
     * user returns.
     */
    public void refreshFavorites() {
        Cursor cursor = database.rawQuery("select * from favorite", null);
        if (cursor.moveToFirst()) {
            if (!hasTab("Favourites")) {
                tabLayout.a(tabLayout.a().a("Favourites"));
                navView.getMenu().add(1, menuIndex, menuIndex, "Favourites");
            } else {
                if (favoriteFragment!=null) favoriteFragment.reload();
            }
        } else {
            if (hasTab("Favourites")) {
                // The tab is removed by index menuIndex, which works because Favourites is always
                // appended last, and the drawer item by its own group, as a category's id can
                // equal menuIndex.
                tabLayout.b(menuIndex);
                navView.getMenu().removeGroup(1);
            }
        }
        cursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFavorites();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner's count-down must not show its dialog on a destroyed screen.
        if (bannerTimer != null) bannerTimer.cancel();
    }

    public void loadBanner() {
        // The cursor is kept in a field so showBanner can read the same row later. Only the first
        // row with bstat=1 is used.
        bannerCursor = database.rawQuery("select * from banners where bstat=1", null);
        if (bannerCursor.moveToFirst()) {
            // Column 2 holds minutes; for example, 5 gives 5 * 60 * 1000 = 300000 ms before the
            // banner shows.
            bannerDelayMs = bannerCursor.getInt(2)*60*1000;
            startBannerTimer();
        }
    }

    /**
     * Called when the banner's close is tapped: its count-down starts again from the banner's
     * minutes, so it shows again after that time.
     */
    public void onBannerClosed() {
        loadBanner();
    }

    public void startBannerTimer() {
        // Each tick stores the remaining time rounded down to whole seconds, and onFinish resets
        // the delay to 0 before showing the banner.
        bannerTimer = new CountDownTimer(bannerDelayMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int sec = (int) TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                bannerDelayMs = sec * 1000;
            }

            @Override
            public void onFinish() {
                bannerDelayMs = 0;
                showBanner();
            }
        }.start();
    }

    public void showBanner() {
        // Columns 1 and 4 come from the row loadBanner moved to, and the dialog receives them
        // along with this activity.
        new ImageBannerDialog(this, bannerCursor.getString(1), bannerCursor.getString(4)).show();
    }

}
