/*
 * Bundles direct-billing and carrier-billing plan details into one serializable object with
 * bean-style getters and setters.
 */
package com.cydalix.finder.core.dto.billing;

import java.io.Serializable;

public class TBillingDetailsContainer implements Serializable {

    /**
     * Both fields are public, so they can be read and written without the accessors.
     */
    public TDirectBillingPlanDetails directBilling;
    public TCarrierBillingPlanDetails carrierBilling;

    public TBillingDetailsContainer() {
    }

    /**
     * Neither argument is checked, so either side may be null, and callers must check before
     * reading it.
     */
    public TBillingDetailsContainer(TDirectBillingPlanDetails directBilling, TCarrierBillingPlanDetails carrierBilling) {
        this.directBilling = directBilling;
        this.carrierBilling = carrierBilling;
    }

    public TCarrierBillingPlanDetails getCarrierBilling() {
        return carrierBilling;
    }

    public TDirectBillingPlanDetails getDirectBilling() {
        return directBilling;
    }

    public void setCarrierBilling(TCarrierBillingPlanDetails carrierBilling) {
        this.carrierBilling = carrierBilling;
    }

    public void setDirectBilling(TDirectBillingPlanDetails directBilling) {
        this.directBilling = directBilling;
    }
}
