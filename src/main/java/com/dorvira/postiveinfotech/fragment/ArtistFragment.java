/*
 * Shows the rows of an SQL query from the "songs" database as a two-column grid of cards, each
 * with a Glide-loaded image and a title. The query text comes from h() under "argart", and
 * ArtistAdapter runs it once in its constructor, keeping one Cursor for the adapter's life. Each
 * bind moves that shared cursor to its row, so the grid's row count and order are fixed when the
 * adapter is built. onDestroyView closes that cursor and database, and onCreateView builds a new
 * adapter for every new view.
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
import com.dorvira.postiveinfotech.activity.ArtistActivity;
import com.makeramen.roundedimageview.RoundedImageView;

public class ArtistFragment extends Fragment {
    RecyclerView artistRecycle;
    ArtistAdapter artistAdapter;
    String query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The string is run verbatim as SQL by the adapter, so it must be a complete select whose
        // column 1 is the title and column 2 the image source.
        query = h().getString("argart");
        View view = inflater.inflate(R.layout.fragment_artist, container, false);
        artistRecycle = view.findViewById(R.id.artist_fragment_recycle);
        artistRecycle.setAdapter(null);
        // Building the adapter runs the query at once, so a bad SQL string or a missing table
        // fails here, before the view is returned.
        artistAdapter = new ArtistAdapter(l(),query);
        GridLayoutManager layoutManager = new GridLayoutManager(l(),2);
        // The two columns fill from the top down; the card width below is sized to match two per
        // row.
        layoutManager.b(GridLayoutManager.VERTICAL);
        artistRecycle.setLayoutManager(layoutManager);
        artistRecycle.setAdapter(artistAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor is closed before the database it came from. The closed handles belong only to
        // this adapter, and the next onCreateView replaces the adapter, so nothing binds from them
        // again.
        artistAdapter.cursor.close();
        artistAdapter.database.close();
    }
    /**
     * Each instance opens its own database handle and cursor. Its item count is the cursor's row
     * count, so an empty result gives an empty grid and no binds.
     */
    public class ArtistAdapter extends RecyclerView.Adapter{
        Context context;
        Cursor cursor;
        SQLiteDatabase database;
        String query;
        public ArtistAdapter(Context context,String query) {
            this.context = context;
            // openOrCreateDatabase creates an empty "songs" file if none exists; the query then
            // fails unless its tables are already there.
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
        public ArtistViewHolder createArtistHolder(ViewGroup parent,int viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.art_item,parent,false);
            return new ArtistViewHolder(view);
        }
        public class ArtistViewHolder extends RecyclerView.ViewHolder{

            RoundedImageView image;
            TextView title;
            CardView card;
            /**
             * All three views are looked up once per holder and reused on every rebind.
             */
            public ArtistViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.vid_image);
                title = view.findViewById(R.id.vid_title);
                card = view.findViewById(R.id.video_card);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindArtistItem((ArtistViewHolder) holder,position);
        }
        public void bindArtistItem(ArtistViewHolder artistViewHolder, final int position){
            // The cursor is shared by all rows, so it is moved here before any column is read;
            // every read below must stay after this call.
            cursor.moveToPosition(position);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,metrics);
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,metrics);
            // Two cards per row, each 3:4 of its width in height
            int width = (metrics.widthPixels - padding)/2;
            // Example: a 1080 px wide screen at density 3 gives padding 45 px and margin 15 px, so
            // width is (1080-45)/2 = 517 and height is 517-129 = 388 px.
            int height = width - width/4;
            // FrameLayout params require the card's parent in art_item to be a FrameLayout; the
            // margins apply to the left and bottom only.
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(width,height);
            cardParams.setMargins(margin,0,0,margin);
            artistViewHolder.card.setLayoutParams(cardParams);
            // Each bind gets a new started spinner, which Glide shows as the placeholder until the
            // image is ready.
            CircularProgressDrawable drawable = new CircularProgressDrawable(context);
            drawable.a(5);
            drawable.b(50);
            drawable.start();
            // Column 2 goes to Glide unchanged as the source, and DiskCacheStrategy.ALL keeps both
            // the fetched data and the cropped result on disk.
            Glide.with(context).load(cursor.getString(2)).centerCrop().placeholder(drawable).diskCacheStrategy(DiskCacheStrategy.ALL).into(artistViewHolder.image);
            artistViewHolder.title.setPadding(20,20,20,20);
            artistViewHolder.title.setText(cursor.getString(1));
            artistViewHolder.a_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras carry the row index captured at bind time and the query that
                    // produced it. They describe the same row only while the query's result is
                    // unchanged.
                    Intent intent = new Intent(context, ArtistActivity.class);
                    intent.putExtra("position",position);
                    intent.putExtra("query",query);
                    ArtistFragment.this.a(intent);
                }
            });
        }
    }

}
