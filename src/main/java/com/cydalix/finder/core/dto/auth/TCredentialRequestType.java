package com.cydalix.finder.core.dto.auth;

/**
 * Type for indicating which kind of credential is being requested.
 * 
 */
public enum TCredentialRequestType {
    /**
     * Kind of credential that a request asks to have issued.
     */
    PASSWORD,
    TOKEN,
    SECRET_KEY,
}
