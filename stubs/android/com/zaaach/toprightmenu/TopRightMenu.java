// Stand-in for TopRightMenu: a popup window under an anchor listing its items (with their icons
// when asked); a tap on an item calls the listener with the item's position.
package com.zaaach.toprightmenu;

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

public class TopRightMenu {
    private final Activity activity;
    private final PopupWindow popup;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    private int animationStyle;
    private OnMenuItemClickListener listener;

    public TopRightMenu(Activity activity) {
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
    public TopRightMenu a(int height) {
        popup.setHeight(height);
        return this;
    }

    /** setWidth. */
    public TopRightMenu b(int width) {
        popup.setWidth(width);
        return this;
    }

    /** showIcon. */
    public TopRightMenu a(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    /** dimBackground. */
    public TopRightMenu b(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    /** needAnimationStyle. */
    public TopRightMenu c(boolean needAnimationStyle) {
        this.needAnimationStyle = needAnimationStyle;
        return this;
    }

    /** setAnimationStyle. */
    public TopRightMenu c(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /** addMenuList. */
    public TopRightMenu a(List<MenuItem> items) {
        this.items.addAll(items);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** showAsDropDown. */
    public TopRightMenu a(View anchor, int xOffset, int yOffset) {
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
                    if (listener != null) listener.onMenuItemClick(position);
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

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
