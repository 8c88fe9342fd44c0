/*
 * Static helpers for phone-number strings, device location, addresses, login prompting and bitmap
 * styling, each callable without an instance. Phone text is shaped by inserting or removing
 * separators at configured offsets, and getMSISDN feeds its result through
 * formatNumberForCountryCode so isMdnDeviceMdn compares normalized numbers. Location helpers read
 * last-known fixes from the system LocationManager, reverse-geocode them with Geocoder and wrap
 * the result in the app's LongLat, Address, Accuracy and LocateData models. Two static fields hold
 * shared state: a lazily fetched contacts helper reused by the three phone-book lookups, and a
 * cached connection status that isInternetConnected reads and setInternetConnectionStatus
 * replaces. Lengths, separator characters, timeouts and option codes come from Conf keys, so
 * changing those keys changes these rules.
 */
package com.fenlazo.finder.android.core.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.PhoneNumberUnavailableException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.task.ReverseGeocodeTask;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;

public class Utils {

    /**
     * Created on first use by any of the phone-book lookups and then reused by all of them; stays
     * null if getInstance returns null, so each lookup retries creation.
     */
    public static ContactsClass mContactsClass;
    /**
     * Starts at STATUS_START_UP, the one state in which isInternetConnected asks the system; the
     * other two states are answered from this field alone.
     */
    public static ConnectionStatus mInternetConnectionStatus = ConnectionStatus.STATUS_START_UP;

    /**
     * Turns an accuracy ellipse into one radius in the same unit: the larger of the two axes,
     * optionally rescaled from the reported confidence to DESIRED_CONFIDENCE.
     */
    public static double convertConfidence(
            Accuracy accuracy) {
        // Takes the larger axis so the circle covers the whole ellipse whichever field holds the
        // bigger value.
        double major_radius_m = Math.max(accuracy.getMajorRadius(), accuracy.getMinorRadius());

        if (Conf.getBool("MODIFY_CONFIDENCE")) {
            double desired_confidence = Conf.getDouble("DESIRED_CONFIDENCE");
            double sigma_factor = 1 - desired_confidence;
            // Ratio ln(1 - desired) / ln(1 - reported); for reported 0.68 and desired 0.95 this is
            // ln(0.05)/ln(0.32) = -2.9957/-1.1394 = 2.629.
            double new_key_fraction = Math.log(sigma_factor) / Math.log(1 - accuracy.getConfidence());
            // Square root of the ratio scales the radius: continuing the example, sqrt(2.629) =
            // 1.621, so a 100 m axis becomes about 162 m. A reported confidence of 0 makes the
            // divisor zero and the result NaN; a reported confidence of 1 gives a ratio of 0 and a
            // radius of 0.
            new_key_fraction = Math.sqrt(new_key_fraction);
            return major_radius_m * new_key_fraction;
        }
        return major_radius_m;

    }

    // Planar approximation; coordinates are in microdegrees
    public static double distanceMeters(LongLat f_longlat,
            LongLat m_longlat) {
        // Longitude and latitude differences are weighted equally, with no correction for
        // latitude.
        double dLong = (f_longlat.getLongitude() - m_longlat.getLongitude());
        double lat_dif = (f_longlat.getLatitude() - m_longlat.getLatitude());
        double dist = Math.sqrt(dLong * dLong + lat_dif * lat_dif);
        // Converts the microdegree distance with one fixed factor; for example a pure latitude
        // difference of 1000 microdegrees gives 1000 * 0.1112263 = 111.2263.
        return dist * 0.1112263;
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes as 40 uppercase hex digits, or null for null input or
     * if the digest or encoding is unavailable.
     */
    public static String SHA1(String text) {
        if (text == null)
            return null;

        MessageDigest md;
        String out = null;

        try {
            md = MessageDigest.getInstance("SHA-1");
            byte[] buffer = text.getBytes("UTF-8");
            md.update(buffer, 0, buffer.length);
            byte[] digest = md.digest();

            StringBuilder sbOut = new StringBuilder();
            for (byte nextByte : digest) {
                // %02X formats each signed byte as its two-digit unsigned hex form, so -1 becomes
                // FF, not a negative number.
                sbOut.append(String.format("%02X", nextByte));
            }
            out = sbOut.toString();
        }
        catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // The failure is reported and out stays null, so callers must handle a null digest.
            CrashManager.caught(e);
            e.printStackTrace();
        }

        return out;
    }

