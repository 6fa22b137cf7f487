// Stand-in for TopRightMenu's MenuItem: an icon and a text.
package com.zaaach.toprightmenu;

public class MenuItem {
    final int icon;
    final String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
