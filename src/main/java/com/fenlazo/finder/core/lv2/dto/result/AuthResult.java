package com.fenlazo.finder.core.lv2.dto.result;

/**
 * The session that auth/authWithPhoneNumberPassword opens.
 */
public class AuthResult {
}
