/*
 * Enum of the three kinds of device identifier that TDeviceNumber can hold.
 */
package com.cydalix.finder.core.dto;

public enum TDeviceNumberType {
    MSISDN,
    IMSI,
    IMEI;
}
