// Stand-in for TopRightMenu: a popup window under an anchor listing its items (with their icons
// when asked); a tap on an item calls the listener with the item's position.
package com.d.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final Activity activity;
    private final PopupWindow popup;
    private final List<com.d.a.a> items = new ArrayList<com.d.a.a>();
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    private int animationStyle;
    private a listener;

    public d(Activity activity) {
        this.activity = activity;
        popup = new PopupWindow(activity);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dim(1f);
            }
        });
    }

    /** setHeight. */
    public d a(int height) {
        popup.setHeight(height);
        return this;
    }

    /** setWidth. */
    public d b(int width) {
        popup.setWidth(width);
        return this;
    }

    /** showIcon. */
    public d a(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    /** dimBackground. */
    public d b(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    /** needAnimationStyle. */
    public d c(boolean needAnimationStyle) {
        this.needAnimationStyle = needAnimationStyle;
        return this;
    }

    /** setAnimationStyle. */
    public d c(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /** addMenuList. */
    public d a(List<com.d.a.a> items) {
        this.items.addAll(items);
        return this;
    }

    /** setOnMenuItemClickListener. */
    public d a(a listener) {
        this.listener = listener;
        return this;
    }

    /** showAsDropDown. */
    public d a(View anchor, int xOffset, int yOffset) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(32, 24, 48, 24);
            if (showIcon) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(items.get(i).icon);
                row.addView(icon, new LinearLayout.LayoutParams(64, 64));
            }
            TextView text = new TextView(activity);
            text.setText(items.get(i).text);
            text.setTextColor(0xFF212121);
            text.setPadding(24, 0, 0, 0);
            row.addView(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.a(position);
                }
            });
            list.addView(row);
        }
        popup.setContentView(list);
        if (needAnimationStyle) popup.setAnimationStyle(animationStyle);
        popup.showAsDropDown(anchor, xOffset, yOffset);
        if (dimBackground) dim(0.7f);
        return this;
    }

    /** dismiss. */
    public void a() {
        popup.dismiss();
    }

    private void dim(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /** OnMenuItemClickListener. */
    public interface a {
        /** onMenuItemClick. */
        void a(int position);
    }
}
