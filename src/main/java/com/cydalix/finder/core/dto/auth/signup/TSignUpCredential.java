package com.cydalix.finder.core.dto.auth.signup;

import com.cydalix.finder.core.dto.auth.TCredential;

/**
 * Used to determine the user's identity in sign-up.
 */
public interface TSignUpCredential extends TCredential {
}
