package com.cydalix.finder.core.dto.signUp;

import java.io.Serializable;

/**
 * Sign-up details of a phone in the form DeprecatedMethodService still gives.
 */
public class DeprecatedTSignUpPhoneDetails implements Serializable {
}
