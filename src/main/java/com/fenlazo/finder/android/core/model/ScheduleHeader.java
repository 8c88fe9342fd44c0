/*
 * Holds a single header name and reports the type HEADER. copy builds a new header with the same
 * name, and compareTo treats every header as equal.
 */
package com.fenlazo.finder.android.core.model;

public class ScheduleHeader implements ObjectTypeIdentifier<ScheduleHeader> {

    public String mHeader;

    public String getHeaderName() {
        return mHeader;
    }

    public void setHeaderName(String headerName) {
        mHeader = headerName;
    }

    @Override
    public Type getType() {
        return Type.HEADER;
    }

    @Override
    public ScheduleHeader copy() {
        ScheduleHeader newHeader = new ScheduleHeader();
        // Shares the String reference; this is harmless because Java Strings cannot be changed.
        newHeader.setHeaderName(mHeader);
        return newHeader;
    }

    @Override
    public int compareTo(ScheduleHeader otherHeader) {
        // all headers compare as equal
        return 0;
    }
}
