// Stand-in for the support library's CircularProgressDrawable: draws an arc that turns while started.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class CircularProgressDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float centerRadius;
    private float rotation;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            rotation = (rotation + 12) % 360;
            invalidateSelf();
            if (running) scheduleSelf(this, SystemClock.uptimeMillis() + 33);
        }
    };

    public CircularProgressDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        // The colour is fixed here, and the stroke has no width until a() is called. The support
        // library's drawable starts black and with a set stroke width.
        paint.setColor(0xFF3F51B5);
    }

    /** setStrokeWidth. */
    public void a(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth * density);
    }

    /** setCenterRadius. */
    public void b(float centerRadius) {
        this.centerRadius = centerRadius * density;
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX(), cy = getBounds().exactCenterY();
        canvas.drawArc(new RectF(cx - centerRadius, cy - centerRadius, cx + centerRadius, cy + centerRadius),
                rotation, 270, false, paint);
    }

    @Override
    public void start() {
        running = true;
        scheduleSelf(turn, SystemClock.uptimeMillis() + 33);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(turn);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