    /**
     * Reformats editable phone input in place: strips every separator, then reinserts them at
     * fixed group offsets, with an extra separator after a leading state code.
     */
    public static void formatNumber(Editable text) {
        int editTextLength = text.length();
        // Input longer than the configured longest possible number is left exactly as typed.
        if (editTextLength > Conf.needStr("MAX_POSSIBLE_PHONE_NUMBER_STRING").length()) {
            return;
        }

        // Snapshot of the text before any edits, used to restore the original when the input
        // cannot be formatted.
        CharSequence cpy = text.subSequence(0, editTextLength);
        int numSpaceCharacters = 0;

        /* Delete all Separator characters */
        for (int i = 0; i < text.length();) {
            if (text.charAt(i) == Conf.getChar("SEPARATOR")) {
                text.delete(i, i + 1);
            }
            else {
                i++;
            }
        }
        // Recounted because deleting separators shortened the text.
        editTextLength = text.length();

        String AUTO_STATE_CODE = Conf.needStr("NANP_STATE_CODE");
        // Taken after separators were removed and before any are inserted, so the prefix checks
        // below see bare digits.
        final String CurrentPhoneString = text.toString();

        if (text.toString().length() > 0) {
            // Always insert separators after since they have to come after the (area
            // code)
            int offset = 0;
            // The prefix must be followed by more characters; text equal to the state code alone
            // gets no separator.
            if ((CurrentPhoneString.startsWith(AUTO_STATE_CODE)) && (CurrentPhoneString.length() > AUTO_STATE_CODE.length())) {
                offset = AUTO_STATE_CODE.length();
                // With separator '-' and state code "1", "15551234567" becomes "1-5551234567" and
                // the group offsets below shift by 2.
                text.insert(offset, "" + Conf.getChar("SEPARATOR"));
                offset += 1;
            }

            if (text.toString().length() > offset + 3) {
                // Area-code separator: "5551234567" becomes "555-1234567"; with the prefix
                // example, "1-5551234567" becomes "1-555-1234567".
                text.insert(offset + 3, "" + Conf.getChar("SEPARATOR"));
            }

            // Without the state-code prefix, the text is cut back to MIN_PHONE_NUMBER_LENGTH
            // digits, plus the separator already inserted.
            if (CurrentPhoneString.startsWith(AUTO_STATE_CODE) == false) {
                // The limit is MIN_PHONE_NUMBER_LENGTH plus one for the area-code separator; with
                // a length of 10, "555-12345678" is trimmed to "555-1234567".
                while (text.length() > Conf.getInt("MIN_PHONE_NUMBER_LENGTH") + 1) {
                    text.delete(text.length() - 1, text.length());
                }
            }

            // Insert a separator before the last group of numbers
            if (text.toString().length() > offset + 7) {
                // Last-group separator: "555-1234567" becomes "555-123-4567", and the prefixed
                // example becomes "1-555-123-4567".
                text.insert(offset + 7, "" + Conf.getChar("SEPARATOR"));
            }
        }
        // If we've never entered anything, try to prep the text box
        else {
            int[] spacePositions = new int[3];

            // Cycle through entire phone number
            int numberState = Conf.getInt("NANP_STATE_DIGIT");
            int numDigits = 0;
            for (int i = 0; i < editTextLength; i++) {
                char curChar = text.charAt(i);

                // Count this digit if it is a numeric
                if ((curChar == '0') || (curChar == '1') || (curChar == '2') || (curChar == '3') || (curChar == '4') || (curChar == '5')
                        || (curChar == '6') || (curChar == '7') || (curChar == '8') || (curChar == '9')) {
                    // A leading 1 neither changes the state nor counts as a digit
                    if (!((text.length() > 1) && (text.charAt(0) == '1') && (i == 0))) {
                        if (numberState == Conf.getInt("NANP_STATE_PLUS")) {
                            text.replace(0, editTextLength, cpy);
                            return;
                        }
                        else if (numberState == Conf.getInt("NANP_STATE_ONE")) {
                            // Record a separator position before this digit
                            spacePositions[numSpaceCharacters] = i;
                            numSpaceCharacters++;
                        }
                        else if (numberState == Conf.getInt("NANP_STATE_DASH")) {
                            // There was a separator => no separator is needed here
                        }
                        else if ((numDigits == 3) || (numDigits == 6)) {
                            spacePositions[numSpaceCharacters] = i;
                            numSpaceCharacters++;
                        }
                        numberState = Conf.getInt("NANP_STATE_DIGIT");
                        numDigits++;
                    }
                }
                // Separator
                else if (curChar == Conf.getChar("SEPARATOR")) {
                    // Separator => ignore
                    numberState = Conf.getInt("NANP_STATE_DASH");
                }
                else if (curChar == Conf.getChar("SEPARATOR_PLUS")) {
                    if (i == 0) {
                        numberState = Conf.getInt("NANP_STATE_PLUS");
                    }
                }
                // Invalid input
                else {
                    text.replace(0, editTextLength, cpy);
                    return;
                }
            }

            // Fill in all the spaces as necessary
            for (int i = 0; i < numSpaceCharacters; i++) {
                text.replace(spacePositions[i] + i, spacePositions[i] + i, "" + Conf.getChar("SEPARATOR"));
            }

            // Backspace over space in case it was added as we were writing over stuff
            int i = text.length();
            while ((i > 0) && (text.charAt(i - 1) == Conf.getChar("SEPARATOR"))) {
                text.delete(i - 1, i);
                i -= 1;
            }

            // Treat a leading 1 as the country code
            if (Conf.getBool("ASSUME_INITIAL_1_IS_US_COUNTRY_CODE")) {
                // If it starts with a 1
                if ((text.length() > 1) && (text.charAt(0) == '1')) {
                    // Insert a separator after it
                    text.replace(1, 1, "" + Conf.getChar("SEPARATOR"));
                }
            }

        }
    }
    
