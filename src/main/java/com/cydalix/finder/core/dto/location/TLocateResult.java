package com.cydalix.finder.core.dto.location;

import java.io.Serializable;

/**
 * Outcome of a locate: a TLocateData when the device was found, a TLocateError when it was not.
 */
public abstract class TLocateResult implements Serializable {
}
