/*
 * Holds an asset's medical and dental details (conditions, medications, allergies, insurance
 * providers, policy numbers, doctors and phone numbers) plus a record id and timestamps, as a
 * serializable record with public fields. Unlike the string setters in TContactInfo and
 * TBasicInfo, the setters here apply no trimming. The medical and dental blocks mirror each other
 * field for field.
 */
package com.cydalix.finder.core.dto.profile;

import java.io.Serializable;
import java.util.Date;

public class TMedicalInfo implements Serializable {
    /**
     * id and assetId are independent longs that default to 0 under the empty constructor.
     */
    public long id;
    public long assetId;
    /**
     * Conditions, medications, allergies and comments are each a single free-text string, so any
     * list structure is up to whoever writes them.
     */
    public String conditions;
    public String medications;
    public String allergies;
    public String comments;
    /**
     * The medical block runs provider, insurance phone, doctor, group policy number and a separate
     * medical phone, and the dental block repeats that shape.
     */
    public String medicalInsuranceProvider;
    public String medicalInsurancePhoneNumber;
    public String primaryDoctor;
    /**
     * Policy numbers are kept as strings, so leading zeros and letters survive.
     */
    public String medicalGroupPolicyNumber;
    public String medicalPhoneNumber;
    public String hospitalPreference;
    public String dentalInsuranceProvider;
    public String dentalInsurancePhoneNumber;
    public String primaryDentist;
    public String dentalGroupPolicyNumber;
    public String dentalPhoneNumber;
    /**
     * Both timestamps stay null until assigned; nothing here fills them in.
     */
    public Date dateCreated;
    public Date dateModified;

    public TMedicalInfo() {
    }

    /**
     * Takes nineteen values in field order and stores them without checks. Because almost every
     * parameter is a String, swapping two adjacent arguments still compiles, so positional callers
     * need care, especially with the insurance and plain phone slots.
     */
    public TMedicalInfo(
            long id,
            long assetId,
            String conditions,
            String medications,
            String allergies,
            String comments,
            String medicalInsuranceProvider,
            String medicalInsurancePhoneNumber,
            String primaryDoctor,
            String medicalGroupPolicyNumber,
            String medicalPhoneNumber,
            String hospitalPreference,
            String dentalInsuranceProvider,
            String dentalInsurancePhoneNumber,
            String primaryDentist,
            String dentalGroupPolicyNumber,
            String dentalPhoneNumber,
            Date dateCreated,
            Date dateModified
    ) {
        this.id = id;
        this.assetId = assetId;
        this.conditions = conditions;
        this.medications = medications;
        this.allergies = allergies;
        this.comments = comments;
        this.medicalInsuranceProvider = medicalInsuranceProvider;
        this.medicalInsurancePhoneNumber = medicalInsurancePhoneNumber;
        this.primaryDoctor = primaryDoctor;
        this.medicalGroupPolicyNumber = medicalGroupPolicyNumber;
        this.medicalPhoneNumber = medicalPhoneNumber;
        this.hospitalPreference = hospitalPreference;
        this.dentalInsuranceProvider = dentalInsuranceProvider;
        this.dentalInsurancePhoneNumber = dentalInsurancePhoneNumber;
        this.primaryDentist = primaryDentist;
        this.dentalGroupPolicyNumber = dentalGroupPolicyNumber;
        this.dentalPhoneNumber = dentalPhoneNumber;
        this.dateCreated = dateCreated;
        this.dateModified = dateModified;
    }

    /**
     * Returns exactly what was stored, whitespace and null included.
     */
    public String getAllergies() {
        return allergies;
    }

    public long getAssetId() {
        return assetId;
    }

    public String getComments() {
        return comments;
    }

    public String getConditions() {
        return conditions;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public String getDentalGroupPolicyNumber() {
        return dentalGroupPolicyNumber;
    }

    public String getDentalInsurancePhoneNumber() {
        return dentalInsurancePhoneNumber;
    }

    public String getDentalInsuranceProvider() {
        return dentalInsuranceProvider;
    }

    public String getDentalPhoneNumber() {
        return dentalPhoneNumber;
    }

    public String getHospitalPreference() {
        return hospitalPreference;
    }

    public long getId() {
        return id;
    }

    public String getMedicalGroupPolicyNumber() {
        return medicalGroupPolicyNumber;
    }

    public String getMedicalInsurancePhoneNumber() {
        return medicalInsurancePhoneNumber;
    }

    public String getMedicalInsuranceProvider() {
        return medicalInsuranceProvider;
    }

    public String getMedicalPhoneNumber() {
        return medicalPhoneNumber;
    }

    public String getMedications() {
        return medications;
    }

    public String getPrimaryDentist() {
        return primaryDentist;
    }

    public String getPrimaryDoctor() {
        return primaryDoctor;
    }

    /**
     * For example, setAllergies(null) clears the field, and " nuts " is kept with its spaces.
     */
    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    /**
     * Keeps the caller's Date object itself, so mutating it later changes this record.
     */
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public void setDentalGroupPolicyNumber(String dentalGroupPolicyNumber) {
        this.dentalGroupPolicyNumber = dentalGroupPolicyNumber;
    }

    public void setDentalInsurancePhoneNumber(String dentalInsurancePhoneNumber) {
        this.dentalInsurancePhoneNumber = dentalInsurancePhoneNumber;
    }

    public void setDentalInsuranceProvider(String dentalInsuranceProvider) {
        this.dentalInsuranceProvider = dentalInsuranceProvider;
    }

    public void setDentalPhoneNumber(String dentalPhoneNumber) {
        this.dentalPhoneNumber = dentalPhoneNumber;
    }

    public void setHospitalPreference(String hospitalPreference) {
        this.hospitalPreference = hospitalPreference;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMedicalGroupPolicyNumber(String medicalGroupPolicyNumber) {
        this.medicalGroupPolicyNumber = medicalGroupPolicyNumber;
    }

    public void setMedicalInsurancePhoneNumber(String medicalInsurancePhoneNumber) {
        this.medicalInsurancePhoneNumber = medicalInsurancePhoneNumber;
    }

    public void setMedicalInsuranceProvider(String medicalInsuranceProvider) {
        this.medicalInsuranceProvider = medicalInsuranceProvider;
    }

    public void setMedicalPhoneNumber(String medicalPhoneNumber) {
        this.medicalPhoneNumber = medicalPhoneNumber;
    }

    public void setMedications(String medications) {
        this.medications = medications;
    }

    public void setPrimaryDentist(String primaryDentist) {
        this.primaryDentist = primaryDentist;
    }

    /**
     * Like every setter in this class, it performs no validation or normalisation.
     */
    public void setPrimaryDoctor(String primaryDoctor) {
        this.primaryDoctor = primaryDoctor;
    }
}
