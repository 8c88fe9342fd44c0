/*
 * Builds a CoreService client whose seventeen service proxies point at the versioned
 * "/finder_core_api/v1/" endpoints under a caller-given base URL. getService constructs a
 * ClassloadedCoreServiceProxy, whose constructor configures one HessianProxyFactory and creates
 * every proxy with this class's own class loader. The getters then return the stored proxies.
 * Unlike the unversioned locator, no factory can be passed in, and this factory has
 * overloaded-method support turned on and Hessian 2 replies turned off before any proxy is made.
 */
package com.cydalix.finder.api.v1.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.cydalix.finder.core.api.AccountService;
import com.cydalix.finder.core.api.AdminToolService;
import com.cydalix.finder.core.api.AlertService;
import com.cydalix.finder.core.api.AuthService;
import com.cydalix.finder.core.api.ContTrackingService;
import com.cydalix.finder.core.api.GeoService;
import com.cydalix.finder.core.api.HistoryService;
import com.cydalix.finder.core.api.ImageService;
import com.cydalix.finder.core.api.LandmarkService;
import com.cydalix.finder.core.api.LocationService;
import com.cydalix.finder.core.api.MetaService;
import com.cydalix.finder.core.api.PaymentService;
import com.cydalix.finder.core.api.PermissionsService;
import com.cydalix.finder.core.api.PrivacyService;
import com.cydalix.finder.core.api.SignUpService;
import com.cydalix.finder.core.api.StatsService;
import com.cydalix.finder.core.api.SurveyService;
import com.cydalix.finder.core.v1.api.CoreService;

import java.net.MalformedURLException;

public class ClassloadedCoreServiceLocator {

    /**
     * Builds a new factory and seventeen proxies on every call; nothing is cached, and a
     * MalformedURLException from any endpoint URL propagates from here.
     */
    public static CoreService getService(String coreServiceUrl) throws MalformedURLException {
        return new ClassloadedCoreServiceProxy(coreServiceUrl);
    }

    /**
     * Public mutable fields let a caller replace one service after construction, and each getter
     * returns its field with no checks or lazy creation.
     */
    public static class ClassloadedCoreServiceProxy implements CoreService {
        public AccountService accountService;
        public AdminToolService adminToolService;
        public AlertService alertService;
        public AuthService authService;
        public ContTrackingService contTrackingService;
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
        public StatsService statsService;
        public SurveyService surveyService;

        @Override
        public AccountService getAccountService() {
            return accountService;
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
        public ContTrackingService getContTrackingService() {
            return contTrackingService;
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
        public PrivacyService getPrivacyService() {
            return privacyService;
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
         * Public, so it can be built without the locator. The factory settings are made first, so
         * every proxy is created from the fully configured factory.
         */
        public ClassloadedCoreServiceProxy(String coreServiceUrl) throws MalformedURLException {
            final HessianProxyFactory factory = new HessianProxyFactory();
            // With overloading on, the proxy encodes the argument types into the method name it
            // sends, so the server can tell apart same-named methods with different parameters.
            factory.setOverloadEnabled(true);
            // Turning Hessian 2 replies off has the server answer in the Hessian 1 reply format;
            // the v1 CoreServiceLocator leaves this at the factory default.
            factory.setHessian2Reply(false);
            // The three-argument create builds the proxy with the class loader that loaded
            // ClassloadedCoreServiceProxy instead of the factory's default loader, so the proxy
            // and its service interface resolve through the same loader as this locator.
            accountService = (AccountService) factory.create(AccountService.class, coreServiceUrl + "/finder_core_api/v1/account.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            // Paths follow base + "/finder_core_api/v1/" + name; a base ending in "/" gives a
            // doubled slash.
            adminToolService = (AdminToolService) factory.create(AdminToolService.class, coreServiceUrl + "/finder_core_api/v1/adminTool.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            alertService = (AlertService) factory.create(AlertService.class, coreServiceUrl + "/finder_core_api/v1/alert.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            authService = (AuthService) factory.create(AuthService.class, coreServiceUrl + "/finder_core_api/v1/auth.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            contTrackingService = (ContTrackingService) factory.create(ContTrackingService.class, coreServiceUrl + "/finder_core_api/v1/contTracking.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            geoService = (GeoService) factory.create(GeoService.class, coreServiceUrl + "/finder_core_api/v1/geo.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            historyService = (HistoryService) factory.create(HistoryService.class, coreServiceUrl + "/finder_core_api/v1/history.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            imageService = (ImageService) factory.create(ImageService.class, coreServiceUrl + "/finder_core_api/v1/image.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            landmarkService = (LandmarkService) factory.create(LandmarkService.class, coreServiceUrl + "/finder_core_api/v1/landmark.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            locationService = (LocationService) factory.create(LocationService.class, coreServiceUrl + "/finder_core_api/v1/location.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            paymentService = (PaymentService) factory.create(PaymentService.class, coreServiceUrl + "/finder_core_api/v1/payment.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            permissionsService = (PermissionsService) factory.create(PermissionsService.class, coreServiceUrl + "/finder_core_api/v1/permissions.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            privacyService = (PrivacyService) factory.create(PrivacyService.class, coreServiceUrl + "/finder_core_api/v1/privacy.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            metaService = (MetaService) factory.create(MetaService.class, coreServiceUrl + "/finder_core_api/v1/meta.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            signUpService = (SignUpService) factory.create(SignUpService.class, coreServiceUrl + "/finder_core_api/v1/signUp.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            statsService = (StatsService) factory.create(StatsService.class, coreServiceUrl + "/finder_core_api/v1/stats.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
            // Every field is assigned above, so a constructed instance has no null service unless
            // a caller overwrites one later.
            surveyService = (SurveyService) factory.create(SurveyService.class, coreServiceUrl + "/finder_core_api/v1/surveyService.svc", ClassloadedCoreServiceProxy.class.getClassLoader());
        }
    }
}
