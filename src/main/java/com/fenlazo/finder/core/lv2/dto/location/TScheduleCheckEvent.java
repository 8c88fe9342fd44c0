package com.fenlazo.finder.core.lv2.dto.location;

/**
 * What a schedule check found: the check, its landmark, and whether the asset was near it.
 * Each field is boxed, so null until set.
 */
public class TScheduleCheckEvent {

    public Long landmarkId;

    public String landmarkName;

    public Long scheduleCheckId;

    public Boolean nearLandmark;

    public Long getLandmarkId() {
        return landmarkId;
    }

    public String getLandmarkName() {
        return landmarkName;
    }

    public Boolean getNearLandmark() {
        return nearLandmark;
    }

    public Long getScheduleCheckId() {
        return scheduleCheckId;
    }

}
