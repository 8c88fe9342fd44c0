/*
 * Holds what an authentication call returns: an auth token, the session type, one payload per kind
 * of session, and the account states of the login. Every field is public and mutable, and the
 * getters and setters only read and write those fields. The session type decides which payload
 * toString prints: sign-up info for SIGN_UP, account data for STANDARD, and super-user data for
 * SUPERUSER. The class implements Serializable, so every field type must also be serializable for
 * an instance to pass through Java serialization.
 */
package com.cydalix.finder.core.api.result;

import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TLoginInfo;
import com.cydalix.finder.core.dto.account.TAccountData;
import com.cydalix.finder.core.dto.admintool.TSuperUserData;
import com.cydalix.finder.core.dto.auth.TAuthSessionType;
import com.cydalix.finder.core.dto.signup.TSignUpInfo;

import java.io.Serializable;

public class AuthResult implements Serializable {
    public TAuthToken token;
    public TAuthSessionType authSessionType;

    public TAccountData accountData;
    public TSignUpInfo signUpInfo;
    /**
     * Nothing here keeps the three payload fields consistent with authSessionType, so any of them
     * may be set or null whatever the type.
     */
    public TSuperUserData superUserData;
    /**
     * The account states of this login (suspended, registration pending, trial, ...).
     */
    public TLoginInfo loginInfo;

    /**
     * No-argument constructor; it leaves every field null, for serializers and callers that fill
     * the fields one by one.
     */
    public AuthResult() {
    }

    /**
     * loginInfo is not a parameter and stays null until it is assigned through the public field,
     * since the class has no setter for it.
     */
    public AuthResult(TAuthToken token,
                      TAuthSessionType authSessionType,
                      TAccountData accountData,
                      TSignUpInfo signUpInfo,
                      TSuperUserData superUserData) {
        this.token = token;
        this.authSessionType = authSessionType;
        this.accountData = accountData;
        this.signUpInfo = signUpInfo;
        this.superUserData = superUserData;
    }

    public TAccountData getAccountData() {
        return accountData;
    }

    public TAuthSessionType getAuthSessionType() {
        return authSessionType;
    }

    public TLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public TSignUpInfo getSignUpInfo() {
        return signUpInfo;
    }

    public TSuperUserData getSuperUserData() {
        return superUserData;
    }

    public TAuthToken getToken() {
        return token;
    }

    public void setAccountData(TAccountData accountData) {
        this.accountData = accountData;
    }

    public void setAuthSessionType(TAuthSessionType authSessionType) {
        this.authSessionType = authSessionType;
    }

    public void setSignUpInfo(TSignUpInfo signUpInfo) {
        this.signUpInfo = signUpInfo;
    }

    public void setSuperUserData(TSuperUserData superUserData) {
        this.superUserData = superUserData;
    }

    public void setToken(TAuthToken token) {
        this.token = token;
    }

    /**
     * Prints the token and the session type, then only the payload that matches the type, so
     * unrelated payloads never show in logs.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AuthResult [ token=");
        builder.append(token);
        builder.append(", authSessionType=");
        builder.append(authSessionType);
        // The null check keeps the switch from throwing on an enum that was never set; a null type
        // prints "AuthResult [ token=..., authSessionType=null]" with no payload.
        if (authSessionType != null) {
            // For example, SIGN_UP gives "AuthResult [ token=..., authSessionType=SIGN_UP,
            // signUpInfo=...]". A value that matches none of the three cases adds nothing before
            // the closing bracket.
            switch (authSessionType) {
                case SIGN_UP:
                    builder.append(", signUpInfo=");
                    builder.append(signUpInfo);
                    break;

                case STANDARD:
                    builder.append(", accountData=");
                    builder.append(accountData);
                    break;

                case SUPERUSER:
                    builder.append(", superUserData=");
                    builder.append(superUserData);
                    break;
            }
        }

        return builder.append("]").toString();
    }
}
