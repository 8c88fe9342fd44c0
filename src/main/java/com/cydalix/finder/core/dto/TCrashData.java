/*
 * Carries one crash record as an optional string and an optional byte array. It defines value
 * equality over both, with byte arrays compared by content rather than by reference, so equal
 * records match in hash-based collections.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;
import java.util.Arrays;

public class TCrashData implements Serializable {
    public String stringValue;
    /**
     * The constructor and setter keep the array reference they are given, so later writes to that
     * array change this object's equality and hash code.
     */
    public byte[] byteValue;

    public TCrashData() {
    }

    public TCrashData(String stringValue, byte[] byteValue) {
        this.stringValue = stringValue;
        this.byteValue = byteValue;
    }

    public byte[] getByteValue() {
        return byteValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setByteValue(byte[] byteValue) {
        this.byteValue = byteValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Checks the exact class, so an instance of a subclass never equals a TCrashData, even
        // with the same values.
        if (o == null || TCrashData.class != o.getClass()) return false;

        TCrashData that = (TCrashData) o;

        // Arrays.equals compares element by element and treats two null arrays as equal, which ==
        // would not do for separate arrays with the same bytes.
        if (!Arrays.equals(byteValue, that.byteValue)) return false;
        if (stringValue != null ? !stringValue.equals(that.stringValue) : that.stringValue != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two parts as 31 * stringHash + arrayHash, with null counting as 0. For
        // example, a null string with a null array hashes to 0.
        int result = stringValue != null ? stringValue.hashCode() : 0;
        result = 31 * result + (byteValue != null ? Arrays.hashCode(byteValue) : 0);
        return result;
    }
}
