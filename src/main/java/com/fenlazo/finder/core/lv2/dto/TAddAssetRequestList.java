package com.fenlazo.finder.core.lv2.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of T_addAssetRequest instances.
 */
public class TAddAssetRequestList {

    /**
     * Starts empty, so getItems never returns null unless setItems(null) was called. getItems
     * returns this same list, so changes to it show here.
     */
    public List<TAddAssetRequest> items = new ArrayList<TAddAssetRequest>();

    /**
     * Gets the value of the items property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TAddAssetRequest }
     * 
     * 
     */
    public List<TAddAssetRequest> getItems() {
        return this.items;
    }

	public void setItems(List<TAddAssetRequest> items) {
		this.items = items;
	}

}
