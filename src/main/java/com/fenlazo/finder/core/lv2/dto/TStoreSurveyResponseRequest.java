/*
 * Holds a survey response to store: the answers as one opaque string, a survey type string and a
 * version number.
 */
package com.fenlazo.finder.core.lv2.dto;

public class TStoreSurveyResponseRequest {
    
    public String answers;
    
    public String surveyType;
    
    /**
     * Boxed Integer, so it stays null when unset instead of defaulting to 0.
     */
    public Integer version;

    public String getAnswers() {
        return answers;
    }

    public String getSurveyType() {
        return surveyType;
    }

    public Integer getVersion() {
        return version;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public void setSurveyType(String surveyType) {
        this.surveyType = surveyType;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

}