    /**
     * Normalizes a number to its national digits: separators removed, then a "+1" or "+" and a
     * leading 1 dropped, but only when at least MIN_PHONE_NUMBER_LENGTH characters remain after
     * stripping.
     */
    public static String formatNumberForCountryCode(@NonNull String number) {
        String formattedNumber = PhoneNumberUtils.stripSeparators(number);
        Log.d( "formattedNumber is %s", formattedNumber);
        if ((formattedNumber != null) && (formattedNumber.length() >= Conf.getInt("MIN_PHONE_NUMBER_LENGTH"))) {
            // replace removes every occurrence, not just a leading one; "+1 555 123 4567" strips
            // to "+15551234567" and ends as "5551234567".
            if (formattedNumber.contains("+")) {
                if (formattedNumber.contains("+1")) {
                    formattedNumber = formattedNumber.replace("+1", "");
                }
                else {
                    formattedNumber = formattedNumber.replace("+", "");
                }
            }
            // Covers numbers given with a bare leading 1 and no plus sign, such as "15551234567".
            if (formattedNumber.startsWith("1")) {
                formattedNumber = formattedNumber.substring(1);
            }
        }

        return formattedNumber;
    }

    /**
     * Removes the first STATE_CODE_LENGTH characters and then inserts "-" at that same offset
     * within the remainder; with a length of 1, "15551234567" becomes "5-551234567". Input shorter
     * than the offset makes substring throw.
     */
    public static String formatNumberWithoutStateCode(String strPhoneNumber) {
        String formattedPhoneNumber = strPhoneNumber.substring(Conf.getInt("STATE_CODE_LENGTH"));
        formattedPhoneNumber = new StringBuilder(formattedPhoneNumber).insert(Conf.getInt("STATE_CODE_LENGTH"), "-").toString();
        return formattedPhoneNumber;
    }

    /**
     * Builds the coarse "near" label: city and state when a city is known, state alone when only
     * the state is known, otherwise the no-address text.
     */
    public static String getAddressWithLowAccuracy(
            Address adress) {
        if (adress == null) {
            return "" + M.no_address_prefix;
        }
        if (adress.getCity() == null) {
            if (adress.getState() == null) {
                return "" + M.no_address_prefix;
            }
            else {
                return (M.near_this_part_of + " " + adress.getState());
            }
        }

        return (M.near_this_part_of + " " + adress.getCity() + " , " + adress.getState());
    }

    /**
     * Empty Criteria places no requirements; passing true limits the choice to enabled providers,
     * so the result can be null when none is enabled.
     */
    public static String getBestProvider() {
        return (getLocationManager().getBestProvider(new Criteria(), true));
    }

    /**
     * Looks up a contact photo for the number through the shared contacts helper, returning null
     * when that helper cannot be obtained.
     */
    public static Bitmap getBitmapFromPhoneBook(
            String phone_number) {
        Log.d("Fetching Photo from PhoneBook for :: %s", phone_number);
        if (mContactsClass == null) {
            mContactsClass = ContactsClass.getInstance();
        }

        Context context = FenlaZoApplication.getAppContext();

        if (mContactsClass != null) {
            Bitmap contactBitmap = mContactsClass.getBitmapFromPhoneBook(context, phone_number);
            return contactBitmap;
        }
        else {
            return null;
        }

    }
    
