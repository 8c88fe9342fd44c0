package com.cydalix.finder.core.dto;

import java.io.Serializable;

/**
 * A span of time that activity statistics cover. Only the newer server's statistics use it.
 */
public class TDateRange implements Serializable {
}
