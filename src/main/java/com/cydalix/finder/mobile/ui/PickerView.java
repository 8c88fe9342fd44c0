package com.cydalix.finder.mobile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cydalix.finder.mobile.R;
import com.cydalix.finder.mobile.util.AppUtils;

/**
 * A simple UI control to display a set of values to SELECT from via scroll/drag
 * gesture.
 */
public class PickerView extends View {
  // Scroll direction constants
  private static final int UPWARD_DIRECTION = 1;

  private static final int DOWNWARD_DIRECTION = 2;

  // Display density variable.
  private static float mTimePickerDensity;

  // Constants used in screen drawing calculation
  private static int REF_Y = 83;

  private static int SPRING_ANIMATON_PIXEL_DISPLACEMENT = 5;

  private static int ITEM_HEIGHT = 45;

  private static int CENTER_DISPLACEMENT = 17;

  private static int DRAWING_REF = 100;

  private static int UP_THRESHOLD = 40;

  private static int MIDDLE = 17;

  // Values to display
  private String[] mItems = { "00", "01" };

  // Paint brush to draw text
  private Paint mPaint;

  // Image to display as the view background
  private Drawable mBackground;

  // Shadow image to apply on top of the background image
  private Drawable mShadowImage;

  // Variables to keep track of picker state
  private int mCurrentDirection = -1;

  private int mStartY = REF_Y;

  private int mStartX = 25;

  private int mDisplacemnt = -1;

  private int mDragDistance = -1;

  private int mCounter = 0;

  private int mPixelToScrollBy = -1;

  private int mDownBoundaryCondition = 0;

  private int mUpBoundaryCondition = 0;

  private int mSpringDisplacement = 0;

  private int mWidth = 0;

  private int mHeight = 0;

  private boolean isFlingEventTriggered = false;
  
  // Interface reference to register in picker
  // implemented by the using control
  private PickerListener mPickerListener;

  // Gesture object to register user scroll and fling events.
  private GestureDetector mGestureDetector;

  private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
    public boolean onDown(MotionEvent e) {
      // A new touch stops a running fling.
      mFlingAnimationHandler.removeMessages(1);
      isFlingEventTriggered = false;
      return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
        float distanceY) {
      // Scrolling applies only while mStartY is strictly inside the bounds. Once outside, further
      // scroll events are ignored.
      if (mStartY < mDownBoundaryCondition
          && mStartY > mUpBoundaryCondition) {
        mStartY = (int) (mStartY - distanceY);
        invalidate();
      }
      // A drag sets the direction too, so the release checks the boundary it moved towards.
      mDragDistance = (int) e2.getY() + (-(int) e1.getY());
      return true;
    }

