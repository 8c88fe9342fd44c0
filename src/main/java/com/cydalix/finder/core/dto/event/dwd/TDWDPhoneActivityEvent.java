package com.cydalix.finder.core.dto.event.dwd;

import com.cydalix.finder.core.dto.event.TPhoneActivityEvent;

/**
 * Phone use while the DWD feature was active.
 */
public class TDWDPhoneActivityEvent extends TPhoneActivityEvent {
}
