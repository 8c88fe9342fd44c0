/*
 * Shows a row of six emoticon images on the check-in screen and keeps a single one selected.
 * inflate finds the layout inside the activity, gives it the activity and binds the six child
 * views to this click handler. Taps on those ids reach updateEmoticonSelection. That method swaps
 * each image to its selected or unselected drawable and stores the chosen 1-based position in
 * currentEmoticon. The two- and one-argument constructors do not bind children, so layouts created
 * from XML rely on inflate to bind them.
 */
package com.fenlazo.finder.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fenlazo.finder.android.CheckInActivity;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.util.debug.Log;
import com.cydalix.finder.mobile.R;

/**
 * EmotionLayout used in Check-In screen.
 */
public class EmotionLayout extends LinearLayout implements View.OnClickListener {

    public CheckInActivity activity;

    /**
     * Holds a 1-based position in emoticonViews. It defaults to 1, the first entry.
     */
    public int currentEmoticon = 1;

    public TrackedImageView emoticonViews[] = new TrackedImageView[6];
    /**
     * Both drawable arrays are index-aligned with emoticonViews: entry i is the image shown for
     * view i when it is unselected or selected.
     */
    public int unselectedImages[] = { R.drawable.happy, R.drawable.sad, R.drawable.wink,
        R.drawable.kiss, R.drawable.angry, R.drawable.studious};
    public int selectedImages[] = { R.drawable.happy_s, R.drawable.sad_s, R.drawable.wink_s, R.drawable.kiss_s, R.drawable.angry_s,
            R.drawable.studious_s};

    public EmotionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionLayout(Context context) {
        super(context);
    }

    @Nullable
    public static EmotionLayout inflate(CheckInActivity activity){
        // Returns null when the activity has no view with this id, and the fields are then left
        // untouched.
        EmotionLayout layout = activity.findViewById(R.id.emotions);
        if(layout != null){
            layout.activity = activity;
            layout.initViews();
        }
        return layout;
    }

    public final void initViews() {
        // View Bindings
        emoticonViews[0] = this.findViewById(R.id.happy);
        emoticonViews[1] = this.findViewById(R.id.sad);
        emoticonViews[2] = this.findViewById(R.id.wink);
        emoticonViews[3] = this.findViewById(R.id.kiss);
        emoticonViews[4] = this.findViewById(R.id.angry);
        emoticonViews[5] = this.findViewById(R.id.studious);

        // Ids not yet present among the children are skipped; a later call binds them.
        for (TrackedImageView button : emoticonViews) {
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.happy:
            case R.id.sad:
            case R.id.wink:
            case R.id.kiss:
            case R.id.angry:
            case R.id.studious:
                updateEmoticonSelection(v.getId());
                break;
            default:
                Log.d("Wrong view id: %d", v.getId());
                break;
        }
    }

    public void updateEmoticonSelection(int id) {

        if (activity != null) {
            activity.hideKeyboard();
        }
        // If the id matches no bound view, every image is set to unselected and currentEmoticon
        // stays 1.
        currentEmoticon = 1;
        int index = 0;
        for (TrackedImageView view : emoticonViews) {
            // Every slot is dereferenced here, so all six views must be bound before a selection.
            // For example, tapping the view at index 3 shows selectedImages[3] and sets
            // currentEmoticon to 4.
            if (id == view.getId()) {
                view.setImageResource(selectedImages[index]);
                this.currentEmoticon = index + 1;
            } else {
                view.setImageResource(unselectedImages[index]);
            }
            index++;
        }
    }
}
