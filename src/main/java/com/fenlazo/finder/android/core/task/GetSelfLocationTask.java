/*
 * Finds the device's own position for an asset, preferring a GPS fix and falling back to the
 * Finder API when none arrives in time. onPreExecute registers this object as a GPS listener and
 * records startTime, and onLocationChanged stores each fix in gmsLocation. doAction then waits on
 * that field, unsubscribes, and either reverse-geocodes the fix and submits it to Finder or asks
 * Finder for the location. The result is stored on the asset, its status is set, analytics events
 * are sent and the coordinates go to the optional persister. onPreExecute must run before
 * doAction, which relies on locationManager and startTime.
 */
package com.fenlazo.finder.android.core.task;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenlazo.finder.android.core.exception.AssetLocationFailure;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.manager.HistoryManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.Date;
import java.util.List;

/**
 * This Task has implemented LocationListener for updating the GMS location. 
 * 
 * Above class receives the current location and stores it in variable. Then the series of API call are done in doAction.
 */
public class GetSelfLocationTask extends AbstractUpdateListTask<Asset> implements LocationListener {

	public Asset asset;
	public Persister<LongLat> locationPersister;

	public LocationManager locationManager;
	/**
	 * Volatile because the location callback writes it while doAction polls it on the worker
	 * thread; without it the loop might not see the new value and would run on to the timeout.
	 */
	public volatile Location gmsLocation = null;
	/**
	 * Set in onPreExecute and used both as the asset's last request time and as the time sent with
	 * the submitted location event.
	 */
	public Date startTime;

	public Tracker tracker;

	public GetSelfLocationTask(Asset pAsset, Persister<LongLat> pLocationPersister,
			Persister<List<Asset>> pAssetListPersister, Callback<Asset> pCallback) {
		super(pAsset, pAssetListPersister, pCallback);
		Log.d("LocateAssetTask %s", toString());

		asset = pAsset;
		name = "locateAsset" + asset.getId();
		locationPersister = pLocationPersister;

		tracker = FenlaZoTracker.getTracker();
	}

	@Override
	public Exception getNoNetworkConnection() {
		return new AssetLocationFailure(new NoNetworkConnection(), asset);
	}

	@Override
	public void onCancelled() {
		Log.d("Inside onCancelled");

		// Puts back the status from getLastStatus() so a cancelled locate does not leave the asset
		// in a transient status such as the LOCATING set by doAction.
		if (asset != null) {
			asset.setStatus(asset.getLastStatus());
		}
	}

	/**
	 * This API implements LocationChanged from LocationListener.
	 * 
	 * GMS (Google Play Services) has the new location. We can now store it in the local variable for later use in doAction().
	 * 
	 * @param location
	 *            - The current location/coordinates
	 */
	@Override
	public void onLocationChanged(Location location) {
		Log.d("Received location from GMS: %s", location.toString());
		// Each fix overwrites the previous one; doAction uses whichever fix is stored when its
		// wait loop ends.
		this.gmsLocation = location;
	}

