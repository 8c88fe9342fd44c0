package com.cydalix.finder.core.api.exception;

/**
 * The service cannot be reached or cannot serve the call at all.
 */
public class ServiceException extends Exception {

    public ServiceException() {
    }

    public ServiceException(String message) {
        super(message);
    }
}
