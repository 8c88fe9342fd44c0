/*
 * Adds what a mock account keeps and lets callers change on top of the sign-in view of Account.
 * That is an id, a settable password with signed-up and suspended states, and its AccountData. It
 * also offers lookups by numeric id alongside full lists of assets, non-added assets, landmarks
 * and schedule checks, the location history, and a parent zipcode position with its setter.
 */
package com.fenlazo.finder.android.core.model.mock;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;

import java.util.List;

/**
 * A mock-mode account that also holds the account's data: its family members, places, schedule
 * checks and history.
 */
public interface MockAccount extends Account {

	public Long getId();

	public AccountData getAccountData();

	public void setAccountData(AccountData settings);

	public void setPassword(String password);

	public void setSignedUp(boolean isSignedUp);

	public void setSuspended(boolean status);

	/**
	 * Lookups take a primitive long id, while getId returns a boxed Long.
	 */
	public Asset getAsset(long id);

	public List<Asset> getAssets();

	public Asset getNonAddedAsset(long id);

	public List<Asset> getNonAddedAssets();

	public Landmark getLandmark(long id);

	public List<Landmark> getLandmarks();

	public ScheduleCheck getScheduleCheck(long id);

	public List<ScheduleCheck> getScheduleChecks();

	public List<LocationHistory> getHistory();

	public LongLat getParentZipcodeLocation();

	public void setParentZipcodeLocation(LongLat parentZipcodeLocation);
}
