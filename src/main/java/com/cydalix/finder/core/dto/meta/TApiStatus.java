/*
 * Names the four status values an API can report, in declaration order.
 */
package com.cydalix.finder.core.dto.meta;

public enum TApiStatus {
    MOST_RECENT,
    CURRENT,
    DEPRECATED,
    INACTIVE,
}
