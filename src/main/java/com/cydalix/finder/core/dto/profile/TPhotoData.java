/*
 * Pairs an id with raw photo bytes in a serializable holder. The array is stored and returned by
 * reference, so writing into it through getPhotoData changes this object's data.
 */
package com.cydalix.finder.core.dto.profile;

import java.io.Serializable;

public class TPhotoData implements Serializable {
    public long id;
    public byte[] photoData;

    public TPhotoData() {
    }

    public TPhotoData(
        long id,
        byte[] photoData
    ) {
        this.id = id;
        this.photoData = photoData;
    }

    public long getId() {
        return id;
    }

    public byte[] getPhotoData() {
        return photoData;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhotoData(byte[] photoData) {
        this.photoData = photoData;
    }
}
