/*
 * Common view of a credential: each implementation wraps its identifier in a TDescriptor, while
 * the carrier SSO and identity token credentials return null for the password.
 */
package com.cydalix.finder.core.dto.auth;

import com.cydalix.finder.core.dto.TDescriptor;

public interface TCredential {
    /**
     * @return TDescriptor
     */
    public TDescriptor getDescriptor();

    /**
     * @return String
     */
    public String getPassword();
}
