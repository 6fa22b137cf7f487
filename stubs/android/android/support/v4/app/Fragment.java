// Stand-in for the support library's Fragment: Glide 3.7 names this type, nothing here extends it.
package android.support.v4.app;

public class Fragment {
}