    /**
     * Rebuilds a byte array from a JSON array of numbers, narrowing each to a byte: 127 stays 127,
     * 255 becomes -1 and 256 becomes 0; a non-numeric element throws JSONException.
     */
    public static byte[] getByteArray( JSONArray json ) throws JSONException {
    	final int length = json.length();
    	final byte[] ret = new byte[ length ];
    	
    	for( int index = length - 1; index >= 0; index-- ) {
    		ret[ index ] = (byte) json.getInt( index );
    	}
    	
    	return ret;
    }

    @CheckResult
    @Nullable
    @RequiresPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
    public static String getCurrentLocationZipCode() {
        // Requires both location permissions to be granted; if either is missing, no provider is
        // queried and null is returned.
        if ( !DeviceUtils.hasPermissions( FenlaZoApplication.getAppContext(),
                new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION } ) ) {
            return null;
        }
        Context context = FenlaZoApplication.getAppContext();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Location locationGPS = null;
        if (lm != null) {
            // Prefers the GPS fix and falls back to the network provider's fix; both are cached
            // last-known values, so no new fix is requested.
            locationGPS = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (locationGPS == null) {
                locationGPS = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            Geocoder geocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
            if (locationGPS != null) {
                try {
                    // Geocoder lookups can block on network I/O, so this method should not run on
                    // the main thread; only the first of at most one result is used.
                    List<android.location.Address> addresses = geocoder.getFromLocation(locationGPS.getLatitude(), locationGPS.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        android.location.Address address = addresses.get(0);
                        if (address != null) {
                            // May still return null when the matched address has no postal code.
                            return address.getPostalCode();
                        }
                    }
                }
                catch (IOException e) {
                    CrashManager.caught(e);
                    Log.e(e, "Error while fetching current location zipcode : %s", e.getMessage());
                }
            }
        }

        // Reached when there is no fix, no geocoder result, or the lookup failed with IOException.
        return null;
    }

