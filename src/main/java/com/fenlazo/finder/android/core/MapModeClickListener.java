/*
 * Opens a multi-choice map mode dialog whose ticks start from DataStore.getMapModes. Each tick
 * edits that array in place, and MapModeSaveListener holds the same array and stores it on OK.
 * MapModeCancelListener and the save listener both close the dialog through getDialog. Each click
 * replaces the dialog field, so getDialog returns the most recent dialog.
 */
package com.fenlazo.finder.android.core;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.java.Conf;

public class MapModeClickListener implements View.OnClickListener{
    private final BaseSettingsActivity activity;
    public AlertDialog dialog;

    public MapModeClickListener(BaseSettingsActivity activity) {
        this.activity = activity;
        this.dialog = null;
    }

    public AlertDialog getDialog(){
        return dialog;
    }

    @Override
    public void onClick(View v) {
        activity.getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_SETTINGS"),
                Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                Conf.needStr("GA_LABEL_MAP_MODE"), 0L);
        String[] mapModeArray = activity.getResources().getStringArray(R.array.map_mode_array);
        final boolean[] mapModes = DataStore.getMapModes();
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(activity);
        builder.setTitle(activity.getString(R.string.map_mode_title));
        builder.setMultiChoiceItems(mapModeArray, mapModes, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which,
                                boolean isChecked) {
                // Index positions follow map_mode_array. Cancel discards the edits only because it
                // skips saving, since the ticks already changed the shared array.
                mapModes[which] = isChecked;
            }

        });
        builder.setPositiveButton(R.string.ok, new MapModeSaveListener(this, mapModes));
        builder.setNegativeButton(R.string.cancel, new MapModeCancelListener(this));
        dialog  = builder.create();
        dialog.show();
    }

}
