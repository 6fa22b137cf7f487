// Stand-in for the support library's FragmentManager, over the framework's one.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction. */
    public s a() {
        return new s(manager);
    }

    /** findFragmentById. */
    public i a(int id) {
        return (i) manager.findFragmentById(id);
    }
}
