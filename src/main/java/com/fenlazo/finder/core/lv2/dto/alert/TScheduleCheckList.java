/*
 * Wraps a list of schedule checks that the constructor starts empty; setItems replaces the list
 * reference outright, including with null.
 */
package com.fenlazo.finder.core.lv2.dto.alert;

import java.util.ArrayList;
import java.util.List;

public class TScheduleCheckList {

    public List<TScheduleCheck> items;

    public TScheduleCheckList() {
        items = new ArrayList<TScheduleCheck>();
    }

    public List<TScheduleCheck> getItems() {
        return items;
    }

    public void setItems(List<TScheduleCheck> items) {
        this.items = items;
    }

}
