package com.fenlazo.finder.core.lv2.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of T_asset instances.
 */
public class TAssetList {

    /**
     * Never null unless setItems is given null. getItems returns this same list.
     */
    public List<TAsset> items = new ArrayList<TAsset>();

    /**
     * Gets the value of the items property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TAsset }
     * 
     * 
     */
    public List<TAsset> getItems() {
        return this.items;
    }

	public void setItems(List<TAsset> items) {
		this.items = items;
	}

}
