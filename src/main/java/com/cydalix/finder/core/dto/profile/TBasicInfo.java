/*
 * Holds a profile's descriptive details (name, appearance, vehicle and birth date) under its own
 * id and an asset id, as a serializable record with public fields. Values can arrive three ways:
 * through direct field writes, the full constructor, or the setters. Strings can end up stored
 * differently depending on which path wrote them, so code reading these fields should not assume
 * one form.
 */
package com.cydalix.finder.core.dto.profile;

import java.io.Serializable;
import java.util.Date;

public class TBasicInfo implements Serializable {
    public long id;
    public long assetId;
    public String fullName;
    public String nickName;
    public String eyeColor;
    public String glasses;
    public String gender;
    public String skinColor;
    public String hairColor;
    public Date dateCreated;
    public Date dateModified;
    public String ethnicity;
    public Date heightUpdateDate;
    /**
     * Height is held as free text, not a number, so its units and format are whatever the caller
     * supplied.
     */
    public String height;
    public Date weightUpdateDate;
    public String weight;
    public String licensePlate;
    public String modelAndYear;
    public String distinguishingFeatures;
    public Date DOB;

    public TBasicInfo() {
    }

    /**
     * Parameter order differs from field order. After ethnicity come heightUpdateDate and
     * weightUpdateDate, then licensePlate and modelAndYear, and only then height and weight, so
     * positional callers must follow this list rather than the field layout. No argument is
     * checked or trimmed, and nulls are stored as given.
     */
    public TBasicInfo(
            long id,
            long assetId,
            String fullName,
            String nickName,
            String eyeColor,
            String glasses,
            String gender,
            String skinColor,
            String hairColor,
            Date dateCreated,
            Date dateModified,
            String ethnicity,
            Date heightUpdateDate,
            Date weightUpdateDate,
            String licensePlate,
            String modelAndYear,
            String height,
            String weight,
            String distinguishingFeatures,
            Date DOB
    ) {
        this.id = id;
        this.assetId = assetId;
        this.fullName = fullName;
        this.nickName = nickName;
        this.eyeColor = eyeColor;
        this.glasses = glasses;
        this.gender = gender;
        this.skinColor = skinColor;
        this.hairColor = hairColor;
        this.dateCreated = dateCreated;
        this.dateModified = dateModified;
        this.ethnicity = ethnicity;
        this.heightUpdateDate = heightUpdateDate;
        this.height = height;
        this.weightUpdateDate = weightUpdateDate;
        this.weight = weight;
        this.licensePlate = licensePlate;
        this.modelAndYear = modelAndYear;
        this.distinguishingFeatures = distinguishingFeatures;
        this.DOB = DOB;
    }

    public long getAssetId() {
        return assetId;
    }

    public Date getDOB() {
        return DOB;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public String getDistinguishingFeatures() {
        return distinguishingFeatures;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public String getEyeColor() {
        return eyeColor;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGender() {
        return gender;
    }

    public String getGlasses() {
        return glasses;
    }

    public String getHairColor() {
        return hairColor;
    }

    public String getHeight() {
        return height;
    }

    public Date getHeightUpdateDate() {
        return heightUpdateDate;
    }

    public long getId() {
        return id;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getModelAndYear() {
        return modelAndYear;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSkinColor() {
        return skinColor;
    }

    public String getWeight() {
        return weight;
    }

    public Date getWeightUpdateDate() {
        return weightUpdateDate;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setDOB(Date DOB) {
        this.DOB = DOB;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * Trims leading and trailing whitespace before storing. A null argument throws
     * NullPointerException from trim rather than clearing the field. The other string setters in
     * this class follow the same rule except setModelAndYear.
     */
    public void setDistinguishingFeatures(String distinguishingFeatures) {
        this.distinguishingFeatures = distinguishingFeatures.trim();
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity.trim();
    }

    /**
     * For example, " blue " is stored as "blue", while the same text passed to the constructor
     * keeps its spaces.
     */
    public void setEyeColor(String eyeColor) {
        this.eyeColor = eyeColor.trim();
    }

    public void setFullName(String fullName) {
        this.fullName = fullName.trim();
    }

    public void setGender(String gender) {
        this.gender = gender.trim();
    }

    public void setGlasses(String glasses) {
        this.glasses = glasses.trim();
    }

    public void setHairColor(String hairColor) {
        this.hairColor = hairColor.trim();
    }

    public void setHeight(String height) {
        this.height = height.trim();
    }

    /**
     * Stores the given Date reference itself, so later changes to that object show through the
     * getter. The height string and this date are set independently, so nothing keeps them in
     * step.
     */
    public void setHeightUpdateDate(Date heightUpdateDate) {
        this.heightUpdateDate = heightUpdateDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate.trim();
    }

    public void setModelAndYear(String modelAndYear) {
        // Stores the value untrimmed and accepts null, unlike the neighbouring string setters.
        this.modelAndYear = modelAndYear;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName.trim();
    }

    public void setSkinColor(String skinColor) {
        this.skinColor = skinColor.trim();
    }

    public void setWeight(String weight) {
        this.weight = weight.trim();
    }

    public void setWeightUpdateDate(Date weightUpdateDate) {
        this.weightUpdateDate = weightUpdateDate;
    }
}
