package com.fenlazo.finder.android.core.model;

import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.java.Conf;

import java.io.Serializable;

/**
 * Class to hold the accuracy of a given location.
 */
public class Accuracy implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable; changing it makes previously serialized
     * data fail to deserialize.
     */
    public static final long serialVersionUID = -9038324363588441549L;

    /** The key used to identify minorRadius. */
    private static final String KEY_MINOR_RADIUS = "minorRadius";

    /** The key used to identify majorRadius. */
    private static final String KEY_MAJOR_RADIUS = "majorRadius";

    /** The key used to identify confidence. */
    private static final String KEY_CONFIDENCE = "confidence";

    /** The key used to identify angle. */
    private static final String KEY_ANGLE = "angle";

    /** The length of the minor axis of the ellipse. */
    public int minorRadius;

    /** The length of the major axis of the ellipse. */
    public int majorRadius;

    /** A percentage of probably that the device is in the ellipse. */
    public double confidence;

    /** The angle at which the major axis of the ellipse is offset from true north. */
    public double angle;

    /**
     * Accuracy default constructor.
     */
    public Accuracy() {
        // All four values start at zero.
        this(0, 0, 0.0, 0.0);
    }

    /**
     * Accuracy constructor.
     *
     * @param accuracy an Accuracy object to use for constructing the new one.
     */
    public Accuracy(Accuracy accuracy) {
        this(accuracy.getMajorRadius(), accuracy.getMinorRadius(), accuracy.getConfidence(),
                accuracy.getAngle());
    }

    /**
     * Accuracy constructor.
     */
    public Accuracy(int majorRadius, int minorRadius, double confidence, double angle) {
        this.majorRadius = majorRadius;
        this.minorRadius = minorRadius;
        this.confidence = confidence;
        this.angle = angle;

    }

    /**
     * Get the length of the minor axis of the ellipse.
     * <p>
     * If both the MajorRadius and MinorRadius properties exist, the location is in the ellipse in
     * which MinorRadius is the short axis and MajorRadius is the long axis.
     */
    public final int getMinorRadius() {
        return minorRadius;
    }

    /**
     * Set the length of the minor axis of the ellipse.
     * <p>
     * If both the MajorRadius and MinorRadius properties exist, the location is in the ellipse in
     * which MinorRadius is the short axis and MajorRadius is the long axis.
     *
     * @param minorRadius the minor axis of the ellipse.
     */
    public final void setMinorRadius(int minorRadius) {
        this.minorRadius = minorRadius;
    }

    /**
     * Get the length of the major axis of the ellipse.
     * <p>
     * If both the MajorRadius and MinorRadius properties exist, the location is in the ellipse in
     * which MinorRadius is the short axis and MajorRadius is the long axis.
     */
    public final int getMajorRadius() {
        return majorRadius;
    }

    /**
     * Set the length of the major axis of the ellipse.
     *
     * @param majorRadius the major axis of the ellipse.
     */
    public final void setMajorRadius(int majorRadius) {
        this.majorRadius = majorRadius;
    }

    /**
     * Get the percent probable that median position is within the ellipse.
     */
    public final double getConfidence() {
        return confidence;
    }

    /**
     * Set the percent probable that median position is within the ellipse.
     *
     * @param confidence the confidence to set.
     */
    public final void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    /**
     * Get the angle at which the major axis of the ellipse is offset from true north.
     */
    public final double getAngle() {
        return angle;
    }

    /**
     * Set the angle at which the major axis of the ellipse is offset from true north.
     * <p>
     * If both the MajorRadius and MinorRadius properties exist, the location is in the ellipse in
     * which MinorRadius is the short axis and MajorRadius is the long axis.
     *
     * @param angle the offset angle.
     */
    public final void setAngle(double angle) {
        this.angle = angle;
    }

    /**
     * Get the accuracy radius in yards.
     */
    public double getAccuracyRadiusInYards() {
        // The meter value is scaled by the METER_TO_YARD factor, which is read from Conf on every
        // call.
        return Conf.getDouble("METER_TO_YARD") * getAccuracyRadiusInMeters();
    }

    /**
     * Method that converts the confidence to meters.
     *
     * @return the converted confidence in meters.
     */
    public double getAccuracyRadiusInMeters() {
        // The conversion is done entirely in Utils from this object's fields.
        return Utils.convertConfidence(this);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[").append("Accuracy=").append(KEY_MINOR_RADIUS).append(": ")
                .append(minorRadius).append(", ").append(KEY_MAJOR_RADIUS).append(": ")
                .append(majorRadius).append(", ").append(KEY_CONFIDENCE).append(": ")
                .append(confidence).append(", ").append(KEY_ANGLE).append(": ").append(angle)
                .append("]");

        return buffer.toString();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof rejects null and lets a subclass instance compare equal to an Accuracy.
        if (!(obj instanceof Accuracy)) {
            return false;
        }

        Accuracy that = (Accuracy) obj;
        if (getMajorRadius() != that.getMajorRadius()) {
            return false;
        }
        if (getMinorRadius() != that.getMinorRadius()) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hash below.
        if (Double.compare(that.getConfidence(), getConfidence()) != 0) {
            return false;
        }
        if (Double.compare(that.getAngle(), getAngle()) != 0) {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        // Uses the same four values as equals. Each double is folded to an int by XOR of its high
        // and low 32 bits, as Double.hashCode does.
        result = getMajorRadius();
        result = 31 * result + getMinorRadius();
        temp = Double.doubleToLongBits(getConfidence());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getAngle());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
