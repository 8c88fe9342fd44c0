package com.cydalix.finder.core.dto.account;

import java.io.Serializable;

/**
 * Recognized Functionality Toggle.
 */
public class TFunctionalityToggle implements Serializable {
	/**
	 * No constructor is declared, so only the implicit no-arg one exists. Every String and
	 * featureType starts null, and enabled starts false.
	 */
	public String name;
	public String purpose;
	public String coreBehavior;
	public String uiBehavior;
	public String relevantAPIMethods;
	public TFeatureType featureType;
	/**
	 * Read through isEnabled(), following the JavaBeans naming for boolean getters.
	 */
	public boolean enabled;
	public String propertyName;
    
	/**
	 * Getter for core behavior.
	 */
	public String getCoreBehavior() {
		return coreBehavior;
	}

    /**
	 * Getter for feature type.
	 */
	public TFeatureType getFeatureType() {
		return featureType;
	}

    /**
	 * Getter for name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Getter for property name.
	 */
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * Getter for purpose.
	 */
	public String getPurpose() {
		return purpose;
	}

	/**
	 * Getter for relevant API methods.
	 */
	public String getRelevantAPIMethods() {
		return relevantAPIMethods;
	}

	/**
	 * Getter for UI behavior.
	 */
	public String getUiBehavior() {
		return uiBehavior;
	}

	/**
	 * Getter for enabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Setter for core behavior.
	 */
	public void setCoreBehavior(String coreBehavior) {
		this.coreBehavior = coreBehavior;
	}

	/**
	 * Setter for enabled.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Setter for feature type.
	 */
	public void setFeatureType(TFeatureType featureType) {
		this.featureType = featureType;
	}

	/**
	 * Setter for name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores the value as given. Nothing here checks that it is non-empty.
	 */
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
		}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	/**
	 * Setter for relevant API methods.
	 */
	public void setRelevantAPIMethods(String relevantAPIMethods) {
		this.relevantAPIMethods = relevantAPIMethods;
	}

	/**
	 * Setter for UI behavior.
	 */
	public void setUiBehavior(String uiBehavior) {
		this.uiBehavior = uiBehavior;
	}

	@Override
	public String toString() {
		// Prints every field, with null Strings shown as null.
		return "TFunctionalityToggle [name=" + name + ", purpose=" + purpose + ", coreBehavior=" + coreBehavior + ", uiBehavior=" + uiBehavior
			+ ", relevantAPIMethods=" + relevantAPIMethods + ", featureType=" + featureType + ", enabled=" + enabled + 
			", propertyName=" + propertyName + "]";
	}
}
