package com.fenlazo.finder.core.lv2.dto.location;

/**
 * Why a locate found no position. Sent by constant name; the client keeps the name as its error
 * text.
 */
public enum TLocationErrorCode {
    TIMEOUT
}
