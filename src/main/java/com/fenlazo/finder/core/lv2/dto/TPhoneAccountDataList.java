/*
 * Wraps a list of phone account records that the constructor starts empty, so callers can add
 * items without a null check.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.ArrayList;
import java.util.List;

public class TPhoneAccountDataList {
    
    public List<TPhoneAccountData> items;
    
    public TPhoneAccountDataList(){
        items = new ArrayList<TPhoneAccountData>();
    }

    public List<TPhoneAccountData> getItems() {
        return items;
    }

    /**
     * Replaces the list reference outright, so passing null undoes the empty default.
     */
    public void setItems(List<TPhoneAccountData> items) {
        this.items = items;
    }
}
