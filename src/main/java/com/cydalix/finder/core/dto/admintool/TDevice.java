/*
 * Holds one device record: a long id, an mdn string, an account state and a network, all public
 * and exposed through plain getters and setters.
 */
package com.cydalix.finder.core.dto.admintool;

import java.io.Serializable;

public class TDevice implements Serializable {

    public long id;
    public String mdn;
    /**
     * Null on an instance from the no-arg constructor; otherwise one of the four TAccountState
     * values.
     */
    public TAccountState accountState;
    public TNetwork network;

    public TDevice() {
    }

    public TAccountState getAccountState() {
        return accountState;
    }

    public long getId() {
        return id;
    }

    public String getMdn() {
        return mdn;
    }

    public TNetwork getNetwork() {
        return network;
    }

    public void setAccountState(TAccountState accountState) {
        this.accountState = accountState;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setNetwork(TNetwork network) {
        this.network = network;
    }

    /**
     * Takes the fields in declaration order.
     */
    public TDevice(long id, String mdn, TAccountState accountState, TNetwork network) {
        this.id = id;
        this.mdn = mdn;
        this.accountState = accountState;
        this.network = network;
    }
}
