package com.fenlazo.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.fenlazo.util.debug.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Root layout that shows a menu on the left.
 * 
 * Is responsible for laying out and drawing menu items as well as a button to
 * toggle the menu.
 * 
 */
public class RootLayout extends ViewGroup {

    /**
     * These sizes, menuState and the two scroll positions are static, so every RootLayout in the
     * process shares them and they outlive a view rebuilt after rotation. Attributes read by a
     * later instance overwrite them.
     */
    public static int menuMargin = -1; // how far should the content be swiped
                                       // over to show the menu
    public static int touchOffset = -1; // how far the finger should be from
                                        // where the content edge
    public static int startMenuOffset = -1; // how far over are the menu items
    public static int menuHintDistance = -1; // how far to swipe the menu out to
                                             // give a "hint" animation
    public static int shadowWidth = -1; // the width of the drop shadow of the
                                        // content
    public static MenuState menuState; // current state of the menu
    /**
     * -1 until setMenuToggleImage sees the toggle measured. It is also the height of the top strip
     * that stays touchable while the menu is open.
     */
    public int toggleImageWidth = -1; // width of the toggle image
    public static int menuScrollX; // current x scroll position of the menu
                                   // contents
    public static int contentScrollX; // current x scroll position of content
    public int usableWidth; // width that the content is allowed to slide across
    public float downX; // last touch down x location
    public int touchSlop; // slop for touches
    public int hintEdgeWidth; // touches inside this width of the screen will
                              // trigger a hint animation
    public Double portraitWidthRatio; // desired ratio of menu width to
                                      // screen width in portrait mode
    public Double landscapeWidthRatio; // desired ratio of menu width to
                                       // screen width in landscape mode
    public int portraitMenuWidth; // menu width in portrait mode
    public int landscapeMenuWidth; // menu width in landscape mode

    public ViewConfiguration viewConfiguration; // helper class for configuring
                                                // view behavior
    public Scroller contentScroller; // scroller to animate opening and closing
                                     // of the menu
    public Scroller menuScroller; // scroller to animate the carat
    public VelocityTracker velocityTracker; // used to get nice fling behavior
    public ViewGroup menuView; // a container for the menu contents
    public AbstractMenuLayout menuLayout; // layout class that implements the
                                          // contents
    public ViewGroup contentView; // the content view for this layout
    /**
     * Handler() binds to the looper of the thread constructing the view, so that thread must have
     * one.
     */
    public Handler menuHandler = new MenuHandler(); // handler for the menu
                                                    // open/close animation
    public int contentIndex; // index of the content layout child view
    public int menuIndex; // index of the menu layout child view
    public boolean closeAfterLayout = false; // if true, close the menu the
                                             // next time we layout views
    public int closeDelay = 0; // how long to delay the animation

    public Rect selectedRect = new Rect(); // rect reused to draw the carat
    public Rect viewRect = new Rect(); // rect reused to draw the carat
    public Paint dimPaint = new Paint(); // to fill in rect for dimming down
                                         // background
    public boolean caratAnimating = false; // this variable indicates whether
                                           // the carat is doing the menu
                                           // animation or not
    public boolean caratDisabled = false; // if true, don't try to animate the
                                          // carat
    public int caratOffset = 0; // how many pixels to offset the carat from the
                                // left arrow
    public Drawable caratDrawable; // drawable for animating the carat left and
                                   // right
    public Drawable shadowDrawable; // drawable for the drop shadow at the
                                    // content edge
    public int titleBarHeight = -1; // if the title bar is visible, this is its
                                    // height

    public boolean noShadow = false; // if true, don't show the shadow under
                                     // the content
    public List<OnMenuStateChangeListener> listeners = new ArrayList<OnMenuStateChangeListener>(); // list
                                                                                                   // of
                                                                                                   // listeners
                                                                                                   // for
                                                                                                   // the
                                                                                                   // menu
                                                                                                   // state
    public MenuState previousState; // previous state before the menu was
                                    // opened or closed
    public boolean hintShowing = false; // if true, the menu is being shown in
                                        // the "hint" animation

    public RootLayout(Context context) {
        super(context);
        // no attributes are read here, so there is no shadow or carat drawable
        noShadow = true;
        caratDisabled = true;
        initialize(context);
    }

