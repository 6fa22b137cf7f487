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
    private final List<e> tabs = new ArrayList<e>();
    private final List<b> listeners = new ArrayList<b>();
    private final LinearLayout strip;
    private e selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** newTab. */
    public e a() {
        return new e(new TextView(getContext()));
    }

    /** addTab. */
    public void a(e tab) {
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if (selected == null) tab.e();
        else tab.style(false);
    }

    /** getTabAt. */
    public e a(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** removeTabAt. */
    public void b(int index) {
        e removed = tabs.remove(index);
        strip.removeView(removed.view);
        if (removed == selected) {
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

    /** addOnTabSelectedListener. */
    public void a(b listener) {
        listeners.add(listener);
    }

    /** Tab. */
    public class e {
        final TextView view;

        e(TextView view) {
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
        public e a(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** getText. */
        public CharSequence d() {
            return view.getText();
        }

        /** select. */
        public void e() {
            e previous = selected;
            selected = this;
            if (previous != null) previous.style(false);
            style(true);
            for (b listener : new ArrayList<b>(listeners)) {
                if (previous == this) listener.c(this);
                else {
                    if (previous != null) listener.b(previous);
                    listener.a(this);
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

    /** OnTabSelectedListener. */
    public interface b {
        /** onTabSelected. */
        void a(e tab);

        /** onTabUnselected. */
        void b(e tab);

        /** onTabReselected. */
        void c(e tab);
    }
}
