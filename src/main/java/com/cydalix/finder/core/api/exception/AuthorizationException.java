package com.cydalix.finder.core.api.exception;

/**
 * The token does not allow the call: it is unknown or expired (InvalidToken, after which the client
 * signs in again), or the account's state forbids the operation.
 */
public class AuthorizationException extends Exception {

    public static class AccountSuspended extends AuthorizationException { }

    public static class DemoAccount extends AuthorizationException { }

    public static class InvalidToken extends AuthorizationException { }

    public static class NotPermitted extends AuthorizationException { }

    public static class TemporaryPassword extends AuthorizationException { }

    public static class UnprovisionedAccount extends AuthorizationException { }
}
