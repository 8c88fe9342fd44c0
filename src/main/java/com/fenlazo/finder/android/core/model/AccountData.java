package com.fenlazo.finder.android.core.model;

import com.fenlazo.finder.android.core.util.DateUtil;
import com.fenlazo.util.java.Copyable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * This represents the state of Phone Account in the mobile app. It is important to note that the
 * server doesn't exactly store the state represented here. These states are derived from the
 * account parameters that the server does store.
 */
public class AccountData implements Copyable<AccountData>{


    /** The key used to identify id */
    private static final String KEY_ID = "id";

    /** The key used to identify email */
    private static final String KEY_EMAIL = "email";

    /** The key used to identify the time zones of the account. */
    private static final String KEY_TIMEZONE = "timezone";

    /** Specifies if the account is in trial or not. */
    public boolean accountInTrial;

    /** The date on which the trial ends if the account is in trial. */
    public Date trialEndDate;

    /** The max number of family members a given account can have. */
    public int maxFamilyMembers;

    /** Specifies if the account has already reached the maximum limit. */
    public boolean maximumLimitReached;

    /** List of phone numbers from the contact list which are not added. */
    public List<String> nonAddedPhoneNumbers;

    /** This holds the name associated with the account.*/
    public String name;

    /** This holds the number associated with the account.*/
    public String number;

    /**
     * TOS consent status for the account. For possible values refer ServiceConstants.
     */
    public String tosConsentStatus;

    /**
     * Consent status for the account. For possible values refer ServiceConstants.
     */
    public String locationConsentStatus;

    /**
     * A unique identifier for the account data.
     */
    public Long id;

    /**
     * This member variable holds the email of the account.
     */
    public String email;

    /**
     * String representation of the time zone for a given account. The string representations are
     * the ones defined in DateUtil.
     */
    public volatile String timezone;

    /**
     * AccountData constructor.
     */
    public AccountData() {
        // Fills every field explicitly: the id starts as 0 rather than null, the booleans as
        // false, the family limit as 0 and every other reference as null.
        this(0L, null, null, false, null, 0, false, null, null, null, null, null);
    }

    /**
     * AccountData constructor.
     *
     * @param id       a primary id identifying the account data.
     * @param email    the email value associated with the account.
     * @param timezone a string representation of the client’s time zone for the account. The string
     *                 representations are the ones defined in DateUtil.
     *                 For e.g.: A value described with the value "America/Chicago" means that the
     *                 client's time zone for the account is Central Time Zone.
     */
    public AccountData(Long id, String email, String timezone) {
        // Only id, email and timezone are set here; every other field keeps its Java default of
        // false, 0 or null.
        this.id = id;
        this.email = email;
        this.timezone = timezone;
    }

    /**
     * Each argument is stored as given, with no null checks; the Date and the List are kept by
     * reference, not copied.
     */
    public AccountData(Long id, String email, String timezone, boolean accountInTrial, Date trialEndDate,
                       int maxFamilyMembers, boolean maximumLimitReached, List<String> nonAddedPhoneNumbers, String name,
                       String number, String tosConsentStatus, String locationConsentStatus) {
        this.id = id;
        this.email = email;
        this.timezone = timezone;
        this.accountInTrial = accountInTrial;
        this.trialEndDate = trialEndDate;
        this.maxFamilyMembers = maxFamilyMembers;
        this.maximumLimitReached = maximumLimitReached;
        this.nonAddedPhoneNumbers = nonAddedPhoneNumbers;
        this.name = name;
        this.number = number;
        this.tosConsentStatus = tosConsentStatus;
        this.locationConsentStatus = locationConsentStatus;

    }

    /**
     * Indicates if this account / qualification is in trial or not.
     *
     * @return true if this account is in trial, and false otherwise.
     */
    public boolean isAccountInTrial() {
        return accountInTrial;
    }

    /**
     * Sets the status of the trial for the account.
     *
     * @param accountInTrial a boolean indicating if the account / qualification is in trial.
     */
    public void setAccountInTrial(boolean accountInTrial) {
        this.accountInTrial = accountInTrial;
    }

    /**
     * Gets the post trial end date.
     */
    public Date getTrialEndDate() {
        return trialEndDate;
    }

