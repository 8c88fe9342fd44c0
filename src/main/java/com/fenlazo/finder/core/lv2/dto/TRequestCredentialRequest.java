/*
 * Groups a descriptor, four request-option values and a locale string into one mutable request
 * object with a getter and setter per field. No field is checked or defaulted, so a caller must
 * set whichever ones the receiver needs before sending it.
 */
package com.fenlazo.finder.core.lv2.dto;

public class TRequestCredentialRequest {
	public TDescriptor descriptor;

	public TCredentialRequestType type;

	public TCredentialRequestDestination destination;

	public TCredentialRequestDeliveryType deliveryType;

	public TCredentialRequestPurpose purpose;

	/**
	 * Plain string with no format check; whatever tag the caller puts here is passed on unchanged.
	 */
	public String locale;

	public TCredentialRequestDeliveryType getDeliveryType() {
		return deliveryType;
	}

	public TDescriptor getDescriptor() {
		return descriptor;
	}

	public TCredentialRequestDestination getDestination() {
		return destination;
	}

	public String getLocale() {
		return locale;
	}

	public TCredentialRequestPurpose getPurpose() {
		return purpose;
	}

	public TCredentialRequestType getType() {
		return type;
	}

	public void setDeliveryType(TCredentialRequestDeliveryType deliveryType) {
		this.deliveryType = deliveryType;
	}

	public void setDescriptor(TDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public void setDestination(TCredentialRequestDestination destination) {
		this.destination = destination;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setPurpose(TCredentialRequestPurpose purpose) {
		this.purpose = purpose;
	}

	public void setType(TCredentialRequestType type) {
		this.type = type;
	}
}
