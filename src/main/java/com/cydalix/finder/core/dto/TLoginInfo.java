package com.cydalix.finder.core.dto;

import java.io.Serializable;
import java.util.Set;

/**
 * What a login may do next, as the set of account states that apply to it.
 */
public class TLoginInfo implements Serializable {
    public Set<TPermission> allowed;

    public TLoginInfo() {
    }

    public TLoginInfo(Set<TPermission> allowed) {
        this.allowed = allowed;
    }

    public Set<TPermission> getAllowed() {
        return allowed;
    }

    @Override
    public String toString() {
        return "TLoginInfo [allowed=" + allowed + "]";
    }
}
