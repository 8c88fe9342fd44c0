package com.cydalix.finder.core.v1.api;

/**
 * Single access point for the service interfaces. Adding a getter here obliges every
 * implementation to supply it.
 */
public interface CoreService {
	AccountService getAccountService();
	AdminToolService getAdminToolService();
	MetaService getMetaService();
	SurveyService getSurveyService();
	LocationService getLocationService();
	LandmarkService getLandmarkService();
	PermissionsService getPermissionsService();
	PrivacyService getPrivacyService();
	GeoService getGeoService();
	AuthService getAuthService();
	PaymentService getPaymentService();
	StatsService getStatsService();
	ContTrackingService getContTrackingService();
	HistoryService getHistoryService();
	AlertService getAlertService();
	ImageService getImageService();
	SignUpService getSignUpService();
}
