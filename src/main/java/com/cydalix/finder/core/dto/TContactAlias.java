package com.cydalix.finder.core.dto;

import java.io.Serializable;

/**
 * Another name under which a TContact is known.
 */
public class TContactAlias implements Serializable {
}
