/*
 * Shows the rows of an SQL query from the "songs" database as a two-column grid of video cards.
 * Each card's thumbnail URL is built from column 1 and its title from column 2. The query comes
 * from h() under "argfav" and is run once by FavoriteAdapter, which keeps one Cursor and moves it
 * to each bound row. A click hands an Intent for VideoActivity to a(...) with the row index, the
 * query and page "favorite". reload rebuilds the view, so a fresh adapter runs the query again and
 * picks up changed rows.
 */
package com.dorvira.postiveinfotech.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.VideoActivity;
import com.dorvira.postiveinfotech.other.YoutubeApiUrls;
import com.makeramen.roundedimageview.RoundedImageView;

public class FavoriteFragment extends Fragment {
    RecyclerView favoriteRecycle;
    FavoriteAdapter adapter;
    String query;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This string is run verbatim as SQL; column 1 must hold the part that goes into the
        // thumbnail URL and column 2 the title.
        query = h().getString("argfav");
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        favoriteRecycle = view.findViewById(R.id.favorite_fragment_recycle);
        // The constructor runs the query immediately, so a bad query or missing table throws here.
        adapter = new FavoriteAdapter(l(),query);
        GridLayoutManager layoutManager = new GridLayoutManager(l(),2);
        layoutManager.b(GridLayoutManager.VERTICAL);
        favoriteRecycle.setLayoutManager(layoutManager);
        favoriteRecycle.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These handles belong only to this adapter; onCreateView always makes a new adapter, so
        // they are never read again after closing.
        adapter.cursor.close();
        adapter.database.close();
    }
    // Detaches and re-attaches this fragment so its view is rebuilt
    public void reload(){
        // The rebuild passes through onDestroyView, which closes the old cursor and database, and
        // then onCreateView, which runs the query again. The transaction is only committed when
        // n() returns non-null.
        if(n()!=null) {
            n().beginTransaction().detach(this).attach(this).commit();
        }
    }
    /**
     * Owns its own database handle and cursor, opened in the constructor. getItemCount is the
     * cursor's row count, so zero rows give an empty grid and no binds.
     */
    public class FavoriteAdapter extends RecyclerView.Adapter{
        Context context;
        Cursor cursor;
        SQLiteDatabase database;
        String query;
        public FavoriteAdapter(Context context,String query) {
            this.context = context;
            // openOrCreateDatabase makes an empty "songs" file if none exists, and rawQuery then
            // fails unless the tables are present.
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
            return createFavoriteHolder(parent,viewType);
        }
        public FavoriteViewHolder createFavoriteHolder(ViewGroup parent,int viewType){
            // The card layout is shared with the artist screens, so the holder uses the same view
            // ids.
            View view = LayoutInflater.from(context).inflate(R.layout.art_item,parent,false);
            return new FavoriteViewHolder(view);
        }
        public class FavoriteViewHolder extends RecyclerView.ViewHolder{

            RoundedImageView image;
            TextView title;
            CardView card;
            public FavoriteViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.vid_image);
                title = view.findViewById(R.id.vid_title);
                card = view.findViewById(R.id.video_card);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFavoriteItem((FavoriteViewHolder) holder,position);
        }
        public void bindFavoriteItem(FavoriteViewHolder favoriteHolder, final int position){
            // One cursor serves every row, so it is moved to this row before any getString call;
            // the reads below depend on this order.
            cursor.moveToPosition(position);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,metrics);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,metrics);
            // Two cards per row, each 3:4 of its width in height
            int width = (metrics.widthPixels - padding)/2;
            // Example: on a 1080 px wide screen at density 3, padding is 45 px and margin 15 px,
            // width is (1080-45)/2 = 517 and height is 517-129 = 388 px.
            int height = width - width/4;
            // FrameLayout params assume the card sits directly in a FrameLayout in art_item; the
            // margin is set on the left and bottom only.
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(width,height);
            cardParams.setMargins(margin,0,0,margin);
            favoriteHolder.card.setLayoutParams(cardParams);
            // A new started spinner per bind is Glide's placeholder until the thumbnail loads.
            CircularProgressDrawable drawable = new CircularProgressDrawable(context);
            drawable.a(5);
            drawable.b(50);
            drawable.start();
            // Column 1 is placed between thumbnailBaseUrl and thumbnailSuffix to form the image
            // address.
            String image = YoutubeApiUrls.thumbnailBaseUrl+cursor.getString(1)+YoutubeApiUrls.thumbnailSuffix;
            // DiskCacheStrategy.ALL keeps both the downloaded image and the center-cropped result
            // on disk for later binds.
            Glide.with(context).load(image).centerCrop().placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.ALL).into(favoriteHolder.image);
            favoriteHolder.title.setPadding(20,20,20,20);
            favoriteHolder.title.setText(cursor.getString(2));
            favoriteHolder.a_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras carry the row index captured at bind time, the query and page
                    // "favorite", where the home screen sends "home". The index matches the row
                    // only while the query result stays the same.
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("position",position);
                    intent.putExtra("query",query);
                    intent.putExtra("page","favorite");
                    FavoriteFragment.this.a(intent);
                }
            });
        }
    }

}
