/*
 * Reads the device's phone number and submits it through AuthManager.doMsisdnInsertion, which
 * reports back through success or failure. On success the user is either logged in and sent to the
 * map screen, or sent to the sign-up screen with a SignUpInfo built from the number. An
 * unauthorized failure while Wi-Fi is connected offers to turn Wi-Fi off. Accepting sets
 * wifiBypassed and registers connectivityReceiver, which calls insert again once mobile data
 * connects. progressView, when not null, is shown while a request runs and hidden on either
 * outcome.
 */
package com.fenlazo.finder.android.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.gms.analytics.HitBuilders;
import com.fenlazo.finder.android.FirstTimeMainMenuActivity;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.InvalidAccountTypeException;
import com.fenlazo.finder.android.core.exception.InvalidPAHException;
import com.fenlazo.finder.android.core.exception.NetworkException;
import com.fenlazo.finder.android.core.exception.PAHAlreadyException;
import com.fenlazo.finder.android.core.manager.AuthManager;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.services.FcmRegistrationService;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedActivity;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.msisdn.MSISDNErrorActivity;
import com.fenlazo.finder.android.msisdn.SignUpMsisdnActivity;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.mobile.R;

import java.io.Serializable;
import java.util.Locale;

public class MsisdnInserter extends Callback<Boolean> {

	public View progressView;
	public Activity activity;
	public WifiManager wifiManager;
	public ConnectivityManager connectivityManager;
	/**
	 * True only from the user accepting the Wi-Fi bypass until the next success or handled
	 * failure. While true, an unauthorized failure shows the generic error instead of offering the
	 * bypass again.
	 */
	public boolean wifiBypassed = false;
	
	/**
	 * Set by insert and passed into SignUpInfo on success. If reading the number fails outside
	 * FirstTimeMainMenuActivity, the previous value is kept and sent again.
	 */
	public String msisdn = "";
	
