package com.cydalix.finder.core.dto.admintool;

import java.io.Serializable;

/**
 * Network a device is on, held in TDevice.network. COULD_NOT_DETERMINE and DONT_CARE name no real
 * network; constants serialize by name.
 */
public enum TNetwork implements Serializable {
    /**
     * We don't know which network these assets are on
     */
    COULD_NOT_DETERMINE,

    /**
     * We don't care which network these assets are on
     */
    DONT_CARE,

    IDEN,

    CDMA,

    /**
     * AT&T
     */
    AT_T,

    /**
     * Alltel
     */
    ALLTEL,

    /**
     * Verizon
     */
    VERIZON,

    /**
     * T-Mobile
     */
    T_MOBILE,

    /**
     * Vivo
     */
    VIVO,

    BELL,

    KAJEET,
    SPRINT,

    NOT_A_CELL
}
