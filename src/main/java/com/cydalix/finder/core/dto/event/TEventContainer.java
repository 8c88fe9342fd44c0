/*
 * Carries one event of any kind by giving each concrete event class its own typed field, next to a
 * required TEventType tag and a generic TEvent slot. Callers either pass every typed slot to the
 * long constructor, or pass a tag and a TEvent to the two-argument constructor, which casts the
 * event into the slot the tag chooses. getEvent reads back through the same tag, so the tag and
 * the filled slot must agree for a reader to find the event. The per-slot setters never touch the
 * tag or the generic slot, so changing which event is held takes a setType call as well.
 */
package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.event.cni.TCNICallActivityEvent;
import com.cydalix.finder.core.dto.event.cni.TCNIConnectivityEvent;
import com.cydalix.finder.core.dto.event.cni.TCNIContactCallActivityEvent;
import com.cydalix.finder.core.dto.event.cni.TCNIContactMmsActivityEvent;
import com.cydalix.finder.core.dto.event.cni.TCNIContactSmsActivityEvent;
import com.cydalix.finder.core.dto.event.cni.TCNILockOverrideEvent;
import com.cydalix.finder.core.dto.event.cni.TCNIMmsActivityEvent;
import com.cydalix.finder.core.dto.event.cni.TCNINewAppEvent;
import com.cydalix.finder.core.dto.event.cni.TCNINewContactEvent;
import com.cydalix.finder.core.dto.event.cni.TCNISmsActivityEvent;
import com.cydalix.finder.core.dto.event.cni.TCNIWindowCallActivityEvent;
import com.cydalix.finder.core.dto.event.cni.TCNIWindowMmsActivityEvent;
import com.cydalix.finder.core.dto.event.cni.TCNIWindowSmsActivityEvent;
import com.cydalix.finder.core.dto.event.dwd.TDWDEmergencyCallEvent;
import com.cydalix.finder.core.dto.event.dwd.TDWDOverrideEvent;
import com.cydalix.finder.core.dto.event.dwd.TDWDPhoneActivityEvent;
import com.cydalix.finder.core.dto.event.dwd.TDWDTamperEvent;
import com.cydalix.finder.core.dto.event.dwd.TDWDTamperResolvedEvent;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java serialization computes the id from the class structure,
 * so adding, removing or retyping any field makes instances serialized before the change
 * unreadable by the changed class.
 */
@SuppressWarnings("serial")
public class TEventContainer implements Serializable {
    /**
     * Selects which slot getEvent reads. Because the field is public, a direct assignment skips
     * the null check in setType. The no-argument constructor also leaves it null, and getEvent
     * then throws NullPointerException from the enum switch, so it must be set before the event is
     * read.
     */
    public TEventType type;
    /**
     * Typed slots, one per event class. The two-argument constructor fills at most one of them,
     * but the long constructor and the setters can fill any number at once, and only the one
     * matching type is returned by getEvent.
     */
    public TOnDemandLocateEvent onDemandLocateEvent;
    public TRegionChangeAlertEvent regionChangeAlertEvent;
    public TScheduleCheckEvent scheduleCheckEvent;
    public TContTrackingLocationEvent contTrackingLocationEvent;
    public TButtonPressAlertEvent buttonPressAlertEvent;
    public TBillingAssetEvent billingAssetEvent;
    /**
     * DWD slots; in getEvent each is chosen by the DWD_ tag of the matching name.
     */
    public TDWDOverrideEvent dwdOverrideEvent;
    public TDWDEmergencyCallEvent dwdEmergencyCallEvent;
    public TDWDTamperEvent dwdTamperEvent;
    public TDWDTamperResolvedEvent dwdTamperResolvedEvent;
    public TDWDPhoneActivityEvent dwdPhoneActivityEvent;
    /**
     * CNI slots; in getEvent each is chosen by the CNI_ tag of the matching name.
     */
    public TCNISmsActivityEvent cniSmsActivityEvent;
    public TCNIMmsActivityEvent cniMmsActivityEvent;
    public TCNICallActivityEvent cniCallActivityEvent;
    public TCNIContactSmsActivityEvent cniContactSmsActivityEvent;
    public TCNIContactMmsActivityEvent cniContactMmsActivityEvent;
    public TCNIContactCallActivityEvent cniContactCallActivityEvent;
    public TCNIWindowSmsActivityEvent cniWindowSmsActivityEvent;
    public TCNIWindowMmsActivityEvent cniWindowMmsActivityEvent;
    public TCNIWindowCallActivityEvent cniWindowCallActivityEvent;
    public TCNIConnectivityEvent cniConnectivityEvent;
    public TCNILockOverrideEvent cniLockOverrideEvent;
    public TCNINewContactEvent cniNewContactEvent;
    public TCNINewAppEvent cniNewAppEvent;
    
