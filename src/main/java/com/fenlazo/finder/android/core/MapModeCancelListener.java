package com.fenlazo.finder.android.core;

import android.content.DialogInterface;

/**
 * Cancel button of the map-mode dialog. It only dismisses and never calls DataStore.setMapMode.
 */
public class MapModeCancelListener implements DialogInterface.OnClickListener {
    private final MapModeClickListener clickListener;

    public MapModeCancelListener(MapModeClickListener clickListener) {
        this.clickListener = clickListener;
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
        clickListener.getDialog().dismiss();
    }
}
