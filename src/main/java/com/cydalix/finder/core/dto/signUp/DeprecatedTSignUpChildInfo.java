/*
 * Serializable pair of an mdn string and a highQualityLocatable flag, filled either through the
 * no-arg constructor and setters or through the two-argument constructor; nothing validates either
 * value.
 */
package com.cydalix.finder.core.dto.signUp;

import java.io.Serializable;

public class DeprecatedTSignUpChildInfo implements Serializable {

    public String mdn;
    public boolean highQualityLocatable;

    public DeprecatedTSignUpChildInfo() {
    }

    public String getMdn() {
        return mdn;
    }

    public boolean isHighQualityLocatable() {
        return highQualityLocatable;
    }

    public void setHighQualityLocatable(boolean highQualityLocatable) {
        this.highQualityLocatable = highQualityLocatable;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

	public DeprecatedTSignUpChildInfo(String mdn, boolean highQualityLocatable) {

		this.mdn =mdn;
		this.highQualityLocatable =highQualityLocatable;
	}

}
