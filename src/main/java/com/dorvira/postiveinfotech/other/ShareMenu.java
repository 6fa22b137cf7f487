/*
 * Builds a popup menu with disclaimer, share and rate entries anchored to a view, and handles
 * picks by list position. The menu and its items live in static fields that each showMenu call
 * replaces. The click listener reads the static menu, so it always acts on the latest one.
 * shareApp and rateApp are also public on their own and build store-listing links from the running
 * package name.
 */
package com.dorvira.postiveinfotech.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import com.dorvira.positiveinfotech.R;

import java.util.ArrayList;
import java.util.List;

public class ShareMenu {

    public static com.zaaach.toprightmenu.TopRightMenu menu;
    public static List<com.zaaach.toprightmenu.MenuItem> menuItems;

    public static void showMenu(final Activity activity, View anchor) {

        menu = new com.zaaach.toprightmenu.TopRightMenu(activity);
        menuItems = new ArrayList<com.zaaach.toprightmenu.MenuItem>();

        // Insertion order sets positions 0, 1 and 2, which the switch below maps to actions.
        menuItems.add(new com.zaaach.toprightmenu.MenuItem(R.mipmap.info, "Disclaimer"));
        menuItems.add(new com.zaaach.toprightmenu.MenuItem(R.mipmap.share, "Share App"));
        menuItems.add(new com.zaaach.toprightmenu.MenuItem(R.mipmap.thumb, "Rate Us"));


        menu.a(WindowManager.LayoutParams.WRAP_CONTENT)
                .b(WindowManager.LayoutParams.WRAP_CONTENT)
                .a(true)
                .b(true)
                .c(true)
                .c(R.style.TRM_ANIM_STYLE)
                .a(menuItems)
                .setOnMenuItemClickListener(new com.zaaach.toprightmenu.TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        switch (position) {
                            case 0:

                                // The dialog is not cancelable, so only the Agree button closes
                                // it; its handler is empty and the button's default dismissal does
                                // the rest.
                                new AlertDialog.Builder(activity)
                                        .setTitle("Disclaimer")
                                        .setMessage("This App do not host any content showing in this app.We are just embed and sharing videos from www.youtube.com. Youtube and Channel owners are the original owner and copyright holder for this content.This app doesn't access or use a service or Api in a manner that violates its terms of service.")
                                        .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        }).setCancelable(false)
                                        .show();

                                break;
                            case 1:
                                shareApp(activity);
                                break;
                            case 2:
                                rateApp(activity);
                                break;

                            default:
                                break;
                        }
                        // Runs after every position, including unmatched ones.
                        menu.a();
                    }
                });
        menu.a(anchor, -280, 10);


    }

    /**
     * Appends the package name from the context to the web listing URL, so each build points at
     * its own listing.
     */
    public static void rateApp(Context context) {
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                + context.getPackageName()));
        context.startActivity(in);
    }

    /**
     * Sends plain text through a chooser, so the user picks the target app each time; the subject
     * is the app name.
     */
    public static void shareApp(Context context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        // With app name X, the text reads X, three line breaks, "A Large Collection of X", then
        // the download line, and finally the listing URL with this package's id appended.
        String shareMessage = context.getResources().getString(R.string.app_name)
                + " \n\n\nA Large Collection of "
                + context.getResources().getString(R.string.app_name) + "\n \n Download Our App From Playstore At..\n\n";
        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        context.startActivity(Intent.createChooser(sharingIntent, "choose one"));
    }

}