    /**
     * Sets the trial end date for the account.
     *
     * @param trialEndDate a date object representing the post trial end date.
     */
    public void setTrialEndDate(Date trialEndDate) {
        this.trialEndDate = trialEndDate;
    }

    /**
     * Gets maximum number of family members allowed by the server for this account.
     *
     * @return the maximum family members allowed by the server.
     */
    public int getMaxFamilyMembers() {
        return maxFamilyMembers;
    }

    /**
     * Sets maximum number of family members allowed by the server for this account.
     *
     * @param maxFamilyMembers the maximum family members allowed by the server.
     */
    public void setMaxFamilyMembers(int maxFamilyMembers) {
        this.maxFamilyMembers = maxFamilyMembers;
    }

    /**
     * Indicates if family members maximum limit has been reached.
     *
     * @return true if the limit has been reached, and false otherwise.
     */
    public boolean isMaximumLimitReached() {
        return maximumLimitReached;
    }

    /**
     * Sets if the the max limit of family members has been reached.
     *
     * @param maximumLimitReached true if the max family members limit has been reached.
     */
    public void setMaximumLimitReached(boolean maximumLimitReached) {
        this.maximumLimitReached = maximumLimitReached;
    }

    /**
     * Gets the list of contacts which are not added previously.
     *
     * @return the obtained contact list.
     */
    public List<String> getNonAddedPhoneNumbers() {
        return nonAddedPhoneNumbers;
    }

    /**
     * Sets the list of contacts which are not added previously.
     *
     * @param nonAddedPhoneNumbers the obtained contact list.
     */
    public void setNonAddedPhoneNumbers(List<String> nonAddedPhoneNumbers) {
        this.nonAddedPhoneNumbers = nonAddedPhoneNumbers;
    }

    /**
     * Gets the account's name.
     */
    public String getAccountName() {
        return name;
    }

    /**
     * Sets the account's name.
     */
    public void setAccountName(String accountName) {
        this.name = accountName;
    }

    /**
     * Gets the account's number.
     */
    public String getAccountNumber() {
        return number;
    }

    /**
     * Sets the account's number.
     */
    public void setAccountNumber(String accountNumber) {
        this.number = accountNumber;
    }

    /**
     * Gets the TOS consent status for the account. For possible values refer to ServiceConstants.
     *
     * @return the TOS consent status for the account. Null if nothing is set.
     */
    public String getTosConsentStatus() {
        return tosConsentStatus;
    }

    /**
     * Sets the TOS consent status for the account. For possible values refer to ServiceConstants.
     *
     * @param tosConsentStatus the TOS consent status for the account. For possible values refer to
     *                         ServiceConstants.
     */
    public void setTosConsentStatus(String tosConsentStatus) {
        this.tosConsentStatus = tosConsentStatus;
    }

    /**
     * Gets the Consent status for the account. For possible values refer to ServiceConstants.
     *
     * @return the Consent status for the account. Null if nothing is set.
     */
    public String getLocationConsentStatus() {
        return locationConsentStatus;
    }

    /**
     * Sets the Consent status for the account. For possible values refer to ServiceConstants.
     *
     * @param locationConsentStatus the Consent status for the account. For possible values refer to
     *                              ServiceConstants.
     */
    public void setLocationConsentStatus(String locationConsentStatus) {
        this.locationConsentStatus = locationConsentStatus;
    }

    /**
     * Gets the id of the AccountData.
     */
    public final Long getId() {
        return id;
    }

    /**
     * Sets id for the AccountData.
     */
    public final void setId(long id) {
        // The primitive argument is boxed, so after this call id is not null.
        this.id = id;
    }

    /**
     * Gets the email of the AccountData.
     */
    public final String getEmail() {
        return email;
    }

    /**
     * Sets the email for the AccountData.
     */
    public final void setEmail(String email) {
        this.email = email;
    }

    /**
     * Gets the timezone string of the AccountData.
     */
    public final String getTimeZoneString() {
        // timezone is the only volatile field, so only its writes are guaranteed visible to other
        // threads without further synchronization.
        return timezone;
    }

    /**
     * Gets the timezone of ACcountData object.
     */
    public final TimeZone getTimeZone() {
        // The stored string is converted by DateUtil on every call; nothing is cached here.
        return DateUtil.getAccountTimeZone(timezone);
    }

