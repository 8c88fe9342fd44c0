/*
 * Builds a CoreService client for the same seventeen "/finder_core_api/v1/" endpoints as the
 * class-loaded locator, but with the factory's default class loader and default Hessian reply
 * setting. getService passes the base URL to a CoreServiceProxy constructor, which creates each
 * proxy eagerly from one overload-enabled HessianProxyFactory. The getters return the stored
 * public fields. A no-argument constructor also exists and leaves every field null until a caller
 * assigns them.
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

public class CoreServiceLocator {

    /**
     * A new factory and proxy set is built on each call; a MalformedURLException from any endpoint
     * propagates to the caller.
     */
    public static CoreService getService(String coreServiceUrl) throws MalformedURLException {
        return new CoreServiceProxy(coreServiceUrl);
    }

    /**
     * Covers the same services and fields as ClassloadedCoreServiceProxy; the getters return the
     * public fields with no null checks.
     */
    public static class CoreServiceProxy implements CoreService {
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

        /**
         * Leaves all seventeen fields null, so every getter returns null until a caller assigns
         * the public fields.
         */
        public CoreServiceProxy() {
        }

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
         * Only overloading is switched on here. Hessian 2 replies and the class loader keep the
         * factory defaults, and these two points are where this differs from
         * ClassloadedCoreServiceProxy.
         */
        public CoreServiceProxy(String coreServiceUrl) throws MalformedURLException {
            final HessianProxyFactory factory = new HessianProxyFactory();
            // Overloading makes each call send a method name that carries its argument types, so
            // the server can pick among same-named methods.
            factory.setOverloadEnabled(true);
            // Endpoints are base + "/finder_core_api/v1/" + name by plain concatenation; a base
            // that already ends in "/" produces "//finder_core_api" in each URL.
            accountService = (AccountService) factory.create(AccountService.class, coreServiceUrl + "/finder_core_api/v1/account.svc");
            adminToolService = (AdminToolService) factory.create(AdminToolService.class, coreServiceUrl + "/finder_core_api/v1/adminTool.svc");
            alertService = (AlertService) factory.create(AlertService.class, coreServiceUrl + "/finder_core_api/v1/alert.svc");
            authService = (AuthService) factory.create(AuthService.class, coreServiceUrl + "/finder_core_api/v1/auth.svc");
            contTrackingService = (ContTrackingService) factory.create(ContTrackingService.class, coreServiceUrl + "/finder_core_api/v1/contTracking.svc");
            geoService = (GeoService) factory.create(GeoService.class, coreServiceUrl + "/finder_core_api/v1/geo.svc");
            historyService = (HistoryService) factory.create(HistoryService.class, coreServiceUrl + "/finder_core_api/v1/history.svc");
            imageService = (ImageService) factory.create(ImageService.class, coreServiceUrl + "/finder_core_api/v1/image.svc");
            landmarkService = (LandmarkService) factory.create(LandmarkService.class, coreServiceUrl + "/finder_core_api/v1/landmark.svc");
            locationService = (LocationService) factory.create(LocationService.class, coreServiceUrl + "/finder_core_api/v1/location.svc");
            paymentService = (PaymentService) factory.create(PaymentService.class, coreServiceUrl + "/finder_core_api/v1/payment.svc");
            permissionsService = (PermissionsService) factory.create(PermissionsService.class, coreServiceUrl + "/finder_core_api/v1/permissions.svc");
            privacyService = (PrivacyService) factory.create(PrivacyService.class, coreServiceUrl + "/finder_core_api/v1/privacy.svc");
            metaService = (MetaService) factory.create(MetaService.class, coreServiceUrl + "/finder_core_api/v1/meta.svc");
            signUpService = (SignUpService) factory.create(SignUpService.class, coreServiceUrl + "/finder_core_api/v1/signUp.svc");
            statsService = (StatsService) factory.create(StatsService.class, coreServiceUrl + "/finder_core_api/v1/stats.svc");
            // If any create throws, construction stops and no instance is returned; when all
            // succeed, each of the seventeen fields holds a proxy.
            surveyService = (SurveyService) factory.create(SurveyService.class, coreServiceUrl + "/finder_core_api/v1/surveyService.svc");
        }
    }

}
