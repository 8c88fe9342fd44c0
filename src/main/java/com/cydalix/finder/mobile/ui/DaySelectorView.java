/*
 * Draws a row of seven day cells, Sunday to Saturday, by copying parts of one bitmap that holds an
 * unselected strip on top and a selected strip below. setSelectedWeekdays stores the set and
 * invalidates; onDraw then recomputes the cell edges from ScheduleActivity.density and
 * renderSelectedDays copies each run of days in the same state from the matching strip into the
 * single visible row. The view is measured as the bitmap's width and half its height, so only one
 * strip shows. cleanUp releases the bitmap and lists, after which the view should not be drawn
 * again.
 */
package com.cydalix.finder.mobile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cydalix.finder.mobile.R;
import com.cydalix.finder.mobile.ScheduleActivity;
import com.cydalix.finder.mobile.model.finderapimodel.WeekDay;

import java.util.ArrayList;
import java.util.Set;

public class DaySelectorView extends View {

    /**
     * Source image for both states: rows 0 to mYOffset[0] are the unselected look, the rows below
     * up to mYOffset[1] the selected look.
     */
    private Bitmap mImgDays;

    // Right edges of the seven day cells, scaled by the screen density.
    private int [] mXOffset = new int [7];
    /**
     * Index 0 is the bottom edge of the unselected strip, index 1 the bottom edge of the selected
     * strip.
     */
    private int[] mYOffset = new int[2];

    /**
     * Null or empty means no day is selected; the view keeps the caller's set, not a copy.
     */
    private Set<WeekDay> mSelectedWeekdays;
    public static final String TAG = DaySelectorView.class.getSimpleName();

    /**
     * Order must match the cell order in the bitmap, since list index i is the cell whose right
     * edge is mXOffset[i].
     */
    private ArrayList<WeekDay> mWeekdays = new ArrayList<WeekDay>();

    /**
     * Reused on every draw to avoid allocating rectangles inside onDraw.
     */
    final Rect mSrcMask = new Rect();
    final Rect mDstMask = new Rect();

    public DaySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mWeekdays.add(WeekDay.SUNDAY);
        mWeekdays.add(WeekDay.MONDAY);
        mWeekdays.add(WeekDay.TUESDAY);
        mWeekdays.add(WeekDay.WEDNESDAY);
        mWeekdays.add(WeekDay.THURSDAY);
        mWeekdays.add(WeekDay.FRIDAY);
        mWeekdays.add(WeekDay.SATURDAY);

