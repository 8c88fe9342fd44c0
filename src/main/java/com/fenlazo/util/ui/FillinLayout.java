/*
 * ViewGroup that places visible children left to right and wraps to a new row when the next child
 * would pass the available width. onMeasure measures every child, simulates the wrapping to find
 * the total height and stores the row height in lineHeight. onLayout then repeats the wrapping
 * with the measured sizes and moves down by lineHeight for each new row, so it relies on a measure
 * pass having run first. The gap after each child and below it comes from that child's own
 * LayoutParams.
 */
package com.fenlazo.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FillinLayout extends ViewGroup {

    public int      lineHeight;

    public FillinLayout(final Context context) {
        super(context);
    }

    public FillinLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return new LayoutParams(0, 0);
    }


    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int childCount = getChildCount();
        final int width = r - l;
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (View.GONE != child.getVisibility()) {
                final int childw = child.getMeasuredWidth();
                final int childh = child.getMeasuredHeight();
                final LayoutParams lp = LayoutParams.convert(child.getLayoutParams());

                // check if we reach the max width
                if (xpos + childw > width) {
                    xpos = getPaddingLeft();
                    // Every row advances by the same lineHeight, including rows whose children are
                    // shorter than the tallest child measured.
                    ypos += lineHeight;
                }

                // do the layout
                child.layout(xpos, ypos, xpos + childw, ypos + childh);

                // advance to the next horizontal position
                xpos += childw + lp.horizontal_spacing;
            }
        }
    }


    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int childSize = widthSize - getPaddingRight() - getPaddingLeft();
        final int childHeightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // record the size, so we can measure children
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        // A running maximum over all children measured so far that is not reset when a row wraps,
        // so one tall child sets the step for its own row and every later row.
        int rowheight = 0;

        // Now, all children must measure themselves
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final LayoutParams lp = LayoutParams.convert(child.getLayoutParams());
                // Children get the remaining height as an upper bound only when this layout is
                // itself AT_MOST; under EXACTLY or UNSPECIFIED they may take any height.
                final int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.AT_MOST),
                    childHeightSpec);
                final int childwidth = child.getMeasuredWidth();

                // this is the max height which incorporates margins
                rowheight = Math.max(child.getMeasuredHeight() + lp.vertical_spacing, rowheight);

                // check if we reach the max width
                if (xpos + childwidth > childSize) {
                    // Example with no padding, childSize 300 and spacing 10: widths 100, 150 and
                    // 80 move xpos to 110 and then 270. Since 270 + 80 = 350 exceeds 300, the
                    // third child starts a new row and xpos ends at 90.
                    xpos = getPaddingLeft();
                    ypos += rowheight;
                }

                xpos += childwidth + lp.horizontal_spacing;
            }
        }

        lineHeight = rowheight;

        // the total height is the top of the last row plus the row height
        ypos += rowheight;

        // The reported width is the width minus horizontal padding. The height is the computed
        // rows only when unconstrained, and otherwise the spec size minus vertical padding.
        setMeasuredDimension(childSize, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
            ? ypos
            : childHeightSize);
    }


    public static class LayoutParams extends ViewGroup.LayoutParams {

        public final int vertical_spacing;
        public final int horizontal_spacing;

        public LayoutParams(final int horizontal, final int vertical) {
            super(0, 0);
            horizontal_spacing = horizontal;
            vertical_spacing = vertical;
        }

        /**
         * Children added with plain ViewGroup params get zero spacing instead of a cast failure.
         */
        public static LayoutParams convert(final ViewGroup.LayoutParams param) {
            if (param instanceof LayoutParams) {
                return (LayoutParams) param;
            }
            else {
                return new LayoutParams(0, 0);
            }
        }

    }

}
