// Stand-in for recyclerview's LinearLayoutManager: says the list's direction.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int VERTICAL = 1;
    int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /** setOrientation: 0 across, 1 down. */
    public void b(int orientation) {
        this.orientation = orientation;
    }

    int spanCount() {
        return 1;
    }
}
