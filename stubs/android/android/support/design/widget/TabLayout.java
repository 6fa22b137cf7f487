// Stand-in for the design library's TabLayout: a row of tappable labels. The first tab added is
// selected; selecting a tab tells the listeners; removing the selected tab selects a neighbour.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private final List<Tab> tabs = new ArrayList<Tab>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<OnTabSelectedListener>();
    private final LinearLayout strip;
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** newTab. */
    public Tab a() {
        return new Tab(new TextView(getContext()));
    }

    /** addTab. */
    public void a(Tab tab) {
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if (selected == null) tab.e();
        else tab.style(false);
    }

    /** getTabAt. */
    public Tab a(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** removeTabAt. */
    public void b(int index) {
        Tab removed = tabs.remove(index);
        strip.removeView(removed.view);
        if (removed == selected) {
            // Clearing this first means listeners get no onTabUnselected for the removed tab,
            // which the library does send.
            selected = null;
            if (!tabs.isEmpty()) tabs.get(Math.max(0, index - 1)).e();
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return tabs.indexOf(selected);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public class Tab {
        final TextView view;

        Tab(TextView view) {
            this.view = view;
            view.setGravity(Gravity.CENTER);
            view.setPadding(32, 0, 32, 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    e();
                }
            });
        }

        /** setText. */
        public Tab a(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** getText. */
        public CharSequence d() {
            return view.getText();
        }

        /** select. */
        public void e() {
            Tab previous = selected;
            selected = this;
            if (previous != null) previous.style(false);
            style(true);
            for (OnTabSelectedListener listener : new ArrayList<OnTabSelectedListener>(listeners)) {
                if (previous == this) listener.onTabReselected(this);
                else {
                    if (previous != null) listener.onTabUnselected(previous);
                    listener.onTabSelected(this);
                }
            }
        }

        /** getPosition. */
        public int c() {
            return tabs.indexOf(this);
        }

        void style(boolean isSelected) {
            view.setTextColor(isSelected ? 0xFFFFFFFF : 0xB3FFFFFF);
            view.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            view.setBackgroundColor(isSelected ? 0xFF283593 : 0x00000000);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
