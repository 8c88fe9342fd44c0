package com.cydalix.finder.core.dto.dwd;

import java.io.Serializable;

/**
 * A contact the DWD feature always lets through.
 */
public class TWhitelistContact implements Serializable {
}
