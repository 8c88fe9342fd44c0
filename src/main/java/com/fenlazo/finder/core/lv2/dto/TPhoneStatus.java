package com.fenlazo.finder.core.lv2.dto;

/**
 * The state of a phone line on the carrier account.
 */
public enum TPhoneStatus {
}
