// Stand-in for the support library's FragmentTransaction, over the framework's one. As in the
// support library, a fragment detached and attached again in one transaction gets a new view: the
// framework's manager would keep the old one, so the detach is carried out before the attach.
package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

public class s {
    private final FragmentManager manager;
    private FragmentTransaction transaction;

    public s(FragmentManager manager) {
        this.manager = manager;
        transaction = manager.beginTransaction();
    }

    /** replace. */
    public s a(int containerId, i fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** detach. */
    public s b(i fragment) {
        transaction.detach(fragment);
        return this;
    }

    /** attach. */
    public s c(i fragment) {
        transaction.commitNow();
        transaction = manager.beginTransaction().attach(fragment);
        return this;
    }

    /** commit. */
    public int b() {
        return transaction.commit();
    }
}
