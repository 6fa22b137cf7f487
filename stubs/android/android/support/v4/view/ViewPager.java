// Stand-in for the support library's ViewPager: shows the adapter's page at the current item; a
// change of item swaps the page and tells the page-change listeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<f> listeners = new ArrayList<f>();
    private p adapter;
    private int currentItem;
    private Object currentPage;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(p adapter) {
        dropPage();
        this.adapter = adapter;
        currentItem = 0;
        showPage();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item == currentItem || item < 0 || item >= adapter.a()) return;
        dropPage();
        currentItem = item;
        showPage();
        for (f listener : new ArrayList<f>(listeners)) {
            listener.a(item, 0f, 0);
            listener.b(item);
        }
    }

    /** addOnPageChangeListener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    private void showPage() {
        if (adapter != null && currentItem < adapter.a()) currentPage = adapter.a(this, currentItem);
    }

    private void dropPage() {
        if (currentPage != null) adapter.a(this, currentItem, currentPage);
        currentPage = null;
    }

    /** OnPageChangeListener. */
    public interface f {
        /** onPageScrollStateChanged. */
        void a(int state);

        /** onPageScrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** onPageSelected. */
        void b(int position);
    }
}
