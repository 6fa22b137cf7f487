// Stand-in for the support library's Fragment, on the framework's android.app.Fragment. Glide 3.7
// names this type too.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

public class Fragment extends android.app.Fragment {

    /** setArguments. */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** getArguments. */
    public Bundle h() {
        return getArguments();
    }

    /** getContext. */
    public Context l() {
        return getContext();
    }

    /** getResources. */
    public Resources m() {
        return getResources();
    }

    /** getFragmentManager. */
    public FragmentManager n() {
        return getFragmentManager() == null ? null : new FragmentManager(getFragmentManager());
    }

    /** startActivity. */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** getView. */
    public View q() {
        return getView();
    }
}
