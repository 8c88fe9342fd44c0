package com.fenlazo.finder.android.core;

import android.content.DialogInterface;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.util.DataStore;

/**
 * Save button of the map-mode dialog. It stores whatever the checkboxes hold at click time.
 */
public class MapModeSaveListener implements DialogInterface.OnClickListener {
    private final boolean [] mapModes;
    private final MapModeClickListener clickListener;

    public MapModeSaveListener(MapModeClickListener clickListener, boolean [] mapModes) {
        this.clickListener = clickListener;
        this.mapModes = mapModes;
    }

    /**
     * <p>This method will be invoked when a button in the dialog is clicked.</p>
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g.
     *               {@link DialogInterface#BUTTON1}) or the position
     *               of the item clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is tracked as satellite and index 1 as traffic. The array needs at least two
        // entries, in map_mode_array order.
        AmplitudeTrackerFactory.getInstance().getMapEditTrackerBuilder()
                .satelliteToggle(mapModes[0])
                .trafficToggle(mapModes[1])
                .send();
        DataStore.setMapMode(mapModes);
        // Relies on MapModeClickListener having set its dialog before the dialog was shown.
        clickListener.getDialog().dismiss();
    }
}
