/*
 * Shows and announces a "locating" message for a given Asset, reading the string through the map
 * activity it is handed. Each update removes the previous layout listener, then either sets the
 * new text and registers a listener that writes it again on later layouts, or clears the text when
 * the asset is null.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class PreviousLocationLocatingView extends LinearLayout {

    @BindView(R.id.locating_text_view) public TrackedTextView locatingTextView;

    /**
     * Must be set through setFinderMapActivity before update is called with a non-null asset,
     * because update reads the string through it.
     */
    public FinderMapActivity mapActivity;

    private ViewTreeObserver.OnGlobalLayoutListener locatingLayoutListener;

    public PreviousLocationLocatingView(Context context) {
        super(context);
    }

    public PreviousLocationLocatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding after inflation means locatingTextView is found among the XML children.
        ButterKnife.bind(this);
    }

    public void setFinderMapActivity(FinderMapActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    public void update(Asset loadedChild) {
        // Removing the previous listener first stops listeners from piling up across calls, and a
        // null asset leaves none registered.
        if(locatingLayoutListener != null){
            locatingTextView.getViewTreeObserver().removeOnGlobalLayoutListener(locatingLayoutListener);
            locatingLayoutListener = null;
        }
        if(loadedChild != null){
            final String name = loadedChild.getConsistentName();
            // Formats R.string.locating_child with the asset's consistent name.
            final String locatingText = mapActivity.getString(R.string.locating_child, name);
            locatingTextView.setText(locatingText);
            locatingTextView.announceForAccessibility(locatingText);

            // Each call replaces the listener that sets this text again on every later layout pass.
            locatingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    locatingTextView.setText(locatingText);
                }
            };
            locatingTextView.getViewTreeObserver().addOnGlobalLayoutListener(locatingLayoutListener);
        }else{
            locatingTextView.setText("");
        }
    }
}
