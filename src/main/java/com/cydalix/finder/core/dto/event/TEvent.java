/*
 * Serves as the serializable base event, holding a type and the date it was recorded, with
 * getters, setters and a toString that prints both.
 */
package com.cydalix.finder.core.dto.event;

import java.io.Serializable;
import java.util.Date;

public class TEvent implements Serializable {
    public TEventType type;
    public Date dateRecorded;

    public TEvent() { }

    public Date getDateRecorded() {
        return dateRecorded;
    }

    public TEventType getType() {
        return type;
    }

    public void setDateRecorded(Date dateRecorded) {
        this.dateRecorded = dateRecorded;
    }

    public void setType(TEventType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Subclasses that do not override this print only the type and date.
        return "TEvent [type=" + type + ", dateRecorded=" + dateRecorded + "]";
    }

    /**
     * Stores both values as given; a null type or date is accepted.
     */
    public TEvent(TEventType type, Date dateRecorded) {
        this.type = type;
        this.dateRecorded = dateRecorded;
    }
}
