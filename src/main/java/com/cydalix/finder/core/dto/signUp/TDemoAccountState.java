package com.cydalix.finder.core.dto.signup;

import java.io.Serializable;

/**
 * Java serializes enum constants by name, so renaming a constant breaks reading any value stored
 * or sent under the old name.
 */
public enum TDemoAccountState implements Serializable {

    /**
     * User requested a demo account and the request is pending.
     */    
    PENDING,
    /**
     * A demo account creation request has been rejected - no demo account available.
     */    
    REJECTED,
    /**
     * User requested demo account and a demo account was created.
     */
    APPROVED,
    /**
     * No demo account requested or created
     */
    NO_ACCOUNT;   
}
