package com.fenlazo.finder.core.lv2.dto;

/**
 * Pairs a raw data string with its TDescriptorType; fields are public and unchecked, so either may
 * be null.
 */
public class TDescriptor {

	public String data;
	public TDescriptorType type;

	/**
	 * @return the data
	 */
	public String getData() {
		return data;
	}

	/**
	 * @return the type
	 */
	public TDescriptorType getType() {
		return type;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(TDescriptorType type) {
		this.type = type;
	}

}