	/**
	 * progressView may be null; every method checks it before changing its visibility.
	 */
	public MsisdnInserter(Activity activity, View progressView) {
		this.progressView = progressView;
		this.activity = activity;
		wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE); 
	}
	
	// Retries the insertion once the mobile data connection is up
	public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
	        Bundle extras = intent.getExtras();
	        // The network that changed comes from the EXTRA_NETWORK_INFO extra of the
	        // CONNECTIVITY_ACTION broadcast that buildWifiBypassDialog registers for.
	        NetworkInfo info = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
	        NetworkInfo.State state = info.getState();
	        if (info.getType() == ConnectivityManager.TYPE_MOBILE && state == NetworkInfo.State.CONNECTED) {
	        	// Unregistering before insert stops a later connect broadcast from starting a
	        	// second insertion. Broadcasts for Wi-Fi, or for mobile data that is not yet
	        	// connected, leave the receiver registered.
	        	activity.unregisterReceiver(this);
	        	insert();
	        }
		}
	};
	
	@Override
	public void success(Boolean registrationRequired) {
		wifiBypassed = false;
		// The push token is registered only when Play Services is present and the flow started
		// from FirstTimeMainMenuActivity.
		if (FinderUtils.hasPlayServices(activity)) {
			if (activity instanceof FirstTimeMainMenuActivity) {
				FcmRegistrationService.startRegisterPushTokenAction(activity);
			}
		}

		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		
		if (!registrationRequired) {
			// No registration needed: mark the user logged in and open the map. Finishing this
			// activity keeps Back from returning to it.
			DataStore.setLoggedIn(true);
			Intent intent = new Intent(activity, FinderMapActivity.class);
            activity.startActivity(intent);
            activity.finish();
		} else {
			// Registration needed: open sign-up with the number, a country code and the stored
			// auth token. The current activity stays open.
			Intent intent = new Intent(activity, SignUpMsisdnActivity.class);
            String country = Locale.ENGLISH.getCountry();
            Serializable authToken = DataStore.getAuthToken();
            SignUpInfo signUpInfo = new SignUpInfo(msisdn, country, authToken);
            intent.putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
            
            activity.startActivity(intent);
		}
	}
	
	@Override
	public void failure(Exception e) {
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		// Network errors are checked first, including a match on the network-error message text,
		// so any exception with that message, even a FinderApiException, gets the network dialog.
		if (e instanceof NoNetworkConnection ||
				e instanceof NetworkException ||
				activity.getString(R.string.network_error_details).equals(e.getMessage())) {
			CustomDialogs.showNetworkErrorDialog(activity);
		} else if (e instanceof FinderApiException) {
			if (progressView != null) {
				progressView.setVisibility(View.GONE);
			}
			// The bypass is offered only for the exact unauthorized message, only when it has not
			// already been tried, and only while Wi-Fi is connected.
			if (activity.getString(R.string.exception_msisdn_failed_unauthorized).equals(e.getMessage())
					&& !wifiBypassed
					&& connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
				HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
									.setCategory(Conf.getStr("GA_CATEGORY_WIFI"))
									.setAction(Conf.getStr("GA_ACTION_MSISDN"))
									.setLabel(Conf.getStr("GA_LABEL_MSISDN_FAILED"));
				FenlaZoTracker.getTracker().send(event.build());
				buildWifiBypassDialog().show();
				// Returning here skips the sign-in error event below, so an offered bypass is not
				// reported as a failed sign-in.
				return;
			} else {
				CustomDialogs.showGenericErrorDialog(activity, e.getMessage());
			}
		} else if (e instanceof InvalidAccountTypeException) {
			// Each of the three account exceptions opens MSISDNErrorActivity with its own screen
			// type read from Conf.
			Intent intent = new Intent(activity, MSISDNErrorActivity.class);
			intent.putExtra(Conf.needStr("ERROR_SCREEN_TYPE"), Conf.getInt("ERROR_SCREEN_NOT_ELIGIBLE"));
			activity.startActivity(intent);
		} else if (e instanceof InvalidPAHException) {
			Intent intent = new Intent(activity, MSISDNErrorActivity.class);
			intent.putExtra(Conf.needStr("ERROR_SCREEN_TYPE"), Conf.getInt("ERROR_SCREEN_INVALID_PAH"));
			activity.startActivity(intent);
		} else if (e instanceof PAHAlreadyException) {
			Intent intent = new Intent(activity, MSISDNErrorActivity.class);
			intent.putExtra(Conf.needStr("ERROR_SCREEN_TYPE"), Conf.getInt("ERROR_SCREEN_ALREADY_PAH"));
			activity.startActivity(intent);
		}
		else if (e instanceof Exception) {
			// An unhandled exception occurred. Need to gracefully handle it.
			CustomDialogs.showGenericErrorDialog(activity, R.string.exception_default);
		}
		// Clearing the flag lets a later unauthorized failure offer the bypass again.
		wifiBypassed = false;

		// Sent for every failure except the bypass offer above.
		AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder()
				.type("msisdn")
				.source("launch")
				.credentialSource("msisdn")
				.error(e)
				.send();
	}
	
	public void insert() {
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}
		
		try {
			// When the number cannot be read in FirstTimeMainMenuActivity, that activity's
			// check-in handling takes over and no request is sent.
			msisdn = Utils.getMSISDN();
		} catch (Exception e) {
			if (activity instanceof FirstTimeMainMenuActivity) {
				// The MSISDN could not be read
				((FirstTimeMainMenuActivity) activity).handleCheckInClick(null);
				return;
			} 
		}
		
		FenlaZoTracker.getTracker()
			.send(new HitBuilders.EventBuilder()
            .setCategory(Conf.getStr("GA_CATEGORY_WIFI"))
            .setAction(Conf.getStr("GA_ACTION_LOG_IN"))
            .setLabel(Conf.getStr("GA_LABEL_SIGN_UP")).build());

		// The result arrives in success or failure, because this object is the callback.
		AuthManager.doMsisdnInsertion(msisdn, this);
	}
	
	public final AppCompatDialog buildWifiBypassDialog() {
		CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(activity);
		builder.setMessage(R.string.error_login_wifi);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						// The cast requires the hosting activity to be a TrackedActivity.
						dialog.dismiss();
						((TrackedActivity)activity).getAnalytics().trackEvent(
								Conf.needStr("GA_CATEGORY_CLICKED"),
								Conf.needStr("GA_ACTION_BUTTON_CLICK"),
								Conf.needStr("GA_LABEL_DISABLE_WIFI_AND_DO_MSISDN"), 0l);
						
						// Wi-Fi is turned off and the bypass is recorded both in memory and in
						// shared preferences. The receiver is then registered so insert runs again
						// once mobile data is up.
						wifiManager.setWifiEnabled(false);
						wifiBypassed = true;
						LocatorSharedPreferences.putBoolean(activity, activity.getString(R.string.signup_wifi_bypassed), true);
						activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
					}
				});

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.dismiss();
						// Declining finishes the activity instead of retrying.
						activity.finish();
					}
				});
		// The dialog cannot be cancelled, so the user must choose one of the two buttons.
		builder.setCancelable(false);
		return builder.create();
	}
	
}
