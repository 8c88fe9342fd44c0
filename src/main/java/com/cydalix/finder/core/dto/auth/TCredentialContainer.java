package com.cydalix.finder.core.dto.auth;

import com.cydalix.finder.core.dto.auth.signup.TCarrierSuppliedSignUpCredential;
import com.cydalix.finder.core.dto.auth.signup.TDebugSignUpCredential;
import com.cydalix.finder.core.dto.auth.signup.TDemoSignUpCredential;
import com.cydalix.finder.core.dto.auth.signup.TIdentityTokenSignUpCredential;
import com.cydalix.finder.core.dto.auth.signup.TMobileOriginatedSMSSignUpCredential;
import com.cydalix.finder.core.dto.auth.signup.TTempPasswordSignUpCredential;

import java.io.Serializable;

/**
 * Container for any kind of credential.
 * 
 */
public class TCredentialContainer implements Serializable {
    /**
     * The carrier SSO token.
     */
    public TCarrierSSOCredential carrierSSO;

    /**
     * The e-mail/password.
     */
    public TEmailPasswordAuthCredential emailPassword;

    /**
     * The identity token.
     */
    public TIdentityTokenCredential identityToken;

    /**
     * The name/password.
     */
    public TNamePasswordAuthCredential namePassword;

    /**
     * The phone number/password.
     */
    public TPhoneNumberPasswordAuthCredential phoneNumberPassword;

    /**
     * The identity token sign up
     */
    public TIdentityTokenSignUpCredential authTokenSignUp;

    /**
     * The carrier supplied sign up
     */
    public TCarrierSuppliedSignUpCredential carrierSuppliedSignUp;

    /**
     * The debug sign up
     */
    public TDebugSignUpCredential debugSignUp;

    /**
     * The demo sign up
     */
    public TDemoSignUpCredential demoSignUp;
    
    /**
     * The temp password sign up
     */
    public TTempPasswordSignUpCredential tempPasswordSignUp;
    
    /**
     * The mobile originated sms sign up
     */
    public TMobileOriginatedSMSSignUpCredential mobileOriginatedSMSSignUpCredential;

    /**
     * The superuser name/password.
     */
    public TSuperuserAuthCredential superuser;

    /**
     * The type of credential.
     */
    public TCredentialType type;

    /**
     * Constructor for TCredentialContainer.
     */
    public TCredentialContainer() {

    }
    /**
     * Gets the carrier SSO credential
     * 
     * @return TCarrierSSOCredential
     */
    public TCarrierSSOCredential getCarrierSSO() {
        // Like every credential getter here, this returns null unless type selects this field or
        // the field was set directly.
        return carrierSSO;
    }

    /**
     * @return carrier supplied sign up credential
     */
    public TCarrierSuppliedSignUpCredential getCarrierSuppliedSignUp() {
        return carrierSuppliedSignUp;
    }

    /**
     * @return debug sign up credential
     */
    public TDebugSignUpCredential getDebugSignUp() {
        return debugSignUp;
    }

    /**
     * @return demo sign up credential
     */
    public TDemoSignUpCredential getDemoSignUp() {
        return demoSignUp;
    }

    /**
     * Returns the emailPassword.
     * 
     * @return TEmailPasswordAuthCredential
     */
    public TEmailPasswordAuthCredential getEmailPassword() {
        return emailPassword;
    }

    /**
     * @return identity token credential
     */
    public TIdentityTokenCredential getIdentityToken() {
        return identityToken;
    }

    /**
     * @return TIdentityTokenSignUpCredential
     */
    public TIdentityTokenSignUpCredential getIdentityTokenSignUp() {
        // Backed by the authTokenSignUp field, which setAuthTokenSignUp writes. The getter and
        // setter names differ, so look for the field under either name.
        return authTokenSignUp;
    }
    
    /**
     * Getter for property 'mobileOriginatedSMSSignUpCredential'.
     *
     * @return Value for property 'mobileOriginatedSMSSignUpCredential'.
     */
	public TMobileOriginatedSMSSignUpCredential getMobileOriginatedSMSSignUpCredential() {
		return mobileOriginatedSMSSignUpCredential;
	}

    /**
     * Returns the namePassword.
     * 
     * @return TNamePasswordAuthCredential
     */
    public TNamePasswordAuthCredential getNamePassword() {
        return namePassword;
    }

    /**
     * Gets the phoneNumberPassword
     * 
     * @return TPhoneNumberPasswordAuthCredential
     */
    public TPhoneNumberPasswordAuthCredential getPhoneNumberPassword() {
        return phoneNumberPassword;
    }

    /**
     * Gets the superuser.
     * 
     * @return TSuperuserAuthCredential
     */
    public TSuperuserAuthCredential getSuperuser() {
        return superuser;
    }

