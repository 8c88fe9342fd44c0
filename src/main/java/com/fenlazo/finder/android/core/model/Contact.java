/*
 * Holds one contact who may be sent a location, with selection and SMS flags for that send.
 * Equality and hashing rest on the phone number alone, so sets and lookups merge contacts with the
 * same number whatever their names. Sorting places the logged-in user first, then contacts without
 * a name, then the rest by name, ignoring case and accents. clone gives a shallow copy whose
 * fields share the same objects.
 */
package com.fenlazo.finder.android.core.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

/**
 * Contact - represents a contact for possible sending a location to
 */
public class Contact implements Comparable<Contact>, Serializable, Cloneable {

    /**
     * Pins the serial form version so it is not derived from the class structure.
     */
    public static final long serialVersionUID = 3383827424319306024L;

    public String mName;

    public Long mContactId;

    public String mPhoneNumber;

    public boolean mIsloggedInUser;

    /**
     * Starts true, so a new contact counts as selected until setChecked(false) is called.
     */
    public Boolean mChecked = true;

    public Boolean isSmsSent = false;

    /**
     * Stays null until setInfoTagVal is called.
     */
    public Integer mInfoTagVal;

    /**
     * Shallow clone
     *
     * @return Shallow clone
     */
    @Override
    public Object clone() {
        // Contact implements Cloneable, so super.clone() copies every field by reference; the
        // catch branch, reached only if that throws, hands back this same instance.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println("Cloning not allowed.");
            return this;
        }
    }

    @Override
    public boolean equals(Object obj) {

        // Name, id and flags are ignored; two contacts match only when the other's number is
        // non-null and equal to this one's.
        if (obj instanceof Contact) {
            Contact contact = (Contact) obj;

            String thatNum = contact.getPhoneNumber();
            String thisNum = getPhoneNumber();
            if (thatNum != null && thatNum.equals(thisNum)) {
                return true;
            }
        }

        return false;
    }

    /**
     * getter
     */
    public Long getContactId() {
        return mContactId;
    }

    public Integer getInfoTagVal() {
        return mInfoTagVal;
    }

    /**
     * getter
     */
    public String getName() {
        return mName;
    }

    /**
     * getter
     */
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    @Override
    public int hashCode() {
        // Uses the phone number alone, matching equals, and a null number counts as 0.
        return (mPhoneNumber != null ? mPhoneNumber.hashCode() : 0);
    }

    public Boolean isChecked() {
        return mChecked;
    }

    public Boolean isLoggedInUser() {
        return mIsloggedInUser;
    }

    public Boolean isSmsSent() {
        return isSmsSent;
    }

    /**
     * setter
     */
    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }

    /**
     * setter
     */
    public void setContactId(long contactId) {
        mContactId = contactId;
    }

    public void setInfoTagVal(int tagId) {
        mInfoTagVal = tagId;
    }

    /**
     * setter
     */
    public void setIsLoggedInUser(boolean isLoggedInUser) {
        mIsloggedInUser = isLoggedInUser;
    }

    public void setIsSmsSent(boolean smsSent) {
        isSmsSent = smsSent;
    }

    /**
     * setter
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * setter
     */
    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return "Contact{" + "mName='"
                       + mName
                       + '\''
                       + ", mContactId="
                       + mContactId
                       + ", mPhoneNumber='"
                       + mPhoneNumber
                       + '\''
                       + ", mIsloggedInUser="
                       + mIsloggedInUser
                       + ", mChecked="
                       + mChecked
                       + ", isSmsSent="
                       + isSmsSent
                       + ", "
                       + "mInfoTagVal="
                       + mInfoTagVal
                       + '}';
    }

    @Override
    public int compareTo(@Nullable Contact contact) {
        if (contact == null) {
            return 0;
        }
        // The logged-in user sorts before everyone else, and two logged-in users tie.
        if (this.mIsloggedInUser) {
            return contact.mIsloggedInUser ? 0 : -1;
        }
        if (contact.mIsloggedInUser) {
            return 1;
        }

        // Unnamed contacts sort before named ones and tie with each other.
        if (mName == null) {
            return contact.mName == null ? 0 : -1;
        }

        if (contact.mName == null) {
            return 1;
        }

        // PRIMARY strength compares base letters only, so "Émile" and "emile" compare as 0 and
        // "anna" sorts before "Bob".
        Collator collator = Collator.getInstance(Locale.ENGLISH);
        collator.setStrength(Collator.PRIMARY);

        return collator.compare(mName.toLowerCase(Locale.ENGLISH),
                contact.mName.toLowerCase(Locale.ENGLISH));
    }
}
