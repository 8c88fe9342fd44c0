/*
 * Answers the app's service calls from a Store: most methods look up the caller's session by
 * token, then read or change its account and turn Store records into the contract's transfer
 * objects. Many go through account(), which passes the session to store.registered; others read
 * session(token).account directly. Schedule checks cross between the two TScheduleCheck forms by
 * enum name in core() and lv2(). Pictures pass through scaled(), which decodes bytes or fills a
 * stock colour, 96 by 96 when neither size nor source gives one, and re-encodes as PNG, so upload
 * bytes that do not decode as an image are refused before being kept.
 */
package com.cydalix.finder.server;

import com.cydalix.finder.core.api.PrivacyService.ConsentStatus;
import com.cydalix.finder.core.api.PrivacyService.ConsentType;
import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GeoException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.api.result.AuthResult;
import com.cydalix.finder.core.api.result.DeliveryResult;
import com.cydalix.finder.core.api.result.GeocodeResult;
import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TAlertDirection;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TDescriptor;
import com.cydalix.finder.core.dto.TImageInfo;
import com.cydalix.finder.core.dto.TInfoPage;
import com.cydalix.finder.core.dto.TLandmark;
import com.cydalix.finder.core.dto.TLoginInfo;
import com.cydalix.finder.core.dto.TLongLat;
import com.cydalix.finder.core.dto.TWeekday;
import com.cydalix.finder.core.dto.account.TAccountData;
import com.cydalix.finder.core.dto.account.TAccountTrialStatus;
import com.cydalix.finder.core.dto.account.TAsset;
import com.cydalix.finder.core.dto.account.TFeatureType;
import com.cydalix.finder.core.dto.account.TLocateNotification;
import com.cydalix.finder.core.dto.admintool.TDevice;
import com.cydalix.finder.core.dto.admintool.TPhoneAccountData;
import com.cydalix.finder.core.dto.alert.TScheduleCheck;
import com.cydalix.finder.core.dto.auth.TCredential;
import com.cydalix.finder.core.dto.auth.TCredentialRequestDeliveryType;
import com.cydalix.finder.core.dto.auth.TCredentialRequestDestination;
import com.cydalix.finder.core.dto.auth.TCredentialRequestPurpose;
import com.cydalix.finder.core.dto.auth.TCredentialRequestType;
import com.cydalix.finder.core.dto.auth.signup.TTempPasswordSignUpCredential;
import com.cydalix.finder.core.dto.event.TLocationEvent;
import com.cydalix.finder.core.dto.job.TLocateJob;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.meta.TApiStatus;
import com.cydalix.finder.core.dto.signup.TAssetInfo;
import com.cydalix.finder.core.dto.signup.TClientType;
import com.cydalix.finder.core.dto.signup.TServiceAvailable;
import com.cydalix.finder.core.dto.signup.TSignUpChildPhoneList;
import com.cydalix.finder.core.dto.signup.TSignUpPhoneDetails;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

/**
 * Stand-in server (stubs/): the Hessian v1 services the app calls, over the Store. Each inner class
 * holds the called methods of one service, with the contract's signatures; FinderServer serves it
 * as that service's interface and answers any other method with a ServiceException.
 */
public class CoreServices {

    /** The stock pictures a member may wear: solid colours, drawn at the size asked for. */
    static final Color[] STOCK_IMAGES = {
            new Color(0xE53935), new Color(0x1E88E5), new Color(0x43A047), new Color(0xFDD835)};

    final Store store;
    /** This server's own address, for the pages it names. */
    final String base;

    public CoreServices(Store store, String base) {
        this.store = store;
        this.base = base;
    }

    Store.Account account(TAuthToken token) throws AuthorizationException {
        return store.registered(store.session(token));
    }

    static TAsset asset(Store.Member m) {
        TAsset asset = new TAsset();
        asset.id = m.id;
        asset.name = m.name;
        asset.mdn = m.phone;
        asset.permittedToLocate = !m.consentPending;
        asset.locateUnavailableReasons = m.consentPending ? "DEVICE_HOLDER_PERM_PENDING" : "";
        return asset;
    }

    TSignUpPhoneDetails details(String phone) {
        TServiceAvailable available;
        switch (store.kind(phone)) {
            case PREPAID:
                available = TServiceAvailable.UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID;
                break;
            case CORPORATE:
                available = TServiceAvailable.UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE;
                break;
            case REGISTERED:
                available = TServiceAvailable.ALREADY_REGISTERED;
                break;
            default:
                available = TServiceAvailable.SERVICE_ALLOWED;
        }
        return new TSignUpPhoneDetails(phone, available, available == TServiceAvailable.ALREADY_REGISTERED, true, true);
    }

