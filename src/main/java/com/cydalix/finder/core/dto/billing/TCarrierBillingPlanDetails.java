/*
 * Records the state of a carrier billing plan: two end dates plus flags for whether the plan is
 * concluding or in a trial, held as plain serializable fields.
 */
package com.cydalix.finder.core.dto.billing;

import java.io.Serializable;
import java.util.Date;

public class TCarrierBillingPlanDetails implements Serializable {

    public boolean concluding;
    public boolean inTrial;
    public Date billingCycleEndDate;
    public Date trialEndDate;

    @SuppressWarnings({"UnusedDeclaration"})    // Required for JavaBean
    public TCarrierBillingPlanDetails() {
    }

    /**
     * inTrial is not a parameter here and stays false until setInTrial is called, even when a
     * trialEndDate is given.
     */
    public TCarrierBillingPlanDetails(Date billingCycleEndDate, Date trialEndDate, boolean concluding) {
        this.billingCycleEndDate = billingCycleEndDate;
        this.trialEndDate = trialEndDate;
        this.concluding = concluding;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it also changes this object.
     */
    public Date getBillingCycleEndDate() {
        return billingCycleEndDate;
    }

    public Date getTrialEndDate() {
        return trialEndDate;
    }

    public boolean isConcluding() {
        return concluding;
    }

    public boolean isInTrial() {
        return inTrial;
    }

    public void setBillingCycleEndDate(Date billingCycleEndDate) {
        this.billingCycleEndDate = billingCycleEndDate;
    }

    public void setConcluding(boolean concluding) {
        this.concluding = concluding;
    }

    public void setInTrial(boolean inTrial) {
        this.inTrial = inTrial;
    }

    public void setTrialEndDate(Date trialEndDate) {
        this.trialEndDate = trialEndDate;
    }
}
