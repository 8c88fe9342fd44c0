package com.cydalix.finder.core.dto.location;

/**
 * Why a locate found no position. The client keeps the constant's name as its error text.
 */
public enum TLocationErrorCode {
    TIMEOUT
}
