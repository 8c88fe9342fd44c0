package com.cydalix.finder.core.dto;

import java.io.Serializable;

/**
 * The session token that AuthService.auth (or the MSISDN login) hands out and that every later call
 * passes first. The bytes are the session id as ASCII text, so the REST calls can send the same
 * session as a string.
 */
public class TAuthToken implements Serializable {
    public byte[] sessionId;

    public TAuthToken() {
    }

    public TAuthToken(byte[] sessionId) {
        this.sessionId = sessionId;
    }

    public byte[] getSessionId() {
        return sessionId;
    }
}
