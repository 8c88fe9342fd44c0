/*
 * Holds a billing error as three strings: code, message and date. It has public fields, plain
 * accessors and a constructor that takes them in that order.
 */
package com.cydalix.finder.core.dto.admintool;

public class TBillingError {

    public String errorCode;
    public String errorMessage;
    /**
     * The date is a plain string, so no format is enforced and nothing here parses it.
     */
    public String errorDate;

    public TBillingError() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDate() {
        return errorDate;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDate(String errorDate) {
        this.errorDate = errorDate;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public TBillingError(String errorCode, String errorMessage, String errorDate) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDate = errorDate;
    }
}
