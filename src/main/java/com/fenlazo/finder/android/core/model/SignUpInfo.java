package com.fenlazo.finder.android.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * Data gathered during sign-up. Its serialized form includes password, tempPassword and authToken.
 * Serialization succeeds only if authToken, the assetList implementation and each Asset are
 * serializable.
 */
public class SignUpInfo implements Serializable {
    /**
     * User's phone number
     */
    public String phoneNumber;

    /**
     * The locale for this tracker
     */
    public String locale;

    /**
     * User's name
     */
    public String displayName;

    /**
     * Assets that user has added while signing up
     */
    public List<Asset> assetList;

    /**
     * User entered email
     */
    public String email;

    /**
     * User zipCode
     */
    public String zipCode;

    /**
     * User entered password
     */
    public String password;

    /**
     * Temporary password
     */
    public String tempPassword;

    /**
     * Whether a trial has been requested.
     */
    public boolean isTrialRequested;

    /**
     * Defaults to false, and is compared and hashed alongside isTrialRequested.
     */
    public boolean isCanGetTrial;

    /**
     * Authentication token
     */
    public Serializable authToken;

    /**
     * Constructs this object with phone number and locale for a signup request
     * @param phoneNumber Phone number of the tracker
     * @param locale locale for the tracker
     */
    public SignUpInfo(String phoneNumber, String locale) {
        // authToken is left null.
        this(phoneNumber, locale, null);
    }

    /**
     * Initializes the values of phone number, locale and auth token
     * @param phoneNumber Phone number of the tracker
     * @param locale locale for the tracker
     * @param authToken authentication token
     */
    public SignUpInfo(String phoneNumber, String locale, Serializable authToken) {
        this.phoneNumber = phoneNumber;
        this.locale = locale;
        this.authToken = authToken;
    }

    /**
     * Default Constructor
     */
    public SignUpInfo() {
        // Every field starts null or false; assetList is null, not an empty list.
        this(null, null, null);
    }

    /* Gets users phone number */
    public String getPhoneNumber(){
        return this.phoneNumber;
    }
    /* Gets user locale */
    public String getLocale() {
        return locale;
    }
    /* Gets user email address */
    public String getEmail() {
        return email;
    }
    /* Gets user entered password */
    public String getPassword() {
        return password;
    }
    /* Gets the temporary password */
    public String getTempPassword(){
        return tempPassword;
    }

    /* Gets user zipCode*/
    public String getZipcode(){
        // The getter spells it Zipcode and the setter ZipCode, so JavaBeans introspection sees
        // them as two different properties.
        return zipCode;
    }
    /* Sets user zipcode */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
    /**
     * Gets the AuthToken
     *
     * @return The AuthToken
     */
    @SuppressWarnings("javadoc")
    public Serializable getAuthToken() {
        // Returns the stored object, not a copy.
        return authToken;
    }
    /* Gets list of assets that were added  */
    public List<Asset> getAssetList() {
        return assetList;
    }
    /* Gets user's display name */
    public String getDisplayName() {
        return displayName;
    }

    public  boolean isCanGetTrial(){
        return isCanGetTrial;
    }
    /**
     * The field and this method share the name isTrialRequested, while the setter is
     * setTrialRequested.
     */
    public boolean isTrialRequested() {
        return isTrialRequested;
    }

    /**
     * Sets user mobile number
     *
     * @param phoneNumber the phoneNumber to set
     */
    @SuppressWarnings("javadoc")
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    /* Sets the locale */
    public void setLocale(String locale) {
        this.locale = locale;
    }
    /* Sets the users email address*/
    public void setEmail(String email) {
        this.email = email;
    }
    /* Sets the users password */
    public void setPassword(String password) {
        this.password = password;
    }
    /* Sets the temporary password */
    public void setTempPassword(String tempPassword){
        this.tempPassword = tempPassword;
    }
    /* Sets boolean value for if request trial was posted */
    public void setTrialRequested(boolean trialRequested) {
        isTrialRequested = trialRequested;
    }

    /* Sets boolean value if user can get trial */
    public void setCanGetTrial(boolean isCanGetTrial){
        this.isCanGetTrial = isCanGetTrial;
    }
    /**
     * Sets AuthToken
     *
     * @param authToken The authToken to set
     */
    @SuppressWarnings("javadoc")
    public void setAuthToken(Serializable authToken) {
        this.authToken = authToken;
    }
    /* Sets the list of added assets */
    public void setAssetList(List<Asset> assetList) {
        this.assetList = assetList;
    }
    /* Sets the users display name */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Always throws; no field backs this value.
     */
    public void setIsAlreadyAddedInAnotherAc(Boolean isAlreadyAddedInAnotherAc) {
        throw new RuntimeException("setIsAlreadyAddedInAnotherAc not supported in v1 finder api");
    }

