/*
 * Pairs a message type with the delivery channels chosen for it, as a serializable bean with
 * public fields and accessors. The static lookup scans a list of such pairs and returns the
 * channels of the entry whose type matches.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class TMessageSetting implements Serializable {

	public TMessageType type;
	public TNotificationDeliveryType deliveryType;

	public TMessageSetting() {
	}

	public TNotificationDeliveryType getDeliveryType() {
		return deliveryType;
	}

	public TMessageType getType() {
		return type;
	}

	public void setDeliveryType(TNotificationDeliveryType deliveryType) {
		this.deliveryType = deliveryType;
	}

	public void setType(TMessageType type) {
		this.type = type;
	}

	public TMessageSetting(TMessageType type,
			TNotificationDeliveryType deliveryType) {
		super();
		this.type = type;
		this.deliveryType = deliveryType;
	}

	public static TNotificationDeliveryType getDeliveryType(List<TMessageSetting> list, TMessageType type) {
		if (list != null && type != null) {
			for (TMessageSetting messageSetting : list) {
				// Enum constants compare by identity, so == is enough; if a type appears twice the
				// first entry wins, and a null list or type, or no match, yields null.
				if (messageSetting.getType() == type) {
					return messageSetting.getDeliveryType();
				}
			}
		}
		return null;
	}

}