    static TScheduleCheck core(com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck c) {
        Set<TWeekday> days = new HashSet<>();
        for (com.fenlazo.finder.core.lv2.dto.TWeekday d : c.daysToFire) {
            days.add(TWeekday.valueOf(d.name()));
        }
        return new TScheduleCheck(c.id, c.assetId, c.landmarkId, days, c.timeToFire, Boolean.TRUE.equals(c.notifyParentViaEmail),
                Boolean.TRUE.equals(c.notifyParentViaSMS), Boolean.TRUE.equals(c.notifyThirdPartyViaEmail), c.thirdPartyEmail,
                c.timezone, TAlertDirection.valueOf(c.direction.name()));
    }

    static com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck lv2(long id, long assetId, long landmarkId, Set<TWeekday> days,
            int timeToFire, boolean email, boolean sms, boolean thirdParty, String thirdPartyEmail, String timezone,
            TAlertDirection direction) {
        com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck c = new com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck();
        c.id = id;
        c.assetId = assetId;
        c.landmarkId = landmarkId;
        for (TWeekday d : days) {
            c.daysToFire.add(com.fenlazo.finder.core.lv2.dto.TWeekday.valueOf(d.name()));
        }
        c.timeToFire = timeToFire;
        c.notifyParentViaEmail = email;
        c.notifyParentViaSMS = sms;
        c.notifyThirdPartyViaEmail = thirdParty;
        c.thirdPartyEmail = thirdPartyEmail;
        c.timezone = timezone;
        c.direction = com.fenlazo.finder.core.lv2.dto.TAlertDirection.valueOf(direction.name());
        return c;
    }

