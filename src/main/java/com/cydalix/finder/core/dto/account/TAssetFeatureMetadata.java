package com.cydalix.finder.core.dto.account;

import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class TAssetFeatureMetadata implements Serializable {
	public int maxNumberAssets;
	// Stored apart from maxNumberAssets. Nothing here keeps the flag consistent with the count, so
	// callers must set both.
	public boolean atMaxAssets;
	public boolean canGoAboveMax;

	public TAssetFeatureMetadata() {
	}

	/**
	 * Constructor setting every field.
	 */
	public TAssetFeatureMetadata(int maxNumberAssets, boolean atMaxAssets, boolean canGoAboveMax) {
		// Sets values as given with no range check, so a negative maximum is accepted.
		this.maxNumberAssets = maxNumberAssets;
		this.atMaxAssets = atMaxAssets;
		this.canGoAboveMax = canGoAboveMax;
	}

	/**
	 * True if at the max number of assets.
	 */
	public boolean isAtMaxAssets() {
		return atMaxAssets;
	}

	/**
	 * True if can go above max.
	 */
	public boolean isCanGoAboveMax() {
		return canGoAboveMax;
	}

	/**
	 * Getter for max number of assets.
	 */
	public int getMaxNumberAssets() {
		return maxNumberAssets;
	}

	/**
	 * Setter for true if at the max number of assets.
	 */
	public void setAtMaxAssets(boolean atMaxAssets) {
		this.atMaxAssets = atMaxAssets;
	}

	/**
	 * Setter for true if can go above max.
	 */
	public void setCanGoAboveMax(boolean canGoAboveMax) {
		this.canGoAboveMax = canGoAboveMax;
	}

	/**
	 * Setter for max number of assets.
	 */
	public void setMaxNumberAssets(int maxNumberAssets) {
		this.maxNumberAssets = maxNumberAssets;
	}
}
