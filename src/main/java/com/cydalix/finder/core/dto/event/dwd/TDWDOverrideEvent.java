package com.cydalix.finder.core.dto.event.dwd;

import com.cydalix.finder.core.dto.event.TAssetEvent;

/**
 * The DWD lock was overridden on the asset's phone.
 */
public class TDWDOverrideEvent extends TAssetEvent {
}
