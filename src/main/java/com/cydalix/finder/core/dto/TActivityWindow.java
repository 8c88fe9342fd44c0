/*
 * Describes a named activity window for an asset: an id, the owning asset, a window type, a time
 * window, and a locked flag. The constructors set only the id, name, time window and optionally
 * the asset id, so the type and the lock state must come from their setters.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public class TActivityWindow implements Serializable {
    public Long id;
    public Long assetId;
    /**
     * Neither constructor sets this field, so it stays null until setWindowType is called.
     */
    public TActivityWindowType windowType;
    public String name;
    public TTimeWindow timeWindow;
    /**
     * A primitive with no constructor parameter, so every new window starts unlocked (false) until
     * setLocked(true).
     */
    public boolean locked;

    public TActivityWindow() {
    }

    /**
     * Leaves assetId null, for windows that are not yet tied to an asset.
     */
    public TActivityWindow(Long id, String name, TTimeWindow timeWindow) {
        this.id = id;
        this.name = name;
        this.timeWindow = timeWindow;
    }

    public TActivityWindow(Long id, Long assetId, String name, TTimeWindow timeWindow) {
        this.id = id;
        this.assetId = assetId;
        this.name = name;
        this.timeWindow = timeWindow;
    }


    public Long getAssetId() {
        return assetId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TTimeWindow getTimeWindow() {
        return timeWindow;
    }

    public TActivityWindowType getWindowType() {
        return windowType;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeWindow(TTimeWindow timeWindow) {
        this.timeWindow = timeWindow;
    }

    public void setWindowType(TActivityWindowType windowType) {
        this.windowType = windowType;
    }

}
