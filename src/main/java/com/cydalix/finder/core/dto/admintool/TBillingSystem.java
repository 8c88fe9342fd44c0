package com.cydalix.finder.core.dto.admintool;

import java.io.Serializable;

/**
 * Constants serialize by name, so renaming one breaks reading values serialized earlier.
 */
public enum TBillingSystem implements Serializable {

    UNKNOWN,

    /**
     * We don't care what kind of credits this device uses.
     */
    DONT_CARE,

    SPRINT_ENSEMBLE_IDEN,

    SPRINT_ENSEMBLE_UNIFIED,

    SPRINT_P2K,

    /**
     * Alltel
     */
    ALLTEL,

    /**
     * Vivo
     */
    VIVO,

    /**
     * T-Mobile
     */
    TMOBILE

}