    @RequiresPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
    public static Location getDeviceLocation() {
        LocationManager lm = (LocationManager) FenlaZoApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        Location locationGPS = null;
        if (lm != null) {
            locationGPS = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (locationGPS == null) {
                locationGPS = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (locationGPS != null) {
                DataStore.setParentLongLat(new LongLat(locationGPS));
            }
        }

        return locationGPS;
    }

    public static String getDeviceTimeZone() {
        return DateUtil.getDefaultTimeZoneString();
    }

    /**
     * Email counterpart of the photo lookup, sharing the same lazily created contacts helper.
     */
    public static String getEmailFromPhoneBook(
            String phone_number) {
        if (mContactsClass == null) {
            mContactsClass = ContactsClass.getInstance();
        }

        Context context = FenlaZoApplication.getAppContext();

        if (mContactsClass != null) {
            String contactEmail = mContactsClass.getEmailFromPhoneBook(context, phone_number);
            return contactEmail;
        }
        else {
            return null;
        }

    }

    /**
     * Inserts separators at FIRST_SEPARATOR_INDEX and LAST_SEPARATOR_INDEX, shifted past a leading
     * country code; null or empty input yields an empty string.
     */
    public static String getFormattedPhoneNumber(
            String phoneNumber) {
        Log.d( "getFormattedPhoneNumber %s", phoneNumber);
        StringBuffer dispNo = null;
        if (!TextUtils.isEmpty(phoneNumber)) {
            String AUTO_STATE_CODE = Conf.needStr("COUNTRY_CODE");

            dispNo = new StringBuffer(phoneNumber.trim());
            int firstIndex = Conf.getInt("FIRST_SEPARATOR_INDEX");
            int lastIndex = Conf.getInt("LAST_SEPARATOR_INDEX");
            char sepratorChar = Conf.getChar("SEPARATOR");
            String separator = String.valueOf(sepratorChar);
            // Checks the untrimmed input, so a number with leading spaces does not count as
            // starting with the country code.
            if (phoneNumber.indexOf(AUTO_STATE_CODE) == 0) {
                dispNo.insert(AUTO_STATE_CODE.length(), separator);
                // Both offsets move by the code length plus the separator just inserted; with code
                // "1" and offsets 3 and 7 they become 5 and 9.
                firstIndex = firstIndex + AUTO_STATE_CODE.length() + 1;
                lastIndex = lastIndex + AUTO_STATE_CODE.length() + 1;
            }
            // A separator already at the offset is kept rather than doubled, so formatting an
            // already formatted number changes nothing; "5551234567" with offsets 3 and 7 becomes
            // "555-123-4567".
            if (dispNo.length() > firstIndex && dispNo.charAt(firstIndex) != sepratorChar) {
                dispNo.insert(firstIndex, separator);
            }
            if (dispNo.length() > lastIndex && dispNo.charAt(lastIndex) != sepratorChar) {
                dispNo.insert(lastIndex, separator);
            }
        }
        if (dispNo == null) {
            dispNo = new StringBuffer();
        }
        Log.d( "getFormattedPhoneNumber returning %s", dispNo);
        return dispNo.toString();
    }

    /**
     * Returns the unknown-address text unless both city and state are present; a missing street
     * falls back to the prefixed city and state.
     */
    public static String getFullAddress(Address adress) {
        if (adress == null || adress.getCity() == null || adress.getState() == null) {
            return "" + M.unknown_address;
        }
        else if (adress.getStreetaddr() == null) {
            return (M.address_prefix + adress.getCity() + ", " + adress.getState());
        }
        return (adress.getStreetaddr() + ", " + adress.getCity() + ", " + adress.getState());
    }

    /**
     * Copies the first three address lines into a fixed array of three; a line the Address does
     * not have is returned as null.
     */
    public static String[] getGeoCodedAddress(android.location.Address address) {
        String[] strArrayAdress = new String[3];
        try {
            strArrayAdress[0] = address.getAddressLine(0);
            strArrayAdress[1] = address.getAddressLine(1);
            strArrayAdress[2] = address.getAddressLine(2);
        }
        catch (IllegalArgumentException iae) {
            Log.d("exception in getGeoCodedAddress");
        }

        return strArrayAdress;
    }

    public static ConnectionStatus getInternetConnectionStatus() {
        return mInternetConnectionStatus;
    }

    /**
     * Inverse of getByteArray: each byte is stored as its signed value from -128 to 127, so
     * reading the array back restores the same bytes; null input gives null.
     */
    public static JSONArray getJSONArray( byte[] value ) {
    	if( value == null ) {
    		return null;
    	}
    	final JSONArray ret = new JSONArray();

        for ( byte b : value ) {
    		ret.put( b );
    	}
    	
    	return ret;
    }

    /**
     * Uses the best enabled provider; returns null when no provider is enabled or that provider
     * has no cached fix.
     */
    @CheckResult @Nullable @RequiresPermission( Manifest.permission.ACCESS_FINE_LOCATION )
    public static Location getLastKnownLocation(){
        LocationManager locationManager = getLocationManager();
        String locationProvider = getBestProvider();
        if( locationProvider == null ){
            return null;
        }
        return locationManager.getLastKnownLocation(locationProvider);
    }

    public static LocationManager getLocationManager() {
        return (LocationManager) FenlaZoApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the device number in national form; a non-empty TEST_MSISDN config value overrides
     * the SIM-reported number.
     */
    @RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    public static String getMSISDN()
            throws PhoneNumberUnavailableException {
        String msisdn = Conf.needStr("TEST_MSISDN");
        Log.d( "got test msisdn %s", msisdn);
        if (TextUtils.isEmpty(msisdn)) {
            msisdn = getNativePhoneNumber();
        }
        if (TextUtils.isEmpty(msisdn)) {
            // Both sources empty or null ends in this exception, never in a null return.
            throw new PhoneNumberUnavailableException(null);
        }
        msisdn = formatNumberForCountryCode(msisdn);
        Log.d( "returning test msisdn %s", msisdn);
        return msisdn;
    }

    public static long getMaxLocationAge() {
        return Conf.getLong("MAX_LOCATION_AGE_MILLIS");
    }

    public static String getNameFromPhoneBook(
            Asset asset) {
        Log.d("Fetching name from PhoneBook for :: %s", asset.getPhoneNumber());
        String phone_number = asset.getPhoneNumber();

        if (mContactsClass == null) {
            mContactsClass = ContactsClass.getInstance();
        }

        Context context = FenlaZoApplication.getAppContext();

        if (mContactsClass != null) {
            String contactName = mContactsClass.getNameFromPhoneBook(context, phone_number);
            return contactName;
        }

        return null;
    }

    /**
     * Reads the device's own number, returning null when no SIM is present or no source reports a
     * number.
     */
    @CheckResult @Nullable @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getNativePhoneNumber(){
        Context context = FenlaZoApplication.getAppContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
        if ( telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT ) {
            return null;
        }
        // From API 22 the active subscriptions are checked in order and the first non-null number
        // wins; if none has one, line1 is not consulted.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ) {
            List<SubscriptionInfo> subscriptionInfoList = SubscriptionManager.from( context ).getActiveSubscriptionInfoList();
            if ( subscriptionInfoList != null ) {
                // First active subscription that reports a number
                for ( SubscriptionInfo info : subscriptionInfoList ) {
                    if ( info != null && info.getNumber() != null ) {
                        return info.getNumber();
                    }
                }
            }
            return null;
        }
        return telephonyManager.getLine1Number();
    }

    /**
     * Decides how often to prompt for a password; each later rule below overrides the earlier
     * ones, so the last matching rule wins.
     */
    public static int getPasswordPromptOption() {
        int optionEverySignIn = Conf.getInt("OPTION_EVERY_SIGN_IN");
        int optionNever = Conf.getInt("OPTION_NEVER");

        int option = DataStore.getPasswordPromptOption();

        Long lastSignedOutTime = DataStore.getLastSignedOutTime();

        // No stored sign-out time counts as 0, so the elapsed time since then is the full epoch
        // time and the recent-usage rule does not apply for any ordinary timeout.
        long lastSignedOutLong = 0;
        if (lastSignedOutTime != null) {
            lastSignedOutLong = lastSignedOutTime;
        }

        if (Conf.getBool("ALLOW_AUTO_LOGIN_WITHIN_TIMEOUT_VALUE")) {
            // With TIME_OUT_VALUE 300000, a sign-out 2 minutes ago (120000 ms) switches the option
            // to never prompt.
            if (System.currentTimeMillis() - lastSignedOutLong < Conf.getInt("TIME_OUT_VALUE")) {
                Log.d("setting auto login based upon recent usage");
                option = optionNever;
            }
        }

        // A manual logout forces a prompt at every sign-in even if the timeout rule matched.
        if (DataStore.isManuallyLoggedOut()) {
            option = optionEverySignIn;
        }

        // When this flag is set it overrides every earlier rule, including a manual logout.
        if (Conf.getBool("IS_TMO_LOGIN_SEQUENCE")) {
            option = optionNever;
        }

        return option;

    }

    /**
     * Removes separators sitting at the two configured positions; returns the stripped string only
     * if it is then all digits, otherwise the input unchanged, including null or empty.
     */
    public static String getPhoneNumberWithoutSeparator(@Nullable String phoneNumber) {
        StringBuffer dispNo = null;
        if (!TextUtils.isEmpty(phoneNumber)) {

            dispNo = new StringBuffer(phoneNumber.trim());

            if (dispNo.length() > Conf.getInt("FIRST_SEPARATOR_INDEX") && dispNo.charAt(Conf.getInt("FIRST_SEPARATOR_INDEX")) == Conf.getChar("SEPARATOR")) {
                dispNo.deleteCharAt(Conf.getInt("FIRST_SEPARATOR_INDEX"));
            }
            // Uses LAST_SEPARATOR_INDEX - 1 because deleting the first separator shifted later
            // characters left; with offsets 3 and 7, "555-123-4567" loses index 3 and then index
            // 6, giving "5551234567".
            if (dispNo.length() > Conf.getInt("LAST_SEPARATOR_INDEX") - 1 && dispNo.charAt(Conf.getInt("LAST_SEPARATOR_INDEX") - 1) == Conf.getChar("SEPARATOR")) {
                dispNo.deleteCharAt(Conf.getInt("LAST_SEPARATOR_INDEX") - 1);
            }
        }
        if (dispNo == null) {
            dispNo = new StringBuffer();
        }
        if (containsOnlyNumbers(dispNo.toString())) {
            return dispNo.toString();
        }
        else {
            return phoneNumber;
        }
    }

    /**
     * Scales the corner radius with density and width: at density 2 and width 60, 2 * 6.6667 * 60
     * / 60 is about 13.33 pixels.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        float pixels = DataStore.getDensity() * 6.6667f * width / 60.0f;
        Bitmap result = roundCorners(bitmap, pixels);
        return result;
    }

    /**
     * Returns a new bitmap tinted with the color: the original is drawn, then SRC_IN fills only
     * the pixels the original covers, keeping its alpha shape and replacing its colors; the source
     * bitmap is not modified.
     */
    public static Bitmap setColor(Bitmap originalImage, int color) {
        Bitmap result = Bitmap.createBitmap(originalImage.getWidth(), originalImage.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, originalImage.getWidth(), originalImage.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        canvas.drawBitmap(originalImage, rect, rect, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setColor(color);
        canvas.drawRect(rectF, paint);

        return result;
    }

    public static void setInternetConnectionStatus(
            ConnectionStatus connectionStatus) {
        mInternetConnectionStatus = connectionStatus;
    }

    /**
     * Shortens a name longer than MAX_ASSET_NAME_LIMIT (measured after trimming): whole words are
     * kept while they fit, and a name without spaces is cut at the limit.
     */
    public static String shortLongNames(
            String str) {
        if (str != null && str.trim().length() > Conf.getInt("MAX_ASSET_NAME_LIMIT")) {
            if (str.indexOf(' ') != -1) {
                StringBuilder buffer = new StringBuilder();
                StringTokenizer tokenizer = new StringTokenizer(str, " ");
                while (tokenizer.hasMoreTokens()) {
                    if (buffer.length() < Conf.getInt("MAX_ASSET_NAME_LIMIT")) {
                        String tmp = tokenizer.nextToken();
                        // A word that does not fit is skipped but later shorter words may still be
                        // added; with limit 10, "Maximiliano Cruz" becomes "Cruz " and "Alexander
                        // Graham Bell" becomes "Alexander ", each with a trailing space.
                        if (buffer.length() + tmp.length() < Conf.getInt("MAX_ASSET_NAME_LIMIT")) {
                            buffer.append(tmp);
                            buffer.append(" ");
                        }
                    }
                    else {
                        // Stops once the buffer has reached the limit, since no further word can
                        // be added.
                        break;
                    }
                }
                str = buffer.toString();
            }
            else {
                str = str.substring(0, Conf.getInt("MAX_ASSET_NAME_LIMIT"));
            }
            return str;
        }
        else {
            return str;
        }

    }

    /**
     * Auto-login applies when the option is never prompt, or once per day with a same-or-later
     * stored login date per compareLoginDates.
     */
    public static boolean shouldAutoLogin() {

        int optionNever = Conf.getInt("OPTION_NEVER");
        int optionOncePerDay = Conf.getInt("OPTION_ONCE_PER_DAY");

        int option = getPasswordPromptOption();

        if (option == optionOncePerDay && compareLoginDates()) {
            return true;
        }
        else if (option == optionNever) {
            return true;
        }

        return false;

    }

    /* Returns true if phone number & Name in Contacts are not same. */
    public static boolean nameAndNumberDifferent(Asset asset) {
        // Compares the separator-free number with the contact name, ignoring case, so a contact
        // whose name is just its number counts as not different.
        if (getPhoneNumberWithoutSeparator(asset.getPhoneNumber()).equalsIgnoreCase(asset.getName())) {
            return false;
        }
        return true;
    }

    /**
     * Reverse-geocodes a fix synchronously and packs time, microdegree coordinates, accuracy and
     * address into a LocateData; returns null on a null fix, no result or IOException.
     */
    @Nullable
    public static LocateData getUserLocationData(
            Location locationGPS) {
        if (locationGPS != null) {
            LocateData lData = null;
            try {
                Context context = FenlaZoApplication.getAppContext();
                Geocoder geocoder = new Geocoder(context);
                List<android.location.Address> addresses = geocoder.getFromLocation(locationGPS.getLatitude(), locationGPS.getLongitude(), 2);
                if (addresses == null || addresses.isEmpty()) {
                    return null;
                }
                String cityState = null;
                String city = "";
                String state = "";
                android.location.Address address = addresses.get(0);
                cityState = address.getAddressLine(1);
                if (cityState != null) {
                    StringTokenizer tokenizer = new StringTokenizer(cityState, ",");
                    if (tokenizer.countTokens() == 2) {
                        city = cityState.substring(0, cityState.lastIndexOf(","));
                        // Keeps the three characters after the last comma, including the leading
                        // space: "Springfield, IL 62701" gives city "Springfield" and state " IL".
                        state = cityState.substring((cityState.lastIndexOf(",") + 1), cityState.length()).substring(0, 3);
                    }
                }
                String[] strArrayAdress = getGeoCodedAddress(address);

                // The cast truncates toward zero, so 37.4219999 degrees becomes 37421999
                // microdegrees.
                long locationLongitude = (long) (locationGPS.getLongitude() * 1e6);
                long locationLatitude = (long) (locationGPS.getLatitude() * 1e6);
                LongLat location = new LongLat(locationLongitude, locationLatitude);
                Address userAdress = new Address(strArrayAdress[0], city, state, address.getPostalCode(), strArrayAdress[2]);
                // The fix's accuracy becomes the major radius, truncated to an int, with minor
                // radius 0 and DESIRED_CONFIDENCE as the confidence.
                lData = new LocateData(new Date(System.currentTimeMillis()), location, new Accuracy((int) locationGPS.getAccuracy(), 0, Conf.getDouble("DESIRED_CONFIDENCE"),
                        0.0), userAdress);
            }
            catch (IOException e) {
                CrashManager.caught(e);
                Log.e(e, "IOException while fetching Address :: %s", e.getMessage());
            }

            return lData;
        }
        else {
            return null;
        }
    }

    /**
     * Asynchronous variant that hands the work to ReverseGeocodeTask; with a null location nothing
     * runs and the callback is not invoked.
     */
    public static void getUserLocationData(Location location, Callback<LocateData> callback){
        if( location != null){
            ReverseGeocodeTask task = new ReverseGeocodeTask( location, callback );
            task.execute();
        }
    }

    public static boolean isGPSProviderAvailable() {
        LocationManager mLocationManager = getLocationManager();
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Answers from the cached status; only in STATUS_START_UP is the system asked, and a connected
     * answer is cached so later calls skip the query.
     */
    @SuppressLint("MissingPermission")
    public static boolean isInternetConnected() {
        ConnectionStatus currentStatus = getInternetConnectionStatus();
        Log.d("isInternetConnected currentStatus is %s", currentStatus);
        Context context = FenlaZoApplication.getAppContext();

        if (currentStatus == ConnectionStatus.STATUS_START_UP) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // If the system query does not report a connected network, the status stays
                // STATUS_START_UP so the next call asks again.
                if (ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED) {
                    setInternetConnectionStatus(ConnectionStatus.STATUS_CONNECTED);
                    return true;
                }
            }
            catch (Throwable t) {
                CrashManager.caught(t);
                Log.e(t.getMessage());
            }
        }
        else if (currentStatus == ConnectionStatus.STATUS_DISCONNECTED) {
            return false;
        }
        else if (currentStatus == ConnectionStatus.STATUS_CONNECTED) {
            setInternetConnectionStatus(ConnectionStatus.STATUS_CONNECTED);
            return true;
        }

        return false;
    }

    @CheckResult @RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    public static boolean isMdnDeviceMdn( String mdn ){
        String msisdn = "";
        try {
            msisdn = Utils.getMSISDN();
        }
        catch( Exception e ) {
            Log.d( "No phone number found: %s", e.getMessage() );
        }

        Log.d( "Is phone number = device mdn: %b %s:%s", msisdn.equals( mdn ), msisdn, mdn );
        return msisdn.equals( mdn );
    }

    public static boolean isNetworkProviderAvailable() {
        LocationManager mLocationManager = getLocationManager();
        return (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Registers the listener on the network provider when it is enabled, otherwise on GPS; returns
     * false without registering when neither provider is enabled.
     */
    @RequiresPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
    public static boolean requestLocationUpdates(LocationListener listener)
    {
        boolean success = true;
        if (Utils.isNetworkProviderAvailable())
        {
            Log.d("using network");
            // Zero minimum time and distance request every update the provider produces.
            getLocationManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
        } else if (Utils.isGPSProviderAvailable())
        {
            Log.d("using gps");
            getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
        } else
        {
            success = false;
        }
        return success;
    }

    @RequiresPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
    public static void cancelLocationUpdates( LocationListener listener ) {
        try{
            getLocationManager().removeUpdates( listener );
        }catch( IllegalArgumentException iae ){
            Log.d( "Location Listener null" );
        }
    }


    /**
     * True when today is on or before the stored login date after both times have their hour,
     * minute, second and millisecond fields set to 0; false when no login date is stored.
     */
    public static boolean compareLoginDates() {
        boolean allowAutoLogin = false;

        Calendar currentDate = Calendar.getInstance();
        Calendar loginDate = DataStore.getLoginDate();

        currentDate.set(Calendar.HOUR, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);

        if (loginDate != null) {
            loginDate.set(Calendar.HOUR, 0);
            loginDate.set(Calendar.MINUTE, 0);
            loginDate.set(Calendar.SECOND, 0);
            loginDate.set(Calendar.MILLISECOND, 0);
        }

        if (loginDate != null) {
            if (currentDate.compareTo(loginDate) <= 0) {
                allowAutoLogin = true;
            }
        }
        return allowAutoLogin;
    }

    public static boolean containsOnlyNumbers(@Nullable String str) {

        //It can't contain only numbers if it's null or empty...
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        for (int i = 0; i < str.length(); i++) {

            //If we find a non-digit character we return false.
            if (!Character.isDigit(str.charAt(i)))
                return false;
        }

        return true;
    }

    /**
     * Returns a new bitmap with the source clipped to a rounded rectangle of the given corner
     * radius, transparent outside the corners.
     */
    public static Bitmap roundCorners(Bitmap source, float radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the output to fully transparent so pixels outside the mask stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the mask's opacity matters for SRC_IN, so this color does not show in the result.
        paint.setColor(0xff424242);

        // Rounded mask; the source is then drawn only where the mask is
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return output;
    }

    /**
     * Cached connection states: STATUS_START_UP means not yet confirmed and triggers a system
     * query, while the other two are returned as stored.
     */
    public enum ConnectionStatus {
        STATUS_START_UP, STATUS_DISCONNECTED, STATUS_CONNECTED
    }

}
