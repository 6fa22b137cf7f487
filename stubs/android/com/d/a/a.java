// Stand-in for TopRightMenu's MenuItem: an icon and a text.
package com.d.a;

public class a {
    final int icon;
    final String text;

    public a(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