    /**
     * The two-argument constructor always stores its event here as well as in the typed slot.
     * getEvent returns this field only for a tag that no switch case names. The long constructor
     * never sets it, so in that case it stays null.
     */
    public TEvent event;
    
    /**
     * Leaves type and every slot null; set type before calling getEvent.
     */
    public TEventContainer() {
        // default constructor
    }
    
    /**
     * Stores each typed slot as given, and any of them may be null. Only the tag is checked:
     * setType runs first and throws IllegalArgumentException on null before any slot is stored.
     * The generic event field is not set here, so for a tag with no case in getEvent the result is
     * null.
     */
    public TEventContainer(TEventType type,
        TOnDemandLocateEvent onDemandLocateEvent,
        TRegionChangeAlertEvent regionChangeAlertEvent,
        TScheduleCheckEvent scheduleCheckEvent,
        TContTrackingLocationEvent contTrackingLocationEvent,
        TButtonPressAlertEvent buttonPressAlertEvent,
        TBillingAssetEvent billingAssetEvent,
        TDWDOverrideEvent dwdOverrideEvent,
        TDWDEmergencyCallEvent dwdEmergencyCallEvent,
        TDWDTamperEvent dwdTamperEvent,
        TDWDTamperResolvedEvent dwdTamperResolvedEvent,
        TDWDPhoneActivityEvent dwdPhoneActivityEvent,
        TCNISmsActivityEvent cniSmsActivityEvent,
        TCNIMmsActivityEvent cniMmsActivityEvent,
        TCNICallActivityEvent cniCallActivityEvent,
        TCNIContactSmsActivityEvent cniContactSmsActivityEvent,
        TCNIContactMmsActivityEvent cniContactMmsActivityEvent,
        TCNIContactCallActivityEvent cniContactCallActivityEvent,
        TCNIWindowSmsActivityEvent cniWindowSmsActivityEvent,
        TCNIWindowMmsActivityEvent cniWindowMmsActivityEvent,
        TCNIWindowCallActivityEvent cniWindowCallActivityEvent,
        TCNIConnectivityEvent cniConnectivityEvent,
        TCNILockOverrideEvent cniLockOverrideEvent,
        TCNINewContactEvent cniNewContactEvent,
        TCNINewAppEvent cniNewAppEvent) {
        
        this.setType(type);
        
        this.onDemandLocateEvent = onDemandLocateEvent;
        this.regionChangeAlertEvent = regionChangeAlertEvent;
        this.scheduleCheckEvent = scheduleCheckEvent;
        this.contTrackingLocationEvent = contTrackingLocationEvent;
        this.buttonPressAlertEvent = buttonPressAlertEvent;
        this.billingAssetEvent = billingAssetEvent;
        
        this.dwdOverrideEvent = dwdOverrideEvent;
        this.dwdEmergencyCallEvent = dwdEmergencyCallEvent;
        this.dwdTamperEvent = dwdTamperEvent;
        this.dwdTamperResolvedEvent = dwdTamperResolvedEvent;
        this.dwdPhoneActivityEvent = dwdPhoneActivityEvent;
        
        this.cniSmsActivityEvent = cniSmsActivityEvent;
        this.cniMmsActivityEvent = cniMmsActivityEvent;
        this.cniCallActivityEvent = cniCallActivityEvent;
        
        this.cniContactSmsActivityEvent = cniContactSmsActivityEvent;
        this.cniContactMmsActivityEvent = cniContactMmsActivityEvent;
        this.cniContactCallActivityEvent = cniContactCallActivityEvent;
        
        this.cniWindowSmsActivityEvent = cniWindowSmsActivityEvent;
        this.cniWindowMmsActivityEvent = cniWindowMmsActivityEvent;
        this.cniWindowCallActivityEvent = cniWindowCallActivityEvent;
        
        this.cniConnectivityEvent = cniConnectivityEvent;
        this.cniLockOverrideEvent = cniLockOverrideEvent;
        this.cniNewAppEvent = cniNewAppEvent;
        this.cniNewContactEvent = cniNewContactEvent;
    }
    
