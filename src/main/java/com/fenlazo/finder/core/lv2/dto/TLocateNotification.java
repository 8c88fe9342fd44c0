package com.fenlazo.finder.core.lv2.dto;

/**
 * When the account is told that an asset was located. Sent by constant name.
 */
public enum TLocateNotification {
    EVERY_LOCATE,
    PERIODICALLY,
    ON_LOCATABLE
}
