/*
 * Lists provisioning states whose string values match their names, with a lookup from a string
 * back to its constant.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TProvisioningState {

	ACTIVE("ACTIVE"),
	SUSPENDED("SUSPENDED"),
	PENDING_SUSPENSION("PENDING_SUSPENSION"),
	PENDING_ACTIVATION("PENDING_ACTIVATION");
	
    public final String value;
    /**
     * Built once from all constants by the static block below.
     */
    public static Map<String, TProvisioningState> constants = new HashMap<String, TProvisioningState>();

    static {
        for (TProvisioningState c: TProvisioningState.values()) {
            constants.put(c.value, c);
        }
    }

    private TProvisioningState(String value) {
        this.value = value;
    }
	
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: "active", null or an unknown string throws
     * IllegalArgumentException with that value as its message.
     */
    public static TProvisioningState fromValue(String value) {
        TProvisioningState constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
