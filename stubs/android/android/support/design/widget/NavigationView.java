// Stand-in for the design library's NavigationView: shows a real android.view.Menu's items as
// rows (the checked one marked); a tap on a row calls the item-selected listener.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {
    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    private final Runnable showItems = new Runnable() {
        @Override
        public void run() {
            removeAllViews();
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                TextView row = new TextView(getContext());
                row.setText(item.getTitle());
                row.setPadding(48, 36, 48, 36);
                row.setTextColor(item.isChecked() ? 0xFF3F51B5 : 0xFF212121);
                row.setTypeface(null, item.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener's return value is ignored here. In the design library, a
                        // true result for a checkable item also marks that item checked.
                        if (listener != null) listener.onNavigationItemSelected(item);
                    }
                });
                addView(row);
            }
        }
    };

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
    }

    /** The rows are shown again after each change made through the returned menu. */
    public Menu getMenu() {
        removeCallbacks(showItems);
        post(showItems);
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