    static byte[] png(BufferedImage image) throws ServiceException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        }
        return out.toByteArray();
    }

    /** The picture drawn at width x height (at its own size when these are not positive). */
    static byte[] scaled(byte[] data, Color fill, int width, int height) throws ServiceException {
        BufferedImage source = null;
        try {
            source = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        }
        if (data != null && source == null) {
            throw new ServiceException("Not an image");
        }
        int w = width > 0 ? width : source == null ? 96 : source.getWidth();
        int h = height > 0 ? height : source == null ? 96 : source.getHeight();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (source != null) {
            g.drawImage(source, 0, 0, w, h, null);
        } else {
            g.setColor(fill);
            g.fillRect(0, 0, w, h);
        }
        g.dispose();
        return png(image);
    }

    public class Auth {
        public AuthResult auth(TCredential credential) throws AuthenticationException {
            return store.auth(credential.getDescriptor().getData(), credential.getPassword(),
                    credential instanceof TTempPasswordSignUpCredential);
        }

        public void validatePassword(String password) throws AuthenticationException.RejectedPassword {
            Store.validatePassword(password);
        }

        public void changePassword(TAuthToken token, String oldPassword, String newPassword)
                throws AuthenticationException, AuthorizationException {
            store.changePassword(store.session(token), oldPassword, newPassword);
        }

        public TLoginInfo getUpdatedLoginInfo(TAuthToken token) throws AuthorizationException {
            return store.loginInfo(store.session(token));
        }

        public DeliveryResult requestCredential(TDescriptor descriptor, String locale, TCredentialRequestPurpose purpose,
                                                TCredentialRequestDestination destination,
                                                TCredentialRequestDeliveryType deliveryType, TCredentialRequestType requestType)
                throws AuthenticationException, OperationException {
            return store.requestCredential(descriptor.getData(), purpose);
        }
    }

    public class Account {
        public TAsset addAsset(TAuthToken token, String name, String phone, TLocateNotification notification,
                               String ownerEmail) throws AuthorizationException, OperationException {
            return asset(store.addMember(account(token), name, phone, notification));
        }

        public void cancelTrialAccount(TAuthToken token) throws AuthorizationException, OperationException.NotFound {
            store.cancel(store.session(token).account);
        }

        public void suspendAccount(TAuthToken token, TFeatureType feature) throws AuthorizationException {
            store.suspend(account(token));
        }

        public void changeAccountEmail(TAuthToken token, String email) throws AuthorizationException,
                OperationException.InvalidParameter, OperationException.DuplicateEmail {
            store.changeEmail(account(token), email);
        }

        public void changeAccountTimezone(TAuthToken token, String timezone)
                throws AuthorizationException, OperationException.InvalidParameter {
            store.changeTimezone(store.session(token).account, timezone);
        }

        public void deleteAsset(TAuthToken token, long id) throws AuthorizationException, ServiceException {
            try {
                store.deleteMember(account(token), id);
            } catch (OperationException.NoSuchAsset e) {
                throw new ServiceException("No such family member: " + id);
            }
        }

        public TAccountData getAccountData(TAuthToken token) throws AuthorizationException {
            Store.Account a = store.session(token).account;
            TAccountData data = new TAccountData();
            data.id = a.id;
            data.name = a.name;
            data.accountMdn = a.phone;
            data.email = a.email;
            data.locale = a.locale;
            data.timezone = a.timezone;
            data.zipcode = a.zipcode;
            data.trialAccountStatus = a.trial ? TAccountTrialStatus.TRIAL_ACCOUNT : TAccountTrialStatus.NOT_TRIAL_ACCOUNT;
            return data;
        }

        /** Null for an id that is not one of the account's members. */
        public TAsset getAssetById(TAuthToken token, long id) throws AuthorizationException {
            try {
                return asset(store.member(account(token), id));
            } catch (OperationException.NoSuchAsset e) {
                return null;
            }
        }

        public List<TAsset> getAssets(TAuthToken token) throws AuthorizationException {
            List<TAsset> assets = new ArrayList<>();
            for (Store.Member m : account(token).members) {
                assets.add(asset(m));
            }
            return assets;
        }

        public List<TPhoneAccountData> getNonAddedPhones(TAuthToken token) throws AuthorizationException {
            List<TPhoneAccountData> phones = new ArrayList<>();
            for (String phone : store.nonAddedPhones(account(token))) {
                phones.add(new TPhoneAccountData(phone));
            }
            return phones;
        }

        public boolean isEmailValid(String email) {
            return Store.validEmail(email);
        }

        /** Only the name of a member can change. */
        public void updateAsset(TAuthToken token, TAsset asset)
                throws AuthorizationException, OperationException.DuplicateName, ServiceException {
            try {
                store.rename(account(token), asset.id, asset.name);
            } catch (OperationException.DuplicateName e) {
                throw e;
            } catch (OperationException e) {
                throw new ServiceException("Cannot rename family member " + asset.id);
            }
        }
    }

    public class Alert {
        public TScheduleCheck addScheduleCheck(TAuthToken token, long assetId, long landmarkId, Set<TWeekday> daysToFire,
                                               int timeToFire, boolean notifyParentViaEmail, boolean notifyParentViaSMS,
                                               boolean notifyThirdPartyViaEmail, String thirdPartyEmail,
                                               TAlertDirection direction)
                throws AuthorizationException, OperationException.AlreadyAtMaximum, ServiceException {
            try {
                return core(store.addCheck(account(token), lv2(0, assetId, landmarkId, daysToFire, timeToFire,
                        notifyParentViaEmail, notifyParentViaSMS, notifyThirdPartyViaEmail, thirdPartyEmail, null, direction)));
            } catch (OperationException.NoSuchAsset e) {
                throw new ServiceException("No such family member: " + assetId);
            }
        }

        public void deleteScheduleCheck(TAuthToken token, long id) throws AuthorizationException, OperationException.NotFound {
            store.deleteCheck(account(token), id);
        }

        public List<TScheduleCheck> getScheduleChecks(TAuthToken token) throws AuthorizationException {
            List<TScheduleCheck> checks = new ArrayList<>();
            for (com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheck c : account(token).checks) {
                checks.add(core(c));
            }
            return checks;
        }

        public void updateScheduleCheck(TAuthToken token, TScheduleCheck c)
                throws AuthorizationException, OperationException.Duplicate, OperationException.NotFound {
            store.updateCheck(account(token), lv2(c.id, c.assetId, c.landmarkId, c.daysToFire, c.timeToFire,
                    c.notifyParentViaEmail, c.notifyParentViaSMS, c.notifyThirdPartyViaEmail, c.thirdPartyEmail, c.timezone,
                    c.direction));
        }
    }

    public class Geo {
        public List<GeocodeResult> geocode(TAuthToken token, TAddress address) throws AuthorizationException {
            store.session(token);
            List<GeocodeResult> results = new ArrayList<>();
            for (Places.Place p : store.places.find(address)) {
                results.add(new GeocodeResult(p.address, p.location));
            }
            return results;
        }

        public TAddress reverseGeocode(TAuthToken token, TLongLat location) throws AuthorizationException, GeoException {
            store.session(token);
            TAddress address = store.places.address(location);
            if (address == null) {
                throw new GeoException.NoData();
            }
            return address;
        }

        public TLongLat getCoordForZipcode(String zipcode) throws OperationException.NotFound {
            TLongLat centre = store.places.zipCentre(zipcode);
            if (centre == null) {
                throw new OperationException.NotFound();
            }
            return centre;
        }
    }

    public class History {
        public List<TLocationEvent> getLocationHistoryForAsset(TAuthToken token, long assetId, Date start, Date end,
                                                               int maxResults) throws AuthorizationException, ServiceException {
            try {
                return store.history(account(token), assetId, start, end, maxResults);
            } catch (OperationException.NoSuchAsset e) {
                throw new ServiceException("No such family member: " + assetId);
            }
        }

        public void submitLocationEvent(TAuthToken token, TLocationEvent event)
                throws AuthorizationException, OperationException.NoSuchAsset {
            store.submitEvent(account(token), event);
        }
    }

    public class Image {
        Store.Member member(TAuthToken token, long id) throws AuthorizationException, ServiceException {
            try {
                return store.member(account(token), id);
            } catch (OperationException.NoSuchAsset e) {
                throw new ServiceException("No such family member: " + id);
            }
        }

        /** Null while the member has no picture. */
        public byte[] getAssetImageData(TAuthToken token, long assetId, int width, int height)
                throws AuthorizationException, OperationException.NotFound, ServiceException {
            Store.Member m;
            try {
                m = store.member(account(token), assetId);
            } catch (OperationException.NoSuchAsset e) {
                throw new OperationException.NotFound();
            }
            return m.image == null ? null : scaled(m.image, null, width, height);
        }

        public List<TImageInfo> getStockImageInfo() {
            List<TImageInfo> images = new ArrayList<>();
            for (int i = 1; i <= STOCK_IMAGES.length; i++) {
                images.add(new TImageInfo(i));
            }
            return images;
        }

        public byte[] getStockImageData(int imageId, int width, int height)
                throws OperationException.NoDataFound, ServiceException {
            if (imageId < 1 || imageId > STOCK_IMAGES.length) {
                throw new OperationException.NoDataFound();
            }
            return scaled(null, STOCK_IMAGES[imageId - 1], width, height);
        }

        public void chooseStockImage(TAuthToken token, long assetId, long imageId) throws AuthorizationException, ServiceException {
            Store.Member m = member(token, assetId);
            if (imageId < 1 || imageId > STOCK_IMAGES.length) {
                throw new ServiceException("No such stock image: " + imageId);
            }
            m.image = scaled(null, STOCK_IMAGES[(int) imageId - 1], 0, 0);
        }

        public void uploadCustomImageToTemp(TAuthToken token, long assetId, byte[] imageData)
                throws AuthorizationException, ServiceException {
            scaled(imageData, null, 0, 0);
            member(token, assetId).tempImage = imageData;
        }

        public void promoteTempImageData(TAuthToken token, long assetId) throws AuthorizationException, ServiceException {
            Store.Member m = member(token, assetId);
            if (m.tempImage == null) {
                throw new ServiceException("No picture uploaded for " + assetId);
            }
            m.image = m.tempImage;
            m.tempImage = null;
        }
    }

    public class Landmark {
        public TLandmark addLandmark(TAuthToken token, TLongLat location, TAddress address, String name)
                throws AuthorizationException, OperationException.Duplicate {
            return store.addPlace(account(token), location, address, name);
        }

        public void deleteLandmark(TAuthToken token, long id) throws AuthorizationException, ServiceException {
            store.deletePlace(account(token), id);
        }

        public List<TLandmark> getLandmarks(TAuthToken token) throws AuthorizationException {
            return new ArrayList<>(account(token).places);
        }

        public void updateLandmark(TAuthToken token, TLandmark landmark)
                throws AuthorizationException, OperationException.DuplicateName, ServiceException {
            store.updatePlace(account(token), landmark);
        }
    }

    public class Location {
        public TLocateJob requestLocation(TAuthToken token, long assetId)
                throws AuthorizationException, OperationException.NoSuchAsset {
            return store.requestLocate(account(token), assetId);
        }

        public TLocateJob checkLocationRequestStatus(TAuthToken token, byte[] jobId) throws AuthorizationException, ServiceException {
            return store.locateStatus(account(token), new String(jobId, StandardCharsets.US_ASCII));
        }

        public TLocateJob checkLocationRequestStatus(TAuthToken token, String jobId) throws AuthorizationException, ServiceException {
            return store.locateStatus(account(token), jobId);
        }

        /** The sender shares where it is; each recipient gets a text with the check-in's page. */
        public String childCheckinRequest(TDevice sender, TLocateData locateData, List<TDevice> recipientDevices,
                                          String recipients, String userNote) {
            String url = base + "/checkin/" + store.checkIn(sender.mdn, locateData, userNote);
            for (TDevice device : recipientDevices) {
                store.send(device.mdn, sender.mdn + " checked in: " + url);
            }
            return url;
        }
    }

    public class Meta {
        public TApiStatus getApiStatus() {
            return TApiStatus.CURRENT;
        }

        public int getMaxNumberOfChildrenPerAccount() {
            return Store.MAX_MEMBERS;
        }

        public String getInformationUrl(TInfoPage page) {
            return base + "/pages/" + page.name().toLowerCase(Locale.US);
        }
    }

    public class Privacy {
        ConsentStatus status(ConsentType type) {
            return type == ConsentType.USER_GRANT_CONSENT ? ConsentStatus.CONSENT_VALID
                    : type == ConsentType.USER_DENY_CONSENT ? ConsentStatus.CONSENT_INVALID : ConsentStatus.CONSENT_PENDING;
        }

        public ConsentStatus getTosConsentStatus(TAuthToken token) throws AuthorizationException {
            return store.session(token).account.tos;
        }

        public ConsentStatus getLocationConsentStatus(TAuthToken token) throws AuthorizationException {
            return store.session(token).account.location;
        }

        public ConsentStatus setTosConsent(TAuthToken token, ConsentType type) throws AuthorizationException {
            return store.session(token).account.tos = status(type);
        }

        public ConsentStatus setLocationConsent(TAuthToken token, ConsentType type) throws AuthorizationException {
            return store.session(token).account.location = status(type);
        }

        /** Asks the member, by text message, to agree to be located. */
        public void sendLocationConsentRequest(TAuthToken token, long assetId) throws AuthorizationException, ServiceException {
            Store.Account a = account(token);
            try {
                store.send(store.member(a, assetId).phone, (a.name == null ? a.phone : a.name)
                        + " asks to see where this phone is. Reply YES to agree.");
            } catch (OperationException.NoSuchAsset e) {
                throw new ServiceException("No such family member: " + assetId);
            }
        }
    }

    public class SignUp {
        public TSignUpPhoneDetails getSignUpPhoneDetails(TAuthToken token) throws AuthorizationException {
            return details(store.session(token).account.phone);
        }

        public TSignUpPhoneDetails getSignupPhoneDetails(String phone) {
            return details(Store.number(phone));
        }

        public TSignUpChildPhoneList getSignupChildPhoneList(TAuthToken token) throws AuthorizationException {
            List<TSignUpPhoneDetails> phones = new ArrayList<>();
            for (String phone : store.nonAddedPhones(store.session(token).account)) {
                phones.add(details(phone));
            }
            return new TSignUpChildPhoneList(phones);
        }

        public void signUp(TAuthToken token, String phone, String displayName, String email, String zipcode, String locale,
                           String password, boolean wantsTrial, List<TAssetInfo> assets, boolean sendWelcomeSms,
                           TClientType clientType)
                throws AuthenticationException.ServiceNotAvailable, AuthorizationException, OperationException {
            List<Store.Member> members = new ArrayList<>();
            for (TAssetInfo info : assets == null ? new ArrayList<TAssetInfo>() : assets) {
                Store.Member m = new Store.Member();
                m.name = info.displayName;
                m.phone = info.mdn;
                m.notification = info.notification;
                members.add(m);
            }
            Store.Session s = store.session(token);
            store.signUp(s, phone, displayName, email, zipcode, locale, password, wantsTrial, members);
            for (Store.Member m : sendWelcomeSms ? members : new ArrayList<Store.Member>()) {
                store.send(m.phone, "You were added to a family locator account by " + s.account.phone);
            }
        }
    }

    public class Survey {
        public void storeSurveyResponse(TAuthToken token, String jobName, int jobVersion, Map<String, String> responses)
                throws AuthorizationException {
            store.session(token);
            synchronized (store) {
                store.surveys.add(responses);
            }
        }
    }

    public class Stats {
        public void logCrash(TAuthToken token, Map<String, Object> crashReport) throws AuthorizationException {
            store.session(token);
            synchronized (store) {
                store.crashes.add(crashReport);
            }
        }
    }
}
