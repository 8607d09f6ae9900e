/*
 * Shrinks the font in one-pixel steps until a StaticLayout of the text, wrapped at the view's
 * inner width, fits its inner height, stopping near 8sp. Every fit starts again from the size set
 * in XML or through setTextSize, so text that gets shorter grows back. A fit runs whenever the
 * text, the view's size or setTextSize changes.
 */
package com.quadavel.view.custom.textView;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size (from the size it was given in XML or setTextSize, down
 * to 8sp) until the text fits the view's height.
 */
public class AutoResizeTextView extends TextView {

    /**
     * Start of every fit; only the public setTextSize changes it, because resizeText applies
     * shrunk sizes through super.setTextSize.
     */
    private float maxTextSize;
    private final float minTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
        // 8sp in pixels, taking screen density and the user's font scale into account.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels, so whatever unit the caller passed, maxTextSize is kept in
        // px, the unit resizeText steps in.
        maxTextSize = getTextSize();
        resizeText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeText();
    }

    private void resizeText() {
        // Compound padding includes any compound drawables, so only the area left for text is
        // fitted.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Called from TextView's constructor too, before maxTextSize is set.
        if (width <= 0 || height <= 0 || maxTextSize == 0) {
            return;
        }
        // Trial sizes go into a copy, leaving the paint the view draws with untouched.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Example: max 40px, min 24px (8sp at density 3), inner height 100: if 40px text lays out
        // 120px tall, it tries 39, 38 and so on until a height of 100 or less, or until the size
        // reaches 24.
        while (size > minTextSize && textHeight(paint, size, width) > height) {
            size -= 1;
        }
        // Going through super keeps maxTextSize; the equality check avoids re-applying the same
        // size and the relayout that follows.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private int textHeight(TextPaint paint, float size, int width) {
        paint.setTextSize(size);
        // The trial uses the view's line spacing and font padding, so it wraps and spaces lines
        // over the given width like the shown text.
        return new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true).getHeight();
    }
}