    /**
     * Always throws and never returns a value. The capitalized name is not read as a JavaBeans
     * getter.
     */
    public Boolean IsAlreadyAddedInAnotherAc() {
        throw new RuntimeException("IsAlreadyAddedInAnotherAc not supported in v1 finder api");
    }

    /**
     * Compares every field, including password, tempPassword and authToken. assetList uses
     * List.equals, which is order-sensitive and relies on Asset.equals, and authToken relies on
     * its own equals.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof SignUpInfo)) {
            return false;
        } else {
            SignUpInfo thatSignUpInfo = (SignUpInfo) that;
            if (this.isTrialRequested() != thatSignUpInfo.isTrialRequested()) {
                return false;
            } else if (this.isCanGetTrial() != thatSignUpInfo.isCanGetTrial()) {
                return false;
            } else {
                if (this.getPhoneNumber() != null) {
                    if (!this.getPhoneNumber().equals(thatSignUpInfo.getPhoneNumber())) {
                        return false;
                    }
                } else if (thatSignUpInfo.getPhoneNumber() != null) {
                    return false;
                }
                if (this.getDisplayName() != null) {
                    if (!this.getDisplayName().equals(thatSignUpInfo.getDisplayName())) {
                        return false;
                    }
                } else if (thatSignUpInfo.getDisplayName() != null) {
                    return false;
                }
                if (this.getEmail() != null) {
                    if (!this.getEmail().equals(thatSignUpInfo.getEmail())) {
                        return false;
                    }
                } else if (thatSignUpInfo.getEmail() != null) {
                    return false;
                }
                if (this.zipCode != null) {
                    if (!this.zipCode.equals(thatSignUpInfo.zipCode)) {
                        return false;
                    }
                } else if (thatSignUpInfo.zipCode != null) {
                    return false;
                }
                if (this.getLocale() != null) {
                    if (!this.getLocale().equals(thatSignUpInfo.getLocale())) {
                        return false;
                    }
                } else if (thatSignUpInfo.getLocale() != null) {
                    return false;
                }
                if (this.getPassword() != null) {
                    if (!this.getPassword().equals(thatSignUpInfo.getPassword())) {
                        return false;
                    }
                } else if (thatSignUpInfo.getPassword() != null) {
                    return false;
                }
                if (this.getTempPassword() != null) {
                    if (!this.getTempPassword().equals(thatSignUpInfo.getTempPassword())) {
                        return false;
                    }
                } else if (thatSignUpInfo.getTempPassword() != null) {
                    return false;
                }
                // A token of a different class that reports itself equal still passes this check.
                if (this.getAuthToken() != null) {
                    if (!this.getAuthToken().equals(thatSignUpInfo.getAuthToken())) {
                        return false;
                    }
                } else if (thatSignUpInfo.getAuthToken() != null) {
                    return false;
                }
                if (this.getAssetList() != null) {
                    if (!this.getAssetList().equals(thatSignUpInfo.getAssetList())) {
                        return false;
                    }
                } else if (thatSignUpInfo.getAssetList() != null) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Uses the same fields as equals(), so equal objects hash alike; the different field order
     * does not matter for that.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.getPhoneNumber() != null ? this.getPhoneNumber().hashCode() : 0);
        result = 31 * result + (this.getDisplayName() != null ? this.getDisplayName().hashCode() : 0);
        result = 31 * result + (this.getEmail() != null ? this.getEmail().hashCode() : 0);
        result = 31 * result + (this.zipCode != null ? this.zipCode.hashCode() : 0);
        result = 31 * result + (this.getLocale() != null ? this.getLocale().hashCode() : 0);
        result = 31 * result + (this.getPassword() != null ? this.getPassword().hashCode() : 0);
        result = 31 * result + (this.getTempPassword() != null ? this.getTempPassword().hashCode() : 0);
        result = 31 * result + (this.isTrialRequested() ? 1 : 0);
        result = 31 * result + (this.isCanGetTrial() ? 1 : 0);
        result = 31 * result + (this.getAuthToken() != null ? this.getAuthToken().hashCode() : 0);
        result = 31 * result + (this.getAssetList() != null ? this.getAssetList().hashCode() : 0);
        return result;
    }
}
