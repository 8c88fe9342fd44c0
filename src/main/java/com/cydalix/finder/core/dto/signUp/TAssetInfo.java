/*
 * Serializable value object for an asset's display name, mdn and TLocateNotification, with
 * equality and hashing over all three fields. equals and hashCode use the same fields and the same
 * null handling, so equal objects hash alike.
 */
package com.cydalix.finder.core.dto.signup;

import com.cydalix.finder.core.dto.account.TLocateNotification;

import java.io.Serializable;

public class TAssetInfo implements Serializable {

    public String displayName;
    public String mdn;
    public TLocateNotification notification;

    public TAssetInfo() {
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a TAssetInfo; two
     * null fields count as equal, and notification comparison is delegated to
     * TLocateNotification.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (TAssetInfo.class != obj.getClass()) {
            return false;
        }
        TAssetInfo other = (TAssetInfo) obj;
        if (displayName == null) {
            if (other.displayName != null) {
                return false;
            }
        } else if (!displayName.equals(other.displayName)) {
            return false;
        }
        if (mdn == null) {
            if (other.mdn != null) {
                return false;
            }
        } else if (!mdn.equals(other.mdn)) {
            return false;
        }
        if (notification == null) {
            if (other.notification != null) {
                return false;
            }
        } else if (!notification.equals(other.notification)) {
            return false;
        }
        return true;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMdn() {
        return mdn;
    }

    public TLocateNotification getNotification() {
        return notification;
    }

    /**
     * Folds the three field hashes with multiplier 31, using 0 for null: with all fields null the
     * result is ((1*31)*31)*31 = 29791. Fields are public and mutable, so changing one after the
     * object is stored in a hash-based collection makes it unreachable by lookup.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + ((mdn == null) ? 0 : mdn.hashCode());
        result = prime * result + ((notification == null) ? 0 : notification.hashCode());
        return result;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setNotification(TLocateNotification notification) {
        this.notification = notification;
    }

    @Override
    public String toString() {
        return "TAssetInfo [displayName=" + displayName + ", mdn=" + mdn + ", notification=" + notification + "]";
    }

	public TAssetInfo(String displayName, String mdn, TLocateNotification notification) {

		this.displayName =displayName;
		this.mdn =mdn;
		this.notification =notification;
	}

}
