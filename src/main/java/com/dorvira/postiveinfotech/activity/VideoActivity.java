/*
 * Plays videos whose rows come from a SQL query passed in the launching Intent, with the same rows
 * shown as a two-column grid under a YouTube player. The activity and its adapter read one shared
 * Cursor, so every reader moves it to the row it needs before reading column 1 (the video id) or
 * column 2 (the title). The like button adds or removes the current row in the favorite table of
 * the songs database. The share button asks for storage permission, fetches the thumbnail with
 * Glide, writes it to a JPEG and opens a chooser. Player callbacks move on to the next row when a
 * video ends or fails, and switch the screen orientation when fullscreen changes.
 */
package com.dorvira.postiveinfotech.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.other.InterstitialAdManager;
import com.dorvira.postiveinfotech.other.ShareMenu;
import com.dorvira.postiveinfotech.other.YoutubeApiUrls;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the player, the grid and the shared cursor; position is the one index that player, title,
 * like icon and share all follow.
 */
public class VideoActivity extends AppCompatActivity {
    RelativeLayout rootLayout;
    RecyclerView recyclerView;
    /**
     * Null until player initialization succeeds, so playVideo has to check for it.
     */
    com.google.android.youtube.player.YouTubePlayer player;
    YouTubePlayerSupportFragment playerFragment;
    VideoAdapter adapter;
    SQLiteDatabase database;
    /**
     * Shared with VideoAdapter, which moves it on every bind; read it only after
     * moveToPosition(position).
     */
    Cursor cursor;
    /**
     * Raw SQL text from the Intent extra "query", run as given.
     */
    String query;
    /**
     * Compared without case to "home" and "favorite"; it picks the like icon and decides whether
     * unliking reloads the list.
     */
    String page;
    int position = 0;
    /**
     * Set by the fullscreen listener and read by onBackPressed.
     */
    boolean inFullscreen = false;
    TextView titleView;
    ImageView likeButton, shareButton;
    Bitmap shareBitmap;
    Uri shareUri;
    Toolbar toolbar;
    ImageView menuButton;
    /**
     * Indefinite snackbar with a spinner, shown while the share thumbnail is fetched.
     */
    Snackbar snackbar;
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it asks for
     * just the missing ones with request code 3 and returns false, so the current share tap does
     * nothing and the user has to tap again.
     */
    private boolean requestStoragePermissions() {
        int permission;
        List<String> listPermissionsNeeded;
        permission = 0;
        listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            permission = android.support.v4.content.ContextCompat.checkSelfPermission(this, p);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);