        init(context);
    }

    public DaySelectorView(Context context) {
        super(context);

        mWeekdays.add(WeekDay.SUNDAY);
        mWeekdays.add(WeekDay.MONDAY);
        mWeekdays.add(WeekDay.TUESDAY);
        mWeekdays.add(WeekDay.WEDNESDAY);
        mWeekdays.add(WeekDay.THURSDAY);
        mWeekdays.add(WeekDay.FRIDAY);
        mWeekdays.add(WeekDay.SATURDAY);

        init(context);
    }

    private void init(Context context) {
        mImgDays = BitmapFactory.decodeResource(context.getResources(), R.drawable.dayselector);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on each draw; with a density of 1.5, the first edge is (int)(39*1.5) = 58 px.
        mXOffset[0] = (int) (39*ScheduleActivity.density);
        mXOffset[1] = (int) (77*ScheduleActivity.density);
        mXOffset[2] = (int) (116*ScheduleActivity.density);
        mXOffset[3] = (int) (155*ScheduleActivity.density);
        mXOffset[4] = (int) (194*ScheduleActivity.density);
        mXOffset[5] = (int) (232*ScheduleActivity.density);
        mXOffset[6] = (int) (273*ScheduleActivity.density);

        mYOffset[0] = (int) (34*ScheduleActivity.density);
        mYOffset[1] = (int) (67*ScheduleActivity.density);

        renderSelectedDays(canvas);
    }

    /**
     * Emits one draw per run of consecutive days sharing the same state; startX is the pixel x
     * where the current run begins.
     */
    private void renderSelectedDays(Canvas canvas) {
        int startX = 0;
        int endWeekday;
        // No selection: copy the whole unselected strip straight across.
        if (mSelectedWeekdays == null || mSelectedWeekdays.size() == 0) {
            mSrcMask.set(0, 0, mXOffset[mXOffset.length - 1], mYOffset[0]);
            mDstMask.set(mSrcMask);
            canvas.drawBitmap(mImgDays, mSrcMask, mDstMask, null);
            return;
        }

        // Every day selected: copy the whole selected strip, shifted up into the visible row.
        if (mSelectedWeekdays != null && mSelectedWeekdays.size() == mWeekdays.size()) {
            //All weekdays are selected
            mSrcMask.set(0, mYOffset[0] + 1, mXOffset[mXOffset.length - 1], mYOffset[1]);
            mDstMask.set(0, 0, mXOffset[mXOffset.length - 1], mYOffset[0]);
            canvas.drawBitmap(mImgDays, mSrcMask, mDstMask, null);

        } else {
            boolean isSelectedDay;
            // The state of Sunday seeds the run; the loop starts at Monday and only draws when the
            // state changes.
            if (mSelectedWeekdays.contains(mWeekdays.get(0))) {
                isSelectedDay = true;
            } else {
                isSelectedDay = false;
            }
            int i=0;
            // For Monday and Tuesday selected: at Monday the unselected run 0..mXOffset[0] is
            // drawn, at Wednesday the selected run mXOffset[0]..mXOffset[2], and the tail
            // mXOffset[2]..mXOffset[6] is drawn after the loop.
            for (i = 1; i < mWeekdays.size(); i++) {
                if (mSelectedWeekdays.contains(mWeekdays.get(i))) {
                    if (isSelectedDay) {
                        continue;
                    } else {
                        isSelectedDay = true;
                        endWeekday = i - 1;

                        mSrcMask.set(startX, 0, mXOffset[endWeekday], mYOffset[0]);
                        mDstMask.set(startX, 0, mXOffset[endWeekday], mYOffset[0]);
                        canvas.drawBitmap(mImgDays, mSrcMask, mDstMask, null);

                        startX = mXOffset[endWeekday];
                    }
                } else {
                    if (isSelectedDay) {
                        isSelectedDay = false;
                        endWeekday = i - 1;

                        // The selected strip starts one pixel below mYOffset[0] in the source and
                        // is mapped onto the top row in the view.
                        mSrcMask.set(startX, mYOffset[0] + 1, mXOffset[endWeekday],
                                mYOffset[1]);
                        mDstMask.set(startX, 0, mXOffset[endWeekday], mYOffset[0]);
                        canvas.drawBitmap(mImgDays, mSrcMask, mDstMask, null);

                        startX = mXOffset[endWeekday];
                    } else {
                        continue;
                    }
                }
            }

            //finish up the canvas
            if (!isSelectedDay) {
                // After the loop i equals 7, so mXOffset[i - 1] is the right edge of Saturday and
                // this draws the last open run.
                mSrcMask.set(startX, 0, mXOffset[i - 1], mYOffset[0]);
                mDstMask.set(startX, 0, mXOffset[i - 1], mYOffset[0]);
                canvas.drawBitmap(mImgDays, mSrcMask, mDstMask, null);

            } else {
                mSrcMask.set(startX, mYOffset[0] + 1, mXOffset[i - 1], mYOffset[1]);
                mDstMask.set(startX, 0, mXOffset[i - 1], mYOffset[0]);
                canvas.drawBitmap(mImgDays, mSrcMask, mDstMask, null);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mImgDays != null) {
            // Half the bitmap height because the two stacked strips share one visible row.
            setMeasuredDimension(mImgDays.getWidth(), mImgDays.getHeight() / 2);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * sets the selected weekdays to highlight and triggers a onDraw method.
     */
    public void setSelectedWeekdays(Set<WeekDay> weekdays) {
        mSelectedWeekdays = weekdays;
        invalidate();
    }
    
    /**
     * releases the weekday lists and the day bitmap.
     */
    public void cleanUp(){
        // Recycling the bitmap makes any later onDraw fail, so this belongs at the end of the
        // view's life.
        mSelectedWeekdays = null;
        mWeekdays.clear();
        mWeekdays = null;  
        if (mImgDays != null) {
            mImgDays.recycle();
            mImgDays = null;
        }

    }
}
