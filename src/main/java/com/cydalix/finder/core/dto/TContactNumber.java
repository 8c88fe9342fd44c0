/*
 * Describes one phone number of a contact, with a validity flag and separate whitelist and
 * watchlist flags.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public class TContactNumber implements Serializable {
    public long id;
    public String phoneNumber;
    /**
     * The field and the isValid() getter share a name; the setter for it is setValid, not
     * setIsValid.
     */
    public boolean isValid;
    public boolean onWhiteList;
    /**
     * The two list flags are independent booleans, so both can be true at once. Unlike TContact,
     * this class applies no precedence to them.
     */
    public boolean onWatchList;

    public TContactNumber() {
    }

    /**
     * The whitelisted and watchlisted parameters map to onWhiteList and onWatchList in that order;
     * swapping the arguments silently swaps the lists.
     */
    public TContactNumber(long id,
                          String phoneNumber,
                          boolean isValid,
                          boolean whitelisted,
                          boolean watchlisted) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.isValid = isValid;
        this.onWhiteList = whitelisted;
        this.onWatchList = watchlisted;
    }

    public long getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isOnWatchList() {
        return onWatchList;
    }

    public boolean isOnWhiteList() {
        return onWhiteList;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOnWatchList(boolean onWatchList) {
        this.onWatchList = onWatchList;
    }

    public void setOnWhiteList(boolean onWhiteList) {
        this.onWhiteList = onWhiteList;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

}
