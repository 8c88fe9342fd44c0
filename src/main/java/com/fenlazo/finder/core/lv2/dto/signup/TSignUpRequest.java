package com.fenlazo.finder.core.lv2.dto.signup;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java class for TSignUpRequest complex type.
 */

@SuppressWarnings("all")
public class TSignUpRequest {

    /**
     * Plain public fields with mirrored accessors; every field but assets is null until set, so
     * callers must handle null.
     */
    public String accountMdn;
    /**
     * Starts as an empty list, so getAssets can be added to directly; setAssets replaces it with
     * the caller's own list, which may be null.
     */
    public List<TAssetInfo> assets = new ArrayList<TAssetInfo>();
    /**
     * Null when unset; map a wire string with TClientType.fromValue, which throws on unknown
     * strings.
     */
    public TClientType clientType;
    public String displayName;
    public String email;
    public String locale;
    /**
     * Boxed Boolean: null means not supplied, which is distinct from false; unboxing an unset
     * value throws NullPointerException.
     */
    public Boolean needToAddAllChildren;
    public String password;
    /**
     * Same three-state rule as needToAddAllChildren.
     */
    public Boolean trialRequested;
    public String zipcode;

    /**
     * Gets the value of the accountMdn property.
     */
    public String getAccountMdn() {
        return accountMdn;
    }

    /**
     * Sets the value of the accountMdn property.
     */
    public void setAccountMdn(String value) {
        this.accountMdn = value;
    }

    /**
     * Gets the value of the assets property.
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAssets().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TAssetInfo }
     */
    public List<TAssetInfo> getAssets() {
        return this.assets;
    }

    /**
     * Stores the given reference without copying, so later changes to that list show up in this
     * request.
     */
    public void setAssets(List<TAssetInfo> assets) {
        this.assets = assets;
    }

    /**
     * Gets the value of the clientType property.
     * <p>
     * possible object is
     * {@link TClientType }
     */
    public TClientType getClientType() {
        return clientType;
    }

    /**
     * Sets the value of the clientType property.
     * <p>
     * possible object is
     * {@link TClientType }
     */
    public void setClientType(TClientType value) {
        this.clientType = value;
    }

    /**
     * Gets the value of the displayName property.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Sets the value of the displayName property.
     */
    public void setDisplayName(String value) {
        this.displayName = value;
    }

    /**
     * Gets the value of the email property.
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the locale property.
     */
    public String getLocale() {
        return locale;
    }

    /**
     * Sets the value of the locale property.
     */
    public void setLocale(String value) {
        this.locale = value;
    }

    /**
     * Gets the value of the needToAddAllChildren property.
     * <p>
     * possible object is
     * {@link Boolean }
     */
    public Boolean getNeedToAddAllChildren() {
        return needToAddAllChildren;
    }

    /**
     * Sets the value of the needToAddAllChildren property.
     * <p>
     * possible object is
     * {@link Boolean }
     */
    public void setNeedToAddAllChildren(Boolean value) {
        this.needToAddAllChildren = value;
    }

    /**
     * Gets the value of the password property.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the trialRequested property.
     * <p>
     * possible object is
     * {@link Boolean }
     */
    public Boolean getTrialRequested() {
        return trialRequested;
    }

    /**
     * Sets the value of the trialRequested property.
     * <p>
     * possible object is
     * {@link Boolean }
     */
    public void setTrialRequested(Boolean value) {
        this.trialRequested = value;
    }

    /**
     * Gets the value of the zipcode property.
     */
    public String getZipcode() {
        return zipcode;
    }

    /**
     * Sets the value of the zipcode property.
     */
    public void setZipcode(String value) {
        this.zipcode = value;
    }

}
