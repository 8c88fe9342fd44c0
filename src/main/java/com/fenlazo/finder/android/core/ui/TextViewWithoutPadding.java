package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

/**
 * Text view drawn and measured tightly around the text bounds, without font padding.
 */
public class TextViewWithoutPadding extends WMTextView {
    /**
     * The paint to measure text.
     */
    public final Paint paint;
    /**
     * The bounds to measure text size.
     */
    public final Rect textBounds;

    public TextViewWithoutPadding(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        textBounds = new Rect();
    }

    public TextViewWithoutPadding(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        textBounds = new Rect();
    }

    public TextViewWithoutPadding(final Context context) {
        super(context);
        paint = new Paint();
        textBounds = new Rect();
    }

    /**
     * Measure the text and return the string.
     * @return The string.
     */
    public final String measureText() {
        // textBounds is measured relative to the baseline, so top is negative for text above it.
        final String text = getText().toString();
        final int textLength = text.length();
        // Get the properties of the TextView that changes the text size - we need this to measure it.
        paint.setTextSize(getTextSize());
        paint.getTextBounds(text, 0, textLength, textBounds);
        if (textLength == 0) {
            // Keeps the text height.
            textBounds.right = textBounds.left;
        }
        return text;
    }

    @Override
    public void onDraw(@NonNull final Canvas canvas) {
        final String text = measureText();
        // The offsets are taken before the rectangle is shifted to the origin. Afterwards, bottom
        // equals the ink height.
        final int canvasOffsetX = textBounds.left;
        final int canvasOffsetY = textBounds.bottom;
        textBounds.offset(-textBounds.left, -textBounds.top);
        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());
        // For example, bounds (2, -30, 50, 8) give height 38 and a baseline y of 30, so the glyph
        // ink starts at x 0 and y 0.
        canvas.drawText(text, -canvasOffsetX, textBounds.bottom - canvasOffsetY, paint);
    }

    /**
     * Sizes the view to the measured text bounds.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureText();
        // The height covers only the part above the baseline, plus one pixel; for example, top -30
        // gives 31. The width also gets one extra pixel.
        setMeasuredDimension(textBounds.width() + 1, -textBounds.top + 1);

    }
}
