/*
 * Draws a fixed arc and spins the whole view by animating its rotation property. start and stop
 * only control the spin, and onDraw never changes what it paints.
 */
package com.pribevel.wechatrestore.ui3.customize;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc shown while scanning.
 */
public class UI3RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ObjectAnimator animator;

    public UI3RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width of 8 matches the inset used in onDraw.
        paint.setStrokeWidth(8);
        paint.setColor(0xFF1AAD19);
    }

    public void start() {
        // Any running spin is cancelled first, so repeated start calls don't stack animators on
        // the same property.
        stop();
        // This animates View.setRotation from 0 to 360 degrees, one turn per 1000 ms at constant
        // speed via the linear interpolator, and it repeats until stop is called.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            // Clearing the field means a second stop does nothing and the next start builds a
            // fresh animator.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so an 8-pixel inset leaves 4 pixels clear at each
        // edge. The arc starts at 0 degrees, the three o'clock point, and sweeps 270 degrees
        // clockwise, leaving a quarter gap whose turning shows the spin.
        canvas.drawArc(8, 8, getWidth() - 8, getHeight() - 8, 0, 270, false, paint);
    }
}
