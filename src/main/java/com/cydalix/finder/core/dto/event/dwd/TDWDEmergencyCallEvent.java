package com.cydalix.finder.core.dto.event.dwd;

import com.cydalix.finder.core.dto.event.TCallActivityEvent;

/**
 * An emergency call that the DWD feature let through.
 */
public class TDWDEmergencyCallEvent extends TCallActivityEvent {
}
