/*
 * Holds four on/off flags for the channels a notification is sent on, set through bean accessors
 * or the all-flags constructor. Its text form lists only the flags that are set, in a fixed order.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TNotificationDeliveryType implements Serializable {
	public boolean sms;
	public boolean email;
	public boolean pushNotification;
	public boolean alternateContactSms;

	public TNotificationDeliveryType() {
	}

	public boolean isAlternateContactSms() {
		return alternateContactSms;
	}

	public boolean isEmail() {
		return email;
	}

	public boolean isPushNotification() {
		return pushNotification;
	}

	public boolean isSms() {
		return sms;
	}

	public void setAlternateContactSms(boolean alternateContactSms) {
		this.alternateContactSms = alternateContactSms;
	}

	public void setEmail(boolean email) {
		this.email = email;
	}

	public void setPushNotification(boolean pushNotification) {
		this.pushNotification = pushNotification;
	}

	public void setSms(boolean sms) {
		this.sms = sms;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("[");

		// Each label gets a trailing comma only when some later flag is also set, so no separator
		// dangles. For example, with email and alternateContactSms true the result is "[EMAIL,
		// ALT_SMS]", and with all flags false it is "[]".
		if (sms) {
			result.append("SMS");
			if (email || pushNotification || alternateContactSms) {
				result.append(", ");
			}
		}
		if (email) {
			result.append("EMAIL");
			if (pushNotification || alternateContactSms) {
				result.append(", ");
			}
		}
		if (pushNotification) {
			result.append("PUSH");
			if (alternateContactSms) {
				result.append(", ");
			}
		}
		if (alternateContactSms) {
			result.append("ALT_SMS");
		}
		result.append("]");

		return result.toString();
	}

	public TNotificationDeliveryType(boolean sms, boolean email,
			boolean pushNotification, boolean alternateContactSms) {
		this.sms = sms;
		this.email = email;
		this.pushNotification = pushNotification;
		this.alternateContactSms = alternateContactSms;
	}

}
