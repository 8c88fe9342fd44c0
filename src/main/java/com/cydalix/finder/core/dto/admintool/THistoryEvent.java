/*
 * Records one history event as a serializable bean: when it was submitted, a free-text
 * description, a THistoryEventResult and a THistoryEventInitiator. TAdmin and TAsset keep lists of
 * these as their billing events.
 */
package com.cydalix.finder.core.dto.admintool;

import java.io.Serializable;
import java.util.Date;

public class THistoryEvent implements Serializable {

    /**
     * java.util.Date is mutable and is stored by reference, so changing the Date passed in also
     * changes this event.
     */
    public Date dateSubmitted;
    public String description;
    public THistoryEventResult result;
    public THistoryEventInitiator initiator;

    public THistoryEvent() {
    }

    public Date getDateSubmitted() {
        return dateSubmitted;
    }

    public String getDescription() {
        return description;
    }

    public THistoryEventInitiator getInitiator() {
        return initiator;
    }

    public THistoryEventResult getResult() {
        return result;
    }

    public void setDateSubmitted(Date dateSubmitted) {
        this.dateSubmitted = dateSubmitted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInitiator(THistoryEventInitiator initiator) {
        this.initiator = initiator;
    }

    public void setResult(THistoryEventResult result) {
        this.result = result;
    }

    /**
     * Arguments go in field order: date, description, result, initiator.
     */
    public THistoryEvent(Date dateSubmitted, String description, THistoryEventResult result, THistoryEventInitiator initiator) {
        this.dateSubmitted = dateSubmitted;
        this.description = description;
        this.result = result;
        this.initiator = initiator;
    }

}
