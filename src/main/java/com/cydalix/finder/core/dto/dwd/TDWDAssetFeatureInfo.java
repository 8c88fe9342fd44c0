package com.cydalix.finder.core.dto.dwd;

import java.io.Serializable;

/**
 * The DWD feature's settings for one asset.
 */
public class TDWDAssetFeatureInfo implements Serializable {
}
