/*
 * Holds a list of location events, starting empty; getItems exposes the live list and setItems
 * replaces it outright.
 */
package com.fenlazo.finder.core.lv2.dto.location;

import java.util.ArrayList;
import java.util.List;

public class TLocationEventList {

    public List<TLocationEvent> items = new ArrayList<TLocationEvent>();

    public List<TLocationEvent> getItems() {
        return items;
    }

    public void setItems(List<TLocationEvent> value) {
        this.items = value;
    }

}
