/*
 * Text view that draws a dashed line under each laid-out line of its text. init sets up the paint
 * once, with the theme color, a 2 dp stroke and 5 dp dashes separated by 5 dp gaps. onDraw
 * measures each line through the Layout and strokes the dashes before the text is drawn. The
 * setters update the paint and call invalidate so the view redraws.
 */
package com.bririvan.wonderfish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.utils.Utils;

public class DashUnderlineTextView extends AppCompatTextView {
    private int mColor;
    private float mStrokeWidth;
    private Paint mPaint;
    private Rect mRect;

    public DashUnderlineTextView(Context context) {
        super(context);
        init(context);
    }

    public DashUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DashUnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mColor = context.getColor(R.color.color_zhuti_dark);
        mStrokeWidth = Utils.dip2px( 2f);

        mRect = new Rect();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        int dashLi = Utils.dip2px( 5f);
        mPaint.setFakeBoldText(true);
        DashPathEffect effects = new DashPathEffect(new float[]{dashLi, dashLi}, 0);
        mPaint.setPathEffect(effects);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineCount = getLineCount();
        Layout layout = getLayout();
        for (int i = 0; i < lineCount; i++) {
            int baseline = getLineBounds(i, mRect);
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float startX = layout.getPrimaryHorizontal(lineStart);
            // The width of the first character is added after the start of the last one. For
            // example, a line starting at x=10 whose first character ends at 30 gives charWidth
            // 20; with its last character starting at x=150, endX is 170.
            float charWidth = layout.getPrimaryHorizontal(lineStart + 1)  - startX;
            float endX = layout.getPrimaryHorizontal(lineEnd - 1) + charWidth;

            int offset = Utils.dip2px(  3);

            // The dash sits below the baseline by the stroke width plus 3 dp, for example 2 dp + 3
            // dp = 5 dp.
            canvas.drawLine(startX, baseline + mStrokeWidth + offset, endX, baseline + mStrokeWidth + offset, mPaint);

        }
        // Runs after the dashes are drawn so the text is painted over them.
        super.onDraw(canvas);
    }

    public int getUnderLineColor() {
        return mColor;
    }

    public void setUnderLineColor(int underLineColor) {
        mColor = underLineColor;
        mPaint.setColor(mColor);
        invalidate();
    }

    public float getUnderlineWidth() {
        return mStrokeWidth;
    }

    public void setUnderlineWidth(float underlineWidth) {
        mStrokeWidth = underlineWidth;
        mPaint.setStrokeWidth(mStrokeWidth);
        invalidate();
    }
}
