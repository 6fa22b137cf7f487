// Stand-in for the support library's DrawerLayout: the child with layout_gravity start is a
// drawer over the content, shown only while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (drawerGravity(child) != 0) child.setVisibility(GONE);
    }

    /** openDrawer. */
    public void e(int gravity) {
        // A gravity with no matching drawer changes nothing here, whereas the support library's
        // DrawerLayout throws.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerGravity(child) == Gravity.getAbsoluteGravity(gravity, getLayoutDirection())) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    /** closeDrawers. */
    public void b() {
        for (int i = 0; i < getChildCount(); i++) {
            if (drawerGravity(getChildAt(i)) != 0) getChildAt(i).setVisibility(GONE);
        }
    }

    private int drawerGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) return 0;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }
}
