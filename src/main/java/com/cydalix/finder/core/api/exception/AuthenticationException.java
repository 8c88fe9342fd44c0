package com.cydalix.finder.core.api.exception;

import com.cydalix.finder.core.dto.TRequiredCharacterType;

/**
 * A credential was refused: unknown account, wrong password, blocked or pending account, or a new
 * password that breaks the password rules. The subtypes name the case and are caught by type.
 */
public class AuthenticationException extends Exception {

    public static class AccountBlocked extends AuthenticationException { }

    public static class AccountSuspended extends AuthenticationException { }

    public static class BadCredentials extends AuthenticationException { }

    public static class CannotChangeOwnPassword extends AuthenticationException { }

    public static class NoSuchAccount extends AuthenticationException { }

    public static class PasswordExpired extends AuthenticationException { }

    public static class PendingAccount extends AuthenticationException { }

    public static class ServiceNotAvailable extends AuthenticationException { }

    /**
     * A new password breaks one of the password rules; the subtype names the rule.
     */
    public static class RejectedPassword extends AuthenticationException {

        public static class TooShort extends RejectedPassword { }

        public static class TooLong extends RejectedPassword { }

        public static class InsecurePassword extends RejectedPassword { }

        public static class IllegalCharactersInPassword extends RejectedPassword { }

        /**
         * The password lacks a character of the given type, e.g. a digit for NUMERIC.
         */
        public static class MissingRequiredCharacterType extends RejectedPassword {
            public TRequiredCharacterType type;

            public MissingRequiredCharacterType() {
            }

            public MissingRequiredCharacterType(TRequiredCharacterType type) {
                this.type = type;
            }

            public TRequiredCharacterType getType() {
                return type;
            }
        }
    }
}
