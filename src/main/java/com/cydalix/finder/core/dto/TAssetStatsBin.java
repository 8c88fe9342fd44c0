/*
 * Holds a total count for one asset within one statistics bin, extending the per-asset totals with
 * the bin that grouped them.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

@SuppressWarnings({"ClassNamingConvention"})
public class TAssetStatsBin implements Serializable {

    // The id and count are boxed Longs, so either may be null when built with the no-argument
    // constructor.
    public Long assetId;
    public TStatsBin statsBin;
    public Long totalCount;

    public TAssetStatsBin() {
    }

    public TAssetStatsBin(Long assetId, TStatsBin statsBin, Long totalCount) {
        this.assetId = assetId;
        this.statsBin = statsBin;
        this.totalCount = totalCount;
    }

    public Long getAssetId() {
        return assetId;
    }

    public TStatsBin getStatsBin() {
        return statsBin;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    public void setStatsBin(TStatsBin statsBin) {
        this.statsBin = statsBin;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

}
