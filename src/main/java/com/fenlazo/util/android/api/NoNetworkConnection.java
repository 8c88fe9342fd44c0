package com.fenlazo.util.android.api;

/**
 * The failure an ApiTask passes when no network connection is active or being established.
 */
public class NoNetworkConnection extends Exception {

    public static final long serialVersionUID = 1L;

    public NoNetworkConnection() {
        super("no network connection");
    }
}
