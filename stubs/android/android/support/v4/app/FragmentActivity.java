// Stand-in for the support library's FragmentActivity: Glide 3.7 names this type, nothing here extends it.
package android.support.v4.app;

/**
 * Adds nothing to Activity, unlike the library's, which has getSupportFragmentManager.
 */
public class FragmentActivity extends android.app.Activity {
}