	/**
	 * Provider and status changes are ignored; a disabled GPS provider simply yields no fix, and
	 * doAction's timeout then falls back to Finder.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@RequiresPermission(anyOf = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION })
	@Override
	public void onPreExecute() {
		// Register for GPS location updates
		locationManager = (LocationManager) FenlaZoApplication.getAppContext().getSystemService(
				Context.LOCATION_SERVICE);
		// A minimum time of 0 ms and a minimum distance of 0 m ask for every fix the GPS provider
		// produces.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		this.startTime = new Date();
	}

	@RequiresPermission(anyOf = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION })
	@Override
	public boolean doAction(Asset asset) throws FinderApiException, FinderAuthorizationException {
		tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
				.setAction(Conf.needStr("GA_ACTION_SELF_LOCATE")).setLabel(Conf.needStr("GA_LABEL_LOCATE_START"))
				.setValue(0).build());
		Log.d("GetSelfLocationTask %s doInBackground", toString());
		boolean newDirtyAsset = false;

		// Only an asset that was never located is moved to LOCATING with an immediate cache
		// update; any other status is kept until the outcome is known.
		if (asset.getStatus().equals(AssetStatus.NOT_LOCATED)) {
			asset.setStatus(AssetStatus.LOCATING);
			updateCache();
		}

		long timeBefore = 0L;
		try {
			asset.setLastLocationRequestTime(startTime);
			// Monotonic milliseconds, so the wait and the latency numbers ignore wall-clock
			// changes. The loop below ends once a fix is stored or the configured timeout passes;
			// with a timeout of 10000, a fix at 3 s ends it at 3 s, otherwise it stops after 10 s.
			timeBefore = SystemClock.elapsedRealtime();
			// Wait for a GPS location; if none arrives within the timeout, SelfLocate
			// using Finder API.
			while (this.gmsLocation == null
					&& SystemClock.elapsedRealtime() - timeBefore < Conf.getInt("SELF_LOCATE_USING_FUSED_LOCATION_API_TIMEOUT")) {
			}

			// Done fetching the location from GPS. Unsubscribe now.
			this.locationManager.removeUpdates(this);

			// Now we have the location from GPS -- or we failed to get location from GPS in time and need to
			// fall back to Finder API.
			LocateData ld;
			// gmsLocation is read again after removeUpdates, so a fix that lands just before
			// unsubscribing is still used.
			if (this.gmsLocation == null) {
				Log.d("GMS Location failed, falling back to Finder");
				tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
						.setAction(Conf.needStr("GA_ACTION_SELF_LOCATE"))
						.setLabel(Conf.needStr("GA_LABEL_FALLBACK_TO_FINDER")).setValue(0).build());
				// The fallback asks Finder to locate the asset by id; nothing is submitted back to
				// Finder in this branch.
				ld = FinderApiFactory.getApi().requestLocation(asset.getId());
			} else {
				Log.d("Doing reverseGeocode on new GMS location");
				ld = FinderApiFactory.getApi().reverseGeocode(this.gmsLocation);
				Log.d("Submitting GMS location to Finder");
				FinderApiFactory.getApi().submitLocationEvent(asset, ld, this.startTime); // Update Finder db to be consistent.
			}
			tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
					.setAction(Conf.needStr("GA_ACTION_SELF_LOCATE")).setLabel(Conf.needStr("GA_LABEL_LOCATE_SUCCESS"))
					.setValue(0).build());
			// Latency is the whole seconds since timeBefore, truncated by integer division: 2750
			// ms is sent as 2.
			tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
					.setAction(Conf.needStr("GA_ACTION_SUCCESSFUL_SELF_LOCATE"))
					.setLabel(Conf.needStr("GA_LABEL_LOCATE_LATENCY"))
					.setValue((int) ((SystemClock.elapsedRealtime() - timeBefore) / 1000)).build());

			// The accuracy radius is cast to int, which drops the fraction: 12.8 m is sent as 12.
			tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
					.setAction(Conf.needStr("GA_ACTION_SUCCESSFUL_SELF_LOCATE"))
					.setLabel(Conf.needStr("GA_LABEL_LOCATE_ACCURACY"))
					.setValue((int) ld.getAccuracy().getAccuracyRadiusInMeters()).build());
			asset.setLocateData(ld);

			HistoryManager.touchDirty(asset.getId());
			// The task's boolean result is whatever setStatus returns here or in the failure
			// branch; an authorization failure leaves it false.
			newDirtyAsset = asset.setStatus(AssetStatus.LOCATED);

			asset.setLastLocatedTime(ld.getObservedTime());
			// The persister is optional; when it is null, storing the coordinates is skipped.
			if (locationPersister != null && ld != null) {
				locationPersister.persist(ld.getLongLat());
			}

			// Keeps the field pointing at the updated asset, which onProgressUpdate hands to
			// passSuccess.
			this.asset = asset;
		} catch (FinderAuthorizationException fae) {
			// Authorization failures go to the callback unchanged, with no failure analytics, no
			// crash report and no status change.
			Log.e(fae, "location authorization exception");
			passError(fae);
		} catch (Exception e) {
			// Any other failure is counted in analytics and reported to CrashManager. It also
			// marks the asset LOCATING_FAILED and reaches the callback wrapped in an
			// AssetLocationFailure together with the asset.
			Log.e(e, "location error exception");
			tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
					.setAction(Conf.needStr("GA_ACTION_SELF_LOCATE")).setLabel(Conf.needStr("GA_ACTION_FAILED_LOCATE"))
					.setValue(0).build());
			tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
					.setAction(Conf.needStr("GA_ACTION_FAILED_SELF_LOCATE"))
					.setLabel(Conf.needStr("GA_LABEL_LOCATE_LATENCY"))
					.setValue((int) ((SystemClock.elapsedRealtime() - timeBefore) / 1000)).build());
			CrashManager.caught(e);
			newDirtyAsset = asset.setStatus(AssetStatus.LOCATING_FAILED);
			passError(new AssetLocationFailure(e, asset));
		}
		return newDirtyAsset;
	}

	@Override
	public void onProgressUpdate(Void... progress) {
		super.onProgressUpdate(progress);
		// Forwards the current asset as a success whenever progress is published, as long as the
		// field is set.
		if (asset != null) {
			passSuccess(asset);
		}
	}

}
