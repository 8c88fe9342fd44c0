/*
 * Declares reads over recorded events and activity statistics, plus the submission of location
 * events, all authorized by a TAuthToken. Event reads return TEventContainer lists bounded by a
 * start Date, an end Date and an int limit, either account-wide or for one asset id. Activity
 * reads take event types, a window start and end and a TTimeWindow, and return either a single
 * TActivityStats, a List of TAssetStatsBin or daily reports. The count and duration forms of each
 * activity read take the same parameters, so switching between them changes only the method
 * called.
 */
package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TActivityStats;
import com.cydalix.finder.core.dto.TAssetStatsBin;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TDuration;
import com.cydalix.finder.core.dto.TTimeWindow;
import com.cydalix.finder.core.dto.event.TEventContainer;
import com.cydalix.finder.core.dto.event.TEventType;
import com.cydalix.finder.core.dto.event.TLocationEvent;
import com.cydalix.finder.core.dto.stats.TActivityStatsDailyReport;

import java.util.Date;
import java.util.List;

public interface HistoryService {

    /**
     * The only event read without an asset id, and so the only one without NoSuchAsset.
     */
    List<TEventContainer> getHistory(TAuthToken authToken, Date start, Date end, int limit)
        throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Takes the same range and limit as getHistory, narrowed to one asset.
     */
    List<TEventContainer> getHistoryForAsset(TAuthToken authToken, long assetId, Date start, Date end, int limit)
        throws AuthorizationException, OperationException.NoSuchAsset, GatewayException, ServiceException;

    /**
     * Filters by a List of TEventType and declares three nested AuthorizationException types
     * instead of the base type, so a caller can catch the suspended-account, invalid-token and
     * not-permitted cases separately.
     */
    List<TEventContainer> getHistoryByTypesForAsset(TAuthToken authToken, long assetId, Date start, Date end, List<TEventType> types,
                                                    int limit)
        throws AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken, AuthorizationException.NotPermitted,
               OperationException.NoSuchAsset, GatewayException, ServiceException;

    /**
     * Returns a single container rather than a list, and takes no time range or limit.
     */
    TEventContainer getMostRecentLocate(TAuthToken authToken, long assetId)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Takes the same parameters and declares the same exceptions as getHistoryForAsset.
     */
    List<TEventContainer> getSuccessfulLocatesForAsset(TAuthToken authToken, long assetId, Date start, Date end, int limit)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Overloaded by a TLocationEvent form with the same exceptions; this one takes the event
     * wrapped in a TEventContainer, and it can fail with NoSuchAsset although no asset id is
     * passed separately, so the asset must be named inside the container.
     */
    void submitLocationEvent(TAuthToken authToken, TEventContainer eventContainer)
        throws AuthorizationException, OperationException.InvalidParameter, OperationException.NoSuchAsset,
               OperationException.UnsupportedParameterValue, GatewayException, ServiceException;

    // Activity service methods

    TActivityStats getActivityStatsForContact(TAuthToken authToken, long assetId, long contactId, List<TEventType> eventTypes,
                                              Date windowStart, Date windowEnd, TTimeWindow timeWindow)
        throws AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken, AuthorizationException.NotPermitted,
               GatewayException, OperationException.InvalidParameter, OperationException.NoSuchAsset,
               OperationException.NotFound, ServiceException;

    /**
     * Returns a List of TAssetStatsBin grouped by binPeriod, where getActivityStatsInWindow
     * returns one TActivityStats for the whole window.
     */
    List<TAssetStatsBin> getActivityStatsByBin(TAuthToken authToken, long assetId, List<TEventType> eventTypes,
                                               TDuration binPeriod, Date windowStart, Date windowEnd,
                                               TTimeWindow timeWindow)
        throws AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken, AuthorizationException.NotPermitted,
               GatewayException, OperationException.InvalidParameter, OperationException.NoSuchAsset, ServiceException;

    /**
     * Duration form of getActivityStatsByBin, with the same parameters and the same exceptions.
     */
    List<TAssetStatsBin> getActivityDurationStatsByBin(TAuthToken authToken, long assetId, List<TEventType> eventTypes,
                                                       TDuration binPeriod, Date windowStart, Date windowEnd,
                                                       TTimeWindow timeWindow)
        throws AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken, AuthorizationException.NotPermitted,
               GatewayException, OperationException.InvalidParameter, OperationException.NoSuchAsset, ServiceException;

    /**
     * Takes the by-bin parameters minus binPeriod and declares the same exceptions.
     */
    TActivityStats getActivityStatsInWindow(TAuthToken authToken, long assetId, List<TEventType> events,
                                            Date windowStart, Date windowEnd, TTimeWindow timeWindow)
        throws AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken, AuthorizationException.NotPermitted,
               OperationException.InvalidParameter, OperationException.NoSuchAsset, GatewayException, ServiceException;

    /**
     * Adds a contactId and, together with getActivityStatsForContact, is the only activity read
     * that declares NotFound.
     */
    TActivityStats getActivityDurationStatsForContact(TAuthToken authToken, long assetId, long contactId,
                                                      List<TEventType> eventTypes, Date windowStart, Date windowEnd,
                                                      TTimeWindow timeWindow)
        throws AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken, AuthorizationException.NotPermitted,
               GatewayException, OperationException.InvalidParameter, OperationException.NoSuchAsset,
               OperationException.NotFound, ServiceException;

    /**
     * Duration form of getActivityStatsInWindow; its exceptions are listed in another order, but
     * the set is the same.
     */
    TActivityStats getActivityDurationStatsInWindow(TAuthToken authToken, long assetId, List<TEventType> events,
                                                    Date windowStart, Date windowEnd, TTimeWindow timeWindow)
        throws AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken, AuthorizationException.NotPermitted,
               GatewayException, OperationException.InvalidParameter, OperationException.NoSuchAsset, ServiceException;

    /**
     * The only activity read with no asset id and no window Dates: it takes day and contact counts
     * as ints instead, and declares the base AuthorizationException and no NoSuchAsset.
     */
    List<TActivityStatsDailyReport> getDailyActivityStats(TAuthToken authToken, List<TEventType> eventTypes, int daysFromToday, int maxDifferentContacts, TDuration binPeriod)
        throws AuthorizationException, OperationException.InvalidParameter, GatewayException, ServiceException;

    /**
     * The asset's locates and schedule-check events between start and end, at most maxResults,
     * as the events themselves rather than in containers.
     */
    List<TLocationEvent> getLocationHistoryForAsset(TAuthToken authToken, long assetId, Date start, Date end, int maxResults)
        throws AuthorizationException, GatewayException, PersistException, ServiceException;

    /**
     * Records a location event that the client made itself, such as an on-demand locate.
     */
    void submitLocationEvent(TAuthToken authToken, TLocationEvent event)
        throws AuthorizationException, OperationException.InvalidParameter, OperationException.NoSuchAsset,
               OperationException.UnsupportedParameterValue, GatewayException, ServiceException;

}