    /**
     * Wraps a single event in the slot its tag names. For example, DWD_TAMPER with a
     * TDWDTamperEvent fills dwdTamperEvent and event, and getEvent later returns that object from
     * dwdTamperEvent.
     */
    public TEventContainer(TEventType type, TEvent event) {
        // Runs before the switch so a null tag fails with IllegalArgumentException rather than
        // with a NullPointerException from switching on null.
        this.setType(type);
        
        // Each cast throws ClassCastException when the event is not of the class the tag names,
        // for example a TDWDTamperEvent passed with CNI_NEW_APP. A null event casts without error
        // and leaves the slot null.
        switch (type) {
            case LOCATION_ON_DEMAND:
                this.onDemandLocateEvent = (TOnDemandLocateEvent) event;
                break;
            case LOCATION_REGION_CHANGE_ALERT:
                this.regionChangeAlertEvent = (TRegionChangeAlertEvent) event;
                break;
            case LOCATION_SCHEDULE_CHECK:
                this.scheduleCheckEvent = (TScheduleCheckEvent) event;
                break;
            case LOCATION_CONT_TRACKING:
                this.contTrackingLocationEvent = (TContTrackingLocationEvent) event;
                break;
            case LOCATION_BUTTON_PRESS_ALERT:
                this.buttonPressAlertEvent = (TButtonPressAlertEvent) event;
                break;
            case BILLING_ASSET:
                this.billingAssetEvent = (TBillingAssetEvent) event;
                break;
            case DWD_OVERRIDE:
                this.dwdOverrideEvent = (TDWDOverrideEvent) event;
                break;
            case DWD_EMERGENCY_CALL:
                this.dwdEmergencyCallEvent = (TDWDEmergencyCallEvent) event;
                break;
            case DWD_TAMPER:
                this.dwdTamperEvent = (TDWDTamperEvent) event;
                break;
            case DWD_TAMPER_RESOLVED:
                this.dwdTamperResolvedEvent = (TDWDTamperResolvedEvent) event;
                break;
            case DWD_PHONE_ACTIVITY:
                this.dwdPhoneActivityEvent = (TDWDPhoneActivityEvent) event;
                break;
            case CNI_SMS_ACTIVITY:
                this.cniSmsActivityEvent = (TCNISmsActivityEvent) event;
                break;
            case CNI_MMS_ACTIVITY:
                this.cniMmsActivityEvent = (TCNIMmsActivityEvent) event;
                break;
            case CNI_CALL_ACTIVITY:
                this.cniCallActivityEvent = (TCNICallActivityEvent) event;
                break;
            case CNI_CONTACT_SMS_ACTIVITY:
                this.cniContactSmsActivityEvent = (TCNIContactSmsActivityEvent) event;
                break;
            case CNI_CONTACT_MMS_ACTIVITY:
                this.cniContactMmsActivityEvent = (TCNIContactMmsActivityEvent) event;
                break;
            case CNI_CONTACT_CALL_ACTIVITY:
                this.cniContactCallActivityEvent = (TCNIContactCallActivityEvent) event;
                break;
            case CNI_WINDOW_SMS_ACTIVITY:
                this.cniWindowSmsActivityEvent = (TCNIWindowSmsActivityEvent) event;
                break;
            case CNI_WINDOW_MMS_ACTIVITY:
                this.cniWindowMmsActivityEvent = (TCNIWindowMmsActivityEvent) event;
                break;
            case CNI_WINDOW_CALL_ACTIVITY:
                this.cniWindowCallActivityEvent = (TCNIWindowCallActivityEvent) event;
                break;
            case CNI_CONNECTIVITY:
                this.cniConnectivityEvent = (TCNIConnectivityEvent) event;
                break;
            case CNI_LOCK_OVERRIDE:
                this.cniLockOverrideEvent = (TCNILockOverrideEvent) event;
                break;
            case CNI_NEW_APP:
                this.cniNewAppEvent = (TCNINewAppEvent) event;
                break;
            case CNI_NEW_CONTACT:
                this.cniNewContactEvent = (TCNINewContactEvent) event;
                break;
            // A tag with no case here fills no typed slot, so the event is reachable only through
            // the generic field set below.
            default:
                break;
        }
        
        // Stored for every tag, including those handled above, so one object can sit in two fields
        // at once.
        this.event = event;
    }
    
