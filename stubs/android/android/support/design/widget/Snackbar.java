// Stand-in for the design library's Snackbar: a bar at the bottom of the screen with its text
// (R.id.snackbar_text) and an action button; the action runs its listener and hides the bar.
package android.support.design.widget;

import android.support.design.R;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup parent;
    private final FrameLayout bar;
    private final LinearLayout content;

    private Snackbar(View view, CharSequence text) {
        View root = view;
        while (root.getId() != android.R.id.content && root.getParent() instanceof View) {
            root = (View) root.getParent();
        }
        parent = root instanceof ViewGroup ? (ViewGroup) root : (ViewGroup) view;
        bar = new FrameLayout(view.getContext());
        bar.setBackgroundColor(0xFF323232);
        content = new LinearLayout(view.getContext());
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(24, 12, 24, 12);
        TextView message = new TextView(view.getContext());
        message.setId(R.id.snackbar_text);
        message.setText(text);
        message.setTextColor(0xFFFFFFFF);
        content.addView(message, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(content);
    }

    /**
     * The duration is ignored, so the bar stays until its action or c() runs, whereas the design
     * library's Snackbar hides itself after a short or long duration.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text);
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        Button action = new Button(bar.getContext());
        action.setText(text);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                c();
            }
        });
        content.addView(action);
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Button) ((Button) content.getChildAt(i)).setTextColor(color);
        }
        return this;
    }

    public View getView() {
        return bar;
    }

    public void show() {
        if (bar.getParent() != null) return;
        ViewGroup.LayoutParams params = parent instanceof FrameLayout
                ? new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(bar, params);
    }

    /** dismiss. */
    public void c() {
        if (bar.getParent() != null) ((ViewGroup) bar.getParent()).removeView(bar);
    }
}
