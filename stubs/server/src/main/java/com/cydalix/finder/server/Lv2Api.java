package com.cydalix.finder.server;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.dto.event.TLocationEvent;
import com.cydalix.finder.core.dto.event.TOnDemandLocateEvent;
import com.cydalix.finder.core.dto.event.TScheduleCheckEvent;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequest;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequestList;
import com.fenlazo.finder.core.lv2.dto.TAddress;
import com.fenlazo.finder.core.lv2.dto.TAsset;
import com.fenlazo.finder.core.lv2.dto.TAssetList;
import com.fenlazo.finder.core.lv2.dto.TChangeAccountTimeZoneRequest;
import com.fenlazo.finder.core.lv2.dto.TLocateNotification;
import com.fenlazo.finder.core.lv2.dto.TLocationHistoryForAssetRequest;
import com.fenlazo.finder.core.lv2.dto.TLongLat;
import com.fenlazo.finder.core.lv2.dto.TPushIDInfo;
import com.fenlazo.finder.core.lv2.dto.alert.TAddScheduleCheckRequest;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheckList;
import com.fenlazo.finder.core.lv2.dto.location.TAccuracy;
import com.fenlazo.finder.core.lv2.dto.location.TLocateContainer;
import com.fenlazo.finder.core.lv2.dto.location.TLocateData;
import com.fenlazo.finder.core.lv2.dto.location.TLocateError;
import com.fenlazo.finder.core.lv2.dto.location.TLocationErrorCode;
import com.fenlazo.finder.core.lv2.dto.location.TLocationEventList;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Stand-in server (stubs/): the lv2 JSON calls the app makes (POST locator-api/lv2/...), over the
 * same Store as Hessian. The session is the "Authorization: sessionId=..." header; an unknown one
 * gets 401. Replies carry the status codes the app checks: 200 with a body, 204 without one.
 */
public class Lv2Api {

    final Store store;
    final Gson gson = new Gson();

    public Lv2Api(Store store) {
        this.store = store;
    }

