// Stand-in for the support library's FragmentTransaction, over the framework's one.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class s {
    private final FragmentTransaction transaction;

    public s(FragmentTransaction transaction) {
        this.transaction = transaction;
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
        transaction.attach(fragment);
        return this;
    }

    /** commit. */
    public int b() {
        return transaction.commit();
    }
}
