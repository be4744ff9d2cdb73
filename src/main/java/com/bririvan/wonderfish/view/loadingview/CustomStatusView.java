/*
 * Draws a status indicator driven by one ValueAnimator at a time. start cancels the previous
 * animator, sets the status and paint colour, then animates value from 0 to an end that depends on
 * the state. onDraw reads status and value. It draws either a 100-degree arc starting at value, or
 * a circle growing from the top followed by a check or cross traced with PathMeasure. Detaching
 * cancels the animator, and only a load method starts a new one.
 */
package com.bririvan.wonderfish.view.loadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.bririvan.wonderfish.R;

/**
 * Shows a loading state: a turning arc while loading, then a circle with a check mark on success
 * or a cross on failure, drawn stroke by stroke. Each call switches the state and restarts the
 * animation.
 */
public class CustomStatusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private final Path markPath = new Path();
    private final Path drawPath = new Path();
    private final PathMeasure pathMeasure = new PathMeasure();
    private StatusEnum status = StatusEnum.Loading;
    private ValueAnimator animator;
    /**
     * Loading: the arc's start angle (0-360). Success/failure: drawing progress (0-1).
     */
    private float value;

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void loadLoading() {
        // Loading moves the arc's start angle through a full turn each second and repeats forever.
        // The two result states run once, over 600 ms, from 0 to 1.
        start(StatusEnum.Loading, R.color.color_zhuti, 360f, 1000, ValueAnimator.INFINITE);
    }

    public void loadSuccess() {
        start(StatusEnum.LoadSuccess, R.color.green, 1f, 600, 0);
    }

    public void loadFailure() {
        start(StatusEnum.LoadFailure, R.color.red, 1f, 600, 0);
    }

    private void start(StatusEnum newStatus, int colorRes, float end, long duration, int repeatCount) {
        // Cancelling first stops an older animator from overwriting value after the switch. For
        // example, a Loading update arriving after loadSuccess would otherwise clobber the success
        // progress.
        if (animator != null) {
            animator.cancel();
        }
        status = newStatus;
        paint.setColor(getContext().getColor(colorRes));
        animator = ValueAnimator.ofFloat(0f, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(repeatCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke is a twentieth of the smaller side, and the radius leaves one stroke of
        // margin. A 200x200 view gives stroke 10 and radius 90.
        float stroke = size / 20;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2 - stroke;
        paint.setStrokeWidth(stroke);
        rectF.set(cx - r, cy - r, cx + r, cy + r);
        if (status == StatusEnum.Loading) {
            canvas.drawArc(rectF, value, 100, false, paint);
            return;
        }
        // First half of the progress draws the circle, second half the mark.
        canvas.drawArc(rectF, -90, 360 * Math.min(1f, value * 2), false, paint);
        // The circle's sweep uses twice value, capped at 360, so at value 0.25 it spans 180
        // degrees. The mark begins only once value passes 0.5.
        if (value <= 0.5f) {
            return;
        }
        // The mark is rebuilt every frame from the current centre and radius, so it follows any
        // change of size.
        markPath.reset();
        if (status == StatusEnum.LoadSuccess) {
            markPath.moveTo(cx - r * 0.45f, cy);
            markPath.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            markPath.lineTo(cx + r * 0.45f, cy - r * 0.3f);
        } else {
            markPath.moveTo(cx - r * 0.35f, cy - r * 0.35f);
            markPath.lineTo(cx + r * 0.35f, cy + r * 0.35f);
            // This moveTo starts a second contour, so each stroke of the cross is measured and
            // drawn on its own.
            markPath.moveTo(cx + r * 0.35f, cy - r * 0.35f);
            markPath.lineTo(cx - r * 0.35f, cy + r * 0.35f);
        }
        // Draws each contour of the mark up to the current progress.
        float progress = (value - 0.5f) * 2;
        pathMeasure.setPath(markPath, false);
        // A do-while because setPath already sits on the first contour; nextContour returns false
        // after the last. At value 0.75, progress is 0.5, so both cross strokes are drawn half way
        // at the same time.
        do {
            drawPath.reset();
            pathMeasure.getSegment(0, pathMeasure.getLength() * progress, drawPath, true);
            canvas.drawPath(drawPath, paint);
        } while (pathMeasure.nextContour());
    }
}
