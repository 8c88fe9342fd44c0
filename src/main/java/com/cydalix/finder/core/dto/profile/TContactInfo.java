/*
 * Holds the contact details attached to an asset: the child's own address and phone, two parent
 * entries and two emergency contacts, plus a record id and timestamps. Each contact is split into
 * separate name, address and phone strings, and emergency contacts also carry a relationship. The
 * full constructor and direct field writes keep strings exactly as given, including nulls, while
 * the setters follow their own rule, so anyone adding a field should decide which path its values
 * take.
 */
package com.cydalix.finder.core.dto.profile;

import java.io.Serializable;
import java.util.Date;

public class TContactInfo implements Serializable {
    /**
     * id and assetId are independent plain longs that default to 0 under the empty constructor,
     * and nothing here checks that either is set.
     */
    public long id;
    public long assetId;
    public String childAddress;
    public String childPhoneNumber;
    public String parentOneName;
    public String parentOneAddress;
    public String parentOnePhoneNumber;
    public String parentTwoName;
    public String parentTwoAddress;
    public String parentTwoPhoneNumber;
    public String emergencyOneName;
    public String emergencyOneRelationship;
    public String emergencyOneAddress;
    public String emergencyOnePhoneNumber;
    public String emergencyTwoName;
    public String emergencyTwoRelationship;
    public String emergencyTwoAddress;
    public String emergencyTwoPhoneNumber;
    /**
     * Timestamps are never filled in automatically here; they stay null until a caller supplies
     * them.
     */
    public Date dateCreated;
    public Date dateModified;

    public TContactInfo() {
    }

    /**
     * Stores all twenty values in the order listed, without trimming or null checks. Parameter
     * order matches field order, so a positional caller can follow the field list. Slots for an
     * absent second parent or emergency contact can be passed as null.
     */
    public TContactInfo(
            long id,
            long assetId,
            String childAddress,
            String childPhoneNumber,
            String parentOneName,
            String parentOneAddress,
            String parentOnePhoneNumber,
            String parentTwoName,
            String parentTwoAddress,
            String parentTwoPhoneNumber,
            String emergencyOneName,
            String emergencyOneRelationship,
            String emergencyOneAddress,
            String emergencyOnePhoneNumber,
            String emergencyTwoName,
            String emergencyTwoRelationship,
            String emergencyTwoAddress,
            String emergencyTwoPhoneNumber,
            Date dateCreated,
            Date dateModified
    ) {
        this.id = id;
        this.assetId = assetId;
        this.childAddress = childAddress;
        this.childPhoneNumber = childPhoneNumber;
        this.parentOneName = parentOneName;
        this.parentOneAddress = parentOneAddress;
        this.parentOnePhoneNumber = parentOnePhoneNumber;
        this.parentTwoName = parentTwoName;
        this.parentTwoAddress = parentTwoAddress;
        this.parentTwoPhoneNumber = parentTwoPhoneNumber;
        this.emergencyOneName = emergencyOneName;
        this.emergencyOneRelationship = emergencyOneRelationship;
        this.emergencyOneAddress = emergencyOneAddress;
        this.emergencyOnePhoneNumber = emergencyOnePhoneNumber;
        this.emergencyTwoName = emergencyTwoName;
        this.emergencyTwoRelationship = emergencyTwoRelationship;
        this.emergencyTwoAddress = emergencyTwoAddress;
        this.emergencyTwoPhoneNumber = emergencyTwoPhoneNumber;
        this.dateCreated = dateCreated;
        this.dateModified = dateModified;
    }

    public long getAssetId() {
        return assetId;
    }

    /**
     * Returns the stored string unchanged, so values set through the constructor may still carry
     * surrounding whitespace.
     */
    public String getChildAddress() {
        return childAddress;
    }

