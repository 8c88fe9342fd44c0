/*
 * In-memory mock account that holds role flags, credentials, and lists of assets, not-yet-added
 * assets, landmarks, schedule checks and location history. Appends and whole-list replacements for
 * the collections run inside synchronized blocks on the shared lock object, while getters and id
 * lookups read the current list reference without taking it. The providers build these objects,
 * fill them through the add and set methods, and hand them out through the MockAccount interface.
 */
package com.fenlazo.finder.android.core.model.mock;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;

import java.util.ArrayList;
import java.util.List;

public class AccountImpl implements MockAccount {
	public boolean isCorpLiable;
	public boolean isSignedUp;
	public boolean prepaid;
	public boolean isSuspended;

	public volatile Long id;

	public volatile String admin;

	public volatile String password;
	/**
	 * Assets attached to the account; the sign-in and suspended defaults fill this through
	 * addAsset.
	 */
	public volatile List<Asset> assets = new ArrayList<Asset>();
	/**
	 * Assets known to the account but not yet attached; the sign-up default keeps its two assets
	 * here rather than in assets.
	 */
	public volatile List<Asset> nonAddedAssets = new ArrayList<Asset>();

	/**
	 * Monitor taken by the add methods, setAdmin and the list-replacing setters, so an append and
	 * a replacement of the same list run one after another.
	 */
	public final Object lock = new Object();

	public volatile List<Landmark> landmarks = new ArrayList<Landmark>();

	public volatile List<ScheduleCheck> scheduleChecks = new ArrayList<ScheduleCheck>();

	public volatile List<LocationHistory> history = new ArrayList<LocationHistory>();

	public LongLat parentZipcodeLocation;

	public volatile AccountData accountSettings;

	public void addAsset(Asset asset) {
		synchronized(lock){
			assets.add(asset);
		}
	}

	public void addLandmark(Landmark l) {
		synchronized(lock){
			landmarks.add(l);
		}
	}

	public void addNonAddedAssets(Asset nonAdded) {
		synchronized(lock){
			nonAddedAssets.add(nonAdded);
		}
	}

	public void addScheduleCheck(ScheduleCheck sc) {
		synchronized(lock){
			scheduleChecks.add(sc);
		}
	}

	@Override
	public AccountData getAccountData() {
		return this.accountSettings;
	}

	@Override
	public String getAdmin() {
		return admin;
	}
	
	/**
	 * Linear scan that returns the first asset whose id matches, or null when none does; with ids
	 * 1 and 2 present, getAsset(3) returns null.
	 */
	@Override
	public Asset getAsset(long id) {

		for (Asset asset : assets) {
			if (asset.getId() == id)
				return asset;
		}

		return null;

	}

	/**
	 * Returns the stored list itself, so changes made through it change this account.
	 */
	@Override
	public List<Asset> getAssets() {
		return assets;
	}


	@Override
	public List<LocationHistory> getHistory() {
		return history;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public Landmark getLandmark(long id) {

		for (Landmark landmark : landmarks) {
			if (landmark.getId() == id)
				return landmark;
		}

		return null;

	}
	
	@Override
	public List<Landmark> getLandmarks() {
		return landmarks;
	}
	
	/**
	 * Searches nonAddedAssets only, so an asset held in assets with the same id is not found here.
	 */
	@Override
	public Asset getNonAddedAsset(long id) {

		for (Asset nonAdded : nonAddedAssets) {
			if (nonAdded.getId() == id)
				return nonAdded;
		}

		return null;

	}
	
	@Override
	public List<Asset> getNonAddedAssets() {
		return nonAddedAssets;
	}

	@Override
	public LongLat getParentZipcodeLocation() {
		return parentZipcodeLocation;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public ScheduleCheck getScheduleCheck(long id) {

		for (ScheduleCheck sc : scheduleChecks) {
			if (sc.getId() == id)
				return sc;
		}

		return null;

	}
	
	@Override
	public List<ScheduleCheck> getScheduleChecks() {
		return scheduleChecks;
	}
	
	@Override
	public boolean isCorpLiable() {
		return isCorpLiable;
	}
	
	@Override
	public boolean isPrepaid() {
		return prepaid;
	}

	@Override
	public boolean isSignedUp() {
		return isSignedUp;
	}

	@Override
	public boolean isSuspended() {
		return isSuspended;
	}

	@Override
	public void setAccountData(AccountData settings) {
		this.accountSettings = settings;
	}

	public void setAdmin(String admin) {
		synchronized (lock) {
			this.admin = admin;
		}
	}


	/**
	 * Replaces the list reference under the lock; later addAsset calls append to the passed list,
	 * which the caller then shares with this account.
	 */
	public void setAssets(List<Asset> assets) {
		synchronized(lock){
			this.assets = assets;
		}
	}

	public void setCorpLiable(boolean isCorpLiable) {
		this.isCorpLiable = isCorpLiable;
	}

	public void setHistory(List<LocationHistory> history) {
		synchronized(lock) {
			this.history = history;
		}
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLandmarks(List<Landmark> landmarks) {
		synchronized(lock){
			this.landmarks = landmarks;
		}
	}

	public void setNonAddedAssets(List<Asset> nonAddedAssets) {
		synchronized(lock) {
			this.nonAddedAssets = nonAddedAssets;
		}
	}

	@Override
	public void setParentZipcodeLocation(LongLat parentZipcodeLocation) {
		this.parentZipcodeLocation = parentZipcodeLocation;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	public void setPrepaid(boolean prepaid) {
		this.prepaid = prepaid;
	}

	public void setScheduleChecks(List<ScheduleCheck> scheduleChecks) {
		synchronized(lock) {
			this.scheduleChecks = scheduleChecks;
		}
	}

	@Override
	public void setSignedUp(boolean isSignedUp) {
		this.isSignedUp = isSignedUp;
	}

	@Override
	public void setSuspended(boolean status) {
		this.isSuspended = status;
	}

	/**
	 * The admin string becomes the account's text in provider log lines such as debugAccounts.
	 */
	@Override
	public String toString() {
		return "account " + getAdmin();
	}


}
