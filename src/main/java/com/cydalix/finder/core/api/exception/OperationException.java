/*
 * A base exception whose subclasses are all empty and carry no message or fields. Callers tell the
 * cases apart only by catch type. A method that declares the base, such as signUp or
 * requestCredential, may throw any of the subclasses.
 */
package com.cydalix.finder.core.api.exception;

/**
 * The operation cannot be done on the given data: something is missing, a duplicate, at its limit
 * or invalid. The subtypes name the case and are caught by type.
 */
public class OperationException extends Exception {

    /**
     * Declared by AlertService.addScheduleCheck.
     */
    public static class AlreadyAtMaximum extends OperationException { }

    public static class AlreadyOnAnotherAccount extends OperationException { }

    /**
     * Declared by AlertService.updateScheduleCheck and LandmarkService.addLandmark.
     */
    public static class Duplicate extends OperationException { }

    public static class DuplicateAccount extends OperationException { }

    public static class DuplicateEmail extends OperationException { }

    /**
     * Declared by LandmarkService.updateLandmark, which declares this instead of Duplicate.
     */
    public static class DuplicateName extends OperationException { }

    public static class DuplicatePhoneNumber extends OperationException { }

    public static class FeatureNotPresent extends OperationException { }

    public static class InvalidMdn extends OperationException { }

    public static class InvalidParameter extends OperationException { }

    public static class NoAssetsAdded extends OperationException { }

    /**
     * Declared by ImageService.getStockImageData, while getAssetImageData declares NotFound
     * instead.
     */
    public static class NoDataFound extends OperationException { }

    public static class NoSuchAsset extends OperationException { }

    /**
     * Declared by the image, geocoding, meta, sign-up lookup and schedule-check delete and update
     * calls.
     */
    public static class NotFound extends OperationException { }

    public static class ParameterTooLong extends OperationException { }

    public static class ParameterTooShort extends OperationException { }

    public static class ResendRequestAlreadySent extends OperationException { }

    public static class ResendRequestOutsideInvitePeriod extends OperationException { }

    public static class UnsupportedImageFormat extends OperationException { }

    public static class UnsupportedParameterValue extends OperationException { }
}
