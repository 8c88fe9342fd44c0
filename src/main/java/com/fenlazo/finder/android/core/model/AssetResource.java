package com.fenlazo.finder.android.core.model;

import android.graphics.drawable.Drawable;

/**
 * Class contains the assets resources
 */
public class AssetResource {
    // assets resources
    public Drawable callDrawable;
    /**
     * Drawables are held by reference only; nothing is copied or validated.
     */
    public Drawable textDrawable;
    public Drawable refreshDrawable;
    public Drawable relocateDrawable;
    public Drawable noScheduleStateDrawable;

    /**
     * The color is stored as the plain int it was given.
     */
    public int assetColor;

    /**
     * noScheduleStateDrawable stays null with this constructor; use the six-argument form or its
     * setter to provide it.
     */
    public AssetResource(Drawable call, Drawable text, Drawable refresh, Drawable relocate,
            int assetColor) {
        this.callDrawable = call;
        this.textDrawable = text;
        this.refreshDrawable = refresh;
        this.relocateDrawable = relocate;
        this.assetColor = assetColor;
    }

    /**
     * Same as the five-argument form, with the no-schedule drawable passed last, after the color.
     */
    public AssetResource(Drawable call, Drawable text, Drawable refresh, Drawable relocate,
            int assetColor,Drawable noScheduleState) {
        this.callDrawable = call;
        this.textDrawable = text;
        this.refreshDrawable = refresh;
        this.relocateDrawable = relocate;
        this.noScheduleStateDrawable = noScheduleState;
        this.assetColor = assetColor;
    }
    /**
     * @return the callDrawable
     */
    public Drawable getCallDrawable() {
        return callDrawable;
    }

    /**
     * @param callDrawable the callDrawable to set
     */
    public void setCallDrawable(Drawable callDrawable) {
        this.callDrawable = callDrawable;
    }

    /**
     * @return the textDrawable
     */
    public Drawable getTextDrawable() {
        return textDrawable;
    }

    /**
     * @param textDrawable the textDrawable to set
     */
    public void setTextDrawable(Drawable textDrawable) {
        this.textDrawable = textDrawable;
    }

    /**
     * @return the refreshDrawable
     */
    public Drawable getRefreshDrawable() {
        return refreshDrawable;
    }

    /**
     * @param refreshDrawable the refreshDrawable to set
     */
    public void setRefreshDrawable(Drawable refreshDrawable) {
        this.refreshDrawable = refreshDrawable;
    }

    /**
     * @return the relocateDrawable
     */
    public Drawable getRelocateDrawable() {
        return relocateDrawable;
    }

    /**
     * @return the noScheduleStateDrawable
     */
    public Drawable getNoScheduleStateDrawble() {
        return noScheduleStateDrawable;
    }

    /**
     * @param noScheduleStateDrawable the noScheduleStateDrawable to set
     */
    public void setNoScheduleStateDrawble(Drawable noScheduleStateDrawable) {
        this.noScheduleStateDrawable = noScheduleStateDrawable;
    }

    /**
     * @return the assetColor
     */
    public int getAssetColor() {
        return assetColor;
    }

    /**
     * @param assetColor the assetColor to set
     */
    public void setAsetColor(int assetColor) {
        this.assetColor = assetColor;
    }
    
    
    
}
