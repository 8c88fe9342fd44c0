package com.cydalix.finder.core.api.exception;

/**
 * A system behind the server (carrier, billing, messaging) failed.
 */
public class GatewayException extends Exception {
}
