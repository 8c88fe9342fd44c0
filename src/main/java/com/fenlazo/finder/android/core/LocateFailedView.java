/*
 * Shows the screen for when locating an asset fails: a message naming the asset, a map image the
 * user taps to retry locating, and a tappable text that opens location tips. ButterKnife fills the
 * three view fields during onFinishInflate, and only after that does init attach the retry click.
 * The host FinderMapActivity must be passed in through setFinderMapActivity before any click or
 * update, because both listeners and update use that reference for analytics, relocation and
 * string lookup.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.java.Conf;

public class LocateFailedView extends ScrollView {

    /**
     * Set only through setFinderMapActivity and null until then, so a click or an update before
     * that call fails.
     */
    public FinderMapActivity activity;

    @BindView(R.id.tv_improve_location)
    public TrackedTextView locateFailedImproveLocTextView;

    @BindView(R.id.parent_map_image)
    public TrackedImageView parentMapImage;

    @BindView(R.id.locate_failed_text_view)
    public TrackedTextView textView;

    public LocateFailedView(Context context) {
        super(context);
    }

    public LocateFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocateFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Logs the relocate tap as an analytics event with value 0, then asks the activity to run a
     * new locate.
     */
    public View.OnClickListener relocateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_FINDER_MAP"), Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                    Conf.needStr("GA_LABEL_FAILED_LOCATE_RELOCATE_BUTTON"), 0L);
            getActivity().doRelocate();
        }
    };

    public void init() {
        parentMapImage.setOnClickListener(relocateListener);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come before init, because init uses parentMapImage, which stays null
        // until bind fills it.
        ButterKnife.bind(this);
        init();
    }

    private FinderMapActivity getActivity() {
        return activity;
    }

    public void setFinderMapActivity(FinderMapActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the map image's background color changes; the relocate click listener stays attached.
     */
    public void setRelocateButtonState(int color) {
        parentMapImage.setBackgroundColor(color);
    }

    public void update(Asset mainAsset) {
        // The asset's consistent name is formatted into the failure message, and focus then moves
        // to the message.
        textView.setText(activity.getString(R.string.location_failed_text, mainAsset.getConsistentName()));
        textView.requestFocus();
    }

    public void updateImproveLocationText() {
        String improveLocationText = getResources().getString(R.string.learn_how_to_improve_location);
        SpannableString spanLocFailedImproveLocation = new SpannableString(improveLocationText);

        ImproveLocationClickableSpan clickableSpan = new ImproveLocationClickableSpan();
        // The span covers the whole string, so a tap anywhere on the text triggers the click.
        spanLocFailedImproveLocation.setSpan(clickableSpan, 0, improveLocationText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        locateFailedImproveLocTextView.setText(spanLocFailedImproveLocation);

        // A ClickableSpan gets taps only when the text view uses LinkMovementMethod. The shared
        // instance is installed only if it is missing and the view allows link clicks, so a view
        // with linksClickable false keeps its text inert.
        MovementMethod m = locateFailedImproveLocTextView.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (locateFailedImproveLocTextView.getLinksClickable()) {
                locateFailedImproveLocTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Reports the tap to both analytics trackers, then opens ImproveLocationActivity for a result
     * with request code 0. The link is drawn in a resource color, with an underline switched by a
     * configuration flag.
     */
    private class ImproveLocationClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            getActivity().getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_FINDER_MAP"), Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                    Conf.needStr("GA_LABEL_FAILED_LOCATE_IMPROVE_LOCATION_BUTTON"), 0L);
            AmplitudeTrackerFactory
                    .getInstance()
                    .getTipViewTrackerBuilder()
                    .tip("improveLocationResults")
                    .source("failedLocate")
                    .send();
            Intent intent = FinderUtils.mappedIntent(ImproveLocationActivity.class);
            getActivity().startActivityForResult(intent, 0);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.span_txt_color));
            ds.setUnderlineText(Conf.getBool("MAKE_IMPROVE_RESULT_UNDERLINE"));
        }
    }
}
