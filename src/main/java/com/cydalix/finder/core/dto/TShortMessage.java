package com.cydalix.finder.core.dto;

import java.io.Serializable;

/**
 * One SMS sent or received by an asset's phone. Only the newer server's SMSService uses it.
 */
public class TShortMessage implements Serializable {
}