    /**
     * Plain field reads that ignore type. A slot that does not match the tag can still be read
     * through its getter even though getEvent passes it over.
     */
    public TBillingAssetEvent getBillingAssetEvent() {
        return billingAssetEvent;
    }
    
    public TButtonPressAlertEvent getButtonPressAlertEvent() {
        return buttonPressAlertEvent;
    }
    
    public TCNICallActivityEvent getCniCallActivityEvent() {
        return cniCallActivityEvent;
    }
    
    public TCNIConnectivityEvent getCniConnectivityEvent() {
        return cniConnectivityEvent;
    }
    
    public TCNIContactCallActivityEvent getCniContactCallActivityEvent() {
        return cniContactCallActivityEvent;
    }
    
    public TCNIContactMmsActivityEvent getCniContactMmsActivityEvent() {
        return cniContactMmsActivityEvent;
    }
    
    public TCNIContactSmsActivityEvent getCniContactSmsActivityEvent() {
        return cniContactSmsActivityEvent;
    }
    
    public TCNILockOverrideEvent getCniLockOverrideEvent() {
        return cniLockOverrideEvent;
    }
    
    public TCNIMmsActivityEvent getCniMmsActivityEvent() {
        return cniMmsActivityEvent;
    }
    
    public TCNINewAppEvent getCniNewAppEvent() {
        return cniNewAppEvent;
    }
    
    public TCNINewContactEvent getCniNewContactEvent() {
        return cniNewContactEvent;
    }
    
    public TCNISmsActivityEvent getCniSmsActivityEvent() {
        return cniSmsActivityEvent;
    }
    
    public TCNIWindowCallActivityEvent getCniWindowCallActivityEvent() {
        return cniWindowCallActivityEvent;
    }
    
    public TCNIWindowMmsActivityEvent getCniWindowMmsActivityEvent() {
        return cniWindowMmsActivityEvent;
    }
    
    public TCNIWindowSmsActivityEvent getCniWindowSmsActivityEvent() {
        return cniWindowSmsActivityEvent;
    }
    
    public TContTrackingLocationEvent getContTrackingLocationEvent() {
        return contTrackingLocationEvent;
    }
    
    public TDWDEmergencyCallEvent getDwdEmergencyCallEvent() {
        return dwdEmergencyCallEvent;
    }
    
    public TDWDOverrideEvent getDwdOverrideEvent() {
        return dwdOverrideEvent;
    }
    
    public TDWDPhoneActivityEvent getDwdPhoneActivityEvent() {
        return dwdPhoneActivityEvent;
    }
    
    public TDWDTamperEvent getDwdTamperEvent() {
        return dwdTamperEvent;
    }
    
    public TDWDTamperResolvedEvent getDwdTamperResolvedEvent() {
        return dwdTamperResolvedEvent;
    }
    
