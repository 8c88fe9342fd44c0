package com.fenlazo.finder.core.lv2.dto.signup;

/**
 * Sign-up facts about the session's phone, as signUp/getSignUpPhoneDetails answers.
 */
public class TSignUpPhoneDetails {
}
