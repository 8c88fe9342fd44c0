/*
 * Gathers Hessian proxies for the core services into one CoreService object, each proxy bound to
 * its own endpoint under "/finder_core_api/" on a base URL the caller supplies. Both getService
 * overloads pass that URL and an optional HessianProxyFactory to the private CoreServiceProxy
 * constructor, which creates every proxy eagerly from one shared factory and stores it in a public
 * field. The CoreService getters then return those fields. Creating a proxy only builds its URL
 * and a local stub, and the server is contacted when a proxy method is invoked, so a malformed URL
 * fails here but an unreachable host only on a call.
 */
package com.cydalix.finder.api.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.cydalix.finder.core.api.AccountService;
import com.cydalix.finder.core.api.ActivityWindowService;
import com.cydalix.finder.core.api.AdminToolService;
import com.cydalix.finder.core.api.AlertService;
import com.cydalix.finder.core.api.AuthService;
import com.cydalix.finder.core.api.ChildDeviceService;
import com.cydalix.finder.core.api.ChildProfileService;
import com.cydalix.finder.core.api.ContTrackingService;
import com.cydalix.finder.core.api.ContactsService;
import com.cydalix.finder.core.api.DWDService;
import com.cydalix.finder.core.api.GeoService;
import com.cydalix.finder.core.api.HistoryService;
import com.cydalix.finder.core.api.ImageService;
import com.cydalix.finder.core.api.LandmarkService;
import com.cydalix.finder.core.api.LocationService;
import com.cydalix.finder.core.api.LockingService;
import com.cydalix.finder.core.api.MetaService;
import com.cydalix.finder.core.api.PaymentService;
import com.cydalix.finder.core.api.PermissionsService;
import com.cydalix.finder.core.api.PhoneAppService;
import com.cydalix.finder.core.api.PrivacyService;
import com.cydalix.finder.core.api.ReturnsService;
import com.cydalix.finder.core.api.SignUpService;
import com.cydalix.finder.core.api.StatsService;
import com.cydalix.finder.core.api.SurveyService;
import com.cydalix.finder.core.v1.api.CoreService;

import java.net.MalformedURLException;

/**
 * Nothing is cached here: each getService call repeats all the proxy creation and returns a new
 * object.
 */
public class CoreServiceLocator {

    /**
     * Equivalent to passing a null factory, because the constructor then makes a default
     * HessianProxyFactory. The base URL is joined by plain string concatenation, so a base ending
     * in "/" yields "//finder_core_api/..." in every endpoint.
     */
    public static CoreService getService(String coreServiceUrl) throws MalformedURLException {
        return new CoreServiceProxy(coreServiceUrl, null);
    }

    /**
     * The supplied factory is used for all the proxies, so whatever settings the caller gave it
     * apply to every service; null falls back to a default factory.
     */
    public static CoreService getService(String coreServiceUrl, HessianProxyFactory factory) throws MalformedURLException {
        return new CoreServiceProxy(coreServiceUrl, factory);
    }

    /**
     * Holds one proxy per service in public mutable fields. The constructor is private, so
     * instances come only from getService, but a caller can still replace a single field
     * afterwards and the matching getter will then return the replacement.
     */
    public static class CoreServiceProxy implements CoreService {
        /**
         * Every one of these fields is assigned in the constructor, so a returned instance has no
         * null service unless a caller later overwrites one.
         */
        public AccountService accountService;
        public AdminToolService adminToolService;
        public AlertService alertService;
        public AuthService authService;
        public GeoService geoService;
        public HistoryService historyService;
        public ImageService imageService;
        public LandmarkService landmarkService;
        public LocationService locationService;
        public PaymentService paymentService;
        public PermissionsService permissionsService;
        public PrivacyService privacyService;
        public MetaService metaService;
        public SignUpService signUpService;
        public SurveyService surveyService;
        public StatsService statsService;
        public ContTrackingService contTrackingService;
        public ReturnsService returnsService;
        public ChildProfileService childProfileService;
        public DWDService dwdService;
        public ActivityWindowService activityWindowService;
        public ContactsService contactsService;
        public LockingService lockingService;
        public PhoneAppService phoneAppService;
        public ChildDeviceService childDeviceService;

        @Override
        public AccountService getAccountService() {
            return accountService;
        }

        @Override
        public ActivityWindowService getActivityWindowService() {
            return activityWindowService;
        }

        @Override
        public AdminToolService getAdminToolService() {
            return adminToolService;
        }

        @Override
        public AlertService getAlertService() {
            return alertService;
        }

        @Override
        public AuthService getAuthService() {
            return authService;
        }

        @Override
        public ChildDeviceService getChildDeviceService() {
            return childDeviceService;
        }

        @Override
        public ChildProfileService getChildProfileService() {
            return childProfileService;
        }

        @Override
        public ContTrackingService getContTrackingService() {
            return contTrackingService;
        }

        @Override
        public ContactsService getContactsService() {
            return contactsService;
        }

        @Override
        public DWDService getDWDService() {
            return dwdService;
        }

        /**
         * Not an interface override: an extra public getter that returns the same dwdService field
         * as getDWDService under the other capitalisation.
         */
        public DWDService getDwdService() {
            return dwdService;
        }

        @Override
        public GeoService getGeoService() {
            return geoService;
        }

