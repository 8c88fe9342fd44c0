package com.fenlazo.finder.core.lv2.dto;

import java.util.ArrayList;
import java.util.List;

public class TImageInfoList {

	/**
	 * Starts as an empty list, so getItems is non-null until setItems(null) is called.
	 */
	public List<TImageInfo> items = new ArrayList<TImageInfo>();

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
	 * {@link TImageInfo }
	 * 
	 * 
	 */
	public List<TImageInfo> getItems() {
		return this.items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(List<TImageInfo> items) {
		// Keeps the caller's list, not a copy; later changes to it show here.
		this.items = items;
	}

}
