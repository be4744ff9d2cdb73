// Stand-in for the QuadFlask colour picker library (com.flask.colorpicker), written from this app's
// callers: a view showing every hue from left to right, fading to white at the top and to black at
// the bottom; touching it picks the colour under the finger, which a ring marks.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The picked point as fractions of the width and height; it starts on pure red. */
    private float x = 0f, y = 0.5f;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, 0, 0, h, new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        ringPaint.setColor(y < 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x * getWidth(), y * getHeight(), 8 * getResources().getDisplayMetrics().density, ringPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        y = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        invalidate();
        return true;
    }

    /** The colour drawn at the picked point, opaque ARGB. */
    public int getSelectedColor() {
        float saturation = y < 0.5f ? 2 * y : 1f;
        float value = y < 0.5f ? 1f : 2 * (1 - y);
        return Color.HSVToColor(new float[]{x * 360f % 360f, saturation, value});
    }
}
