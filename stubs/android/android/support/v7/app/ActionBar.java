// Stand-in for appcompat's ActionBar, over the framework's one.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    public ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setDisplayHomeAsUpEnabled. */
    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** setHomeAsUpIndicator. */
    public void a(int resId) {
        actionBar.setHomeAsUpIndicator(resId);
    }
}