    /**
     * Returns the slot named by the current type and falls back to the generic field only for tags
     * with no case. For example, after setType(CNI_CONNECTIVITY) the result is
     * cniConnectivityEvent even when that slot is null and event holds an object. A null type
     * throws NullPointerException at the switch.
     */
    public TEvent getEvent() {
        switch (type) {
            case LOCATION_ON_DEMAND:
                return onDemandLocateEvent;
            case LOCATION_REGION_CHANGE_ALERT:
                return regionChangeAlertEvent;
            case LOCATION_SCHEDULE_CHECK:
                return scheduleCheckEvent;
            case LOCATION_CONT_TRACKING:
                return contTrackingLocationEvent;
            case LOCATION_BUTTON_PRESS_ALERT:
                return buttonPressAlertEvent;
            case BILLING_ASSET:
                return billingAssetEvent;
            case DWD_OVERRIDE:
                return dwdOverrideEvent;
            case DWD_EMERGENCY_CALL:
                return dwdEmergencyCallEvent;
            case DWD_TAMPER:
                return dwdTamperEvent;
            case DWD_TAMPER_RESOLVED:
                return dwdTamperResolvedEvent;
            case DWD_PHONE_ACTIVITY:
                return dwdPhoneActivityEvent;
            case CNI_SMS_ACTIVITY:
                return cniSmsActivityEvent;
            case CNI_MMS_ACTIVITY:
                return cniMmsActivityEvent;
            case CNI_CALL_ACTIVITY:
                return cniCallActivityEvent;
            case CNI_CONTACT_SMS_ACTIVITY:
                return cniContactSmsActivityEvent;
            case CNI_CONTACT_MMS_ACTIVITY:
                return cniContactMmsActivityEvent;
            case CNI_CONTACT_CALL_ACTIVITY:
                return cniContactCallActivityEvent;
            case CNI_WINDOW_SMS_ACTIVITY:
                return cniWindowSmsActivityEvent;
            case CNI_WINDOW_MMS_ACTIVITY:
                return cniWindowMmsActivityEvent;
            case CNI_WINDOW_CALL_ACTIVITY:
                return cniWindowCallActivityEvent;
            case CNI_CONNECTIVITY:
                return cniConnectivityEvent;
            case CNI_LOCK_OVERRIDE:
                return cniLockOverrideEvent;
            case CNI_NEW_APP:
                return cniNewAppEvent;
            case CNI_NEW_CONTACT:
                return cniNewContactEvent;
            // Reached only for tags with no case above; for a container built by the long
            // constructor this returns null.
            default:
                return event;
        }
    }
    
    public TOnDemandLocateEvent getOnDemandLocateEvent() {
        return onDemandLocateEvent;
    }
    
    public TRegionChangeAlertEvent getRegionChangeAlertEvent() {
        return regionChangeAlertEvent;
    }
    
    public TScheduleCheckEvent getScheduleCheckEvent() {
        return scheduleCheckEvent;
    }
    
    public TEventType getType() {
        return type;
    }
    
    /**
     * Each setter replaces one slot only and changes neither type nor the generic field. For
     * getEvent to return the new object, the matching tag must also be set.
     */
    public void setBillingAssetEvent(TBillingAssetEvent billingAssetEvent) {
        this.billingAssetEvent = billingAssetEvent;
    }
    
    public void setButtonPressAlertEvent(
        TButtonPressAlertEvent buttonPressAlertEvent) {
        this.buttonPressAlertEvent = buttonPressAlertEvent;
    }
    
    public void setCniCallActivityEvent(
        TCNICallActivityEvent cniCallActivityEvent) {
        this.cniCallActivityEvent = cniCallActivityEvent;
    }
    
    public void setCniConnectivityEvent(
        TCNIConnectivityEvent cniConnectivityEvent) {
        this.cniConnectivityEvent = cniConnectivityEvent;
    }
    
    public void setCniContactCallActivityEvent(
        TCNIContactCallActivityEvent cniContactCallActivityEvent) {
        this.cniContactCallActivityEvent = cniContactCallActivityEvent;
    }
    
    public void setCniContactMmsActivityEvent(
        TCNIContactMmsActivityEvent cniContactMmsActivityEvent) {
        this.cniContactMmsActivityEvent = cniContactMmsActivityEvent;
    }
    
    public void setCniContactSmsActivityEvent(
        TCNIContactSmsActivityEvent cniContactSmsActivityEvent) {
        this.cniContactSmsActivityEvent = cniContactSmsActivityEvent;
    }
    
    public void setCniLockOverrideEvent(
        TCNILockOverrideEvent cniLockOverrideEvent) {
        this.cniLockOverrideEvent = cniLockOverrideEvent;
    }
    
    public void setCniMmsActivityEvent(
        TCNIMmsActivityEvent cniMmsActivityEvent) {
        this.cniMmsActivityEvent = cniMmsActivityEvent;
    }
    
    public void setCniNewAppEvent(TCNINewAppEvent cniNewAppEvent) {
        this.cniNewAppEvent = cniNewAppEvent;
    }
    