    /**
     * Getter for property 'tempPasswordSignUp'.
     *
     * @return Value for property 'tempPasswordSignUp'.
     */
	public TTempPasswordSignUpCredential getTempPasswordSignUp() {
		return tempPasswordSignUp;
	}

    /**
     * Gets the type of credential. The type of credential determines which
     * credential is populated. The types correspond 1:1 to credentials so
     * that 'CARRIER_SSO_TOKEN' populates the carrierSSO field, with the other
     * fields left null, and so on.
     * 
     * @return TCredentialType
     */
    public TCredentialType getType() {
        return type;
    }

    /**
     * Sets the auth Token sign up container
     * 
     * @param authTokenSignUp TIdentityTokenSignUpCredential
     */
    public void setAuthTokenSignUp(TIdentityTokenSignUpCredential authTokenSignUp) {
        // Writes the field that getIdentityTokenSignUp returns.
        this.authTokenSignUp = authTokenSignUp;
    }

    /**
     * Sets the carrierSSO.
     * 
     * @param carrierSSO TCarrierSSOCredential The carrierSSO to set
     */
    public void setCarrierSSO(TCarrierSSOCredential carrierSSO) {
        this.carrierSSO = carrierSSO;
    }

    /**
     * Sets the carrier supplied sign up
     * 
     * @param carrierSuppliedSignUp TCarrierSuppliedSignUpCredential The carrierSuppliedSignUp to set
     */
    public void setCarrierSuppliedSignUp(TCarrierSuppliedSignUpCredential carrierSuppliedSignUp) {
        this.carrierSuppliedSignUp = carrierSuppliedSignUp;
    }

    /**
     * Sets a debug signup
     * 
     * @param debugSignUp TDebugSignUpCredential The debugSignup to set
     */
    public void setDebugSignUp(TDebugSignUpCredential debugSignUp) {
        this.debugSignUp = debugSignUp;
    }

    /**
     * Sets a demo signup
     * 
     * @param demoSignUp TDemoSignUpCredential The demoSignUp to set
     */
    public void setDemoSignUp(TDemoSignUpCredential demoSignUp) {
        this.demoSignUp = demoSignUp;
    }

    /**
     * Sets the emailPassword.
     * 
     * @param emailPassword
     *            TEmailPasswordAuthCredential The emailPassword to set
     */
    public void setEmailPassword(TEmailPasswordAuthCredential emailPassword) {
        this.emailPassword = emailPassword;
    }

    /**
     * Sets the identity token.
     * 
     * @param identityToken
     *            TIdentityTokenCredential The identity token to set
     */
    public void setIdentityToken(TIdentityTokenCredential identityToken) {
        this.identityToken = identityToken;
    }
    
    /**
     * Sets the mobile originated sms sign up credential
     * 
     * @param mobileOriginatedSMSSignUpCredential TMobileOriginatedSMSSignUpCredential
     */
    public void setMobileOriginatedSMSSignUpCredential(
			TMobileOriginatedSMSSignUpCredential mobileOriginatedSMSSignUpCredential) {
		this.mobileOriginatedSMSSignUpCredential = mobileOriginatedSMSSignUpCredential;
	}

    /**
     * Sets the namePassword.
     * 
     * @param namePassword
     *            TNamePasswordAuthCredential The namePassword to set
     */
    public void setNamePassword(TNamePasswordAuthCredential namePassword) {
        this.namePassword = namePassword;
    }

    /**
     * Sets the phoneNumberPassword.
     * 
     * @param phoneNumberPassword
     *            TPhoneNumberPasswordAuthCredential The phoneNumberPassword to
     *            set
     */
    public void setPhoneNumberPassword(TPhoneNumberPasswordAuthCredential phoneNumberPassword) {
        this.phoneNumberPassword = phoneNumberPassword;
    }

    /**
     * Sets the superuser.
     * 
     * @param superuser
     *            TSuperuserAuthCredential The superuser to set
     */
    public void setSuperuser(TSuperuserAuthCredential superuser) {
        this.superuser = superuser;
    }

/**
	 * Setter for property 'tempPasswordSignUp'.
	 *
	 * @param tempPasswordSignUp Value to set for property 'tempPasswordSignUp'.
	 */
	public void setTempPasswordSignUp(TTempPasswordSignUpCredential tempPasswordSignUp) {
		this.tempPasswordSignUp = tempPasswordSignUp;
	}

	/**
     * Sets the type.
     * 
     * @param type
     *            TCredentialType The type to set
     */
    public void setType(TCredentialType type) {
        // Changing type does not clear the field populated for the old type. Set the matching
        // credential field alongside it, and null the old one, to keep one populated field per
        // type.
        this.type = type;
    }

