package com.fenlazo.finder.core.lv2.dto.location;

/**
 * Accuracy of a fix as an ellipse: its two radii, the confidence (a percentage) that the device
 * lies inside it, and the angle of the major axis from true north. Boxed, so each may be null.
 */
public class TAccuracy {

    public Integer majorRadius;

    public Integer minorRadius;

    public Double confidence;

    public Double angle;

    public Double getAngle() {
        return angle;
    }

    public Double getConfidence() {
        return confidence;
    }

    public Integer getMajorRadius() {
        return majorRadius;
    }

    public Integer getMinorRadius() {
        return minorRadius;
    }

    public void setAngle(Double value) {
        this.angle = value;
    }

    public void setConfidence(Double value) {
        this.confidence = value;
    }

    public void setMajorRadius(Integer value) {
        this.majorRadius = value;
    }

    public void setMinorRadius(Integer value) {
        this.minorRadius = value;
    }

}
