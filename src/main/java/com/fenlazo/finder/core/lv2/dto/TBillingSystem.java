/*
 * Lists the billing systems an account can use as seven constants, each storing a string equal to
 * its name. The static block indexes them by that string for fromValue, and toString returns it,
 * so a constant and its string convert both ways.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * The type of billing system used by an account.
 */
public enum TBillingSystem {

	UNKNOWN("UNKNOWN"), 
    DONT_CARE("DONT_CARE"), 
    SPRINT_ENSEMBLE_IDEN("SPRINT_ENSEMBLE_IDEN"), 
    SPRINT_ENSEMBLE_UNIFIED("SPRINT_ENSEMBLE_UNIFIED"), 
    SPRINT_P2K("SPRINT_P2K"), 
    ATT("ATT"), 
    TMOBILE("TMOBILE");
    public final String value;
    public static Map<String, TBillingSystem> constants = new HashMap<String, TBillingSystem>();

    static {
        for (TBillingSystem c: TBillingSystem.values()) {
            constants.put(c.value, c);
        }
    }

    private TBillingSystem(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Any string outside the seven names, including null or a differently cased name such as
     * "Att", throws IllegalArgumentException carrying the input. "TMOBILE" returns TMOBILE.
     */
    public static TBillingSystem fromValue(String value) {
        TBillingSystem constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
