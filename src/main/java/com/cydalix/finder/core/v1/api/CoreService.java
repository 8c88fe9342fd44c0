/*
 * Exposes a set of service interfaces through one facade, each reached by its own getter. The
 * first seventeen getters are abstract, so every implementation must supply them. The last eight
 * are defaults returning null, so an implementation may leave them out and callers must check for
 * null before use. The interface holds no state, so how each service is created or cached rests
 * entirely with the implementing class.
 */
package com.cydalix.finder.core.v1.api;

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

public interface CoreService {
	/**
	 * Abstract, like every getter down to getSignUpService, so a class implementing CoreService
	 * must return a service here.
	 */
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

	// Only the newer server (api.hessian.CoreServiceLocator) has these; the v1 locators have none.
	default ActivityWindowService getActivityWindowService() { return null; }
	/**
	 * Like getActivityWindowService above, this returns null unless overridden, so code calling
	 * any of these getters through a CoreService must handle null.
	 */
	default ChildDeviceService getChildDeviceService() { return null; }
	default ChildProfileService getChildProfileService() { return null; }
	default ContactsService getContactsService() { return null; }
	default DWDService getDWDService() { return null; }
	default LockingService getLockingService() { return null; }
	default PhoneAppService getPhoneAppService() { return null; }
	default ReturnsService getReturnsService() { return null; }
}
