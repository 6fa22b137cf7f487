// Stand-in for the support library's PagerAdapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class p {

    /** getCount. */
    public abstract int a();

    /** isViewFromObject. */
    public abstract boolean a(View view, Object object);

    /** instantiateItem. */
    public abstract Object a(ViewGroup container, int position);

    /** destroyItem. */
    public abstract void a(ViewGroup container, int position, Object object);
}
