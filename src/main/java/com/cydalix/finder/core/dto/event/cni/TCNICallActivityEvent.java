package com.cydalix.finder.core.dto.event.cni;

import com.cydalix.finder.core.dto.event.TCallActivityEvent;

/**
 * Call activity reported by the CNI feature.
 */
public class TCNICallActivityEvent extends TCallActivityEvent {
}