    /**
     * Constructor for TCredentialContainer.
     * @param type TCredentialType
     * @param carrierSSO TCarrierSSOCredential
     * @param emailPassword TEmailPasswordAuthCredential
     * @param identityToken TIdentityTokenCredential
     * @param namePassword TNamePasswordAuthCredential
     * @param phoneNumberPassword TPhoneNumberPasswordAuthCredential
     * @param superuser TSuperuserAuthCredential
     * @param authTokenSignUp TIdentityTokenSignUpCredential
     * @param carrierSuppliedSignUp TCarrierSuppliedSignUpCredential
     * @param debugSignUp TDebugSignUpCredential
     * @param demoSignUp TDemoSignUpCredential
     * @param tempPasswordSignUp TTempPasswordSignUpCredential
     * @param mobileOriginatedSMSSignUpCredential TMobileOriginatedSMSSignUpCredential
     */
    public TCredentialContainer(TCredentialType type, TCarrierSSOCredential carrierSSO, TEmailPasswordAuthCredential emailPassword,
            TIdentityTokenCredential identityToken, TNamePasswordAuthCredential namePassword, TPhoneNumberPasswordAuthCredential phoneNumberPassword,
            TSuperuserAuthCredential superuser, TIdentityTokenSignUpCredential authTokenSignUp, TCarrierSuppliedSignUpCredential carrierSuppliedSignUp, 
            TDebugSignUpCredential debugSignUp, TDemoSignUpCredential demoSignUp, TTempPasswordSignUpCredential tempPasswordSignUp, TMobileOriginatedSMSSignUpCredential mobileOriginatedSMSSignUpCredential) {
        // Stores every argument as given. Nothing here checks that only the field matching type is
        // non-null, so callers must keep the one-field-per-type rule themselves.
        super();
        this.type = type;
        this.carrierSSO = carrierSSO;
        this.emailPassword = emailPassword;
        this.identityToken = identityToken;
        this.namePassword = namePassword;
        this.phoneNumberPassword = phoneNumberPassword;
        this.superuser = superuser;
        this.authTokenSignUp = authTokenSignUp;
        this.carrierSuppliedSignUp = carrierSuppliedSignUp;
        this.debugSignUp = debugSignUp;
        this.demoSignUp = demoSignUp;
        this.tempPasswordSignUp = tempPasswordSignUp;
        this.mobileOriginatedSMSSignUpCredential = mobileOriginatedSMSSignUpCredential;
    }

    /**
     * Constructor that will use the supplied credential and appropriate credential type as specified.
     * 
     * @param type the desired credential type.
     * @param credential the credential to use.
     */
    public TCredentialContainer(TCredentialType type, TCredential credential) {
        // Type is set before the switch, so it is kept even when no case below matches.
        this.type = type;
        // Switching on a null type throws NullPointerException. Every current TCredentialType
        // constant has a case. A constant added to the enum without a case here leaves all
        // credential fields null while type still names it.
        switch (type) {
        case CARRIER_SSO_TOKEN:
            // Each cast throws ClassCastException when the credential's class does not match the
            // chosen type, for example a TEmailPasswordAuthCredential passed with
            // CARRIER_SSO_TOKEN. A null credential casts without error and leaves the selected
            // field null. Exactly one field is assigned, so all the others stay null.
            this.carrierSSO = (TCarrierSSOCredential) credential;
            break;
        case EMAIL_PASSWORD:
            this.emailPassword = (TEmailPasswordAuthCredential) credential;
            break;
        case IDENTITY_TOKEN:
            this.identityToken = (TIdentityTokenCredential) credential;
            break;
        case NAME_PASSWORD:
            this.namePassword = (TNamePasswordAuthCredential) credential;
            break;
        case PHONE_NUMBER_PASSWORD:
            this.phoneNumberPassword = (TPhoneNumberPasswordAuthCredential) credential;
            break;
        case SUPERUSER:
            this.superuser = (TSuperuserAuthCredential) credential;
            break;
        case SIGN_UP_IDENTITY_TOKEN:
            // SIGN_UP_IDENTITY_TOKEN fills authTokenSignUp, which is the field read by
            // getIdentityTokenSignUp.
            this.authTokenSignUp = (TIdentityTokenSignUpCredential) credential;
            break;
        case SIGN_UP_CARRIER_SUPPLIED:
            this.carrierSuppliedSignUp = (TCarrierSuppliedSignUpCredential) credential;
            break;
        case SIGN_UP_DEBUG:
            this.debugSignUp = (TDebugSignUpCredential) credential;
            break;
        case SIGN_UP_DEMO:
            this.demoSignUp = (TDemoSignUpCredential) credential;
            break;
        case SIGN_UP_TEMP_PASSWORD:
            this.tempPasswordSignUp = (TTempPasswordSignUpCredential) credential;
            break;
        case SIGN_UP_MOBILE_ORIGINATED_SMS:
            this.mobileOriginatedSMSSignUpCredential = (TMobileOriginatedSMSSignUpCredential) credential;
            break;
        }
    }
}
