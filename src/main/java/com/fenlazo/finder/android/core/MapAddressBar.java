/*
 * Shows the selected asset's address, accuracy type, accuracy radius in yards and time since its
 * last locate. update fills the address and accuracy texts and then starts UpdateTimer. The
 * timer's task runs again on the view's handler every 10 seconds and refreshes the elapsed-time
 * text from the activity's selected asset. The timer exists only after onFinishInflate, and the
 * host activity must be set before update or the first timer run, since both read it.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.LocateAddressData;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.debug.ViewLogger;

import java.util.Date;

public class MapAddressBar extends LinearLayout {

    public FinderMapActivity activity;

    @BindView(R.id.tv_address)
    public TrackedTextView addressTextView;

    @BindView(R.id.tv_accuracy_type)
    public TrackedTextView accuracyTypeTextView;

    @BindView(R.id.tv_accuracy)
    public TrackedTextView accuracyTextView;

    @BindView(R.id.accuracy_divider)
    public View accuracyTextViewDivider;

    @BindView(R.id.tv_time_elapsed)
    public TrackedTextView timeElapsedTextView;

    /**
     * Created in init and null until onFinishInflate runs, so start or cancel calls made before
     * then fail.
     */
    public UpdateTimer updateTimer;

    public class UpdateTimer {
        /**
         * A Handler built with no arguments uses the looper of the thread that creates it, here
         * the thread inflating the view, so the task runs there and can touch the views.
         */
        public Handler handler = new Handler();

        public Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                // The selected asset is read again on every run, so switching assets changes what
                // the next run shows without restarting the timer.
                Asset asset = getActivity().getSelectedAsset();
                if (asset != null) {
                    LocateData locateData = asset.getLocateData();
                    if (locateData != null && asset.getLastLocatedTime() != null) {
                        Date lastLocatedTime = asset.getLastLocatedTime();
                        String elapsed = FinderUtils.getElapsedTimeString(getResources(),lastLocatedTime);
                        timeElapsedTextView.setText(elapsed);

                        // While the accuracy text is still empty, the run fills the whole bar from
                        // the asset's locate data.
                        if (accuracyTextView.getText().toString().equals("")) {
                            update(asset.getLocateData());
                        }
                    } else {
                        Log.d("mUpdateTimeTask locate data null, asset status : - %s", asset.getStatus());
                        // Without locate data, elapsed time is refreshed only for an asset whose
                        // locate failed and that has an earlier locate time; otherwise the text is
                        // left as it was.
                        if (asset.getStatus() != null && asset.getStatus().equals(AssetStatus.LOCATING_FAILED)) {
                            if (asset.getLastLocatedTime() != null) {
                                Date lastLocatedTime = asset.getLastLocatedTime();
                                String elapsed = FinderUtils.getElapsedTimeString(getResources(),lastLocatedTime);
                                timeElapsedTextView.setText(elapsed);
                            }
                        }
                    }
                }
                // Posting again at the end keeps the task running every 10000 ms until cancel
                // removes it, including runs where no asset is selected.
                handler.postDelayed(UpdateTimer.this.updateTask, 10000);
            }
        };

        public final void cancel() {
            handler.removeCallbacks(updateTask);
        }

        public final void restart() {
            // Removes any pending run before posting one with zero delay, which runs as soon as
            // the handler reaches it.
            handler.removeCallbacks(updateTask);
            handler.postDelayed(updateTask,0);
        }
    }

    public MapAddressBar(Context context) {
        super(context);
    }

    public MapAddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        updateTimer = new UpdateTimer();
    }

    @Override
    public void onFinishInflate() {
        if (!this.isInEditMode()) {
            ViewLogger.dumpView(this);
        }
        super.onFinishInflate();
        ButterKnife.bind(this);
        init();
    }

    public void cancelUpdateHandler() {
        updateTimer.cancel();
    }

    private FinderMapActivity getActivity() {
        return activity;
    }

    public void setFinderMapActivity(FinderMapActivity activity) {
        this.activity = activity;
    }

    public void startUpdateHandler() {
        updateTimer.restart();
    }

    public void update(LocateData locateData) {
        // The cast truncates: a radius of 12.8 yards is shown as 12.
        int accuracyInYards = (int) locateData.getAccuracy().getAccuracyRadiusInYards();
        LocateAddressData addressModel = FinderUtils.getAddressModel(locateData, getContext());
        // When the address is unknown, the accuracy type text is cleared.
        if ( addressModel == null) {
            addressTextView.setText(getResources().getString(R.string.unknown_address));
            accuracyTypeTextView.setText("");
        } else {
            accuracyTypeTextView.setText(addressModel.accuracyType);
            accuracyTypeTextView.setTextColor(addressModel.accuracyColor);
            addressTextView.setText(addressModel.address);
        }

        // The accuracy text is set in both branches, and it is this text that the timer's empty
        // check reads.
        String accuracy = activity.getString(R.string.accuracy_text, accuracyInYards);

        accuracyTextView.setText(accuracy);

        // Start updating the time elapsed since last locate.
        startUpdateHandler();
    }
}
