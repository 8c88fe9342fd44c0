package com.cydalix.finder.core.dto;

import java.io.Serializable;

/**
 * One stock image that can be chosen as an asset's picture.
 */
public class TImageInfo implements Serializable {
    public int id;

    public TImageInfo() {
    }

    public TImageInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
