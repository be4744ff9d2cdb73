/*
 * Draws one TitleTag as a filled rounded rectangle with its text centered inside. init takes
 * defaults for unset colors and size, builds the paints and measures the text to fix the intrinsic
 * width and height. setBounds and draw both use that stored size. invalidateDrawable runs init
 * again from a new tag and asks for a redraw.
 */
package com.bririvan.wonderfish.view.tagedit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bririvan.wonderfish.utils.Utils;

public class TitleTagDrawable extends Drawable {
    private TitleTag tag;
    private Paint textPaint;
    private Paint bgPaint;
    private int width;
    private int height;
    private String text;
    /**
     * Gap in pixels, 3dp, added to each side in the width and inset from each side of the
     * background.
     */
    int span_space = Utils.dip2px(3.0F);


    public TitleTagDrawable(TitleTag tag) {
        init(tag);
    }

    /**
     * Empty text returns early once the paints are made. The size is then left as it was before
     * this call, or 0 on a new drawable.
     */
    private void init(TitleTag tag) {
        this.tag = tag;
        this.text = tag.getText();
        // A value of 0 means unset and falls back to cyan, black and 40px text.
        int bgColor = tag.getBgColor() == 0 ? Color.CYAN : tag.getBgColor();
        int textColor = tag.getTextColor() == 0 ? Color.BLACK : tag.getTextColor();
        float textSize = tag.getTextSize() == 0F ? 40f : tag.getTextSize();

        this.bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);


        this.textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        if (TextUtils.isEmpty(text)) {
            return;
        }

        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // Example: text 60px wide, size 40 and a 9px gap give 60 + 20 + 18 = 98 wide and 40 * 1.5
        // = 60 tall.
        width = textBounds.width() + (int) (textSize * 0.5) + (span_space * 2);
        height = (int) (textSize * 1.5);
    }


    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The background starts from the bounds, but its bottom is pinned to the measured height.
        RectF bgRect = new RectF(getBounds());
        bgRect.bottom = height;

        // Insetting both sides by span_space leaves a visible gap between neighbouring tags.
        bgRect.left = bgRect.left + span_space;
        bgRect.right = bgRect.right - span_space;
        canvas.drawRoundRect(bgRect, Utils.dip2px(2.0F), Utils.dip2px(2.0F), bgPaint);

        // Saving first means the translate is undone by restoreToCount and does not affect later
        // drawing on the canvas.
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);

        // Vertically center the text baseline inside the background rect
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative and bottom positive, so this is minus the full glyph height. With top
        // -40 and bottom 10 the baseline falls at centerY + 15, which places the glyph box from
        // centerY - 25 to centerY + 25.
        float fontTotalHeight = fontMetrics.top - fontMetrics.bottom;
        int offY = (int) (bgRect.centerY() - fontTotalHeight / 2 - fontMetrics.bottom);
        canvas.drawText(text, bgRect.centerX(), offY, textPaint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the text paint takes alpha and color filters; the background paint is left as it
        // is.
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }


    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The requested right and bottom are ignored, and the measured width and height are used
        // as those coordinates.
        super.setBounds(left, top, width, height);
    }

    public void invalidateDrawable(TitleTag tag) {
        // Paints and size are rebuilt from the new tag before invalidateSelf asks for the redraw.
        init(tag);
        this.invalidateSelf();
    }

    public TitleTag getTag() {
        return tag;
    }
}