    public void handle(HttpExchange x) throws IOException {
        String call = x.getRequestURI().getPath().substring("/locator-api/lv2/".length());
        String auth = x.getRequestHeaders().getFirst("Authorization");
        InputStreamReader body = new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8);
        Object reply = null;
        int status = 200;
        try {
            Store.Session session = store.session(auth != null && auth.startsWith("sessionId=") ? auth.substring(10) : null);
            switch (call) {
                case "alert/getScheduleChecks":
                    TScheduleCheckList list = new TScheduleCheckList();
                    list.items = store.registered(session).checks;
                    reply = list;
                    break;
                case "alert/addScheduleCheck":
                    reply = store.addCheck(store.registered(session), check(gson.fromJson(body, TAddScheduleCheckRequest.class)));
                    break;
                case "alert/updateScheduleCheck":
                    store.updateCheck(store.registered(session), gson.fromJson(body, TScheduleCheck.class));
                    status = 204;
                    break;
                case "alert/deleteScheduleCheck":
                    store.deleteCheck(store.registered(session), gson.fromJson(body, Long.class));
                    status = 204;
                    break;
                case "account/changeAccountTimezone":
                    store.changeTimezone(session.account, gson.fromJson(body, TChangeAccountTimeZoneRequest.class).timezone);
                    status = 204;
                    break;
                case "account/addAssets":
                    reply = addAssets(store.registered(session), gson.fromJson(body, TAddAssetRequestList.class));
                    break;
                case "history/getLocationHistoryForAsset":
                    reply = history(store.registered(session), gson.fromJson(body, TLocationHistoryForAssetRequest.class));
                    break;
                case "account/updatePushNotificationInfo":
                    TPushIDInfo info = gson.fromJson(body, TPushIDInfo.class);
                    synchronized (store) {
                        if (info.notificationId == null || info.notificationId.isEmpty()) {
                            session.account.push.remove(info.deviceIdentifier);
                        } else {
                            session.account.push.put(info.deviceIdentifier, info.notificationId);
                        }
                    }
                    status = 204;
                    break;
                default:
                    status = 404;
            }
        } catch (AuthorizationException.InvalidToken e) {
            status = 401;
        } catch (AuthorizationException e) {
            status = 403;
        } catch (OperationException.NotFound | OperationException.NoSuchAsset e) {
            status = 404;
        } catch (OperationException.InvalidParameter | RuntimeException e) {
            // a body that is not the call's JSON, or lacks a field the call needs
            status = 400;
        } catch (OperationException e) {
            status = 409;
        }
        byte[] json = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.sendResponseHeaders(status, json.length == 0 ? -1 : json.length);
        x.getResponseBody().write(json);
        x.close();
    }

    static TScheduleCheck check(TAddScheduleCheckRequest r) {
        TScheduleCheck c = new TScheduleCheck();
        c.assetId = r.assetId;
        c.landmarkId = r.landmarkId == null ? -1L : r.landmarkId;
        c.timeToFire = r.timeToFire;
        c.daysToFire = r.daysToFire;
        c.direction = r.direction;
        c.notifyParentViaEmail = r.notifyParentViaEmail;
        c.notifyParentViaSMS = r.notifyParentViaSMS;
        c.notifyParentViaPush = r.notifyParentViaPush;
        c.notifyThirdPartyViaEmail = r.notifyThirdPartyViaEmail;
        c.thirdPartyEmail = r.thirdPartyEmail;
        return c;
    }

    /** Adds each asset in turn and answers with the ones added. */
    TAssetList addAssets(Store.Account a, TAddAssetRequestList requests) throws OperationException {
        TAssetList added = new TAssetList();
        for (TAddAssetRequest r : requests.items) {
            Store.Member m = store.addMember(a, r.displayName, r.contactPhone,
                    r.locateNotification == null ? null
                            : com.cydalix.finder.core.dto.account.TLocateNotification.valueOf(r.locateNotification.name()));
            TAsset asset = new TAsset();
            asset.id = m.id;
            asset.name = m.name;
            asset.contactPhone = m.phone;
            asset.locateNotification = TLocateNotification.valueOf(m.notification.name());
            asset.permittedToLocate = !m.consentPending;
            added.items.add(asset);
        }
        return added;
    }

    /** The member's events; times go in and out as epoch seconds. */
    TLocationEventList history(Store.Account a, TLocationHistoryForAssetRequest r) throws OperationException {
        TLocationEventList list = new TLocationEventList();
        for (TLocationEvent e : store.history(a, r.assetId,
                r.startDate == null ? null : new Date(r.startDate * 1000L), r.endDate == null ? null : new Date(r.endDate * 1000L),
                r.maxRecords == null ? 0 : r.maxRecords.intValue())) {
            com.fenlazo.finder.core.lv2.dto.location.TLocationEvent event = new com.fenlazo.finder.core.lv2.dto.location.TLocationEvent();
            event.assetId = e.assetId;
            event.assetName = e.assetName;
            event.dateRecorded = e.dateRecorded.getTime() / 1000L;
            event.data = new TLocateContainer();
            if (e.locateData != null) {
                TLocateData data = new TLocateData();
                data.observedTime = e.locateData.observedTime.getTime() / 1000L;
                data.longLat = new TLongLat();
                data.longLat.latitude = e.locateData.longLat.latitude;
                data.longLat.longitude = e.locateData.longLat.longitude;
                data.accuracy = new TAccuracy();
                data.accuracy.majorRadius = e.locateData.accuracy.majorRadius;
                data.accuracy.minorRadius = e.locateData.accuracy.minorRadius;
                data.accuracy.confidence = e.locateData.accuracy.confidence;
                data.accuracy.angle = e.locateData.accuracy.angle;
                if (e.locateData.reverseGeocodedAddress != null) {
                    data.reverseGeocodedAddress = new TAddress();
                    data.reverseGeocodedAddress.streetaddr = e.locateData.reverseGeocodedAddress.streetaddr;
                    data.reverseGeocodedAddress.city = e.locateData.reverseGeocodedAddress.city;
                    data.reverseGeocodedAddress.state = e.locateData.reverseGeocodedAddress.state;
                    data.reverseGeocodedAddress.zipcode = e.locateData.reverseGeocodedAddress.zipcode;
                }
                event.data.locateData = data;
            }
            if (e.locateError != null) {
                event.data.locateError = new TLocateError();
                event.data.locateError.observedTime = event.dateRecorded;
                event.data.locateError.locationErrorCode = TLocationErrorCode.valueOf(e.locateError.locationErrorCode.name());
            }
            if (e instanceof TOnDemandLocateEvent) {
                event.onDemandLocateEvent = new com.fenlazo.finder.core.lv2.dto.location.TOnDemandLocateEvent();
                Date requested = ((TOnDemandLocateEvent) e).requestedTime;
                event.onDemandLocateEvent.requestedTime = requested == null ? null : requested.getTime() / 1000L;
            }
            if (e instanceof TScheduleCheckEvent) {
                TScheduleCheckEvent s = (TScheduleCheckEvent) e;
                event.scheduleCheckEvent = new com.fenlazo.finder.core.lv2.dto.location.TScheduleCheckEvent();
                event.scheduleCheckEvent.landmarkId = s.landmarkId;
                event.scheduleCheckEvent.landmarkName = s.landmarkName;
                event.scheduleCheckEvent.scheduleCheckId = s.scheduleCheckId;
                event.scheduleCheckEvent.nearLandmark = s.nearLandmark;
            }
            list.items.add(event);
        }
        return list;
    }
}
