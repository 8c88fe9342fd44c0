/*
 * Maps the app's model objects to and from the T-prefixed transfer objects in both directions, and
 * reads the cached auth session from DataStore as a string. Composite converters delegate field by
 * field; for example, toLocationHistory calls toLocateData, which calls toLongLat, toAccuracy and
 * toAddress, and the toT methods mirror this in reverse. Transfer timestamps are whole seconds and
 * model timestamps are Date values, so converters multiply or divide by 1000. Enums cross between
 * the two sides by constant name. Many converters return null for null input, but the
 * schedule-check, direction and weekday converters do not check their argument.
 */
package com.fenlazo.finder.android.finderapi.common;

import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.manager.HistoryHolder;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.OnDemandLocateEvent;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleCheckEvent;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.core.lv2.dto.TAddress;
import com.fenlazo.finder.core.lv2.dto.TAlertDirection;
import com.fenlazo.finder.core.lv2.dto.TLongLat;
import com.fenlazo.finder.core.lv2.dto.TWeekday;
import com.fenlazo.finder.core.lv2.dto.alert.TAddScheduleCheckRequest;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheckList;
import com.fenlazo.finder.core.lv2.dto.location.TAccuracy;
import com.fenlazo.finder.core.lv2.dto.location.TLocateContainer;
import com.fenlazo.finder.core.lv2.dto.location.TLocateData;
import com.fenlazo.finder.core.lv2.dto.location.TLocateError;
import com.fenlazo.finder.core.lv2.dto.location.TLocationErrorCode;
import com.fenlazo.finder.core.lv2.dto.location.TLocationEvent;
import com.fenlazo.finder.core.lv2.dto.location.TLocationEventList;
import com.fenlazo.finder.core.lv2.dto.location.TOnDemandLocateEvent;
import com.fenlazo.finder.core.lv2.dto.location.TScheduleCheckEvent;
import com.fenlazo.util.debug.Log;
import com.cydalix.finder.core.dto.TAuthToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Utility functions for retrieving and formatting values.
 */
