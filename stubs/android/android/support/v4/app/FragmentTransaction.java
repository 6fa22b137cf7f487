// Stand-in for the support library's FragmentTransaction, over the framework's one. As in the
// support library, a fragment detached and attached again in one transaction gets a new view: the
// framework's manager would keep the old one, so the detach is carried out before the attach.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentManager manager;
    private android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentManager manager) {
        this.manager = manager;
        transaction = manager.beginTransaction();
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        transaction.detach(fragment);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        transaction.commitNow();
        transaction = manager.beginTransaction().attach(fragment);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
