/*
 * Request holding one metadata property key, typed as the enum so only its declared keys, or null,
 * can be carried.
 */
package com.fenlazo.finder.core.lv2.dto.meta;

public class TGetMetaPropertyRequest {

    public TMetaPropertyKey metaPropertyKey;

    public TMetaPropertyKey getMetaPropertyKey() {
        return metaPropertyKey;
    }

    public void setMetaPropertyKey(TMetaPropertyKey value) {
        this.metaPropertyKey = value;
    }

}
