/*
 * A length of time given as an amount and the unit it is counted in. The amount means nothing
 * without its unit, which is null when built with the no-argument constructor.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public class TDuration implements Serializable {
    /**
     * A primitive long with no range check, so zero and negative amounts are accepted as given.
     */
    public long amount;
    public TTimeUnit units;

    public TDuration() {
    }

    public TDuration(long amount, TTimeUnit units) {
        this.amount = amount;
        this.units = units;
    }

    public long getAmount() {
        return amount;
    }

    public TTimeUnit getUnits() {
        return units;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setUnits(TTimeUnit units) {
        this.units = units;
    }

}
