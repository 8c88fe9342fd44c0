/*
 * Mutable holder pairing a job descriptor, an asset identifier and a locate outcome container;
 * every field is public, starts null and is also reachable through plain getters and setters.
 */
package com.fenlazo.finder.core.lv2.dto.job;

import com.fenlazo.finder.core.lv2.dto.location.TLocateContainer;

public class TLocateJob {

  public TAsyncJob job;

  public TLocateContainer data;

  public Long assetId;

  public Long getAssetId() {
    return assetId;
  }

  public TLocateContainer getData() {
    return data;
  }

  public TAsyncJob getJob() {
    return job;
  }

  public void setAssetId(Long value) {
    this.assetId = value;
  }

  public void setData(TLocateContainer value) {
    this.data = value;
  }

  public void setJob(TAsyncJob value) {
    this.job = value;
  }

}
