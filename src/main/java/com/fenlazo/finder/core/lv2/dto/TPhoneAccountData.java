/*
 * Holds one phone account record as public mutable fields with matching getters and setters, so a
 * value can be read or written either way. Nothing is validated or defaulted: every field starts
 * null until set, including the two role flags, which are boxed Booleans and so have three states.
 */
package com.fenlazo.finder.core.lv2.dto;

public class TPhoneAccountData {
    
    /**
     * Boxed rather than primitive, so an unset flag stays null, and unboxing it into a boolean
     * would throw a NullPointerException.
     */
    public Boolean allowChildRole;
    
    public Boolean allowParentRole;
    
    public String mdn;
    
    public String accountNumber;

    public TPhoneStatus status;
    
    public TNetwork network;
    
    public TBillingSystem billingSystem;

    public String getAccountNumber() {
        return accountNumber;
    }

    public Boolean getAllowChildRole() {
        return allowChildRole;
    }

    public Boolean getAllowParentRole() {
        return allowParentRole;
    }

    public TBillingSystem getBillingSystem() {
        return billingSystem;
    }

    public String getMdn() {
        return mdn;
    }

    public TNetwork getNetwork() {
        return network;
    }

    public TPhoneStatus getStatus() {
        return status;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAllowChildRole(Boolean allowChildRole) {
        this.allowChildRole = allowChildRole;
    }

    public void setAllowParentRole(Boolean allowParentRole) {
        this.allowParentRole = allowParentRole;
    }

    public void setBillingSystem(TBillingSystem billingSystem) {
        this.billingSystem = billingSystem;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setNetwork(TNetwork network) {
        this.network = network;
    }

    public void setStatus(TPhoneStatus status) {
        this.status = status;
    }
}
