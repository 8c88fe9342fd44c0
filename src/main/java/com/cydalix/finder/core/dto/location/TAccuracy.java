package com.cydalix.finder.core.dto.location;

import java.io.Serializable;

/**
 * Accuracy of a fix as an ellipse: its two radii, the confidence (a percentage) that the device
 * lies inside it, and the angle of the major axis from true north.
 */
public class TAccuracy implements Serializable {
    public int majorRadius;
    public int minorRadius;
    public double confidence;
    public double angle;

    public TAccuracy() {
    }

    public TAccuracy(int majorRadius, int minorRadius, double confidence, double angle) {
        this.majorRadius = majorRadius;
        this.minorRadius = minorRadius;
        this.confidence = confidence;
        this.angle = angle;
    }

    public double getAngle() {
        return angle;
    }

    public double getConfidence() {
        return confidence;
    }

    public int getMajorRadius() {
        return majorRadius;
    }

    public int getMinorRadius() {
        return minorRadius;
    }
}
