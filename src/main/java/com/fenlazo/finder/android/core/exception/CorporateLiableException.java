/*
 * Checked exception built either from a message alone or from a message plus a wrapped causing
 * exception.
 */
package com.fenlazo.finder.android.core.exception;

public class CorporateLiableException extends Exception {

    public static final long serialVersionUID = 749771120680686824L;

    public CorporateLiableException(String message) {
        super(message);
    }

    public CorporateLiableException(Exception ex, String message) {
        super(message, ex);
    }
}