        @Override
        public HistoryService getHistoryService() {
            return historyService;
        }

        @Override
        public ImageService getImageService() {
            return imageService;
        }

        @Override
        public LandmarkService getLandmarkService() {
            return landmarkService;
        }

        @Override
        public LocationService getLocationService() {
            return locationService;
        }

        @Override
        public LockingService getLockingService() {
            return lockingService;
        }

        @Override
        public MetaService getMetaService() {
            return metaService;
        }

        @Override
        public PaymentService getPaymentService() {
            return paymentService;
        }

        @Override
        public PermissionsService getPermissionsService() {
            return permissionsService;
        }

        @Override
        public PhoneAppService getPhoneAppService() {
            return phoneAppService;
        }

        @Override
        public PrivacyService getPrivacyService() {
            return privacyService;
        }

        @Override
        public ReturnsService getReturnsService() {
            return returnsService;
        }

        @Override
        public SignUpService getSignUpService() {
            return signUpService;
        }

        @Override
        public StatsService getStatsService() {
            return statsService;
        }

        @Override
        public SurveyService getSurveyService() {
            return surveyService;
        }

        /**
         * Creates the proxies one after another. A MalformedURLException from any create call
         * aborts construction and propagates out of getService, so no half-filled object is ever
         * returned.
         */
        private CoreServiceProxy(String coreServiceUrl, HessianProxyFactory factory) throws MalformedURLException {
            // Reassigning the parameter means the create calls below do not depend on which
            // getService overload was used.
            if (factory == null) {
                factory = new HessianProxyFactory();
            }
            // Each endpoint is the base URL plus "/finder_core_api/" plus a per-service name.
            // create returns Object, hence the cast to the requested interface.
            accountService = (AccountService) factory.create(AccountService.class, coreServiceUrl + "/finder_core_api/account.svc");
            adminToolService = (AdminToolService) factory.create(AdminToolService.class, coreServiceUrl + "/finder_core_api/adminTool.svc");
            alertService = (AlertService) factory.create(AlertService.class, coreServiceUrl + "/finder_core_api/alert.svc");
            authService = (AuthService) factory.create(AuthService.class, coreServiceUrl + "/finder_core_api/auth.svc");
            geoService = (GeoService) factory.create(GeoService.class, coreServiceUrl + "/finder_core_api/geo.svc");
            historyService = (HistoryService) factory.create(HistoryService.class, coreServiceUrl + "/finder_core_api/history.svc");
            imageService = (ImageService) factory.create(ImageService.class, coreServiceUrl + "/finder_core_api/image.svc");
            landmarkService = (LandmarkService) factory.create(LandmarkService.class, coreServiceUrl + "/finder_core_api/landmark.svc");
            locationService = (LocationService) factory.create(LocationService.class, coreServiceUrl + "/finder_core_api/location.svc");
            paymentService = (PaymentService) factory.create(PaymentService.class, coreServiceUrl + "/finder_core_api/payment.svc");
            permissionsService = (PermissionsService) factory.create(PermissionsService.class, coreServiceUrl + "/finder_core_api/permissions.svc");
            privacyService = (PrivacyService) factory.create(PrivacyService.class, coreServiceUrl + "/finder_core_api/privacy.svc");
            metaService = (MetaService) factory.create(MetaService.class, coreServiceUrl + "/finder_core_api/meta.svc");
            signUpService = (SignUpService) factory.create(SignUpService.class, coreServiceUrl + "/finder_core_api/signUp.svc");
            // The survey endpoint is "surveyService.svc" rather than the short form the other
            // services use; the v1 locators use the same name.
            surveyService = (SurveyService) factory.create(SurveyService.class, coreServiceUrl + "/finder_core_api/surveyService.svc");
            statsService = (StatsService) factory.create(StatsService.class, coreServiceUrl + "/finder_core_api/stats.svc");
            contTrackingService = (ContTrackingService) factory.create(ContTrackingService.class, coreServiceUrl + "/finder_core_api/contTracking.svc");
            returnsService = (ReturnsService) factory.create(ReturnsService.class, coreServiceUrl + "/finder_core_api/returns.svc");
            childProfileService = (ChildProfileService) factory.create(ChildProfileService.class, coreServiceUrl + "/finder_core_api/childProfile.svc");
            dwdService = (DWDService) factory.create(DWDService.class, coreServiceUrl + "/finder_core_api/dwd.svc");
            activityWindowService = (ActivityWindowService) factory.create(ActivityWindowService.class, coreServiceUrl + "/finder_core_api/activityWindow.svc");
            contactsService = (ContactsService) factory.create(ContactsService.class, coreServiceUrl + "/finder_core_api/contacts.svc");
            lockingService = (LockingService) factory.create(LockingService.class, coreServiceUrl + "/finder_core_api/locking.svc");
            phoneAppService = (PhoneAppService) factory.create(PhoneAppService.class, coreServiceUrl + "/finder_core_api/phoneApp.svc");
            // A new service needs a field, a getter and a create line here. A field left out of
            // this list would stay null, and its getter would return null.
            childDeviceService = (ChildDeviceService) factory.create(ChildDeviceService.class, coreServiceUrl + "/finder_core_api/childDevice.svc");
        }
    }

}
