/*
 * Shows one artist and a grid of that artist's videos, all read from the local "songs" database.
 * The caller passes a SQL query and a row position as Intent extras, and onCreate reruns that
 * query and reads the artist's id, name and image link from that row. The image goes into the
 * header through Glide. The artist id builds a second query over videos, and VideoAdapter runs it
 * and shows the rows in a two-column grid. Tapping a video opens VideoActivity with that query and
 * the tapped position. The adapter keeps its own database handle and cursor until onDestroy closes
 * them with the activity's handle.
 */
package com.dorvira.postiveinfotech.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.other.InterstitialAdManager;
import com.dorvira.postiveinfotech.other.ShareMenu;
import com.dorvira.postiveinfotech.other.YoutubeApiUrls;

public class ArtistActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView artImage, menuButton;
    RecyclerView recyclerView;

    SQLiteDatabase database;
    String query;

    /**
     * Row index into the result of the caller's query, from the "position" extra; it must lie
     * inside that result for the getString and getInt calls below to read a row.
     */
    int position;

    VideoAdapter adapter;
    String videoQuery;

    /**
     * When SplashActivity.adFinished equals 1, the back press goes to InterstitialAdManager with
     * the tag "artist" and this activity, and nothing here finishes the screen. Otherwise
     * finishWithFade closes it at once.
     */
    @Override
    public void onBackPressed() {
        if (SplashActivity.adFinished == 1) {
            InterstitialAdManager.showInterstitial("artist", this);
        } else {
            finishWithFade();
        }
    }

    /**
     * Runs the default back behaviour, which finishes this activity, and then sets the same fade
     * pair used on entry as the exit animation.
     */
    public void finishWithFade() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_artist);
        database = openOrCreateDatabase("songs", MODE_PRIVATE, null);
        // getExtras() is used without a null check, so the starting Intent must carry both the
        // "position" and the "query" extras.
        position = getIntent().getExtras().getInt("position");

        toolbar = findViewById(R.id.artist_tool);
        a(toolbar);

        g().a(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        query = getIntent().getExtras().getString("query");
        // The row at the given position supplies column 0 as the artist id, column 1 as the title
        // text and column 2 as the header image link.
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToPosition(position);

        menuButton = findViewById(R.id.menuartbtn);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareMenu.showMenu(ArtistActivity.this, v);
            }
        });

        recyclerView = findViewById(R.id.artist_recycle);
        artImage = findViewById(R.id.art_image);

        // The activity's title, not the toolbar's own: the action bar gives the toolbar the
        // activity's title once onCreate is over.
        setTitle(cursor.getString(1));

        // The spinner is the placeholder Glide shows until the image arrives, and start() makes it
        // animate meanwhile.
        android.support.v4.widget.CircularProgressDrawable spinner = new android.support.v4.widget.CircularProgressDrawable(this);
        spinner.a(5.0f);
        spinner.b(50);
        spinner.start();
        Glide.with(this).load(cursor.getString(2)).centerCrop().placeholder(spinner).diskCacheStrategy(DiskCacheStrategy.ALL).into(artImage);

        // Videos are reached through channels: every channel whose aid equals this artist's id
        // adds all its videos. For example, id 7 gives "...where aid=7)". The id is read here
        // because the cursor is closed on the next line.
        videoQuery = "select * from videos where cid in (select cid from channels where aid="+cursor.getInt(0)+")";
        cursor.close();
        adapter = new VideoAdapter(this, videoQuery);
        // Two columns per row, matching bindItem, which sizes each card to about half the screen
        // width.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * The adapter opened its own database handle in its constructor, so its cursor and that handle
     * are closed here together with the activity's own handle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.cursor.close();
        adapter.database.close();
        database.close();
    }

    /**
     * Backs the grid with a single cursor opened in the constructor over the given query. Each
     * result row is one item, and binding moves that shared cursor to the item's position before
     * reading it.
     */
    public class VideoAdapter extends RecyclerView.Adapter {

        Context context;
        SQLiteDatabase database;
        String query;
        Cursor cursor;

        public VideoAdapter(Context context, String query) {
            this.context = context;
            this.database = context.openOrCreateDatabase("songs", MODE_PRIVATE, null);
            this.query = query;
            this.cursor = database.rawQuery(query, null);
        }

        @Override
        public int getItemCount() {
            // The count comes from the cursor opened once, so the query is not rerun when the grid
            // is shown again.
            return cursor.getCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createViewHolder(parent, viewType);
        }

        public VideoViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((VideoViewHolder) holder, position);
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            TextView title;
            CardView card;

            public VideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.vid_image);
                title = itemView.findViewById(R.id.vid_title);
                card = itemView.findViewById(R.id.video_card);
            }
        }

        /**
         * Sizes each card from the screen width. For example, on a 1080 px screen at density 3,
         * the inner gap is 45 px and the outer margin 15 px. The width is then (1080 - 45) / 2 =
         * 517 px and the height 517 - 129 = 388 px, about three quarters of the width.
         */
        public void bindItem(VideoViewHolder holder, final int position) {

            cursor.moveToPosition(position);

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int innerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
            int outerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
            int width = (metrics.widthPixels - innerPadding) / 2;
            int height = width - (width / 4);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            // Only the left and bottom margins are set, so the cards sit apart horizontally and
            // between rows.
            params.setMargins(outerPadding, 0, 0, outerPadding);
            holder.card.setLayoutParams(params);

            android.support.v4.widget.CircularProgressDrawable spinner = new android.support.v4.widget.CircularProgressDrawable(context);
            spinner.a(5.0f);
            spinner.b(50);
            spinner.start();

            // The thumbnail link is column 1 placed between the base and suffix strings from
            // YoutubeApiUrls; column 2 is used as the title below.
            String thumbnailLink = YoutubeApiUrls.thumbnailBaseUrl + cursor.getString(1) + YoutubeApiUrls.thumbnailSuffix;
            Glide.with(context).load(thumbnailLink).centerCrop().placeholder(spinner).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbnail);

            // These paddings are raw pixels, not dp, so their visible size changes with screen
            // density.
            holder.title.setPadding(20, 20, 20, 20);
            holder.title.setText(cursor.getString(2));

            holder.a_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here query is the adapter's own field, the artist's video query, which hides
                    // the activity's field of the same name. With position, it lets VideoActivity
                    // rebuild this same list.
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("query", query);
                    intent.putExtra("page", "home");
                    startActivity(intent);
                }
            });
        }
    }
}
