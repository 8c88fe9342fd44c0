package com.cydalix.finder.core.dto.event.dwd;

import com.cydalix.finder.core.dto.event.TAssetEvent;

/**
 * The DWD client on the asset's phone was tampered with.
 */
public class TDWDTamperEvent extends TAssetEvent {
}
