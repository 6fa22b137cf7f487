// Stand-in for TastyToast: shows a plain Toast with the text for the length given.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    /** The type only styles the real toast. */
    public static Toast makeText(Context context, String text, int length, int type) {
        Toast toast = Toast.makeText(context, text, length);
        toast.show();
        return toast;
    }
}
