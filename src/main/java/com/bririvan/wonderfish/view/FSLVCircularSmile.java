/*
 * Draws a turning smiley spinner. startAnim builds an endless linear 0-360 ValueAnimator whose
 * updates store the angle in degrees and invalidate. onDraw rotates the canvas by that angle
 * around the content centre before stroking the mouth arc and eye dots. The attach and detach
 * hooks pause and resume that same animator, while stopAnim discards it. After stopAnim, nothing
 * turns again until startAnim is called.
 */
package com.bririvan.wonderfish.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.bririvan.wonderfish.R;

/**
 * Loading spinner: a smiling face (two eyes and a mouth arc) that turns round endlessly once
 * startAnim is called.
 */
public class FSLVCircularSmile extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private ValueAnimator animator;
    private float degrees;

    public FSLVCircularSmile(Context context) {
        this(context, null);
    }

    public FSLVCircularSmile(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FSLVCircularSmile(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(context.getColor(R.color.color_zhuti));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnim() {
        // Cancelling any earlier animator first keeps two animators from writing degrees at once
        // after repeated calls.
        stopAnim();
        animator = ValueAnimator.ofFloat(0f, 360f);
        // One full turn every 1200 ms at constant speed because of the linear interpolator; after
        // 1000 ms the face stands at 300 degrees.
        animator.setDuration(1200);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Started before being shown (or shown again): the paused animation resumes here.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled but kept, so a dialog shown again spins again.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The face fits the smaller side of the padded content box. A 100x60 content box gives
        // size 60, stroke 6 and radius 24, which keeps the thick stroke inside the box.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 10;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = size / 2 - stroke;
        paint.setStrokeWidth(stroke);
        canvas.save();
        // Rotating the canvas turns the arc and both eyes together about the centre. restore below
        // returns the canvas to its unrotated state.
        canvas.rotate(degrees, cx, cy);
        // Mouth: the lower half of the circle.
        rectF.set(cx - r, cy - r, cx + r, cy + r);
        // Android angles run clockwise from three o'clock, so a start of 20 and a sweep of 140
        // covers 20 to 160 degrees along the bottom.
        canvas.drawArc(rectF, 20, 140, false, paint);
        // Eyes: two dots in the upper half.
        paint.setStrokeWidth(stroke * 1.5f);
        canvas.drawPoint(cx - r * 0.5f, cy - r * 0.45f, paint);
        canvas.drawPoint(cx + r * 0.5f, cy - r * 0.45f, paint);
        canvas.restore();
    }
}
