/*
 * Builds a home screen from four SQL queries read from h(): two horizontal video lists, a
 * horizontal artist list, and a ViewPager of up to 10 thumbnails with a row of dots that tracks
 * the selected page. onCreateView reads the queries, counts the pager's pages, wires the two
 * see-more buttons and calls loadLists. loadLists builds every adapter and hides empty sections,
 * then calls setupPager, which adds the dots and starts a 3-second auto-scroll loop on handler.
 * Each adapter opens the "songs" database and keeps its own cursor, moving it to each row before
 * reading. A disclaimer dialog blocks the screen until the message table holds a row.
 */
package com.dorvira.postiveinfotech.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.ArtistActivity;
import com.dorvira.postiveinfotech.activity.VideoActivity;
import com.dorvira.postiveinfotech.other.YoutubeApiUrls;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class MainFragment extends Fragment {

    Button newSeeMore;
    Button trendSeeMore;
    /**
     * The fragment's own handle on "songs", used for the page count, the disclaimer check and
     * insert, and the artist visibility check. It is separate from the handles each adapter opens.
     */
    SQLiteDatabase database;
    View newLayout;
    View trendingLayout;
    View artistLayout;
    ViewPager homePager;
    /**
     * One dot image per page, index-aligned with pager positions; filled by setupPager and read by
     * highlightDot.
     */
    ArrayList<ImageView> dots;
    LinearLayout dotsLayout;
    String emptyText = "";
    String newQuery = "";
    String trendingQuery = "";
    String pagerQuery = "";
    String artistQuery = "";
    RecyclerView newRecycle;
    RecyclerView trendingRecycle;
    RecyclerView artistRecycle;
    MainVideoAdapter newAdapter;
    MainVideoAdapter trendingAdapter;
    MainArtistAdapter artistAdapter;
    MainPagerAdapter pagerAdapter;
    /**
     * Number of pages and dots, at most 10. autoScroll and highlightDot both read it, so it must
     * be set before setupPager runs.
     */
    int pageCount = 0;

    /**
     * Held only while the disclaimer check runs; it is closed before onCreateView returns.
     */
    Cursor messageCursor;
    /** Runs the auto-scroll loop; its posts are removed when the view is destroyed. */
    final Handler handler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each string is later run verbatim as SQL. The video and pager queries use column 1 for
        // the thumbnail URL and column 2 for the title; the artist query uses column 1 for the
        // title and column 2 for the image source.
        newQuery = h().getString("argnew");
        trendingQuery = h().getString("argtrend");
        artistQuery = h().getString("argart");
        pagerQuery = h().getString("argpager");

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        dotsLayout = view.findViewById(R.id.pager_dots);
        // The database must be open before the page count and disclaimer queries below.
        database = l().openOrCreateDatabase("songs",Context.MODE_PRIVATE,null);
        newLayout = view.findViewById(R.id.new_layout);
        trendingLayout = view.findViewById(R.id.trending_layout);
        artistLayout = view.findViewById(R.id.artist_layout);
        newSeeMore = newLayout.findViewById(R.id.new_see_more);
        trendSeeMore = trendingLayout.findViewById(R.id.trend_see_more);
        // The pager shows at most 10 pages
        Cursor cursor = database.rawQuery(pagerQuery,null);
        // Example: 14 rows give pageCount 10 and 6 rows give 6. With no rows moveToFirst fails and
        // pageCount keeps its current value, which is 0 for a new fragment.
        if(cursor.moveToFirst()){
            if(cursor.getCount()>10){
                pageCount = 10;
            }
            else{
                pageCount = cursor.getCount();
            }
        }
        // Only the count was needed, so the cursor is closed at once.
        cursor.close();

        homePager = view.findViewById(R.id.home_pager);
        newRecycle = view.findViewById(R.id.new_recycle);
        trendingRecycle = view.findViewById(R.id.trending_recycle);
        artistRecycle = view.findViewById(R.id.artist_recycle);

        // Both see-more buttons send position 0, the whole section's query and page "home".
        newSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(l(),VideoActivity.class);
                intent.putExtra("position",0);
                intent.putExtra("query",newQuery);
                intent.putExtra("page","home");
                a(intent);
            }
        });
        trendSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(l(),VideoActivity.class);
                intent.putExtra("position",0);
                intent.putExtra("query",trendingQuery);
                intent.putExtra("page","home");
                a(intent);
            }
        });
        // loadLists uses the recycler views, pager and pageCount found above, so it has to run
        // after them.
        loadLists();


        // Show the disclaimer until the user has agreed once
        messageCursor = database.rawQuery("select * from message",null);
        // An empty message table means the user has not agreed yet. The message table must exist,
        // or rawQuery throws. The dialog cannot be cancelled, so Agree is the only way out.
        if(!messageCursor.moveToFirst()){
            new AlertDialog.Builder(l())
                    .setTitle("Disclaimer")
                    .setMessage("This App do not host any content showing in this app.We are just embed and sharing videos from www.youtube.com. Youtube and Channel owners are the original owner and copyright holder for this content." +
                            "This app doesn't access or use a service or Api in a manner that violates its terms of service.")
                    .setPositiveButton("Agree",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This row is what the moveToFirst test above finds, so later views
                            // skip the dialog.
                            database.execSQL("INSERT INTO message VALUES(1)");
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
        // Closing here is fine because the Agree handler writes through database, not through this
        // cursor.
        messageCursor.close();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the auto-scroll loop with its view; the next view starts its own.
        handler.removeCallbacksAndMessages(null);
    }

    // Moves the pager one page on every 3 seconds, wrapping back to the first page
    public void autoScroll(){
        // Each run posts the next one, so a single call starts an endless chain with one pending
        // post at a time. It must be started only once per view, because a second chain would
        // advance the pager twice as often.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with pageCount 4, items 0, 1 and 2 step forward and item 3 wraps to 0.
                // With pageCount 0 the test 0 < -1 fails, and the pager is set to 0 on every tick.
                if (homePager.getCurrentItem() < (pageCount-1)) {
                    homePager.setCurrentItem(homePager.getCurrentItem()+1);
                } else {
                    homePager.setCurrentItem(0);
                }
                autoScroll();
            }
        }, 3000);
    }
    /**
     * Builds all four sections from their queries; each new adapter runs its query in its
     * constructor. Then each list section whose result is empty is hidden.
     */
    public void loadLists(){
        newRecycle.setAdapter(null);
        newAdapter = new MainVideoAdapter(l(),newQuery);
        LinearLayoutManager newManager = new LinearLayoutManager(l());
        newManager.b(0);
        newRecycle.setLayoutManager(newManager);
        newRecycle.setAdapter(newAdapter);

        trendingRecycle.setAdapter(null);
        trendingAdapter = new MainVideoAdapter(l(),trendingQuery);
        LinearLayoutManager trendingManager = new LinearLayoutManager(l());
        trendingManager.b(0);
        trendingRecycle.setLayoutManager(trendingManager);
        trendingRecycle.setAdapter(trendingAdapter);

        artistRecycle.setAdapter(null);
        artistAdapter = new MainArtistAdapter(l(),artistQuery);
        LinearLayoutManager artistManager = new LinearLayoutManager(l());
        artistManager.b(0);
        artistRecycle.setLayoutManager(artistManager);
        artistRecycle.setAdapter(artistAdapter);

        homePager.setAdapter(null);
        pagerAdapter = new MainPagerAdapter(l(),pagerQuery);
        homePager.setAdapter(pagerAdapter);
        // setupPager comes after setAdapter because it marks dot 0 as the current page and starts
        // scrolling the new pages.
        setupPager();


        // The item count is the cursor's row count, so an empty result hides the whole section,
        // its see-more button included.
        if(newRecycle.getAdapter().getItemCount() == 0){
            newLayout.setVisibility(View.GONE);
        }
        else{
            newLayout.setVisibility(View.VISIBLE);
        }


        if(trendingRecycle.getAdapter().getItemCount() == 0){
            trendingLayout.setVisibility(View.GONE);
        }
        else{
            trendingLayout.setVisibility(View.VISIBLE);
        }

        // The artist section is checked by running artistQuery again instead of asking its
        // adapter; moveToFirst fails only when the result is empty.
        Cursor cursor = database.rawQuery(artistQuery,null);
        if(!cursor.moveToFirst()){
            artistLayout.setVisibility(View.GONE);
        }
        else{
            artistLayout.setVisibility(View.VISIBLE);
        }
        cursor.close();
    }
    /**
     * Adds pageCount dots to dotsLayout, marks the first, keeps the mark on the selected page and
     * starts autoScroll.
     */
    public void setupPager(){

        dots = new ArrayList<ImageView>();
        for(int i=0;i<pageCount;i++){
            ImageView image = new ImageView(l());
            image.setImageDrawable(m().getDrawable(R.drawable.default_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are 5 raw pixels on each side, not dp, so the gaps shrink on denser screens.
            params.setMargins(5,0,5,0);
            dotsLayout.addView(image,params);
            dots.add(image);
        }

        highlightDot(0);

        homePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and autoScroll's setCurrentItem calls arrive here, so the dots
                // follow either one.
                highlightDot(position);
            }
        });
        autoScroll();
    }

    /**
     * Gives the dot at position the selected image and every other dot the default. A position
     * outside 0 to pageCount-1 leaves all dots default. dots must hold at least pageCount entries,
     * or get throws.
     */
    public void highlightDot(int position){
        for(int i=0;i<pageCount;i++){
            if(position == i){
                dots.get(i).setImageResource(R.drawable.selected_dot);
            }
            else{
                dots.get(i).setImageResource(R.drawable.default_dot);
            }
        }
    }

    /**
     * One page per row of the pager query, capped at 10 like pageCount, so pages and dots agree
     * for the same rows. The cursor is opened in the constructor and moved to each page's row when
     * it is built.
     */
    public class MainPagerAdapter extends PagerAdapter{
        Context context;
        LayoutInflater inflater;
        SQLiteDatabase database;
        Cursor cursor;
        String query;
        public MainPagerAdapter(Context context,String query) {
            this.context = context;
            this.query = query;
            database = context.openOrCreateDatabase("songs",Context.MODE_PRIVATE,null);
            cursor = database.rawQuery(query,null);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Example: 14 rows give 10 pages and 3 rows give 3, matching the pageCount computed
            // from the same query.
            if(cursor.getCount()>10){
                return 10;
            }
            else{
                return cursor.getCount();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated pager_item roots. That root must be a RelativeLayout, or this
            // cast and the one in destroyItem throw.
            return view == (RelativeLayout)object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view;
            view = inflater.inflate(R.layout.pager_item,container,false);
            // The shared cursor is moved before column 1 is read, because pages can be built in
            // any order.
            cursor.moveToPosition(position);
            ImageView pagerImage = view.findViewById(R.id.pager_item_image);
            CircularProgressDrawable drawable = new CircularProgressDrawable(context);
            drawable.a(5);
            drawable.b(50);
            drawable.start();
            // Column 1 is placed between thumbnailBaseUrl and thumbnailSuffix to form the page's
            // image address.
            String image = YoutubeApiUrls.thumbnailBaseUrl+cursor.getString(1)+YoutubeApiUrls.thumbnailSuffix;
            Glide.with(context).load(image).centerCrop().placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.ALL).into(pagerImage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,VideoActivity.class);
                    // The page index doubles as the row index in the pager query, sent with the
                    // query and page "home".
                    intent.putExtra("position",position);
                    intent.putExtra("query",query);
                    intent.putExtra("page","home");
                    MainFragment.this.a(intent);
                }
            });
            // A PagerAdapter must add its page to the container itself; the returned view is the
            // key later passed to isViewFromObject and destroyItem.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout)object);
        }
    }

    /**
     * Feeds the horizontal artist list. Column 2 is the image source, loaded as given, and column
     * 1 is the title. A click hands an Intent for ArtistActivity to a(...) with the row index and
     * the query.
     */
    public class MainArtistAdapter extends RecyclerView.Adapter{
        Context context;
        Cursor cursor;
        SQLiteDatabase database;
        String query;
        public MainArtistAdapter(Context context,String query) {
            this.context = context;
            database = context.openOrCreateDatabase("songs",Context.MODE_PRIVATE,null);
            this.query = query;
            cursor = database.rawQuery(query,null);
        }

        @Override
        public int getItemCount() {
            return cursor.getCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createArtistHolder(parent,viewType);
        }
        public MainArtistViewHolder createArtistHolder(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.art_item,parent,false);
            return new MainArtistViewHolder(view);
        }
        public class MainArtistViewHolder extends RecyclerView.ViewHolder{

            RoundedImageView image;
            TextView title;
            CardView card;
            public MainArtistViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.vid_image);
                title = view.findViewById(R.id.vid_title);
                card = view.findViewById(R.id.video_card);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindArtistItem((MainArtistViewHolder) holder,position);
        }
        public void bindArtistItem(MainArtistViewHolder artistViewHolder, final int position){
            // All rows share one cursor, so it is moved to this row before any column is read.
            cursor.moveToPosition(position);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,metrics);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,metrics);
            // The card is half the screen even in this one-row list, so about two cards show at
            // once. On a 1080 px screen at density 3 it is 517 by 388 px.
            int width = (metrics.widthPixels - padding)/2;
            int height = width - width/4;
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(width,height);
            // FrameLayout params require the card's parent in art_item to be a FrameLayout;
            // margins are on the left and bottom.
            cardParams.setMargins(margin,0,0,margin);
            artistViewHolder.card.setLayoutParams(cardParams);
            CircularProgressDrawable drawable = new CircularProgressDrawable(context);
            drawable.a(5);
            drawable.b(50);
            drawable.start();
            // Column 2 is used unchanged as the Glide source, cached on disk in both fetched and
            // cropped form.
            Glide.with(context).load(cursor.getString(2)).centerCrop().placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.ALL).into(artistViewHolder.image);
            artistViewHolder.title.setPadding(20,20,20,20);
            artistViewHolder.title.setText(cursor.getString(1));
            artistViewHolder.a_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArtistActivity.class);
                    // The row index is captured at bind time, so it names the right row only while
                    // the artist query's result is unchanged.
                    intent.putExtra("position",position);
                    intent.putExtra("query",query);
                    MainFragment.this.a(intent);
                }
            });
        }

    }
    /**
     * Backs both the new and the trending lists, with one instance per query. It inflates
     * video_item, where the image is a plain ImageView. Column 1 builds the thumbnail address and
     * column 2 is the title.
     */
    public class MainVideoAdapter extends RecyclerView.Adapter{
        Context context;
        Cursor cursor;
        SQLiteDatabase database;
        String query;
        public MainVideoAdapter(Context context,String query) {
            this.context = context;
            database = context.openOrCreateDatabase("songs",Context.MODE_PRIVATE,null);
            this.query = query;
            cursor = database.rawQuery(query,null);
        }

        @Override
        public int getItemCount() {
            return cursor.getCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createVideoHolder(parent,viewType);
        }
        public MainVideoViewHolder createVideoHolder(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.video_item,parent,false);
            return new MainVideoViewHolder(view);
        }
        public class MainVideoViewHolder extends RecyclerView.ViewHolder{

            ImageView image;
            TextView title;
            CardView card;
            public MainVideoViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.vid_image);
                title = view.findViewById(R.id.vid_title);
                card = view.findViewById(R.id.video_card);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindVideoItem((MainVideoViewHolder) holder,position);
        }
        public void bindVideoItem(MainVideoViewHolder videoHolder, final int position){
            // The cursor is repositioned on every bind because one cursor serves all rows of this
            // list.
            cursor.moveToPosition(position);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,metrics);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,metrics);
            // Same sizing as the artist cards. Example: a 1080 px screen at density 3 gives
            // (1080-45)/2 = 517 px wide and 388 px tall.
            int width = (metrics.widthPixels - padding)/2;
            int height = width - width/4;
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(width,height);
            cardParams.setMargins(margin,0,0,margin);
            // FrameLayout params assume the card's parent in video_item is a FrameLayout.
            videoHolder.card.setLayoutParams(cardParams);
            CircularProgressDrawable drawable = new CircularProgressDrawable(context);
            drawable.a(5);
            drawable.b(50);
            drawable.start();
            // Column 1 is placed between thumbnailBaseUrl and thumbnailSuffix to form the
            // thumbnail address.
            String image = YoutubeApiUrls.thumbnailBaseUrl+cursor.getString(1)+YoutubeApiUrls.thumbnailSuffix;
            Glide.with(context).load(image).centerCrop().placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoHolder.image);
            videoHolder.title.setPadding(20,20,20,20);
            videoHolder.title.setText(cursor.getString(2));
            videoHolder.a_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoActivity.class);
                    // The extras carry the captured row index, this list's own query and page
                    // "home", so the new and trending lists each send their own query.
                    intent.putExtra("position",position);
                    intent.putExtra("query",query);
                    intent.putExtra("page","home");
                    MainFragment.this.a(intent);
                }
            });
        }
    }


}
