/*
 * Base activity that opens a debug screen when the device is shaken, frees its view tree on
 * destroy, and helps scroll to a field and show the keyboard. The shake detector is created in
 * onCreate, started with the sensor service in onResume and stopped in onPause, so it listens only
 * while the activity is in the foreground. KeyboardRunnable is meant to be posted to the handler;
 * it holds its views weakly and uses the enclosing activity for system services and display size.
 */
package com.fenlazo.finder.android.core.common.base;

import android.content.Context;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.DebugActivity;
import com.fenlazo.finder.android.core.ui.TrackedActivity;
import com.squareup.seismic.ShakeDetector;

import java.lang.ref.WeakReference;

public class BaseLocatorActivity extends TrackedActivity implements ShakeDetector.Listener {

    public static final int REQUEST_UI_REFRESH = 1000;

    /**
     * Handler - for posting runnables to on the UI thread
     */
    public Handler handler = getHandler();

    private ShakeDetector shakeDetector;

    @NonNull
    public Handler getHandler() {
        return new Handler();
    }

    @Override
    public void hearShake() {
        // Called by the detector on each detected shake while it is started, opening the debug
        // activity over this one.
        DebugActivity.startInstance(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shakeDetector = new ShakeDetector(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Starts from the content frame, so only views this activity placed in the window are
        // released, not the decor itself.
        releaseViewTree(getWindow().getDecorView().findViewById(android.R.id.content));
        System.gc();
    }

    /**
     * Detaches background callbacks and removes all child views recursively so the view tree can be collected.
     */
    public final void releaseViewTree(View v) {
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
        // adapter-backed children are left attached.
        if ((v instanceof ViewGroup) && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are released before removeAllViews so every descendant's background
                // callback is cleared while it is still reachable.
                releaseViewTree(((ViewGroup) v).getChildAt(i));
            }
            ((ViewGroup) v).removeAllViews();
        }
        else {
            return;
        }
    }

  // ***********************************************************************************************
  // == Overrides =========================================================================
  // ***********************************************************************************************

    @Override
    public void onPause() {
        super.onPause();
        // The null checks cover lifecycle calls that arrive before onCreate has created the
        // detector.
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeDetector != null) {
            shakeDetector.start((SensorManager) getSystemService(SENSOR_SERVICE));
        }
    }

    /**
     * Inner, non-static class: it keeps a strong reference to the activity, while the handler and
     * views are weak so a pending post does not keep them alive.
     */
    public class KeyboardRunnable implements Runnable {
        public final WeakReference<Handler> handlerRef;
        public WeakReference<ScrollView> scrollView;
        public WeakReference<View> anchorView;
        public WeakReference<View> inputView;
        public int keyboardOffset;

        public KeyboardRunnable(Handler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void run() {
            if (handlerRef != null && handlerRef.get() != null) {
                // Removes any other queued copies of this runnable, so several posts before it
                // runs collapse into one scroll.
                handlerRef.get().removeCallbacks(this);
            }
            if (anchorView != null && anchorView.get() != null
                    && scrollView != null && scrollView.get() != null
                    && inputView != null && inputView.get() != null) {
                // Scrolls so the anchor's bottom sits keyboardOffset pixels below the scroll top;
                // with a 1920 px display the offset is 480, and an anchor bottom of 1500 scrolls
                // to 1020.
                int scrollTo = anchorView.get().getBottom() - keyboardOffset;
                scrollView.get().smoothScrollTo(0, scrollTo);
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    inputView.get().requestFocus();
                    // SHOW_FORCED keeps the keyboard up even if the user did not explicitly ask
                    // for it.
                    imm.showSoftInput(inputView.get(), InputMethodManager.SHOW_FORCED);
                }
            }
        }

        public void setViews(View anchor, View input, ScrollView scroll) {
            this.anchorView = new WeakReference<>(anchor);
            this.inputView = new WeakReference<>(input);
            this.scrollView = new WeakReference<>(scroll);
            // The offset is computed only once, as a quarter of the display height; setting
            // keyboardOffset to a non-zero value before setViews overrides it.
            if (keyboardOffset == 0) {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                keyboardOffset = size.y / 4;
            }
        }

    }
}