            return false;

        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 3 is the request from requestStoragePermissions; the toast follows only
        // grantResults[0], and sharing is not restarted from here.
        switch (requestCode) {
            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }


    }

    /**
     * Does nothing while the player is null; once initialized, the player callback loads the
     * current row itself.
     */
    public void playVideo(String vid) {
        if (player != null)
            player.loadVideo(vid);
    }

    /**
     * Example: pos 3 moves the cursor to row 3, shows its column 2 as the title, refreshes the
     * icon and loads the video id from column 1.
     */
    public void playVideoAt(int pos) {
        position = pos;
        cursor.moveToPosition(pos);
        titleView.setText(cursor.getString(2));
        updateLikeIcon();
        playVideo(cursor.getString(1));
    }

    /**
     * Adds or removes the current row in favorite, based on whether its video id is already stored
     * there.
     */
    public void toggleFavorite() {
        // The adapter moves this same cursor on every bind, so it is re-positioned before the row
        // is read.
        cursor.moveToPosition(position);
        // The video id alone decides whether the row is a favorite.
        Cursor fCursor = database.rawQuery("select * from favorite where vid = ?", new String[]{cursor.getString(1)});
        boolean liked = fCursor.moveToFirst();
        fCursor.close();
        if (liked) {
            database.execSQL("delete from favorite where vid = ?", new Object[]{cursor.getString(1)});
            com.sdsmdg.tastytoast.TastyToast.makeText(getApplicationContext(), "Removed From Favourites", 0, 1);
            // On the favorite page the list is the favorite table itself, so the removed row has
            // to drop out of the grid.
            if (page.equalsIgnoreCase("favorite")) {
                Cursor c = database.rawQuery("select * from favorite", null);
                int count = c.getCount();
                c.close();
                // With no favorites left, the activity is left through onBackPressed.
                if (count == 0) {
                    onBackPressed();
                } else {
                    // Example: three favorites, the last one (position 2) removed, count becomes
                    // 2, so position drops to 1. Otherwise position now points at the row that
                    // followed the removed one.
                    if (position == count) {
                        --position;
                    }
                    // The old cursor is closed only after the adapter has the new one, so the
                    // adapter never holds a closed cursor.
                    Cursor old = this.cursor;
                    this.cursor = this.database.rawQuery("select * from favorite", null);
                    this.cursor.moveToPosition(this.position);
                    playVideoAt(this.position);
                    adapter.swapCursor(cursor);
                    old.close();
                }
            }
        } else {
            // Copies six columns of the current row in order (int, id, title, text, int, int), so
            // the query result must have the same column layout as the favorite table.
            database.execSQL("INSERT INTO favorite VALUES(?,?,?,?,?,?)", new Object[]{cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getInt(5)});
            com.sdsmdg.tastytoast.TastyToast.makeText(getApplicationContext(), "Added to Favourites", 0, 1);
        }
        updateLikeIcon();
    }

    /**
     * Shows like on the home page and bheart on other pages when the row is a favorite, and nolike
     * when it is not.
     */
    public void updateLikeIcon() {
        cursor.moveToPosition(position);
        Cursor fCursor = database.rawQuery("select * from favorite where vid = ?", new String[]{cursor.getString(1)});
        boolean liked = fCursor.moveToFirst();
        fCursor.close();
        if (liked) {
            if (page.equalsIgnoreCase("home")) {
                likeButton.setImageResource(R.drawable.like);
            } else {
                likeButton.setImageResource(R.drawable.bheart);
            }
        } else {
            likeButton.setImageResource(R.drawable.nolike);
        }
    }

    /**
     * Stops at the last row with a toast; the player's error and end callbacks both arrive here.
     */
    public void playNext() {
        if (position != cursor.getCount() - 1) {
            ++position;
            playVideoAt(position);
        } else {
            Toast.makeText(getApplicationContext(), "No More Videos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls super.onBackPressed directly, skipping the override below, so it never runs the
     * fullscreen or ad branch.
     */
    public void exitWithFade() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The snackbar is shown first; the thumbnail URL is the YoutubeApiUrls prefix, the row's video
     * id and the suffix. Glide loads it asynchronously, and saveAndShare runs only from the
     * success callback.
     */
    public void loadShareImage() {
        snackbar.show();
        cursor.moveToPosition(position);
        String url = YoutubeApiUrls.thumbnailBaseUrl + cursor.getString(1) + YoutubeApiUrls.thumbnailSuffix;
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Kept in a field because saveAndShare reads the bitmap from there.
                shareBitmap = resource;
                saveAndShare();
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                // Nothing to share, so the waiting snackbar is taken down.
                snackbar.c();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 is the share chooser started in saveAndShare; its return ends the share flow
        // begun in loadShareImage.
        if (requestCode == 5) {
            snackbar.c();
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back forces portrait instead of leaving the activity.
        if (inFullscreen) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else {
            // When SplashActivity.adFinished is 1, the interstitial manager is called with the
            // "video" tag instead of exiting with a fade here.
            if(SplashActivity.adFinished==1)
                InterstitialAdManager.showInterstitial("video",VideoActivity.this);
            else
            exitWithFade();
        }
    }

    /**
     * The Intent must carry the "query", "page" and "position" extras, and the cursor is
     * positioned before the title is read from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_video);
        toolbar = findViewById(R.id.vid_tool);
        a(toolbar);
        g().a(true); // show back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This handle is used for all favorite queries; the adapter opens its own, and onDestroy
        // closes both.
        database = openOrCreateDatabase("songs", MODE_PRIVATE, null);
        rootLayout = findViewById(R.id.video_rl);
        recyclerView = findViewById(R.id.Vrecycle);
        likeButton = findViewById(R.id.like);
        shareButton = findViewById(R.id.share);
        playerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);

        query = getIntent().getExtras().getString("query");
        cursor = database.rawQuery(query, null);
        page = getIntent().getExtras().getString("page");
        // Pages other than home start with the bheart icon; updateLikeIcon sets the real state
        // further down.
        if (!page.equalsIgnoreCase("home")) {
            likeButton.setImageResource(R.drawable.bheart);
        }
        position = getIntent().getExtras().getInt("position");
        cursor.moveToPosition(position);
        menuButton = findViewById(R.id.menuvidbtn);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareMenu.showMenu(VideoActivity.this, view);
            }
        });

        titleView = findViewById(R.id.vid_main_title);
        titleView.setText(cursor.getString(2));
        //Youtube Interface
        int dp56 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                56, getResources().getDisplayMetrics());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int dp50 = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, displayMetrics);
        // Player height is half the screen height minus 56dp and 50dp. Example: 1920 px at density
        // 3 gives 960 − (168 + 150) = 642 px.
        int heightPixels = displayMetrics.heightPixels / 2;

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPixels - (dp56 + dp50));
        playerFragment.q().setLayoutParams(layoutParams);
        adapter = new VideoAdapter(this, cursor);
        // Two columns, matching the half-screen card width worked out in bindItem.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.b(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.a(position);

        snackbar = Snackbar
                .make(rootLayout, "Fetching Image Plz Wait", Snackbar.LENGTH_INDEFINITE);
        // The parent of the snackbar text view, so the added spinner sits next to the message.
        ViewGroup contentLay = (ViewGroup) snackbar.getView().findViewById(R.id.snackbar_text).getParent();
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setPadding(0, 5, 20, 5);
        contentLay.addView(progressBar);

        // Sets the icon from the favorite table for the starting row, overriding the page default
        // set above.
        updateLikeIcon();
        // SplashActivity.apiUrl is passed as the player's developer key.
        playerFragment.initialize(SplashActivity.apiUrl, new com.google.android.youtube.player.YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer youTubePlayer, boolean wasRestored) {
                // The player and its listeners are kept on every start. Only a fresh start loads
                // the video; on restore the player carries on with the one it had.
                player = youTubePlayer;
                if (!wasRestored) {
                    cursor.moveToPosition(position);
                    playVideo(cursor.getString(1));
                }
                player.setPlayerStateChangeListener(new com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoaded(String s) {

                    }

                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {

                    }

                    @Override
                    public void onError(com.google.android.youtube.player.YouTubePlayer.ErrorReason errorReason) {
                        // A video that fails to play is skipped by moving on to the next row.
                        playNext();
                    }

                    @Override
                    public void onVideoEnded() {
                        playNext();
                    }
                });

                player.setOnFullscreenListener(new com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener() {
                    @Override
                    public void onFullscreen(boolean fullscreen) {
                        // Entering fullscreen locks landscape and leaving it locks portrait;
                        // onBackPressed reads the flag set here.
                        if (fullscreen) {

                            inFullscreen = true;
                            setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            inFullscreen = false;
                            setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }

                    }
                });
            }

            // On failure the player field stays null, so later playVideo calls do nothing.
            @Override
            public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubeInitializationResult result) {

            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail is fetched only when permission was already granted on this tap.
                if(requestStoragePermissions())
                loadShareImage();
            }
        });
    }

    /**
     * Writes shareBitmap as JPEG at quality 90 to share_image.jpg in an app-named folder on
     * external storage, replacing the previous file each time. If writing throws IOException,
     * imageUri stays null and the chooser still opens with that null stream.
     */
    public void saveAndShare() {
        Uri imageUri = null;
        try {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/" + getResources().getString(R.string.app_name) + "/");
            myDir.mkdirs();
            File file = new File(myDir, "share_image.jpg");
            FileOutputStream out = new FileOutputStream(file);
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            imageUri = Uri.parse(root + "/" + getResources().getString(R.string.app_name) + "/share_image.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        shareUri = imageUri;

        // Re-positioned because the adapter may have moved the shared cursor while the image
        // loaded.
        cursor.moveToPosition(position);
        String title = getResources().getString(R.string.app_name);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The message joins the app name, the row title and a store link built from this package
        // name.
        String text = title + "\n\n" + cursor.getString(2) + "\n\nFor " + getResources().getString(R.string.app_name) + "\n \n " +
                "Download our app..\n\n";
        String suffix = "https://play.google.com/store/apps/details?id=" + getPackageName();
        sendIntent.putExtra(Intent.EXTRA_TEXT, text + suffix);
        sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // Request code 5 routes the chooser's return to onActivityResult.
        startActivityForResult(Intent.createChooser(sendIntent, "Choose One"), 5);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared cursor and both database handles, the adapter's and the activity's.
        cursor.close();
        adapter.database.close();
        database.close();
    }

    /**
     * Shows each cursor row as a sized card with thumbnail and title; tapping a card plays that
     * row in the activity's player.
     */
    public class VideoAdapter extends RecyclerView.Adapter {
        Context context;
        Cursor cursor;
        SQLiteDatabase database;

        public VideoAdapter(Context context, Cursor cursor) {
            this.context = context;
            // A second handle on the songs database; onDestroy closes it through adapter.database.
            database = context.openOrCreateDatabase("songs", MODE_PRIVATE, null);
            this.cursor = cursor;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((VideoViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Counts whichever cursor swapCursor last set.
            return cursor.getCount();
        }

        /**
         * Does not close the old cursor; toggleFavorite closes it after the swap.
         */
        public void swapCursor(Cursor c) {
            cursor = c;
            notifyDataSetChanged();
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            TextView titleView;
            CardView card;

            public VideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.vid_image);
                titleView = itemView.findViewById(R.id.vid_title);
                card = itemView.findViewById(R.id.video_card);
            }
        }

        public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View videoView = inflater.inflate(R.layout.video_item, parent, false);
            return new VideoViewHolder(videoView);
        }

        public void bindItem(VideoViewHolder holder, final int position) {
            // This moves the cursor shared with the activity, which is why activity methods
            // re-position it before reading.
            cursor.moveToPosition(position);
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            int dp15 = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
            int dp5 = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);
            // Example: 1080 px wide at density 3 gives dp15 = 45, width (1080 − 45) / 2 = 517 and
            // height 517 − 129 = 388, with 15 px margins on the left and bottom.
            int width = (displayMetrics.widthPixels - dp15) / 2;
            int height = width - (width / 4);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.setMargins(dp5, 0, 0, dp5);

            holder.card.setLayoutParams(layoutParams);
            // A started CircularProgressDrawable is the placeholder shown until Glide delivers the
            // thumbnail.
            android.support.v4.widget.CircularProgressDrawable progressDrawable = new android.support.v4.widget.CircularProgressDrawable(this.context);
            progressDrawable.a(5f);
            progressDrawable.b(50f);
            progressDrawable.start();
            String thumbnailUrl = YoutubeApiUrls.thumbnailBaseUrl + cursor.getString(1) + YoutubeApiUrls.thumbnailSuffix;

            // Thumbnails are cached on disk, so scrolling back does not fetch them again.
            Glide.with(this.context).load(thumbnailUrl)
                    .centerCrop().placeholder(progressDrawable).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.thumbnail);


            holder.titleView.setPadding(20, 10, 20, 10);
            holder.titleView.setText(cursor.getString(2));
            // The listener keeps this bind's position and plays that row when the card is tapped.
            holder.a_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideoAt(position);
                }
            });

        }
    }
}
