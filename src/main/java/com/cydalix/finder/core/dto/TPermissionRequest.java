package com.cydalix.finder.core.dto;

import java.io.Serializable;

/**
 * A pending request for a child's permission to a feature. Only the newer server's permission
 * services use it.
 */
public class TPermissionRequest implements Serializable {
}
