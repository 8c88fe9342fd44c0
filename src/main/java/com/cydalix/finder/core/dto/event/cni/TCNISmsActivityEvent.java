package com.cydalix.finder.core.dto.event.cni;

import com.cydalix.finder.core.dto.event.TSmsActivityEvent;

/**
 * SMS activity reported by the CNI feature.
 */
public class TCNISmsActivityEvent extends TSmsActivityEvent {
}
