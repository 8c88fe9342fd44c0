package com.cydalix.finder.core.dto.event.cni;

import com.cydalix.finder.core.dto.event.TMmsActivityEvent;

/**
 * MMS activity reported by the CNI feature.
 */
public class TCNIMmsActivityEvent extends TMmsActivityEvent {
}
