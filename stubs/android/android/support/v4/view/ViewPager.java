// Stand-in for the support library's ViewPager: shows the adapter's page at the current item; a
// change of item swaps the page and tells the page-change listeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        dropPage();
        this.adapter = adapter;
        currentItem = 0;
        showPage();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // An out-of-range index is ignored here, whereas the support library's ViewPager clamps it
        // to the first or last page and moves there.
        if (adapter == null || item == currentItem || item < 0 || item >= adapter.getCount()) return;
        dropPage();
        currentItem = item;
        showPage();
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
            listener.onPageScrolled(item, 0f, 0);
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void showPage() {
        if (adapter != null && currentItem < adapter.getCount()) currentPage = adapter.instantiateItem(this, currentItem);
    }

    private void dropPage() {
        if (currentPage != null) adapter.destroyItem(this, currentItem, currentPage);
        currentPage = null;
    }

    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
