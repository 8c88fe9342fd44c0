package com.cydalix.finder.core.dto.location;

import java.io.Serializable;

/**
 * A check-in as LocationService.findChildCheckIn gives it.
 */
public class TCheckInData implements Serializable {
}