    public void setCniNewContactEvent(
        TCNINewContactEvent cniNewContactEvent) {
        this.cniNewContactEvent = cniNewContactEvent;
    }
    
    public void setCniSmsActivityEvent(
        TCNISmsActivityEvent cniSmsActivityEvent) {
        this.cniSmsActivityEvent = cniSmsActivityEvent;
    }
    
    public void setCniWindowCallActivityEvent(
        TCNIWindowCallActivityEvent cniWindowCallActivityEvent) {
        this.cniWindowCallActivityEvent = cniWindowCallActivityEvent;
    }
    
    public void setCniWindowMmsActivityEvent(
        TCNIWindowMmsActivityEvent cniWindowMmsActivityEvent) {
        this.cniWindowMmsActivityEvent = cniWindowMmsActivityEvent;
    }
    
    public void setCniWindowSmsActivityEvent(
        TCNIWindowSmsActivityEvent cniWindowSmsActivityEvent) {
        this.cniWindowSmsActivityEvent = cniWindowSmsActivityEvent;
    }
    
    public void setContTrackingLocationEvent(
        TContTrackingLocationEvent contTrackingLocationEvent) {
        this.contTrackingLocationEvent = contTrackingLocationEvent;
    }
    
    public void setDwdEmergencyCallEvent(
        TDWDEmergencyCallEvent dwdEmergencyCallEvent) {
        this.dwdEmergencyCallEvent = dwdEmergencyCallEvent;
    }
    
    public void setDwdOverrideEvent(TDWDOverrideEvent dwdOverrideEvent) {
        this.dwdOverrideEvent = dwdOverrideEvent;
    }
    
    public void setDwdPhoneActivityEvent(
        TDWDPhoneActivityEvent dwdPhoneActivityEvent) {
        this.dwdPhoneActivityEvent = dwdPhoneActivityEvent;
    }
    
    public void setDwdTamperEvent(TDWDTamperEvent dwdTamperEvent) {
        this.dwdTamperEvent = dwdTamperEvent;
    }
    
    public void setDwdTamperResolvedEvent(
        TDWDTamperResolvedEvent dwdTamperResolvedEvent) {
        this.dwdTamperResolvedEvent = dwdTamperResolvedEvent;
    }
    
    public void setOnDemandLocateEvent(
        TOnDemandLocateEvent onDemandLocateEvent) {
        this.onDemandLocateEvent = onDemandLocateEvent;
    }
    
    public void setRegionChangeAlertEvent(
        TRegionChangeAlertEvent regionChangeAlertEvent) {
        this.regionChangeAlertEvent = regionChangeAlertEvent;
    }
    
    public void setScheduleCheckEvent(
        TScheduleCheckEvent scheduleCheckEvent) {
        this.scheduleCheckEvent = scheduleCheckEvent;
    }
    
    /**
     * Rejects null because getEvent switches on the tag. Both constructors go through this check,
     * but writes to the public field bypass it.
     */
    public void setType(TEventType type) {
        if (type == null) {
            throw new IllegalArgumentException("TEventType cannot be null");
        }
        
        this.type = type;
    }
    
    @Override
    public String toString() {
        // Lists the tag, the six location and billing slots, the five DWD slots and the generic
        // event; no CNI slot is printed, so a CNI event shows up only through the event field.
        return "TEventContainer [type=" + type + ", onDemandLocateEvent="
            + onDemandLocateEvent + ", regionChangeAlertEvent="
            + regionChangeAlertEvent + ", scheduleCheckEvent="
            + scheduleCheckEvent + ", contTrackingLocationEvent="
            + contTrackingLocationEvent + ", buttonPressAlertEvent="
            + buttonPressAlertEvent + ", billingAssetEvent="
            + billingAssetEvent + ", dwdOverrideEvent=" + dwdOverrideEvent
            + ", dwdEmergencyCallEvent=" + dwdEmergencyCallEvent
            + ", dwdTamperEvent=" + dwdTamperEvent
            + ", dwdTamperResolvedEvent=" + dwdTamperResolvedEvent
            + ", dwdPhoneActivityEvent=" + dwdPhoneActivityEvent + ", event="
            + event + "]";
    }
}
