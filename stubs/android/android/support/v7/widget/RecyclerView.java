// Stand-in for the recyclerview library's RecyclerView: a scrolling list that creates and binds a
// holder for every item of its adapter and lays the items out as its layout manager says (across
// or down, in one or more columns).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {
    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private FrameLayout scroller;
    private LinearLayout items;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.recyclerView = null;
        this.adapter = adapter;
        if (adapter != null) adapter.recyclerView = this;
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** scrollToPosition. */
    public void a(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                int row = position / layoutManager.spanCount();
                if (items == null || row >= items.getChildCount()) return;
                View target = items.getChildAt(row);
                scroller.scrollTo(target.getLeft(), target.getTop());
            }
        });
    }

    void rebuild() {
        removeAllViews();
        items = null;
        if (adapter == null || layoutManager == null) return;
        boolean across = layoutManager.orientation == 0;
        int columns = layoutManager.spanCount();
        scroller = across ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        items = new LinearLayout(getContext());
        items.setOrientation(across ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        LinearLayout row = items;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (columns > 1 && position % columns == 0) {
                row = new LinearLayout(getContext());
                items.addView(row);
            }
            // Unlike RecyclerView, which creates holders only for the items on screen and reuses
            // them, this makes a new holder for every item, always with view type 0.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            row.addView(holder.a_4);
        }
        scroller.addView(items);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract static class Adapter {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public final void notifyDataSetChanged() {
            // The whole list is rebuilt, so scrolling goes back to the start; the real
            // RecyclerView keeps its position and rebinds only the holders on screen.
            if (recyclerView != null) recyclerView.rebuild();
        }
    }

    public abstract static class ViewHolder {
        /** itemView. */
        public final View a_4;

        public ViewHolder(View itemView) {
            a_4 = itemView;
        }
    }
}
