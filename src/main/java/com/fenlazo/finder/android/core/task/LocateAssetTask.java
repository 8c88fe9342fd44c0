/*
 * Locates a remote asset through the Finder API and records the result on the asset. doAction
 * marks a never-located asset as LOCATING and, when enabled, shows Finder's last known location by
 * publishing progress. It then requests a fresh location, sends success or failure analytics, sets
 * the asset's status and persists the coordinates. onProgressUpdate hands the current asset to the
 * callback as a success, so the callback may see the asset before the fresh locate finishes.
 * onCancelled restores the asset's previous status.
 */
package com.fenlazo.finder.android.core.task;

import android.Manifest;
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
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.android.api.Persister;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class LocateAssetTask extends AbstractUpdateListTask<Asset> {
	/**
	 * Set to the located asset at the end of doAction; onProgressUpdate and onCancelled read it.
	 */
	public Asset asset;
	public Persister<LongLat> locationPersister;

	public Tracker tracker;

	public LocateAssetTask(Asset pAsset, Persister<LongLat> pLocationPersister, Persister<List<Asset>> pAssetListPersister,
                           Callback<Asset> pCallback) {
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

		if (asset != null) {
			// Restores getLastStatus() so a cancelled request does not leave a status such as
			// LOCATING behind.
			asset.setStatus(asset.getLastStatus());
		}
	}

	@RequiresPermission(Manifest.permission.READ_PHONE_STATE)
	@Override
    public boolean doAction(Asset asset) throws FinderApiException, FinderAuthorizationException {
		tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
				.setAction(Conf.needStr("GA_ACTION_LOCATE")).setLabel(Conf.needStr("GA_LABEL_LOCATE_START"))
				.setValue(0).build());

		Log.d("LocateAssetTask %s doInBackground", toString());
		boolean newDirtyAsset = false;

		// Only a NOT_LOCATED asset switches to LOCATING with an immediate cache update; any other
		// status is kept until the result is known.
		if (asset.getStatus().equals(AssetStatus.NOT_LOCATED)) {
			asset.setStatus(AssetStatus.LOCATING);
			updateCache();
		}

		long timeBefore = 0L;
		try {
			// Wall-clock time for the asset record; timeBefore below uses monotonic milliseconds
			// for the latency figures.
			asset.setLastLocationRequestTime(new Date());

			timeBefore = SystemClock.elapsedRealtime();

			// The last known location is used only when SHOW_LAST_KNOWN_LOCATES is on and
			// Utils.isMdnDeviceMdn returns false for the asset's phone number.
			if (Conf.getBool("SHOW_LAST_KNOWN_LOCATES") && !Utils.isMdnDeviceMdn(asset.getPhoneNumber())) {
				Map<String, LocateData> assetsLastKnownLocationSet = FinderApiFactory.getApi()
						.getAssetsLastKnownLocation();
				// The map is keyed by the asset id converted with String.valueOf, so the same
				// conversion is needed for the lookup.
				if (assetsLastKnownLocationSet.containsKey(String.valueOf(asset.getId()))) {
					LocateData lastKnownLocationData = assetsLastKnownLocationSet.get(String.valueOf(asset.getId()));
					// The entry is flagged as a last known locate and stored on the asset with its
					// observed time before progress is published; an asset without an entry skips
					// this step.
					lastKnownLocationData.setIsLastKnownLocate(true);
					asset.setLocateData(lastKnownLocationData);
					asset.setLastLocatedTime(lastKnownLocationData.getObservedTime());
					// Will get an success message for the last known locate and will be used in the map.
					publishProgress();
				}
			}
			// The fresh request runs next whether or not a last known location was published, and
			// its result replaces that data on the asset.
			LocateData ld = FinderApiFactory.getApi().requestLocation(asset.getId());

			tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
					.setAction(Conf.needStr("GA_ACTION_LOCATE")).setLabel(Conf.needStr("GA_LABEL_LOCATE_SUCCESS"))
					.setValue(0).build());

			// Latency is sent in whole seconds by integer division: 4999 ms since timeBefore is
			// sent as 4.
			tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
					.setAction(Conf.needStr("GA_ACTION_SUCCESSFUL_LOCATE"))
					.setLabel(Conf.needStr("GA_LABEL_LOCATE_LATENCY"))
					.setValue((int) ((SystemClock.elapsedRealtime() - timeBefore) / 1000)).build());

			// The accuracy radius is truncated to an int, so 7.9 m is sent as 7.
			tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
					.setAction(Conf.needStr("GA_ACTION_SUCCESSFUL_LOCATE"))
					.setLabel(Conf.needStr("GA_LABEL_LOCATE_ACCURACY"))
					.setValue((int) ld.getAccuracy().getAccuracyRadiusInMeters()).build());

			asset.setLocateData(ld);

			HistoryManager.touchDirty(asset.getId());
			// The task returns setStatus's result; it stays false when an authorization failure is
			// caught.
			newDirtyAsset = asset.setStatus(AssetStatus.LOCATED);

			asset.setLastLocatedTime(ld.getObservedTime());
			// The persister is optional; when it is null, storing the coordinates is skipped.
			if (locationPersister != null && ld != null) {
				locationPersister.persist(ld.getLongLat());
			}

			this.asset = asset;
		} catch (FinderAuthorizationException fae) {
			// Authorization failures only reach the callback; status, analytics and crash
			// reporting are left untouched.
			Log.d("location authorization exception: %s: %s", fae, fae.getMessage());
			passError(fae);
		} catch (Exception e) {
			// Any other failure is counted in analytics and reported to CrashManager. It also sets
			// LOCATING_FAILED and reaches the callback wrapped in an AssetLocationFailure with the
			// asset.
			Log.d("location error exception: %s: %s", e, e.getMessage());
			tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
					.setAction(Conf.needStr("GA_ACTION_LOCATE")).setLabel(Conf.needStr("GA_ACTION_FAILED_LOCATE"))
					.setValue(0).build());
			tracker.send(new HitBuilders.EventBuilder().setCategory(Conf.needStr("GA_CATEGORY_LOCATES"))
					.setAction(Conf.needStr("GA_ACTION_FAILED_LOCATE"))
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
		// Forwards the current asset as a success each time progress is published, including the
		// early last known locate.
		if (asset != null) {
			passSuccess(asset);
		}
	}
}
