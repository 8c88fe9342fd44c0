/*
 * Describes an installed Android application: its id, display name, market link, trust state, and
 * installation date. It is a serializable bean with public fields and matching getters and
 * setters.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;
import java.util.Date;

public class TAndroidApp implements Serializable {

    public String applicationName;
    /**
     * A primitive long, so an app built with the no-argument constructor has id 0, not null.
     */
    public long id;
    public Date dateInstalled;
    public String marketLink;
    public TTrustState trustState;

    public TAndroidApp() {
    }

    /**
     * The parameter order is id, name, market link, trust state, then install date, which differs
     * from the field order above. Callers must follow this signature, because the three String and
     * Date arguments are easy to swap by mistake.
     */
    public TAndroidApp(long id,
                       String applicationName,
                       String marketLink,
                       TTrustState trustState,
                       Date dateInstalled) {
        this.id = id;
        this.applicationName = applicationName;
        this.marketLink = marketLink;
        this.trustState = trustState;
        // The Date is stored by reference, so changing the caller's Date afterwards also changes
        // this app's install date.
        this.dateInstalled = dateInstalled;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public Date getDateInstalled() {
        return dateInstalled;
    }

    public long getId() {
        return id;
    }

    public String getMarketLink() {
        return marketLink;
    }

    public TTrustState getTrustState() {
        return trustState;
    }

    public void setApplicationName(String appName) {
        this.applicationName = appName;
    }

    public void setDateInstalled(Date dateInstalled) {
        this.dateInstalled = dateInstalled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMarketLink(String marketLink) {
        this.marketLink = marketLink;
    }

    public void setTrustState(TTrustState trustState) {
        this.trustState = trustState;
    }

}
