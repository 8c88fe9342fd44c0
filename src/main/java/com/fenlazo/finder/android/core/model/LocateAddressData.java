package com.fenlazo.finder.android.core.model;

/**
 * What a screen shows for a located position: the address line, and the accuracy label with its
 * colour.
 */
public class LocateAddressData {
    public String address;
    public String accuracyType;
    public int accuracyColor;
}
