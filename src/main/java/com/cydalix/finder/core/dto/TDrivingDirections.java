/*
 * Serializable type with no fields; it carries no data and has only a no-argument constructor.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public class TDrivingDirections implements Serializable {

    public TDrivingDirections() {
    }
}
