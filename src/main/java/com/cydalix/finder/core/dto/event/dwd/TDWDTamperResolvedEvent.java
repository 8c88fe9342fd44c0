package com.cydalix.finder.core.dto.event.dwd;

import com.cydalix.finder.core.dto.event.TAssetEvent;

/**
 * An earlier DWD tamper event was resolved.
 */
public class TDWDTamperResolvedEvent extends TAssetEvent {
}
