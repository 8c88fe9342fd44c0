/*
 * Describes a contact: an id, creation date, rank, trust state, phone numbers, aliases, and
 * whether it is visible to the parent. The full constructor turns two list flags into a single
 * trust state. After that, setTrustState and the other setters write fields directly with no
 * further derivation.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TContact implements Serializable {
    public long id;
    public Date dateCreated;
    public int rank;
    public TTrustState trustState;
    /**
     * The lists are stored as given, not copied, so the caller and this object share them, and
     * either may be null.
     */
    public List<TContactNumber> contactNumbers;
    public List<TContactAlias> aliases;
    public boolean parentVisible;

    public TContact() {
    }

    /**
     * The whitelisted and watchlisted flags are not stored themselves; they only pick the trust
     * state below.
     */
    public TContact(long id,
                    Date dateCreated,
                    List<TContactNumber> contactNumbers,
                    List<TContactAlias> aliases,
                    boolean parentVisible,
                    boolean whitelisted,
                    boolean watchlisted,
                    int rank) {
        this.id = id;
        this.dateCreated = dateCreated;
        this.rank = rank;
        this.contactNumbers = contactNumbers;
        this.aliases = aliases;
        this.parentVisible = parentVisible;
        // Whitelist takes precedence over watchlist. With whitelisted=true and watchlisted=true
        // the result is WHITELIST; false and true gives WATCHLIST; false and false gives REGULAR.
        if (whitelisted) {
            this.trustState = TTrustState.WHITELIST;
        } else if (watchlisted) {
            this.trustState = TTrustState.WATCHLIST;
        } else {
            this.trustState = TTrustState.REGULAR;
        }
        this.rank = rank;
    }

    public List<TContactAlias> getAliases() {
        return aliases;
    }

    public List<TContactNumber> getContactNumbers() {
        return contactNumbers;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public long getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public TTrustState getTrustState() {
        return trustState;
    }

    public boolean isParentVisible() {
        return parentVisible;
    }

    public void setAliases(List<TContactAlias> aliases) {
        this.aliases = aliases;
    }

    public void setContactNumbers(List<TContactNumber> contactNumbers) {
        this.contactNumbers = contactNumbers;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParentVisible(boolean parentVisible) {
        this.parentVisible = parentVisible;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Sets the trust state directly, without the precedence rule the constructor applies, so any
     * value can be set whatever the numbers' flags say.
     */
    public void setTrustState(TTrustState trustState) {
        this.trustState = trustState;
    }

}
