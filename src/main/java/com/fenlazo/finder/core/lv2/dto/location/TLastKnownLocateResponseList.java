/*
 * Wraps a list of last-known location responses.
 */
package com.fenlazo.finder.core.lv2.dto.location;

import java.util.ArrayList;
import java.util.List;

public class TLastKnownLocateResponseList {

    /**
     * Begins empty rather than null; getItems hands back the live list, so changes through it
     * alter this object.
     */
    public List<TLastKnownLocateResponse> items = new ArrayList<TLastKnownLocateResponse>();

    public List<TLastKnownLocateResponse> getItems() {
        return items;
    }

    public void setItems(List<TLastKnownLocateResponse> value) {
        this.items = value;
    }

}
