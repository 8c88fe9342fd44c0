/*
 * Builds a client-side CoreService whose members are Hessian remote proxies, one for each core
 * sub-service. Each proxy is bound to a single base URL plus a fixed path for its service. The
 * constructor creates every proxy from one shared factory and then calls postProcessServices as a
 * hook. The getters hand out whatever proxy is stored at the time of the call.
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

public class CoreServiceProxy implements CoreService {

    /**
     * The fields are public and non-final, so a subclass (for example in postProcessServices) or a
     * caller can swap a proxy after construction, and the getters return the replacement.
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
    public StatsService statsService;
    public SurveyService surveyService;
    public ContTrackingService contTrackingService;

    /**
     * The base URL is joined directly to each path, so a base B yields
     * B/finder_core_api/v1/account.svc, and a base ending in a slash produces a double slash. If
     * any joined URL is malformed, create throws and the constructor stops there, leaving the
     * later proxies unbuilt and no object returned.
     */
    public CoreServiceProxy(String coreServiceUrl) throws MalformedURLException {
        HessianProxyFactory hpf = new HessianProxyFactory();
        // Overloading must be on because AccountService exposes two addAsset and two
        // changeAccountTimezone signatures. With it, Hessian sends argument-typed method names.
        // Without it, calls go by bare name and the server cannot tell the overloads apart.
        hpf.setOverloadEnabled(true);

        // create returns an Object implementing the requested interface, which makes the cast
        // hold. Building the proxy opens no connection; network traffic happens only when a method
        // is invoked.
        accountService = (AccountService) (hpf.create(AccountService.class, coreServiceUrl + "/finder_core_api/v1/account.svc"));
        adminToolService = (AdminToolService) (hpf.create(AdminToolService.class, coreServiceUrl + "/finder_core_api/v1/adminTool.svc"));
        alertService = (AlertService) (hpf.create(AlertService.class, coreServiceUrl + "/finder_core_api/v1/alert.svc"));
        authService = (AuthService) (hpf.create(AuthService.class, coreServiceUrl + "/finder_core_api/v1/auth.svc"));
        geoService = (GeoService) (hpf.create(GeoService.class, coreServiceUrl + "/finder_core_api/v1/geo.svc"));
        historyService = (HistoryService) (hpf.create(HistoryService.class, coreServiceUrl + "/finder_core_api/v1/history.svc"));
        imageService = (ImageService) (hpf.create(ImageService.class, coreServiceUrl + "/finder_core_api/v1/image.svc"));
        landmarkService = (LandmarkService) (hpf.create(LandmarkService.class, coreServiceUrl + "/finder_core_api/v1/landmark.svc"));
        locationService = (LocationService) (hpf.create(LocationService.class, coreServiceUrl + "/finder_core_api/v1/location.svc"));
        // This path and the survey path carry a Service suffix that the others lack. Each path
        // must match the server's mapping exactly, or calls through that proxy fail.
        paymentService = (PaymentService) (hpf.create(PaymentService.class, coreServiceUrl + "/finder_core_api/v1/paymentService.svc"));
        permissionsService = (PermissionsService) (hpf.create(PermissionsService.class, coreServiceUrl + "/finder_core_api/v1/permissions.svc"));
        privacyService = (PrivacyService) (hpf.create(PrivacyService.class, coreServiceUrl + "/finder_core_api/v1/privacy.svc"));
        metaService = (MetaService) (hpf.create(MetaService.class, coreServiceUrl + "/finder_core_api/v1/meta.svc"));
        signUpService = (SignUpService) (hpf.create(SignUpService.class, coreServiceUrl + "/finder_core_api/v1/signUp.svc"));
        statsService = (StatsService) (hpf.create(StatsService.class, coreServiceUrl + "/finder_core_api/v1/stats.svc"));
        surveyService = (SurveyService) (hpf.create(SurveyService.class, coreServiceUrl + "/finder_core_api/v1/surveyService.svc"));
        contTrackingService = (ContTrackingService) (hpf.create(ContTrackingService.class, coreServiceUrl + "/finder_core_api/v1/contTracking.svc"));

        // The hook runs only after every field is assigned, so an override sees all proxies.
        // Because it runs inside the constructor, a subclass's own field initializers have not run
        // yet when the override executes.
        postProcessServices();
    }

    // overridable
    public void postProcessServices() {
    }

    /**
     * Each getter returns the field as it currently stands, so a reassignment is visible to every
     * later caller.
     */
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
}
