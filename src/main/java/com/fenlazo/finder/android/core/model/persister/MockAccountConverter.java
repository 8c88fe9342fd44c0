/*
 * Flattens a whole mock account into one map: its asset lists, landmarks, schedule checks,
 * history, parent zipcode location, account settings and scalar fields. Each list goes through a
 * ListConverterImpl, and each nested object goes through its own converter. convertForUse reverses
 * this into an AccountImpl. The sub-converters are instance fields wired to share one LongLat,
 * Accuracy, Address and LocateData converter.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.mock.AccountImpl;
import com.fenlazo.finder.android.core.model.mock.MockAccount;

import java.util.ArrayList;
import java.util.HashMap;

public class MockAccountConverter implements Converter<MockAccount, HashMap> {

    /**
     * Instance fields initialize in the order written, so each converter must be declared above
     * the ones that take it as an argument, or those would receive null.
     */
    public LongLatConverter longLatConverter = new LongLatConverter();
    public AccuracyConverter accuracyConverter = new AccuracyConverter();
    public AddressConverter addressConverter = new AddressConverter();
    public LocateDataConverter locateDataConverter = new LocateDataConverter(accuracyConverter, addressConverter, longLatConverter);
    public ListConverterImpl<Asset,HashMap> assetConverter =
        new ListConverterImpl<Asset, HashMap>(new AssetConverter(locateDataConverter));
    public ListConverterImpl<Landmark, HashMap> landmarkConverter = 
        new ListConverterImpl<Landmark, HashMap>(new LandmarkConverter(addressConverter, longLatConverter));
    public ListConverterImpl<ScheduleCheck, HashMap> scheduleCheckConverter =
        new ListConverterImpl<ScheduleCheck,HashMap>(new ScheduleCheckConverter());
    public AccountDataConverter accountSettingsConverter = new AccountDataConverter();
    public LocateErrorConverter locateErrorConverter = new LocateErrorConverter();
    public ScheduleCheckEventConverter scheduleCheckEventConverter = new ScheduleCheckEventConverter();
    public ListConverterImpl<LocationHistory, HashMap> historyConverter =
        new ListConverterImpl<LocationHistory, HashMap>(
            new LocationHistoryConverter(locateDataConverter, locateErrorConverter, scheduleCheckEventConverter));
    

    @Override
    public HashMap convertForPersistence(MockAccount account) {
        // The account itself is not null-checked; a null list inside it is stored as a null value,
        // because ListConverterImpl returns null for null input.
        HashMap map = new HashMap();
        map.put("class", "MockAccount");
        // One asset list converter serves both the added and the non-added assets, which stay
        // under separate keys.
        map.put("nonAddedAssets", assetConverter.convertForPersistence(account.getNonAddedAssets()));
        map.put("assets", assetConverter.convertForPersistence(account.getAssets()));
        map.put("landmarks", landmarkConverter.convertForPersistence(account.getLandmarks()));
        map.put("scheduleChecks", scheduleCheckConverter.convertForPersistence(account.getScheduleChecks()));
        map.put("history", historyConverter.convertForPersistence(account.getHistory()));
        map.put("parentZipcodeLocation", longLatConverter.convertForPersistence(account.getParentZipcodeLocation()));
        map.put("accountSettings", accountSettingsConverter.convertForPersistence(account.getAccountData()));
        map.put("id", account.getId());
        map.put("password", account.getPassword());
        map.put("admin", account.getAdmin());
        map.put("isSignedUp", account.isSignedUp());
        return map;
    }

    @Override
    public MockAccount convertForUse(HashMap map) {
        // Every account read back is an AccountImpl, whatever MockAccount type was stored, because
        // the "class" tag is not consulted.
        AccountImpl account = new AccountImpl();
        account.setAssets(assetConverter.convertForUse((ArrayList) map.get("assets")));
        account.setNonAddedAssets(assetConverter.convertForUse((ArrayList) map.get("nonAddedAssets")));
        account.setLandmarks(landmarkConverter.convertForUse((ArrayList) map.get("landmarks")));
        account.setScheduleChecks(scheduleCheckConverter.convertForUse((ArrayList) map.get("scheduleChecks")));
        // History and the other lists come back wrapped as synchronized lists, as
        // ListConverterImpl wraps every list it returns.
        account.setHistory(historyConverter.convertForUse((ArrayList) map.get("history")));
        account.setParentZipcodeLocation(longLatConverter.convertForUse((HashMap) map.get("parentZipcodeLocation")));
        account.setAccountData(accountSettingsConverter.convertForUse((HashMap) map.get("accountSettings")));
        account.setId((Long)map.get("id"));
        account.setPassword((String) map.get("password"));
        account.setAdmin((String)map.get("admin"));
        // A missing "isSignedUp" leaves the AccountImpl default in place rather than passing null
        // to setSignedUp.
        Boolean isSignedUp = (Boolean) map.get("isSignedUp");
        if (isSignedUp != null) {
            account.setSignedUp(isSignedUp);
        }
        return account;
    }

}
