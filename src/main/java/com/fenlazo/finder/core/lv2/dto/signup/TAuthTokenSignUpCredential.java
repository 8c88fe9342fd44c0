package com.fenlazo.finder.core.lv2.dto.signup;

/**
 * Sign-up credential made of a token the server handed out.
 */
public class TAuthTokenSignUpCredential {
}