    /**
     * Sets the timezone for AccountData object.
     */
    public final void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        // The non-added phone number list is not included in this text.
        buffer.append("[").append("AccountData=").append(KEY_ID).append(":")
                .append(id).append(", name").append(": ").append(name).append(", number").append(": ")
                .append(number).append(", ").append(KEY_EMAIL).append(": ").append(email).append(", ")
                .append(KEY_TIMEZONE).append(": ").append(timezone).append(", accountInTrial")
                .append(": ").append(accountInTrial).append(", trialEndDate").append(": ")
                .append(trialEndDate).append(", maxFamilyMembers").append(": ")
                .append(maxFamilyMembers).append(", maximumLimitReached").append(": ")
                .append(maximumLimitReached).append(", tosConsentStatus").append(": ")
                .append(tosConsentStatus).append(", locationConsentStatus").append(": ")
                .append(locationConsentStatus).append("]");

        return buffer.toString();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(AccountData anotherAccountData) {
        // The argument must not be null. The result is 0 only when equals holds and both phone
        // number lists are null, or hold equal strings in the same order; anything else gives -1,
        // never a positive number.
        if (anotherAccountData.equals(this)) {
            List<String> acPhoneNumbers = anotherAccountData.getNonAddedPhoneNumbers();
            List<String> myPhoneNumbers = getNonAddedPhoneNumbers();
            // Both lists null counts as a match, but one null list and one empty list does not.
            if (acPhoneNumbers == null && myPhoneNumbers == null) {
                return 0;
            }
            if (acPhoneNumbers == null || myPhoneNumbers == null) {
                return -1;
            }
            // Sizes are checked first so the paired iterators below cannot run past the end of the
            // shorter list.
            if (acPhoneNumbers.size() != myPhoneNumbers.size()) {
                return -1;
            }
            Iterator<String> acPhoneNumberIterator = acPhoneNumbers.iterator();
            Iterator<String> myPhoneNumberIterator = myPhoneNumbers.iterator();
            while (acPhoneNumberIterator.hasNext()) {
                // Comparison is by position, so the same numbers in a different order do not
                // match; a null element in the other list throws here.
                if (!acPhoneNumberIterator.next().equals(myPhoneNumberIterator.next())) {
                    return -1;
                }
            }
            return 0;
        }
        return -1;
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
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass is never equal to an AccountData.
        if (AccountData.class != obj.getClass()) {
            return false;
        }
        AccountData other = (AccountData) obj;
        // id, the phone number list and both consent statuses play no part in equality, so two
        // accounts differing only there are equal.
        if (accountInTrial != other.accountInTrial) {
            return false;
        }
        if (maxFamilyMembers != other.maxFamilyMembers) {
            return false;
        }
        if (maximumLimitReached != other.maximumLimitReached) {
            return false;
        }
        if (trialEndDate == null) {
            if (other.trialEndDate != null) {
                return false;
            }
        } else if (!trialEndDate.equals(other.trialEndDate)) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (number == null) {
            if (other.number != null) {
                return false;
            }
        } else if (!number.equals(other.number)) {
            return false;
        }
        if (email == null) {
            if (other.email != null) {
                return false;
            }
        } else if (!email.equals(other.email)) {
            return false;
        }
        if (timezone == null) {
            if (other.timezone != null) {
                return false;
            }
        } else if (!timezone.equals(other.timezone)) {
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
        // Uses exactly the fields equals compares; a field added to one must be added to the
        // other. With both booleans false, the limit 0 and all references null, the result is 0.
        int result = (accountInTrial ? 1 : 0);
        result = 31 * result + (trialEndDate != null ? trialEndDate.hashCode() : 0);
        result = 31 * result + maxFamilyMembers;
        result = 31 * result + (maximumLimitReached ? 1 : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (timezone != null ? timezone.hashCode() : 0);
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.fenlazo.util.java.Copyable#copy()
     */
    @Override
    public AccountData copy() {
        // A shallow copy: the trial end date and phone number list are the same objects as in this
        // instance, so a change made through either object shows in both.
        return new AccountData(getId(), getEmail(), getTimeZoneString(), isAccountInTrial(),
                        getTrialEndDate(), getMaxFamilyMembers(), isMaximumLimitReached(),
                        getNonAddedPhoneNumbers(), getAccountName(), getAccountNumber(),
                        getTosConsentStatus(), getLocationConsentStatus());
    }
}