    public String getChildPhoneNumber() {
        return childPhoneNumber;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public String getEmergencyOneAddress() {
        return emergencyOneAddress;
    }

    public String getEmergencyOneName() {
        return emergencyOneName;
    }

    public String getEmergencyOnePhoneNumber() {
        return emergencyOnePhoneNumber;
    }

    public String getEmergencyOneRelationship() {
        return emergencyOneRelationship;
    }

    public String getEmergencyTwoAddress() {
        return emergencyTwoAddress;
    }

    public String getEmergencyTwoName() {
        return emergencyTwoName;
    }

    public String getEmergencyTwoPhoneNumber() {
        return emergencyTwoPhoneNumber;
    }

    public String getEmergencyTwoRelationship() {
        return emergencyTwoRelationship;
    }

    public long getId() {
        return id;
    }

    public String getParentOneAddress() {
        return parentOneAddress;
    }

    public String getParentOneName() {
        return parentOneName;
    }

    public String getParentOnePhoneNumber() {
        return parentOnePhoneNumber;
    }

    public String getParentTwoAddress() {
        return parentTwoAddress;
    }

    public String getParentTwoName() {
        return parentTwoName;
    }

    public String getParentTwoPhoneNumber() {
        return parentTwoPhoneNumber;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    /**
     * Trims before storing, so "  12 34  " becomes "12 34" with the inner space kept. Passing null
     * throws NullPointerException instead of clearing the field, so a caller that wants to clear a
     * value must write the public field directly.
     */
    public void setChildAddress(String childAddress) {
        this.childAddress = childAddress.trim();
    }

    public void setChildPhoneNumber(String childPhoneNumber) {
        this.childPhoneNumber = childPhoneNumber.trim();
    }

    /**
     * Keeps the caller's Date object rather than copying it, so mutating that Date afterwards
     * changes the stored timestamp.
     */
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * Follows the same trimming rule as the other string setters: surrounding whitespace is
     * removed and null fails.
     */
    public void setEmergencyOneAddress(String emergencyOneAddress) {
        this.emergencyOneAddress = emergencyOneAddress.trim();
    }

    public void setEmergencyOneName(String emergencyOneName) {
        this.emergencyOneName = emergencyOneName.trim();
    }

    public void setEmergencyOnePhoneNumber(String emergencyOnePhoneNumber) {
        this.emergencyOnePhoneNumber = emergencyOnePhoneNumber.trim();
    }

    /**
     * Relationship is free text, and no fixed set of values is enforced here.
     */
    public void setEmergencyOneRelationship(String emergencyOneRelationship) {
        this.emergencyOneRelationship = emergencyOneRelationship.trim();
    }

    public void setEmergencyTwoAddress(String emergencyTwoAddress) {
        this.emergencyTwoAddress = emergencyTwoAddress.trim();
    }

    public void setEmergencyTwoName(String emergencyTwoName) {
        this.emergencyTwoName = emergencyTwoName.trim();
    }

    public void setEmergencyTwoPhoneNumber(String emergencyTwoPhoneNumber) {
        this.emergencyTwoPhoneNumber = emergencyTwoPhoneNumber.trim();
    }

    public void setEmergencyTwoRelationship(String emergencyTwoRelationship) {
        this.emergencyTwoRelationship = emergencyTwoRelationship.trim();
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Parent setters follow the same pattern as the emergency ones, with trimming and no tolerance
     * for null.
     */
    public void setParentOneAddress(String parentOneAddress) {
        this.parentOneAddress = parentOneAddress.trim();
    }

    public void setParentOneName(String parentOneName) {
        this.parentOneName = parentOneName.trim();
    }

    public void setParentOnePhoneNumber(String parentOnePhoneNumber) {
        this.parentOnePhoneNumber = parentOnePhoneNumber.trim();
    }

    public void setParentTwoAddress(String parentTwoAddress) {
        this.parentTwoAddress = parentTwoAddress.trim();
    }

    public void setParentTwoName(String parentTwoName) {
        this.parentTwoName = parentTwoName.trim();
    }

    public void setParentTwoPhoneNumber(String parentTwoPhoneNumber) {
        this.parentTwoPhoneNumber = parentTwoPhoneNumber.trim();
    }
}
