/*
 * Draws a ring progress indicator: a full background circle, a progress arc sweeping clockwise
 * from the top, and a filled dot at each end of the arc. Progress is kept as a percentage,
 * converted from a raw value when a max is set. Colors, width and max come from XML attributes or
 * from the plain-context defaults. onSizeChanged must run before drawing lays out correctly, since
 * it fills arcBounds and the viewWidth and viewHeight used to centre the end dots.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.util.CrashlyticsLoggingWrapper;

public class CircularProgressBar extends View {

    // backgroundColor
    public int backgroundColor;
    // progress color
    public int progressColor;
    // progress
    public int progress;
    // progressBarWidth
    public int progressBarWidth;
    // max
    public int max;

    /**
     * Zero until onSizeChanged runs; onDraw uses half of each as the centre for the end dots.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;

    // rectangle
    public RectF arcBounds;
    // paint
    public Paint backgroundPaint, progressPaint;

    public CircularProgressBar(Context context) {
        super(context);
        backgroundColor = ContextCompat.getColor(context, android.R.color.darker_gray);
        progressColor = ContextCompat.getColor(context, android.R.color.holo_red_light);
        progressBarWidth = 20;
        // -1 means no max, so setProgress stores its argument unchanged as the percentage.
        max = -1;

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(progressBarWidth);
        backgroundPaint.setColor(backgroundColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressBarWidth);
        progressPaint.setColor(progressColor);

        arcBounds = new RectF();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    public void initFromAttributes(Context context, AttributeSet attrs) {

        if (attrs == null) {
            throw new IllegalArgumentException("Must have to pass the attributes");
        }

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CircularProgressBar,
                0, 0);

        // indices into R.styleable.CircularProgressBar
        try {
            backgroundColor = a.getColor(0,
                    ContextCompat.getColor(getContext(), android.R.color.darker_gray));
            progressColor = a.getColor(3,
                    ContextCompat.getColor(getContext(), android.R.color.holo_red_light));
            progress = a.getInt(4, 0);
            progressBarWidth = a.getDimensionPixelSize(2, 20);
            max = a.getInt(1, -1);
            // Converts the raw XML progress to a percentage, e.g. progress 30 with max 60 gives
            // 50; a max of zero or below keeps the raw value.
            if (max > 0) {
                progress = progress * 100 / max;
            }
        } finally {
            a.recycle();
        }

        // Paint
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(progressBarWidth);
        backgroundPaint.setColor(backgroundColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressBarWidth);
        progressPaint.setColor(progressColor);

        // rectangle for the curvature
        arcBounds = new RectF();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressBarWidth() {
        return progressBarWidth;
    }

    public int getProgressColor() {
        return progressColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw switches this paint to FILL for the end dots, so it must be reset to STROKE
        // before the arc is drawn on each frame.
        progressPaint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);

        // Integer math: progress 25 gives a 90 degree sweep, and 100 gives the full circle; the
        // arc starts at 270, the top of the ring.
        int angle = 360 * progress / 100;
        canvas.drawArc(arcBounds, 270, angle, false, progressPaint);

        // Radius comes from the height and left padding alone, e.g. height 200 with padding 10
        // gives 90.
        int radius = (getHeight() - getPaddingLeft() * 2) / 2;
        progressPaint.setStyle(Paint.Style.FILL);

        // At -π/2 the cosine is about zero and the sine is -1, so the first dot sits straight
        // above the centre, on the arc's start.
        int xp1 = (int) (radius * Math.cos(-Math.PI / 2));
        int yp1 = (int) (radius * Math.sin(-Math.PI / 2));

        canvas.drawCircle(xp1 + (this.viewWidth / 2), yp1 + (this.viewHeight / 2), (float) progressBarWidth / 2, progressPaint);

        // The end angle is shifted by -90 degrees to match the arc's start at the top; angle 90
        // gives (radius, 0), the right side of the ring.
        int xp2 = (int) (radius * Math.cos((angle - 90) * (Math.PI / 180)));
        int yp2 = (int) (radius * Math.sin((angle - 90) * (Math.PI / 180)));

        canvas.drawCircle(xp2 + (this.viewWidth / 2), yp2 + (this.viewHeight / 2), (float) progressBarWidth / 2, progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        this.viewWidth = w;
        this.viewHeight = h;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Logs the view's resource entry name, or No ID when it has none, before the normal click
        // handling.
        CrashlyticsLoggingWrapper.logTextViewClick(this.getId() == View.NO_ID ? "No ID" : this.getResources().getResourceEntryName(this.getId()));
        return super.performClick();
    }

    @Override
    public void setBackgroundColor(@ColorRes int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setMax(int max) {
        // Changing max does not rescale the stored progress; it only affects later setProgress
        // calls.
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // With max 200, setProgress(50) stores 25.
        if (max != -1) {
            this.progress = progress * 100 / max;
        } else {
            this.progress = progress;
        }

        invalidate();
    }

    public void setProgressBarWidth(int progressBarWidth) {
        this.progressBarWidth = progressBarWidth;
        backgroundPaint.setStrokeWidth(progressBarWidth);
        progressPaint.setStrokeWidth(progressBarWidth);
        invalidate();
    }

    public void setProgressColor(@ColorRes int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
        invalidate();
    }

}
