/*
 * Lists four account states; TDevice holds one in its accountState field.
 */
package com.cydalix.finder.core.dto.admintool;

import java.io.Serializable;

public enum TAccountState implements Serializable {
    UNPROVISIONED,

    ACTIVE,

    SUSPENDED,

    NO_ACCOUNT
}