    public RootLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public RootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.RootLayout);

        try {

            // get disable carat setting
            caratDisabled = array.getBoolean(R.styleable.RootLayout_disableCarat,
                    false);

            // get carat drawable
            caratDrawable = array.getDrawable(R.styleable.RootLayout_caratDrawable);

            // do not attempt to draw the carat if there is no carat drawable
            if (caratDrawable == null) {
                // drawCarat dereferences caratDrawable, so a missing drawable must keep the carat
                // off.
                caratDisabled = true;

            }
            // get the menu shadow width
            shadowWidth = array.getInteger(R.styleable.RootLayout_shadowWidth, -1);

            // get the drop shadow drawable for the menu
            shadowDrawable = array.getDrawable(R.styleable.RootLayout_shadow);

            // if no shadow drawable is defined, turn off the shadow
            if (shadowDrawable == null) {
                // A shadowWidth of 0 also stops initialize from applying its 2 dp default.
                noShadow = true;
                shadowWidth = 0;
            }

            // get the amount to offset the touch from the edge of the content
            touchOffset = array.getInteger(R.styleable.RootLayout_touchOffset, -1);

            startMenuOffset = array.getInteger(R.styleable.RootLayout_startMenuOffset, -1);
            
            menuHintDistance = array
                    .getInteger(R.styleable.RootLayout_menuHintToShow, -1);

        } finally {

            // recycle the various AttributeSet attributes
            array.recycle();
        }

        // Runs after the attributes are read, so defaults fill only the values they left negative.
        initialize(context);
    }

    /**
     * Final because constructors call it, and an override would run before the subclass's own
     * fields are set.
     */
    public final void initialize(Context context) {

        // enable the children to be redrawn a particular order
        setChildrenDrawingOrderEnabled(true);

        // set current menu state to closed if it is not already set to
        if (menuState == null) {
            // Only the first instance sets the state; a rebuilt view inherits whatever the
            // previous one left in the static field.
            menuState = MenuState.MENU_CLOSED;
        }

        // set the scrolling animator for the opening and closing of the menu
        contentScroller = new Scroller(context, new MenuScrollInterpolator());

        // set the scrolling animator for the carat
        menuScroller = new Scroller(context, new LinearInterpolator());

        // set the touch slop for dealing with drags and touches
        viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        // initialize the velocity tracker to get low pass filter behavior
        velocityTracker = VelocityTracker.obtain();

        // apply a default margin and touch offset if none were supplied
        float scale = getResources().getDisplayMetrics().density;
        // Defaults are density-independent pixels rounded to the nearest pixel. At density 1.5, 50
        // gives (int) (75 + 0.5) = 75, 25 gives 38, 125 gives 188, 35 gives 53 and 2 gives 3.
        if (menuMargin < 0) {
            menuMargin = (int) (50 * scale + 0.5f);
        }
        // Only -1 triggers this default, so another negative touchOffset from the attributes is
        // kept.
        if (touchOffset == -1) {
            touchOffset = (int) (25 * scale + 0.5f);
        }
        if(startMenuOffset < 0) {
        	startMenuOffset = (int) (125 * scale + 0.5f);
        }
        if(menuHintDistance < 0) {
        	menuHintDistance = (int) (35 * scale + 0.5f);
        }
        // A shadowWidth of 0, set when no shadow drawable is given, is kept.
        if (shadowWidth == -1) {
            shadowWidth = (int) (2 * scale + 0.5f);
        }
        // Always recomputed, unlike the static sizes above: 32 dp, e.g. 48 px at density 1.5.
        hintEdgeWidth = (int) (32 * scale + 0.5f);
    }

    @Override
    /**
     * Measure all the children and get their size.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // hold all the relevant values in local variables.
        final int paddedWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int paddedHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The returned value is the strip of content left visible when the menu is open, not the
        // menu's own width. The menu is measured at paddedWidth minus it, and the open content
        // starts there. Example: width 480 and value 75 give a 405 px menu with the content at
        // left 405. It is -1 while neither a width ratio nor a toggle image width is known.
        menuMargin = computeMenuWidth();

        final int count = getChildCount();

        // measure spec for the maximum height of a child
        int maxHeightSpec = MeasureSpec.makeMeasureSpec(paddedHeight,
                MeasureSpec.AT_MOST);

        int widthSpec = 0;
        int heightSpec = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // do not measure views that are not visible
            if (child.getVisibility() != GONE) {

                // Children must carry RootLayout.LayoutParams; checkLayoutParams and the generate
                // methods convert others when children are added.
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // set the height spec (dependent on whether the view is going
                // to fill the parent's height or not)
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    heightSpec = MeasureSpec.makeMeasureSpec(paddedHeight,
                            MeasureSpec.EXACTLY);
                } else {
                    heightSpec = MeasureSpec.makeMeasureSpec(paddedHeight,
                            MeasureSpec.AT_MOST);
                }

                // x position of the child
                int xPosition = 0;

                // if the child is the menu
                if (lp.isMenu) {

                    // set the menu index
                    menuIndex = i;
                    // Both the menu and the content child must be ViewGroups, or these casts throw
                    // ClassCastException.
                    menuView = (ViewGroup) child;

                    // send the animate caret listener if we have a menu
                    // layout-this should always exist if the menu is named
                    if (menuView.getChildCount() != 0) {
                        View menuLayoutView = menuView.getChildAt(0);
                        // Only the menu container's first child is checked. If it is not an
                        // AbstractMenuLayout, the carat is turned off because nothing else reports
                        // the selected item.
                        if (menuLayoutView != null
                                && menuLayoutView instanceof AbstractMenuLayout) {
                            menuLayout = (AbstractMenuLayout) menuLayoutView;
                            if (!caratDisabled) {
                                menuLayout
                                        .setAnimateCaratListener(caratListener);
                            }
                        } else {
                            caratDisabled = true;
                        }
                    }

                    // if the menu is open, it sits at the left edge;
                    // otherwise, it follows the current menu scroll position
                    if (menuState != MenuState.MENU_OPEN) {
                        // menuScrollX runs from -startMenuOffset when closed to 0 when open.
                        xPosition = menuScrollX;
                    }

                    // the menu gets the paddedWidth dimension with less the
                    // amount of the margin
                    widthSpec = MeasureSpec.makeMeasureSpec(paddedWidth
                            - menuMargin, MeasureSpec.EXACTLY);
                } else {

                    contentIndex = i;
                    contentView = (ViewGroup) child;

                    // shift the content view depending on the current menu
                    // state
                    if (menuState == MenuState.MENU_OPEN) {
                        xPosition = paddedWidth - menuMargin;
                    } else {
                        xPosition = contentScrollX;
                    }

                    // the content gets the full width
                    widthSpec = MeasureSpec.makeMeasureSpec(paddedWidth,
                            MeasureSpec.EXACTLY);
                }

                // set the left and top coordinate of the view
                lp.left = getPaddingLeft() + xPosition;
                // onLayout places children only from lp.left and lp.top, so positions must be
                // derived here from the state and the stored scroll values.
                lp.top = getPaddingTop();

                // measure the view
                child.measure(widthSpec, heightSpec);
            }
        }

        // set measured dimension to that of the view group
        setMeasuredDimension(resolveSize(paddedWidth, widthMeasureSpec),
                resolveSize(paddedHeight, heightMeasureSpec));
    }

    @Override
    /**
     * Layout the child views
     */
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        // Update the drawable specifying the drop shadow
        if (!noShadow) {
            // Bounds start at x 0. dispatchDraw translates the canvas to contentLeft -
            // shadowWidth, so the shadow ends exactly at the content's left edge.
            shadowDrawable.setBounds(0, 0, shadowWidth, getMeasuredHeight());
        }

        // set the usable width to the width of the layout with less a small
        // margin
        usableWidth = getMeasuredWidth() - menuMargin;

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {

                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // shift the menu accd to its state
                if (menuState == MenuState.MENU_OPEN && lp.isMenu) {
                    // Visibility follows the settled state on every layout: open shows the menu,
                    // closed hides it, and moving or animating leaves it as it is.
                    showMenu();
                } else if (menuState == MenuState.MENU_CLOSED && lp.isMenu) {
                    hideMenuViews();
                }

                // layout the view
                child.layout(
                        lp.left,
                        lp.top,
                        lp.left + child.getMeasuredWidth(),
                        lp.top + child.getMeasuredHeight());
            }
        }

        // A queued close runs after the children have their new positions, so the animation starts
        // from the new content left.
        if (closeAfterLayout) {
            // close the menu
            animateClose();

            // reset the flag
            closeAfterLayout = false;
            // The delay applies only to this queued close; later animations run without it.
            closeDelay = 0;
        }

    }

    /**
     * Set the flag that will close the menu after layout. Used if the user is
     * interacting with the app when an orientation change happens-this will be
     * tripped when the menu is animating
     * 
     * @param closeAfterLayout
     *            true if the menu should be automatically closed after next
     *            layout
     * @param delay
     *            the number of milliseconds to delay this animation by
     */
    public void setCloseAfterNextLayout(boolean closeAfterLayout, int delay) {
        this.closeAfterLayout = closeAfterLayout;
        closeDelay = delay;
    }

    @Override
    /**
     * Generate default layout params for the custom class
     */
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    /**
     * Generate layout params for the attribute set
     */
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    // Override to allow type-checking of LayoutParams.
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height are copied; margins are dropped and isMenu starts false.
        return new LayoutParams(p.width, p.height);
    }

    @Override
    /**
     * Save the instance state before rotation
     */
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Log.v("saving instance state");
        return superState;
    }

    @Override
    /**
     * Restore the screen state before rotation.
     */
    public void onRestoreInstanceState(Parcelable state) {

        super.onRestoreInstanceState(state);
        // menuState is static and set during construction, so it is never null here and still
        // holds the state the previous view had.
        Log.v("restoring instance state with " + menuState.name());

        // if we are doing the animation when the orientation changes, just jump
        // to the end position of the animation
        if (isAnimating() || isMoving()) {
            // A MOVING or ANIMATING state left behind by the previous view is settled by closing
            // the menu once the new layout is done.
            setCloseAfterNextLayout(true, 0);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
        // downX is only recorded here, and handleDrag measures drag distance from it, so this
        // method must see every ACTION_DOWN.
        case MotionEvent.ACTION_DOWN:

            // get the x location
            downX = ev.getX();

            // ignore touches to the root layout if we are animating or moving
            if (isMoving() || isAnimating()) {
                Log.v("true moving/animating");
                // abortAnimation jumps the scroller to its end, so a running animation runnable
                // finds it finished on its next tick and settles the state. The gesture is taken
                // so children do not react meanwhile.
                contentScroller.abortAnimation();
                return true;

                // if the menu is open, ignore touches to the content except for
                // the title bar
            } else if (menuState == MenuState.MENU_OPEN
                    && downX > contentView.getLeft()
                    && ev.getY() > toggleImageWidth) {
                // Touches in a top strip as tall as the toggle image width pass through to the
                // content. While toggleImageWidth is still -1, every touch on the content is
                // taken.
                return true;
            }

            break;
        case MotionEvent.ACTION_MOVE:

            // ignore touches to the root layout if we are animating or moving
            if (isMoving() || isAnimating()) {
                return true;
            }

            // Edge drags count only when both the down point and the current point lie within 4 ×
            // touchSlop of the left edge, e.g. 96 px for a slop of 24.
            float currentX = ev.getX();

            // determine if this was a touch starting inside the "hint range" to
            // pull out the menu
            boolean insideHintEdge = currentX < touchSlop * 4 && downX < touchSlop * 4
                    && menuState == MenuState.MENU_CLOSED;

            // determine if this was a touch down event inside the area to
            // swipe the menu open
            boolean insideMainView = ev.getX() > contentView.getLeft()
                    && menuState == MenuState.MENU_OPEN;

            if (insideHintEdge || insideMainView) {
                // Returning true takes the gesture from the child; the rest of it goes to
                // onTouchEvent.
                return handleDrag(ev);
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:

            // Returning false means no further events of this gesture reach onTouchEvent, so a
            // drag must start at the edge or on the open content.
            return handleTouchDown(ev, true);

        case MotionEvent.ACTION_MOVE:

            // on move, use the handleDrag method
            handleDrag(ev);
            velocityTracker.addMovement(ev);

            break;
        case MotionEvent.ACTION_UP:

            // if the menu is open and the user is toggling the menu, then
            // handle this gracefully
            if (menuState == MenuState.MENU_OPEN && ev.getX() > contentView.getLeft()
                    && ev.getY() > toggleImageWidth) {
                // A tap on the open content below the top strip closes the menu instead of
                // reaching a child.
                animateClose();
                return false;
            }

            // If the menu is in hint mode, then close the menu immediately
            if (hintShowing) {
                Log.v("hide this menu hint");
                hintShowing = false;
                // Stops the hint scroll so the close starts from the content's current position;
                // hintRunnable sees hintShowing false and ends.
                contentScroller.forceFinished(true);
                animateClose();
            }

            // if the menu is not moving, do not have the layout do anything
            if (menuState != MenuState.MENU_MOVING) {
                Log.v("the menu is not in a moving state");
                return false;
            }

            // add this to the velocity tracker
            velocityTracker.addMovement(ev);

            // calculate the velocity
            velocityTracker.computeCurrentVelocity(1000 /* ms */);
            // Velocity is in px per second because of the 1000 ms unit. A positive value is a
            // rightward fling, which opens.
            float xVelocity = velocityTracker.getXVelocity();

            // if the velocity is greater than the minimum velocity for slop,
            // then animate the drawer
            int minVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
            if (xVelocity > minVelocity) {
                Log.v("animate from positive fling");
                animateOpen();
            } else if (xVelocity < -minVelocity) {
                Log.v("animate from negative fling");
                animateClose();
            }

            // otherwise open or close depending on how far the content moved
            else {

                // Without a fling the menu snaps to the nearer end: with usableWidth 405 it opens
                // when the content left is past 202.
                if (contentView.getLeft() > usableWidth / 2) {
                    Log.v("main index > width / 4");
                    animateOpen();

                } else {
                    Log.v("main index < width / 4");
                    animateClose();
                }
            }

            break;
        default:
            Log.dw("action is " + ev.getAction());
            break;
        }

        return true;
    }

    /**
     * Handle what to do with a touch down action.
     * 
     * @param ev
     *            motion event
     * @param touchBeforeMenu
     *            true if the touch was before the menu
     * @return true if the touch is in an area that can move the menu
     */
    public final boolean handleTouchDown(MotionEvent ev, boolean touchBeforeMenu) {

        // if the touch is near the edge of the screen,
        // the menu is hidden, and is not in motion, then intercept
        // this event
        boolean insideHintEdge = ev.getX() < touchSlop * 4 && menuState == MenuState.MENU_CLOSED;

        // determine if this was a touch down event inside the area to swipe the
        // menu open
        boolean insideMainView = ev.getX() > contentView.getLeft()
                && menuState == MenuState.MENU_OPEN;

        if ((insideMainView || insideHintEdge) && touchBeforeMenu) {

            // Add this to the velocity tracker
            velocityTracker.clear();
            // Cleared first so velocity from an earlier gesture cannot leak into this one's fling.
            velocityTracker.addMovement(ev);

            // if the touch was inside the "hint" menu removal sweet spot, then
            // animate the menu slightly out
            if (insideHintEdge && ev.getX() < hintEdgeWidth) {

                // The hint needs the down point within hintEdgeWidth as well as within the 4 ×
                // touchSlop edge, whichever is narrower.
                hintShowing = true;
                showMenu();

                // kick off the animation
                menuHandler.postDelayed(hintRunnable, 0L);
                // Slides the content out menuHintDistance px over 200 ms. hintRunnable, posted
                // just above, only runs after this returns on the same looper, so it sees the
                // started scroll.
                contentScroller.startScroll(0, 0, menuHintDistance, 0, 200);
                setMenuState(MenuState.MENU_ANIMATING);
            }
        }

        return insideHintEdge || insideMainView;
    }

    /**
     * Handle a touch move event. Drag the menu out if the touch has slopped
     * outside of the draggable area.
     * 
     * @param ev
     *            motion event
     * @return true if this has to do with a drag operation
     */
    public final boolean handleDrag(MotionEvent ev) {
        // if the touch has slopped outside and we're not in the hint animation,
        // then slide out the menuView
        float currentX = ev.getX();
        final int xDiff = (int) Math.abs(downX - currentX);
        boolean handled = false;
        // A drag starts once the finger is more than 2 × touchSlop from downX, e.g. 33 px for a
        // slop of 16. Once in MENU_MOVING, every move is followed.
        if (xDiff > touchSlop * 2) {
            handled = true;
        }

        if (handled || menuState == MenuState.MENU_MOVING) {

            // The menu must be visible before it is offset into view; the switch happens once per
            // drag.
            if (menuState != MenuState.MENU_MOVING) {
                setMenuState(MenuState.MENU_MOVING);
                showMenu();
            }

            // if the menu is in hint mode, then only unhint if the user is
            // dragging the menu OPEN-leave the menu slightly out otherwise
            if (hintShowing) {

                // While the hint is out, moving left of the hint position is ignored so the menu
                // stays peeking. Passing the content edge ends the hint and stops its scroll.
                int currentLeft = (int) ev.getX() - touchOffset;
                if (currentLeft < contentView.getLeft()) {
                    return handled;
                }
                hintShowing = false;
                contentScroller.forceFinished(true);
            }

            // set the scroll x position
            contentScrollX = Math.min(usableWidth, (int) ev.getX() - touchOffset);

            // get delta of the current scroll state
            int dX = contentScrollX - contentView.getLeft();

            // touching before the transform point should not be allowed
            if (contentView.getLeft() + dX < 0) {
                // With the min above and this clamp, contentScrollX stays within 0..usableWidth.
                // The content edge trails the finger by touchOffset: a finger at 200 with offset
                // 38 puts the left at 162.
                dX = -contentView.getLeft();
                contentScrollX = 0;
            }

            // update the left position
            contentView.offsetLeftAndRight(dX);

            // compute the new offset for the header based on how much of the
            // scroll is left
            float scrollProgress = contentScrollX / (float) usableWidth;

            // use the start menu offset and the completed scroll
            menuScrollX = (int) (startMenuOffset * scrollProgress)
                    - startMenuOffset;
            // The menu moves from -startMenuOffset to 0 as the content goes from 0 to usableWidth.
            // Example: offset 188, usable 405 and content 162 give progress 0.4 and menu left
            // (int) 75.2 - 188 = -113.
            menuView.offsetLeftAndRight(menuScrollX - menuView.getLeft());
            invalidate();
        }

        return handled;
    }

    /**
     * Close the menu instantly.
     */
    public void close() {
        animateClose();
        startPendingAnimation(0);
        contentScroller.abortAnimation();
    }

    /**
     * Open the menu instantly.
     */
    public void open() {
        animateOpen();
        showMenu();
        startPendingAnimation(usableWidth);
        contentScroller.abortAnimation();
    }

    /**
     * Starts a queued open/close animation now instead of on the handler message.
     */
    private void startPendingAnimation(int endX) {
        if (menuHandler.hasMessages(-1)) {
            menuHandler.removeMessages(-1);
            int startX = contentView.getLeft();
            menuHandler.handleMessage(menuHandler.obtainMessage(-1, startX, endX - startX));
        }
    }

    /**
     * Toggle the menu instantly.
     */
    public void toggle() {
        if (!isMoving() && !isAnimating()) {
            if (isOpen()) {
                close();
            } else {
                open();
            }
        }
    }

    /**
     * Stop the menu animation if it is running.
     */
    public void stopAnimation() {
        if (isAnimating()) {
            contentScroller.abortAnimation();
        }
    }

    /**
     * Animate the opening of the menu.
     */
    public void animateOpen() {

        // make sure the scroller has finished any previous animation
        contentScroller.forceFinished(true);

        // display the menu view
        showMenu();

        // animage the menu to open
        animateMenu(false);

    }

    /**
     * Animate the menu to be opening or closing.
     * 
     * @param close
     *            if true, the menu is closing, else the menu is opening
     */
    public final void animateMenu(boolean close) {

        // do nothing without a content view
        if (contentView == null) {
            return;
        }

        // determine the distance from the current left position
        int startX = contentView.getLeft();

        // get where to move depending on if we want to show the menu
        int endX = close ? 0 : usableWidth;

        // get how far to move
        int distance = endX - startX;

        // animate the menu if the menu is not already in the state we want
        if (distance != 0) {

            // if the close delay is 0, update the state now; else, use a delay
            if (closeDelay == 0) {
                // With a delay, MenuHandler sets MENU_ANIMATING when the message runs instead.
                setMenuState(MenuState.MENU_ANIMATING);
            }

            // schedule this animation
            Message moveMessage = menuHandler.obtainMessage(-1, startX,
                    distance);
            // arg1 and arg2 carry the start x and the distance; MenuHandler does not inspect what.
            menuHandler.sendMessageDelayed(moveMessage, closeDelay);

        }

        // update the previous state before we did this open/close operation
        else {
            // Set here because setMenuState records previousState only when leaving OPEN or
            // CLOSED. This way a drag released exactly at an end still notifies listeners, while a
            // request for the state already held does not.
            previousState = menuState;

            // set the appropriate menu state depending on where the content
            // ends up
            if (endX == 0) {
                hideMenuViews();

                contentScrollX = 0;
                setMenuState(MenuState.MENU_CLOSED);
            } else {
                setMenuState(MenuState.MENU_OPEN);
            }
        }
    }

    /**
     * Animate the closing of the menu.
     */
    public void animateClose() {

        // make sure the scroller has finished any previous animation
        contentScroller.forceFinished(true);

        // animage the menu to close
        animateMenu(true);
    }

    /**
     * Hide the menu layout and the menu container. Note that this method hides
     * these views immediately.
     */
    public final void hideMenuViews() {
        // hide the menu if it exists
        if (menuView != null) {
            if (menuLayout != null) {
                menuLayout.setVisibility(View.GONE);
            }
            menuView.setVisibility(View.GONE);
        }
    }

    /**
     * Show the menu layout and the menu container. Note that this method shows
     * these views immediately.
     */
    public final void showMenu() {

        // show the menu if it exists
        if (menuView != null) {
            if (menuLayout != null) {
                menuLayout.setVisibility(View.VISIBLE);
            }
            menuView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the menu dim behind the content view.
     * 
     * @param canvas
     *            the canvas to draw the dim on
     * @param dimProgress
     *            the amount of how much the content dim is currently at (1 =
     *            full dim, 0 = no dim)
     */
    public final void drawDim(Canvas canvas, float dimProgress) {

        // draw the dim rect
        // param determines if the menu is actually visible
        if (dimProgress > 0) {
            // Alpha tops out at 170 of 255 with the content at the left edge; progress 0.6 gives
            // 102.
            dimPaint.setARGB((int) (170 * dimProgress), 0, 0, 0);
            canvas.drawRect(0, 0, contentView.getLeft(), getMeasuredHeight(),
                    dimPaint);
        }
    }

    /**
     * Draws the carat on top of the selected menu item. It takes into account
     * where the selected view is located and draws it accordingly (anchored
     * around the arrow of the carat).
     * 
     * @param canvas
     *            the canvas to draw the carat on
     * @param dimProgress
     *            the amount of how much the content dim is currently at (1 =
     *            full dim, 0 = no dim). Is used to determine if the menu is
     *            visible or not.
     */
    public final void drawCarat(Canvas canvas, float dimProgress) {

        // The current y position of the drawn carat
        int animatedY;

        // Get the left of the content which indicates the position of the
        // carat's arrow
        // Start the axis all the way at the origin
        int caratArrowX = contentView.getLeft();

        // If we are not animating, snap the carat into place
        if (!caratAnimating) {

            // Get the selected item
            View selectedView = menuLayout.getSelectedChildView();
            if (selectedView == null) {
                return;
            }

            // Figure out the position of the view that has been touched on the
            // menu
            selectedView.getDrawingRect(selectedRect);
            // Converts to this layout's coordinates; selectedRect is also the start point read by
            // animateCaratToView.
            offsetDescendantRectToMyCoords(selectedView, selectedRect);

            // calculate animatedY according to where the user touched
            animatedY = (int) selectedRect.exactCenterY() + caratOffset;
        }

        // otherwise, set the y to be where the timeline animation is
        else {
            // During a carat animation only y follows menuScroller; x is always the content edge.
            animatedY = menuScroller.getCurrY();
        }

        // save and clip the canvas
        // all drawing is only done to the LEFT of this arrow
        canvas.save();
        // Everything right of the content edge is clipped, so the carat shows only over the menu.
        canvas.clipRect(0, 0, caratArrowX, getMeasuredHeight());

        // translate x and y to center the carat on the leftGuide and halfway
        // vertically (the clip path automatically draws the
        // carat to the left of this point)
        int caratIntrinsicWidth = caratDrawable.getIntrinsicWidth();
        int caratHalfHeight = caratDrawable.getIntrinsicHeight() / 2;

        // use easing functions to move the carat based on the swipe
        float easeDx = MenuScrollInterpolator.exponent(dimProgress - 1, 5) + 1;

        // draw the carat
        int top = animatedY - caratHalfHeight;
        // easeDx sets how much of the carat shows left of the clip: at 1 its whole width is left
        // of the edge, at 0 it is fully clipped.
        int left = caratArrowX - (int) (easeDx * caratIntrinsicWidth);

        // if the carat reaches above the title bar, shift it left in
        // proportion to how far it overlaps the title bar
        if (titleBarHeight != -1 && top < titleBarHeight) {

            // get the change relative to where the top of the carat is
            int dy = titleBarHeight - top;

            // Pushing left right by the overlap times width/halfHeight moves more of the carat
            // past the clip edge. Width 20, half height 15 and overlap 6 give 8 px.
            left += (int) (dy * ((float) caratIntrinsicWidth / caratHalfHeight));

        }

        caratDrawable.setBounds(left, top,
                left + caratDrawable.getIntrinsicWidth(),
                top + caratDrawable.getIntrinsicHeight());

        // draw the carat drawable
        caratDrawable.draw(canvas);

        // restore the canvas, which was previously clipped
        canvas.restore();
    }

    @Override
    /**
     * Override the draw method so we can draw a dim behind the content of the RootLayout.
     */
    public void dispatchDraw(Canvas canvas) {

        // Children are drawn first so the shadow, dim and carat land on top of the menu. The dim
        // rect stops at the content's left edge, so the content itself is never dimmed.
        super.dispatchDraw(canvas);

        // In every state but closed, contentView is dereferenced, so a content child must exist.
        if (menuState != MenuState.MENU_CLOSED) {

            // draw the shadow at the content edge
            if (!noShadow) {
                canvas.save();
                canvas.translate(contentView.getLeft() - shadowWidth, 0);
                shadowDrawable.draw(canvas);
                canvas.restore();
            }

            // dimProgress is 1 with the content at 0 and 0 when fully open; dimDx is the opposite.
            // Example: usableWidth 405 and left 162 give 0.6 and 0.4.
            float dimProgress = (float) (usableWidth - contentView.getLeft())
                    / usableWidth;
            float dimDx = (float) contentView.getLeft() / usableWidth;
            if (contentView.getLeft() > 0) {
                drawDim(canvas, dimProgress);
                if (!caratDisabled) {
                    drawCarat(canvas, dimDx);
                }
            }
        }

    }

    /**
     * Draw the menu first and the content on top of it.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {

        // only reorder the children if there are exactly two of them
        if (childCount != 2) {
            return -1;
        }

        // if neither index was set, draw the children in their regular order
        if (menuIndex == 0 && contentIndex == 0) {
            // Index 0 for both means onMeasure has not tagged a menu yet.
            return i;
        } else if (i == 0) {
            // Menu first, content second, whatever their child order.
            return menuIndex;
        } else if (i == 1) {
            return contentIndex;
        } else {
            return -1;
        }
    }
	
	public Handler caratHandler = new Handler();
    public Runnable caratRunnable = new Runnable() {
        @Override
        public void run() {

            if (menuScroller.computeScrollOffset()) {
                // Frames are pumped every 16 ms, roughly 60 per second, until the scroller reports
                // it is done.
                caratHandler.postDelayed(this, 16L);
                invalidateView();
            } else {
                // menuLayout here is the layout this listener was registered with in onMeasure.
                caratAnimating = false;
                caratHandler.removeCallbacks(caratRunnable);
                Log.v("finished the carat animation");
                // force the view to request a layout on the next animation cycle to
                // get animation outside of the bounds of the view group to show
                requestLayout();
                // tell the menu animation is finished so it can select some menu
                // item
                menuLayout.caratAnimationFinished();
            }
        }
    };

    /**
     * Invalidates the root layout view.
     */
    public final void invalidateView() {
        invalidate();
    }

    public Runnable menuAnimationRunnable = new Runnable() {
        @Override
        public void run() {

            if (contentScroller.computeScrollOffset()) {
                menuHandler.postDelayed(this, 16L);
                updateScrollPosition();
            } else {

                // tell the menu listener that the menu is fully closed and
                // remove any content in this view
                if (contentScroller.getCurrX() == 0) {
                    // A finished scroll at x 0 means closed; any other end position counts as
                    // open.
                    hideMenuViews();
                    setMenuState(MenuState.MENU_CLOSED);
                } else {
                    setMenuState(MenuState.MENU_OPEN);
                }

                previousState = null;

                // update the scroll position if it is out of sync with the
                // scroller
                if (contentScroller.getCurrX() != contentView.getLeft()) {
                    // A scroll aborted from onInterceptTouchEvent jumps to its end without a frame
                    // being applied, so the content is moved there now.
                    updateScrollPosition();
                }

                // clean up the animation state
                menuHandler.removeCallbacks(menuAnimationRunnable);
                Log.v("finished the animation");

                // force the view to request a layout on the next animation
                // cycle to
                // get animation outside the bounds of the view group
                requestLayout();
            }
        }
    };

    public Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {

            // hintShowing is cleared by ACTION_UP or by a drag past the content edge; returning
            // without reposting ends the loop.
            if (!hintShowing) {
                Log.v("finishing this");
                return;
            }

            if (contentScroller.computeScrollOffset()) {
                menuHandler.postDelayed(this, 16L);
                updateScrollPosition();
            } else {
                Log.v("done with animation");
                // Once the hint finishes the gesture counts as a drag, so later moves are followed
                // by handleDrag without new slop.
                setMenuState(MenuState.MENU_MOVING);
            }
        }
    };

    public AbstractMenuLayout.OnAnimateCaratListener caratListener = new AbstractMenuLayout.OnAnimateCaratListener() {
        /**
         * Animates the carat linearly from the selected item to the given
         * view.
         */
        @Override
        public void animateCaratToView(View unSelectedItem, int duration) {
            Log.v("animate this");

            // Cancels a running carat move. The new one starts from selectedRect, the position
            // last drawn while not animating.
            menuScroller.forceFinished(true);

            caratAnimating = true;

            // Figure out the position of the view that has been touched on the
            // menu
            unSelectedItem.getDrawingRect(viewRect);
            offsetDescendantRectToMyCoords(unSelectedItem, viewRect);

            int startY = selectedRect.centerY();
            int endY = viewRect.centerY();

            // Only y animates; x stays 0 because drawCarat takes x from the content edge.
            menuScroller.startScroll(0, startY, 0, endY - startY, duration);

            // schedule the animation
            caratHandler.postDelayed(caratRunnable, 0L);
        }

        @Override
        public void setCaratOffset(int offset) {
            caratOffset = offset;
            RootLayout.this.invalidate();

        }

    };

    /**
     * Updates the scroll position based on the current scroller coordinates.
     */
    public final void updateScrollPosition() {

        // compute the translation of the scroll
        contentScrollX = contentScroller.getCurrX();
        // contentScrollX and menuScrollX are kept in step with the offsets because onMeasure
        // places the children from them. Without that, a relayout would snap the views back.
        int dX = contentScrollX - contentView.getLeft();

        // display the scrolling
        contentView.offsetLeftAndRight(dX);

        // compute the offset the menu to align with the scroll
        float scrollProgress = contentScrollX / (float) usableWidth;
        menuScrollX = (int) (startMenuOffset * scrollProgress)
                - startMenuOffset;
        menuView.offsetLeftAndRight(menuScrollX - menuView.getLeft());
        invalidate();
    }
	
	/** Handler that starts the menu open/close animation
	*/
	public class MenuHandler extends Handler {
		
		public int startX;
		public int distance;
		
		@Override
		public void handleMessage(Message msg) {
			
			startX = msg.arg1;
			distance = msg.arg2;
			
			// if the state was not updated when the animation was scheduled, update it now
			if (menuState != MenuState.MENU_ANIMATING) {
                RootLayout.this.setMenuState(MenuState.MENU_ANIMATING);
            }
			
			// schedule the menu and the animation
			menuHandler.postDelayed(menuAnimationRunnable, 0L);
			// The scroller runs 300 ms from startX over distance. menuAnimationRunnable is posted
			// first but only runs after this method returns on the same looper, so it always sees
			// the started scroll.
			contentScroller.startScroll(startX, 0, distance, 0, 300);
		}
	}

    /**
     * Set the state-if the move is complete, update the state so it is
     * "decoupled" until the next set of events
     */
    private void setMenuState(MenuState newState) {

        // set the previous state to the current state if the current state is
        // open or closed
        if (menuState == MenuState.MENU_CLOSED
                || menuState == MenuState.MENU_OPEN) {
            // Only the settled OPEN or CLOSED state being left is recorded, so passing through
            // MOVING and ANIMATING never overwrites it.
            previousState = menuState;
        }

        menuState = newState;

        // update listeners, if the state changed
        if (listeners.size() != 0 && previousState != null
                && menuState != previousState) {
            // Listeners hear only arrivals at CLOSED or OPEN that differ from previousState.
            // Adding or removing listeners from inside a callback throws
            // ConcurrentModificationException while this loop runs.
            if (menuState == MenuState.MENU_CLOSED) {
                for (OnMenuStateChangeListener listener : listeners) {
                    listener.menuClosed();
                }
            } else if (menuState == MenuState.MENU_OPEN) {
                for (OnMenuStateChangeListener listener : listeners) {
                    listener.menuOpened();
                }
            }
        }
    }

    /**
     * Interface to listen for menu events.
     * 
     * 
     */
    public interface OnMenuStateChangeListener {

        /**
         * Called when the "meat" of the menuView is closed.
         */
        public void menuClosed();

        /**
         * Called when the "meat" of the menuView is opened.
         */
        public void menuOpened();

    }

    /**
     * Sets a listener to listen for menu events. Will remove any other menu
     * listeners.
     * 
     * @param listener
     */
    public void setMenuStateChangeListener(OnMenuStateChangeListener listener) {
        // Replaces all listeners, including ones added with addMenuStateChangeListener.
        listeners.clear();
        listeners.add(listener);
    }

    /**
     * Adds a listener to listen for menu events. Will not remove other menu
     * listeners.
     * 
     * @param listener
     */
    public void addMenuStateChangeListener(OnMenuStateChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a listener to listen for menu events.
     */
    public boolean removeMenuStateChangeListener(
            OnMenuStateChangeListener listener) {
        return listeners.remove(listener);
    }

    /**
     * Removes all listeners for menu events.
     */
    public void removeMenuStateChangeListener() {
        removeAllMenuStateChangeListeners();
    }

    /**
     * Removes all listeners for menu events.
     */
    public void removeAllMenuStateChangeListeners() {
        listeners.clear();
    }

    /**
     * Set the title bar area height so the carat will only animate below it.
     * Calling this method is optional.
     * 
     * @param height
     *            the height (in pixels) of the title bar
     */
    public void setTitleBarHeight(int height) {
        // Negative heights are ignored, so once set the title bar limit cannot go back to -1.
        if (height >= 0) {
            titleBarHeight = height;
        }
    }

    /**
     * Returns true if the menu is open.
     */
    public boolean isOpen() {
        return menuState == MenuState.MENU_OPEN;
    }

    /**
     * Returns true if the menu is closed.
     */
    public boolean isClosed() {
        return menuState == MenuState.MENU_CLOSED;
    }

    /**
     * Returns true if the touch is sliding the menu open or closed.
     */
    public boolean isMoving() {
        return menuState == MenuState.MENU_MOVING;
    }

    /**
     * Returns true if the menu is opening or closing.
     */
    public boolean isAnimating() {
        return menuState == MenuState.MENU_ANIMATING;
    }

    /**
     * Resets the portrait and landscape menu widths so they are recomputed on
     * layout.
     */
    public void resetMenuWidths() {
        // -1 forces computeMenuWidth to recompute. Both fields start at 0, which it returns
        // unchanged until this runs.
        landscapeMenuWidth = -1;
        portraitMenuWidth = -1;
    }

    /**
     * Toggle the menu animation.
     */
    public void animateToggle() {
        Log.v("try to animate toggle");

        if (!isMoving() && !isAnimating()) {
            if (isOpen()) {
                animateClose();
            } else {
                animateOpen();
            }
        }
    }

    /**
     * Sets the view that toggles the menu when clicked. Its measured width is
     * used to compute the menu width.
     * 
     * @param menuImage
     *            the image view that is the toggle for the menu
     */
    public void setMenuToggleImage(final View menuImage) {

        // set a listener for when this view is clicked
        menuImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggle the animation when this view is clicked
                animateToggle();
                Log.v("clicked the image");
            }
        });

        menuImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // get the image width and set
                        toggleImageWidth = menuImage.getMeasuredWidth();

                        // get the menu width based on the defined specs, the
                        // toggle image width, and the screen width
                        resetMenuWidths();
                        // Recomputed once the toggle is measured, since the fallback width is its
                        // measured width.
                        menuMargin = computeMenuWidth();
                        usableWidth = getMeasuredWidth() - menuMargin;

                        // remove the global layout listener once the width
                        // is known
                        ViewTreeObserver observer = menuImage
                                .getViewTreeObserver();
                        if (observer.isAlive()) {
                            // Removed after the first layout, so later toggle resizes are not
                            // picked up here.
                            observer.removeGlobalOnLayoutListener(this);
                        }
                    }

                });
    }

    /**
     * Sets the menu width ratios (portrait and landscape) depending on
     * orientation.
     * 
     * @param portraitWidthRatio
     *            sets the portrait width ratio of the menu based on screen size
     * @param landscapeWidthRatio
     *            sets the landscape width ratio of the menu based on screen
     *            size
     */
    public void setMenuWidthRatios(Double portraitWidthRatio,
            Double landscapeWidthRatio) {
        this.portraitWidthRatio = portraitWidthRatio;
        this.landscapeWidthRatio = landscapeWidthRatio;
        resetMenuWidths();
        // Fills the cache for the current orientation; menuMargin itself changes on the next
        // measure.
        computeMenuWidth();
    }

    /**
     * @param disableCarat
     *            the flag indicating whether to scroll the right arrow when menu items are clicked.
     */
    public void setDisableCarat(boolean disableCarat) {
        this.caratDisabled = disableCarat;
    }

    /**
     * Update the menu width based on the specs.
     * 
     * @return the menu width to set
     */
    public final int computeMenuWidth() {

        // get the screen size
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        int newMenuWidth = -1;

        // set the menu width based on the orientation
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Each orientation caches its own width, and a negative value means not yet computed.
            // With no ratio the toggle image width is used, or -1 when it is not yet measured.
            if (landscapeMenuWidth < 0) {

                if (landscapeWidthRatio == null) {
                    landscapeMenuWidth = toggleImageWidth > 0 ? toggleImageWidth
                            : -1;
                } else {
                    // The ratio applies to the display width, not this view's width: 480 px at
                    // 0.15 gives 72.
                    landscapeMenuWidth = (int) (mDisplayMetrics.widthPixels * landscapeWidthRatio);
                }
            }
            newMenuWidth = landscapeMenuWidth;
        } else {
            if (portraitMenuWidth < 0) {
                if (portraitWidthRatio == null) {
                    portraitMenuWidth = toggleImageWidth > 0 ? toggleImageWidth
                            : -1;
                } else {
                    portraitMenuWidth = (int) (mDisplayMetrics.widthPixels * portraitWidthRatio);
                }
            }
            newMenuWidth = portraitMenuWidth;
        }
        return newMenuWidth;
    }

    /**
     * Layout params that hold the position of a child and whether it is the
     * menu.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int left; // left position of the child
        public int top; // top position of the child
        public boolean isMenu; // true if the child is the menu container

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.RootLayout_LayoutParams);

            try {
                // isMenu marks the menu container. Every other visible child is treated as
                // content, and the last one measured wins.
                isMenu = array.getBoolean(
                        R.styleable.RootLayout_LayoutParams_isMenu, false);
            } finally {
                array.recycle();
            }
        }
    }

    /**
     * States of the menu.
     */
    public enum MenuState {
        MENU_CLOSED,
        MENU_OPEN,
        MENU_MOVING,
        MENU_ANIMATING
    }
}
