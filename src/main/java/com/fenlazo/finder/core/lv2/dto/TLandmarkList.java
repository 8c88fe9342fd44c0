package com.fenlazo.finder.core.lv2.dto;

import java.util.ArrayList;
import java.util.List;

public class TLandmarkList {

	/**
	 * Begins empty, so getItems returns a non-null list unless setItems was given null.
	 */
	public List<TLandmark> items = new ArrayList<TLandmark>();

	/**
	 * Gets the value of the items property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside this object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getItems().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TLandmark }
	 * 
	 * 
	 */
	public List<TLandmark> getItems() {
		return this.items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(List<TLandmark> items) {
		// Assigns the caller's list directly; no copy is made.
		this.items = items;
	}

}