    // Starts the fling animation.
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
        float velocityY) {
      isFlingEventTriggered = true;
      mDisplacemnt = (int) (e1.getY() - e2.getY());
      // This holds the drag distance e2 - e1, the opposite sign of mDisplacemnt. Only its sign is
      // used, to choose which boundary to check.
      mDragDistance = (int) e2.getY() + (-(int) e1.getY());
      
      // Total pixels the fling will travel, four times the drag distance. A 30 px drag animates
      // 120 px.
      mCounter = Math.abs(mDisplacemnt) * 4;
      mFlingAnimationHandler.sendEmptyMessage(1);
      
      // Set no of pixel to scroll by based on the drag distance
      mPixelToScrollBy = Math.abs(mDragDistance) % 10 * 2;
      
      if (mPixelToScrollBy == 0)
        mPixelToScrollBy = Math.abs(mDragDistance + 1) % 10 * 2;
      
      return true;
    }
  };

  // The fling handler callback mechanism.
  private Handler mFlingAnimationHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (mCounter > 0) {
        invalidate();
        
        // Scroll based on the distance travelled
        if (mCounter < 100)
          mPixelToScrollBy = 5;
        if (mCounter < 40)
          mPixelToScrollBy = 2;

        if (mDisplacemnt >= 0) {
          mStartY = mStartY - mPixelToScrollBy;
        } else {
          mStartY = mStartY + mPixelToScrollBy;
        }
        // The counter may drop below zero. Any value of zero or less ends the loop.
        mCounter = mCounter - mPixelToScrollBy;
        mFlingAnimationHandler.sendEmptyMessage(1);

        if (mDragDistance > 0) {
          checkDownBoundaryCondition();
        } else {
          checkUpBoundaryCondition();
        }
      } else {
        mFlingAnimationHandler.removeMessages(1);
        isFlingEventTriggered = false;
        mPullInCenter.sendEmptyMessageDelayed(1, 200);
      }
    }

  };

  // Spring animation logic handler
  private Handler mSpringAnimation = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (mSpringDisplacement > 0) {
        invalidate();
        if (mCurrentDirection == UPWARD_DIRECTION) {
          mStartY = mStartY - SPRING_ANIMATON_PIXEL_DISPLACEMENT;
        } else {
          mStartY = mStartY + SPRING_ANIMATON_PIXEL_DISPLACEMENT;
        }
        mSpringDisplacement = mSpringDisplacement
            - SPRING_ANIMATON_PIXEL_DISPLACEMENT;
        mSpringAnimation.sendEmptyMessage(1);
      } else {
        isFlingEventTriggered = false;
        mPullInCenter.sendEmptyMessage(1);
        if (mPickerListener != null) {
          mPickerListener.onValueSelected();
        }
      }
    }
  };

  // Pull into center logic
  private Handler mPullInCenter = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Snapping is skipped while a fling is animating. The fling and spring handlers clear the
      // flag before requesting a snap.
      if (!isFlingEventTriggered) {
        // Java's remainder keeps the sign of the dividend, so position goes negative once mStartY
        // exceeds DRAWING_REF. At density 1, mStartY 83 gives 17, which equals MIDDLE, so the list
        // is already centred.
        int position = (DRAWING_REF - mStartY) % ITEM_HEIGHT;

        if (position <= UP_THRESHOLD) {
          if (position != MIDDLE) {
            // Shifts the list so the remainder becomes CENTER_DISPLACEMENT. At density 1, mStartY
            // 60 gives position 40, so mStartY becomes 60 + 40 - 17 = 83.
            mStartY = mStartY + position - CENTER_DISPLACEMENT;
          }
        } else {
          // Past the threshold the list snaps to the next item instead. At density 1, mStartY 50
          // gives position 50, so mStartY becomes 50 + 50 - 45 - 17 = 38.
          mStartY = mStartY + position - ITEM_HEIGHT - CENTER_DISPLACEMENT;
        }
        // Scroll beyond top or beyond bottom boundary check
        if (mStartY > 0 && mStartY > (int) (mTimePickerDensity * 83)) {
          mStartY = (int) (mTimePickerDensity * 83);
        }
        if (mStartY < 0 && mStartY < REF_Y - (mItems.length - 1) * ITEM_HEIGHT) {
          mStartY = REF_Y - (mItems.length - 1) * ITEM_HEIGHT;
        }
        // With two items the list may only rest at REF_Y or one item above it. At density 1 that
        // is 83 or 38.
        if (mItems.length == 2) {
          if (mStartY < (int) (mTimePickerDensity * 38))
            mStartY = (int) (mTimePickerDensity * 38);
          if (mStartY > (int) (mTimePickerDensity * 83))
            mStartY = (int) (mTimePickerDensity * 83);
        }
        invalidate();
        if (mPickerListener != null) {
          mPickerListener.onValueSelected();
        }
      }
    }
  };

  /**
   * Constructor
   */
  public PickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mTimePickerDensity = AppUtils.getDensity(context);
    init(context);
  }

  /**
   * Constructor
   */
  public PickerView(Context context) {
    super(context);
    mTimePickerDensity = AppUtils.getDensity(context);
    init(context);
  }

  /**
   * Constructor
   */
  public PickerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mTimePickerDensity = AppUtils.getDensity(context);
    init(context);
  }

  /**
   * Initialize the variables.
   * 
   * @param context
   *          Activity Context
   */
  private void init(Context context) {
    // These statics are shared by every PickerView and are rewritten by each constructor from the
    // literal dp values, so repeated calls never compound. At density 1.5, ITEM_HEIGHT becomes 67
    // and REF_Y becomes 124.
    REF_Y = (int) (83 * mTimePickerDensity);
    mStartX = (int) (25 * mTimePickerDensity);
    SPRING_ANIMATON_PIXEL_DISPLACEMENT = (int) (5 * mTimePickerDensity);
    ITEM_HEIGHT = (int) (45 * mTimePickerDensity);
    CENTER_DISPLACEMENT = (int) (17 * mTimePickerDensity);
    DRAWING_REF = (int) (100 * mTimePickerDensity);
    UP_THRESHOLD = (int) (40 * mTimePickerDensity);
    MIDDLE = (int) (17 * mTimePickerDensity);

    mStartY = REF_Y;

    // Load the text paint
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaint.setColor(Color.WHITE);
    setTextSize((int) (30 * mTimePickerDensity));
    mPaint.setTypeface(Typeface.SANS_SERIF);

    // Create gesture detector
    mGestureDetector = new GestureDetector(mGestureListener);

    // Set up boundary condition
    mDownBoundaryCondition = (int) (160 * mTimePickerDensity);
    // With two items the up boundary is 0. At density 1, 24 items give -990.
    mUpBoundaryCondition = -(mItems.length - 2) * ITEM_HEIGHT;

    loadDrawables(context);
  }

  /**
   * Load drawable objects
   * 
   * @param context
   */
  private void loadDrawables(Context context) {
    Resources res = context.getResources();
    mBackground = res.getDrawable(R.drawable.picker_view_bg);
    mBackground.setBounds(0, 0, (int) (mTimePickerDensity * 80),
        (int) (mTimePickerDensity * 150));

    mShadowImage = res.getDrawable(R.drawable.transparent);
    mShadowImage.setBounds(0, 0, (int) (mTimePickerDensity * 80),
        (int) (mTimePickerDensity * 150));
  }

  /**
   * Set the list of values to display via scroller 
   * 
   * @param items String array ow values to be shown to user for selection
   */
  public void setItems(String[] items) {
    if (items != null) {
      mItems = items;
      // A null array is ignored. The scroll offset is not reset.
      mUpBoundaryCondition = -(mItems.length - 2) * ITEM_HEIGHT;
    }
  }

  /**
   * Set the font for text
   * 
   * @param size font size
   */
  public void setTextSize(int size) {
    mPaint.setTextSize(size);
  }

  /**
   * Set the left inset of the text on canvas
   * 
   * @param padding left inset
   */
  public void setLeftPadding(int padding) {
    this.mStartX = padding;
  }

  /**
   * Sets the call back handle to be invoked for events
   * 
   * @param picker
   *          callback handle
   */
  public void setPickerListener(PickerListener picker) {
    this.mPickerListener = picker;
  }

  /**
   * Set the position of the text drawn on canvas.
   * 
   * @param value value to be set. If the value is 0, no changes are made.
   *          Setting position for any other value adjusts the drawing logic
   *          to set the specified value in the center of the control.
   */
  public void setPosition(int value) {
    if (value == 0)
      return;
    // Positions the list from REF_Y, so repeated calls do not add up. A value of 1 centres the
    // first item.
    mStartY = REF_Y - ((value - 1) * ITEM_HEIGHT);
    invalidate();
  }

  /**
   * Gets the index of selected item in center of view
   * 
   * @return 0 based index of user selected item
   */
  public int getSelectedItem() {
    int value = 0;
    int stepMul = 0;
    // At density 1, mStartY 83 gives index 0, 38 gives index 1 and -7 gives index 2. The result is
    // clamped to the last index.
    if (mStartY > 0) {
      if (mStartY < REF_Y) {
        value = REF_Y - mStartY + CENTER_DISPLACEMENT;
      } else {
        value = 0;
      }
    } else {
      value = Math.abs(mStartY) + REF_Y + CENTER_DISPLACEMENT;
    }
    stepMul = ((value) / ITEM_HEIGHT);
    if (stepMul >= mItems.length) {
      stepMul = mItems.length - 1;
    }
    return stepMul;
  }

  /**
   * Measure the needed dimensions of the picker view control
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The measure specs are ignored. The size always comes from the dimension resources.
    mWidth = getResources().getDimensionPixelSize(R.dimen.picker_view_width);
    mHeight = getResources().getDimensionPixelSize(R.dimen.picker_view_height);
    setMeasuredDimension(mWidth, mHeight);
  }

  /**
   * Draw the list items on screen
   */
  @Override
  protected void onDraw(Canvas canvas) {
    int y = mStartY;
    canvas.clipRect(0, 0, mWidth, mHeight);
    mBackground.draw(canvas);
    for (int i = 0; i < mItems.length; i++) {
      // y is the text baseline, one ITEM_HEIGHT apart per item.
      canvas.drawText(mItems[i], mStartX, y, mPaint);
      y += ITEM_HEIGHT;
    }
    // Drawn after the text so the overlay sits on top of it.
    mShadowImage.draw(canvas);
  }

  /**
   * Check if the scroll/fling has exceeded down boundary condition.
   * This is to pull the lists in only when options are left at top.
   */
  private void checkDownBoundaryCondition() {
    if (mStartY >= mDownBoundaryCondition) {
      mFlingAnimationHandler.removeMessages(1);
      // Springs the list back so the first item rests at REF_Y. It moves in
      // SPRING_ANIMATON_PIXEL_DISPLACEMENT steps, and pull-in corrects any overshoot.
      mSpringDisplacement = mStartY - REF_Y;
      mCurrentDirection = UPWARD_DIRECTION;
      // The time is an absolute uptime, so 500 lies in the past and the message runs as soon as
      // the queue reaches it.
      mSpringAnimation.sendEmptyMessageAtTime(1, 500);
    }
  }

  /**
   * Check if the scroll/fling has exceeded up boundary condition.
   * This is to pull in the lists with the last item fully visible at the 
   * middle of the view.
   */
  private void checkUpBoundaryCondition() {
    if (mStartY <= mUpBoundaryCondition) {
      mFlingAnimationHandler.removeMessages(1);
      // At density 1 with the boundary at -990, mStartY -1000 gives 1000 - 990 + 45 = 55. The
      // spring then ends at -945.
      mSpringDisplacement = Math.abs(mStartY) - Math.abs(mUpBoundaryCondition)
          + ITEM_HEIGHT;
      mCurrentDirection = DOWNWARD_DIRECTION;
      mSpringAnimation.sendEmptyMessageAtTime(1, 500);
    }
  }

  /**
   * Handle the user events. Sends gesture events to the gesture
   * detector.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Last action event triggers the spring animation and the
    // pull in center logic takes place
    if (MotionEvent.ACTION_UP == event.getAction()) {
      // mDragDistance starts at -1, so before any drag or fling the up boundary is checked.
      if (mDragDistance >= 0) {
        checkDownBoundaryCondition();
      } else {
        checkUpBoundaryCondition();
      }
      mPullInCenter.sendEmptyMessageDelayed(1, 200);
    }
    return mGestureDetector.onTouchEvent(event);
  }

  /**
   * Perform memory cleanups.
   */
  public void cleanup() {
    if (mBackground != null) {
      mBackground.setCallback(null);
      mBackground = null;
    }
    if (mShadowImage != null) {
      mShadowImage.setCallback(null);
      mShadowImage = null;
    }
    // After cleanup the view must not draw or take touches, because these fields are used without
    // null checks.
    mGestureDetector = null;
    mGestureListener = null;
    mPaint = null;
    mPickerListener = null;

    // Queued messages are removed before the handler is dropped, so no pending step runs
    // afterwards.
    if (mPullInCenter != null)
      mPullInCenter.removeMessages(1);
    mPullInCenter = null;

    if (mSpringAnimation != null)
      mSpringAnimation.removeMessages(1);
    mSpringAnimation = null;

    if (mFlingAnimationHandler != null)
      mFlingAnimationHandler.removeMessages(1);
    mFlingAnimationHandler = null;
  }
  
  /**
   * Callback handler interface for this control.
   * Implemented by the clients of this control.
   */
  public interface PickerListener {
    /**
     * Callback when the value is returned from the user scrolling.
     */
    void onValueSelected();
  }
}