public class Util
{
    /**
     * Translate boolean to primative
     */
    public static boolean convertBooleanToPrimative( Boolean value )
    {
        // Both null and FALSE map to false.
        if (Boolean.TRUE.equals( value )) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Translates byte array to String for authToken
     */
    public static String convertAuthToString( byte[] byteArr)
    {
        // new String(byte[]) decodes with the platform default charset.
        return new String( byteArr );
    }

    
    /**
     * Gets the cached authToken.
     * @return The session id as a String, or null if none is cached.
     */
    @Nullable
    public static String getCachedAuthSession()
    {
    	String result = null;
    	
    	// The stored token may be a byte array, a TAuthToken or a String, and each form is reduced
    	// to a String. Any other type, or nothing stored, leaves the result null.
    	Serializable sessionId = DataStore.getAuthToken();        

        if( sessionId != null ) {
            // Any array passes this check, but only a byte[] survives the cast; any other array
            // type throws ClassCastException.
            if( sessionId.getClass().isArray() ) {
                byte[] byteArr = (byte[]) sessionId;
                // An empty byte array yields null rather than an empty string.
                if(byteArr.length != 0) {
                    result = Util.convertAuthToString(byteArr);
                }
            }
            else if( sessionId instanceof TAuthToken ) {
                TAuthToken oAuthToken = (TAuthToken)sessionId;
                byte[] byteArr = oAuthToken.getSessionId();
                if(byteArr.length != 0) {
                    result = Util.convertAuthToString(byteArr);
                }
            }
            else if( sessionId instanceof String ) {
                result = (String) sessionId;
            }
        }
        return result;
    }
    
    @Nullable
    public static Accuracy toAccuracy( TAccuracy tAccuracy )
    {
        if( tAccuracy == null ) {
            return null;
        }
        Accuracy accuracy = new Accuracy();
        accuracy.setAngle(tAccuracy.getAngle());
        accuracy.setConfidence(tAccuracy.getConfidence());
        accuracy.setMajorRadius(tAccuracy.getMajorRadius());
        accuracy.setMinorRadius(tAccuracy.getMinorRadius());
        return accuracy;
    }
    
    @Nullable
    public static Address toAddress( TAddress tAddress )
    {
        if( tAddress == null ) {
            return null;
        }
        Address address = new Address();
        address.setStreetaddr(tAddress.getStreetaddr());
        address.setCity(tAddress.getCity());
        address.setState(tAddress.getState());
        address.setZipcode(tAddress.getZipcode());
        return address;
    }
    
    public static AlertDirection toAlertDirection( TAlertDirection tAlertDirection )
    {
        // Relies on both enums using matching constant names. A name with no match makes valueOf
        // throw IllegalArgumentException.
        return AlertDirection.valueOf(tAlertDirection.toString());
    }

    @Nullable
    public static HistoryHolder toHistoryHolder( TLocationEventList list ) {
        List<LocationHistory> locationHistory = new ArrayList<LocationHistory>();
        // A null item list yields a holder with an empty history. The event list itself must be
        // non-null. Each event goes through toLocationHistory, so a null event adds a null entry.
        if (list.getItems() != null && list.getItems().size() >= 0) {
            for (TLocationEvent item : list.getItems()) {
                locationHistory.add(Util.toLocationHistory(item));
            }
        }
        HistoryHolder history = new HistoryHolder();
        history.history = locationHistory;
        Log.d(String.format("XXX LocationHistory: %s", locationHistory));
        return history;
    }
    
    @Nullable
    public static LocateData toLocateData( TLocateData tLocateData )
    {
        if( tLocateData == null ) {
            return null;
        }
        // Observed time arrives in seconds and Date takes milliseconds, so it is multiplied by
        // 1000, and the 1000L keeps the product in long arithmetic. Example: 90 seconds gives
        // 90,000 ms.
        LocateData locateData = new LocateData(new Date(tLocateData.getObservedTime() * 1000L), toLongLat(tLocateData.getLongLat()),
                                        toAccuracy(tLocateData.getAccuracy()), toAddress(tLocateData.getReverseGeocodedAddress()));
        return locateData;
    }
    
    @Nullable
    public static LocateError toLocateError( TLocateError tLocateError )
    {
        // An error without a code is treated as no error.
        if( tLocateError == null ||
            tLocateError.getLocationErrorCode() == null ) {
            return null;
        }
        LocateError lError = new LocateError(tLocateError.getLocationErrorCode().toString());        
        return lError;
    }    

    @Nullable
    public static LocationHistory toLocationHistory( TLocationEvent tLocationEvent )
    {
        if( tLocationEvent == null ) {
            return null;
        }

        LocateData ld = null;
        LocateError lError = null;
        // With no data container, both locate data and error stay null, but the history entry is
        // still built from the asset fields and recorded date.
        if(tLocationEvent.getData() != null)
        {
        	ld= toLocateData(tLocationEvent.getData().getLocateData());
        	lError = toLocateError(tLocationEvent.getData().getLocateError());
        } 
        return new LocationHistory( tLocationEvent.getAssetId(), tLocationEvent.getAssetName(),
                                    new Date(tLocationEvent.getDateRecorded() * 1000L),
                                    ld, lError );
    }    
    
    @Nullable
    public static LongLat toLongLat( TLongLat tLongLat )
    {
        if( tLongLat == null ) {
            return null;
        }
        // The constructor takes longitude first, then latitude.
        LongLat longLat = new LongLat(tLongLat.getLongitude(), tLongLat.getLatitude());
        return longLat;
    }

    @Nullable
    public static OnDemandLocateEvent toOnDemandLocateEvent( TOnDemandLocateEvent tOnDemandLocateEvent )
    {
        if( tOnDemandLocateEvent == null ) {
            return null;
        }
        OnDemandLocateEvent odle = new OnDemandLocateEvent(tOnDemandLocateEvent.getRequestedTime());
        return odle;                    
    }

    public static ScheduleCheck toScheduleCheck( TScheduleCheck tScheduleCheck )
    {
        // No null check, so the argument and its direction must be non-null.
        ScheduleCheck sc = new ScheduleCheck();
        sc.setId(tScheduleCheck.getId());
        sc.setAssetId(tScheduleCheck.getAssetId());
        sc.setAlertDirection(Util.toAlertDirection(tScheduleCheck.getDirection()));
        sc.setTimeToFire(tScheduleCheck.getTimeToFire());
        sc.setLandmarkId(tScheduleCheck.getLandmarkId());
        // Wrapper Booleans that are null become false through convertBooleanToPrimative.
        sc.setNotifyParentViaEmail(Util.convertBooleanToPrimative(tScheduleCheck.getNotifyParentViaEmail()));
        sc.setNotifyParentViaSMS(Util.convertBooleanToPrimative(tScheduleCheck.getNotifyParentViaSMS()));
        sc.setNotifyParentViaPush(Util.convertBooleanToPrimative(tScheduleCheck.getNotifyParentViaPush()));
        sc.setNotifyThirdPartyViaEmail(Util.convertBooleanToPrimative(tScheduleCheck.getNotifyThirdPartyViaEmail()));
        sc.setThirdPartyEmail(tScheduleCheck.getThirdPartyEmail());
        sc.setTimezone(tScheduleCheck.getTimezone());
        sc.setWeekDaysToFire(Util.toWeekdays(tScheduleCheck.getDaysToFire()));
        return sc;
        
    }

    @Nullable
    public static ScheduleCheckEvent toScheduleCheckEvent( TScheduleCheckEvent tScheduleCheckEvent )
    {
        if( tScheduleCheckEvent == null ) {
            return null;
        }
        ScheduleCheckEvent sce = new ScheduleCheckEvent();
        sce.setLandmarkId(tScheduleCheckEvent.getLandmarkId());
        sce.setLandmarkName(tScheduleCheckEvent.getLandmarkName());
        sce.setNearLandmark(tScheduleCheckEvent.getNearLandmark());
        sce.setScheduleCheckId(tScheduleCheckEvent.getScheduleCheckId());
        return sce;
    }   

    public static List<ScheduleCheck> toScheduleCheckList( TScheduleCheckList tList )
    {
        List<ScheduleCheck> scheduleChecks = new ArrayList<ScheduleCheck>();
        // A null list gives an empty result. A non-null list must have a non-null item collection.
        if( tList != null ) {
            for (TScheduleCheck item : tList.getItems()) {
               scheduleChecks.add(Util.toScheduleCheck(item));
            }
        }
        return scheduleChecks;
    }

    @Nullable
    public static TAccuracy toTAccuracy( Accuracy accuracy )
    {
        if( accuracy == null ) {
            return null;
        }
        TAccuracy tAccuracy = new TAccuracy();
        tAccuracy.setAngle(accuracy.getAngle());
        tAccuracy.setConfidence(accuracy.getConfidence());
        tAccuracy.setMajorRadius(accuracy.getMajorRadius());
        tAccuracy.setMinorRadius(accuracy.getMinorRadius());
        return tAccuracy;
    }
    
    public static TAddScheduleCheckRequest toTAddScheduleCheckRequest( ScheduleCheck sc )
    {
        // Unlike toTScheduleCheck, this request carries no id and no timezone.
        TAddScheduleCheckRequest tsc = new TAddScheduleCheckRequest();
        tsc.setAssetId(sc.getAssetId());
        tsc.setDirection(Util.toTAlertDirection(sc.getAlertDirection()));
        tsc.setTimeToFire(sc.getTimeToFire());
        tsc.setLandmarkId(sc.getLandmarkId());
        tsc.setNotifyParentViaEmail(sc.isNotifyParentViaEmail());
        tsc.setNotifyParentViaSMS(sc.isNotifyParentViaSMS());
        tsc.setNotifyParentViaPush(sc.isNotifyParentViaPush());
        tsc.setNotifyThirdPartyViaEmail(sc.isNotifyThirdPartyViaEmail());
        tsc.setThirdPartyEmail(sc.getThirdPartyEmail());
        tsc.setDaysToFire(Util.toTweekdays(sc.getWeekDaysToFire()));
        return tsc;
        
    }

    @Nullable
    public static TAddress toTAddress( Address address )
    {
        if( address == null ) {
            return null;
        }
        TAddress tAddress = new TAddress();
        tAddress.setStreetaddr(address.getStreetaddr());
        tAddress.setCity(address.getCity());
        tAddress.setState(address.getState());
        tAddress.setZipcode(address.getZipcode());
        return tAddress;
    }

    public static TAlertDirection toTAlertDirection( AlertDirection alertDirection )
    {
        // Matches the transfer constant by the model direction's toString text.
        return TAlertDirection.fromValue(alertDirection.toString());
    }

    @Nullable
    public static TLocateContainer toTLocateContainer( LocationHistory history )
    {
        if( history == null ) {
            return null;
        }
        // Locate data and error are taken from the history entry; either may come back null.
        TLocateContainer container = new TLocateContainer();
        container.setLocateData(toTLocateData(history.getLocateData()));
        container.setLocateError(toTLocateError(history.getLocateError()));
        return container;
    }    
    
    @Nullable
    public static TLocateData toTLocateData( LocateData locateData )
    {
        if( locateData == null ) {
            return null;
        }
        TLocateData tLocateData = new TLocateData();
        tLocateData.setAccuracy(toTAccuracy(locateData.getAccuracy()));
        tLocateData.setLongLat(toTLongLat(locateData.getLongLat()));
        tLocateData.setReverseGeocodedAddress(toTAddress(locateData.getReverseGeocodedAddress()));
        // Integer division truncates milliseconds to whole seconds. Example: 1,999 ms becomes 1 s,
        // so a round trip through toLocateData loses sub-second precision.
        tLocateData.setObservedTime(locateData.getObservedTime().getTime()/1000);
        return tLocateData;
    }
    
    @Nullable
    public static TLocateError toTLocateError( LocateError locateError )
    {
        if( locateError == null ) {
            return null;
        }
        TLocateError tlError = new TLocateError();
        // The stored error text must be an exact TLocationErrorCode constant name, or valueOf
        // throws IllegalArgumentException.
        tlError.setLocationErrorCode(TLocationErrorCode.valueOf(locateError.getLocationError()));
        return tlError;
    }    
    
    @Nullable
    public static TLocationEvent toTLocationEvent( LocationHistory locationHistory )
    {
        if( locationHistory == null ) {
            return null;
        }
        TLocationEvent tLe = new TLocationEvent();
        tLe.setAssetId(locationHistory.getAssetId());
        tLe.setAssetName(locationHistory.getAssetName());
        // The whole history entry is passed, since the container reads both its data and its
        // error.
        tLe.setData(toTLocateContainer(locationHistory));
        // Same truncation to whole seconds as the observed time in toTLocateData.
        tLe.setDateRecorded(locationHistory.getRecordedDate().getTime()/1000);
        return tLe;
    }
    
    @Nullable
    public static TLongLat toTLongLat( LongLat longLat )
    {
        if( longLat == null ) {
            return null;
        }
        TLongLat tLongLat = new TLongLat();
        tLongLat.setLatitude(longLat.getLatitude());
        tLongLat.setLongitude(longLat.getLongitude());
        return tLongLat;
    }

    public static TScheduleCheck toTScheduleCheck( ScheduleCheck scheduleCheck )
    {
        // Mirror of toScheduleCheck, carrying the id and timezone that the add request omits.
        TScheduleCheck tsc = new TScheduleCheck();
        tsc.setId(scheduleCheck.getId());
        tsc.setAssetId(scheduleCheck.getAssetId());
        tsc.setDirection(Util.toTAlertDirection(scheduleCheck.getAlertDirection()));
        tsc.setTimeToFire(scheduleCheck.getTimeToFire());
        tsc.setLandmarkId(scheduleCheck.getLandmarkId());
        tsc.setNotifyParentViaEmail(scheduleCheck.isNotifyParentViaEmail());
        tsc.setNotifyParentViaSMS(scheduleCheck.isNotifyParentViaSMS());
        tsc.setNotifyParentViaPush(scheduleCheck.isNotifyParentViaPush());
        tsc.setNotifyThirdPartyViaEmail(scheduleCheck.isNotifyThirdPartyViaEmail());
        tsc.setThirdPartyEmail(scheduleCheck.getThirdPartyEmail());
        tsc.setTimezone(scheduleCheck.getTimezone());
        tsc.setDaysToFire(Util.toTweekdays(scheduleCheck.getWeekDaysToFire()));
        return tsc;        
    }

    public static List<TWeekday> toTweekdays( Collection<Weekday> wWeekdays )
    {
        List<TWeekday> weekdays = new ArrayList<TWeekday>();
        // Converts by constant name, keeping order and duplicates. The input collection and its
        // elements must be non-null.
        for (Weekday wd : wWeekdays) {
            weekdays.add(TWeekday.fromValue(wd.name()));
        }
        return weekdays;
    }
    
    public static Collection<Weekday> toWeekdays( Collection<TWeekday> tWeekdays )
    {
        List<Weekday> weekdays = new ArrayList<Weekday>();
        for (TWeekday wd : tWeekdays) {
            // Weekday.valueOf throws IllegalArgumentException when a transfer name has no matching
            // Weekday constant. The result is an ArrayList that keeps input order and duplicates.
            weekdays.add(Weekday.valueOf(wd.name()));
        }
        return weekdays;
    }
}
