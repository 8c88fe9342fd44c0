/*
 * Holds the state of a direct billing plan: a current balance as BigDecimal, several plan dates,
 * the payment account type and flags for trial, conclusion and a switch to PAYG. It has only the
 * implicit no-argument constructor, so every field starts at null or false and is filled through
 * setters or the public fields.
 */
package com.cydalix.finder.core.dto.billing;

import com.cydalix.finder.core.dto.TPaymentAccountType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class TDirectBillingPlanDetails implements Serializable {
    public boolean concluding;
    /**
     * BigDecimal keeps the balance exact and avoids binary rounding, such as 0.1 + 0.2 giving
     * 0.30000000000000004 with double.
     */
    public BigDecimal currentBalance;
    public boolean inTrial;
    public Date mrcEndDate;
    public Date nextBillingDate;
    public Date paygStartDate;
    public TPaymentAccountType paymentAccountType;
    public boolean switchingToPAYG;

    public BigDecimal getCurrentBalance() {
        return currentBalance;
    }

    public Date getMrcEndDate() {
        return mrcEndDate;
    }

    public Date getNextBillingDate() {
        return nextBillingDate;
    }

    public Date getPaygStartDate() {
        return paygStartDate;
    }

    public TPaymentAccountType getPaymentAccountType() {
        return paymentAccountType;
    }

    /**
     * Uses a get prefix for a boolean, which the JavaBeans Introspector still accepts as the
     * getter of the switchingToPAYG property.
     */
    public boolean getSwitchingToPAYG() {
        return switchingToPAYG;
    }

    public boolean isConcluding() {
        return concluding;
    }

    public boolean isInTrial() {
        return inTrial;
    }

    public void setConcluding(boolean concluding) {
        this.concluding = concluding;
    }

    public void setCurrentBalance(BigDecimal currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setInTrial(boolean inTrial) {
        this.inTrial = inTrial;
    }

    public void setMrcEndDate(Date mrcEndDate) {
        this.mrcEndDate = mrcEndDate;
    }

    public void setNextBillingDate(Date nextBillingDate) {
        this.nextBillingDate = nextBillingDate;
    }

    public void setPaygStartDate(Date paygStartDate) {
        this.paygStartDate = paygStartDate;
    }

    public void setPaymentAccountType(TPaymentAccountType paymentAccountType) {
        this.paymentAccountType = paymentAccountType;
    }

    public void setSwitchingToPAYG(boolean switchingToPAYG) {
        this.switchingToPAYG = switchingToPAYG;
    }
}
