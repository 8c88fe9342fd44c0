package com.fenlazo.finder.android.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateAddressData;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.SMSData;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collection of static utility methods.
 *
 */
public class FinderUtils {


    public static Map<String, Typeface> fontCache = new HashMap<>();

    /**
     * Converts first letter of the word to Uppercase.
     */
    public static String capitalize(String s) {
        // Input must be non-null and non-empty, since substring(0, 1) needs one character. The
        // rest is lowercased, so "hELLO" becomes "Hello".
        s = s.toLowerCase();
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * check maximum password length.
     *
     * @param password
     * @return boolean
     */
    public static boolean checkMaximumPasswordLength(String password) {

        // The limit is read from Conf on every call and is inclusive. The key is spelled as it
        // appears in the configuration.
        return (password.length() <= Conf.getInt("MAXIMUM_PASWORD_LENGTH"));
    }

    /**
     * check minimum password length.
     *
     * @param password
     * @return boolean
     */
    public static boolean checkMinumumPasswordLength(String password) {

        return (password.length() >= Conf.getInt("MINIMUM_PASWORD_LENGTH"));
    }

    /**
     * check password length.
     *
     * @param password
     * @return boolean
     */
    public static boolean checkPasswordLength(String password) {

        // Both bounds are inclusive, so a length equal to either configured limit passes.
        return (password.length() <= Conf.getInt("MAXIMUM_PASWORD_LENGTH")
                && password.length() >= Conf.getInt("MINIMUM_PASWORD_LENGTH"));
    }

    /**
     * Checks whether the string contains any character that is neither a letter nor a digit.
     *
     * @param str
     * @return true if a symbol is present, else false
     */
    public static boolean containsAnySymbols(String str) {
        // Null or empty input returns false. Whitespace and punctuation both count as symbols, so
        // "a b" is true and "ab1" is false.
        if (str != null && str.length() != 0) {
            for (int i = 0; i < str.length(); i++) {
                if (Character.isLetter(str.charAt(i)) == false && Character.isDigit(str.charAt(i)) == false) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks that the string contains no digits.
     *
     * @param str -- password
     * @return true if it is non-empty and has no digits, else false
     */
    public static boolean containsOnlyCharacters(String str) {
        // Only digits are rejected, so "a!" returns true. Null or empty input returns false.
        if (str != null && str.length() != 0) {

            for (int i = 0; i < str.length(); i++) {

                if (Character.isDigit(str.charAt(i)))
                    return false;
            }
            return true;

        }
        return false;
    }

    /**
     * Convert Dp to pixel
     *
     * @param dp
     * @param context
     * @return pixels
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // 160 dpi is the baseline density. At 320 dpi one dp is 2 px, so 10 dp gives 20 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Returns null when the resolved address is either localized placeholder. Otherwise it returns
     * the display text plus the accuracy label and colour.
     */
    public static LocateAddressData getAddressModel(LocateData locateModel, Context context) {
        String strLocateAddress = null;
        int accuracyColor = 0;
        Address address = locateModel.getReverseGeocodedAddress();

        // Without a city the full address is not used, and Utils supplies a fallback text instead.
        if (address != null && address.getCity() != null) {
            strLocateAddress = address.getFullAddress();
        } else {
            strLocateAddress = Utils.getFullAddress(null);
        }

        // The comparison ignores case and uses the localized strings, so it follows the device
        // language.
        if (strLocateAddress.equalsIgnoreCase(context.getResources().getString(R.string.unknown_address)) ||
                strLocateAddress.equalsIgnoreCase(context.getResources().getString(R.string.exception_default))) {
            return null;
        }

        List<Landmark> arrLandmarks = null;
        // Landmarks are only looked up when a position exists. Otherwise arrLandmarks stays null
        // and the landmark branch is skipped.
        if (locateModel.getLongLat() != null) {
            // look up cached landmarks near the located position
            arrLandmarks = LandmarkManager.cachedLandmarksNearLocation(locateModel.getLongLat(), 500);
        }

        // Low accuracy always wins over a nearby landmark. Among landmarks, only the first in the
        // returned list is named.
        if (locateModel.getAccuracyType() == LocateData.AccuracyType.ACCURACY_LOW) {
            strLocateAddress = Utils.getAddressWithLowAccuracy(address);
        } else if (arrLandmarks != null && arrLandmarks.size() != 0) {
            strLocateAddress = context.getString(R.string.address_located, arrLandmarks.get(0).getName());
        } else if (!strLocateAddress.startsWith(context.getString(R.string.address_located, ""))) {
            strLocateAddress = context.getString(R.string.address_located,
                    strLocateAddress);
        }
        String accuracyType = null;

        // The accuracy type must be non-null, because a switch on a null enum throws. Any other
        // value leaves the label null and the colour 0.
        switch (locateModel.getAccuracyType()) {
            case ACCURACY_HIGH:
                accuracyType = context.getString(R.string.accuracy_high);
                accuracyColor = ContextCompat.getColor(context, R.color.accuracy_high);
                ;

                break;

            case ACCURACY_MEDIUM:
                accuracyType = context.getString(R.string.accuracy_medium);
                accuracyColor = ContextCompat.getColor(context, R.color.accuracy_medium);
                break;

            case ACCURACY_LOW:
                accuracyType = context.getString(R.string.accuracy_low);
                accuracyColor = ContextCompat.getColor(context, R.color.accuracy_low);
                break;
        }

        LocateAddressData data = new LocateAddressData();
        data.address = strLocateAddress;
        data.accuracyColor = accuracyColor;
        data.accuracyType = accuracyType;

        return data;
    }

    /**
     * Draw a circular bitmap drawable from a drawable resource.
     *
     * @param resources   resources
     * @param placeholder the drawable resource to be drawn
     * @return a circular drawable bitmap
     */
    public static RoundedBitmapDrawable getCircularDrawable(Resources resources,
                                                            @DrawableRes int placeholder) {
        // BitmapFactory.decodeResource returns null for resources it cannot decode as a bitmap,
        // such as vector drawables.
        return getCircularDrawable(resources, BitmapFactory.decodeResource(resources,
                placeholder));
    }

    /**
     * Only the hour and minute from epoch are kept, placed on today's date in the default zone.
     * Seconds come from the current time. timeZoneFormat is a SimpleDateFormat pattern.
     */
    public static String getCurrentTimeInString(long epoch, String timeZoneFormat) {
        Calendar calendar = Calendar.getInstance();
        int hour = DateUtil.getHours(epoch);
        int min = DateUtil.getMinutesAfterTakingHours(epoch);

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timeZoneFormat, Locale.US);
        String formattedTime = simpleDateFormat.format(calendar.getTime());

        return formattedTime;
    }

    public static CustomPopupBuilder getCustomPopupBuilder(Context context) {
        CustomPopupBuilder popupBuilder = new CustomPopupBuilder(context);
        return popupBuilder;
    }

    /**
     * Seven entries give "every day" and one gives the full day name. Exactly Monday to Friday
     * gives "weekdays", and exactly Saturday plus Sunday gives "weekends". Any other set gives
     * short names joined by commas in iteration order. An empty collection gives "".
     */
    public static String getDaysString(Collection<Weekday> weekdays, Resources res) {
        int size = weekdays.size();
        if (size == 7) {
            return res.getString(R.string.everyday);
        } else if (size == 1) {
            return res.getStringArray(R.array.days_name_complete)[WeekdaysUtil.getSelectedDay(weekdays)];
        } else {
            boolean isEveryDay = false, isWeekDayTakenForRepeat = false, isWeekEndTakenForRepeat = false;
            // Index 0 is Monday through index 6 for Sunday, so days_name_short must also start
            // with Monday.
            boolean arrtrue[] = {isEveryDay, isWeekDayTakenForRepeat, isWeekEndTakenForRepeat, false, false, false, false};
            String days = "";
            String daysName[] = res.getStringArray(R.array.days_name_short);
            Iterator<Weekday> iter = weekdays.iterator();

            while (iter.hasNext()) {
                Weekday weekday = iter.next();
                if (weekday == Weekday.MONDAY) {
                    arrtrue[0] = true;
                    days = days + daysName[0] + ",";
                } else if (weekday == Weekday.TUESDAY) {
                    arrtrue[1] = true;
                    days = days + daysName[1] + ",";
                } else if (weekday == Weekday.WEDNESDAY) {
                    arrtrue[2] = true;
                    days = days + daysName[2] + ",";
                } else if (weekday == Weekday.THURSDAY) {
                    arrtrue[3] = true;
                    days = days + daysName[3] + ",";
                } else if (weekday == Weekday.FRIDAY) {
                    arrtrue[4] = true;
                    days = days + daysName[4] + ",";
                } else if (weekday == Weekday.SATURDAY) {
                    arrtrue[5] = true;
                    days = days + daysName[5] + ",";
                } else if (weekday == Weekday.SUNDAY) {
                    arrtrue[6] = true;
                    days = days + daysName[6] + ",";
                }
            }

            isWeekEndTakenForRepeat = (arrtrue[5] && arrtrue[6]);
            isEveryDay = (arrtrue[0] && arrtrue[1] && arrtrue[2] && arrtrue[3] && arrtrue[4]);
            // The size checks stop a set such as Monday to Friday plus Saturday from being
            // reported as "weekdays".
            if (isEveryDay && size == 5) {
                return res.getString(R.string.weekdays);
            } else if (isWeekEndTakenForRepeat && size == 2) {
                return res.getString(R.string.weekends);
            } else if (days.length() > 0) {
                // Drops the trailing comma: "Mon,Wed," becomes "Mon,Wed".
                return days.substring(0, days.length() - 1);
            }
            return days;
        }
    }

    /**
     * Returns the physical density of the screen on the device in its current orientation.
     */
    public static float getDeviceDensity(Activity a) {
        // Besides returning the density, this stores it in DataStore as a side effect.
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        DataStore.putDensity(density);
        return density;
    }

    /**
     * Get device metrics
     *
     * @param context
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDeviceMetrix(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowmanager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static AlertDialog getDialog(AlertDialog.Builder builder) {
        AlertDialog alert = builder.create();
        // Tapping outside the dialog dismisses it.
        alert.setCanceledOnTouchOutside(true);
        return alert;
    }

    public static AlertDialog.Builder getDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Returns a string describing how long ago the given time was: less than
     * 10 seconds, the next multiple of 10 seconds below a minute, a number of
     * minutes below an hour, and otherwise the formatted time followed by
     * today, yesterday or the day of the week.
     *
     * @param time
     * @return the elapsed time string in upper case
     */
    public static String getElapsedTimeString(Resources res, Date time) {
        // Examples: 37 s reads as 40 s, 55 s as one minute, and 125 s as two minutes. Past one
        // hour it shows the time with today, yesterday or a weekday. A time in the future gives a
        // negative gap and reads as less than 10 seconds.
        Calendar cal = Calendar.getInstance();
        int currentHrs = cal.get(Calendar.HOUR_OF_DAY);
        int currentMin = cal.get(Calendar.MINUTE);
        int timeInSeconds = (int) ((System.currentTimeMillis() - time.getTime()) / 1000);
        // Seconds since local midnight, ignoring the current seconds. At 14:30 this is 52200.
        int elapseTimeOfToday = (int) getTimeInSeconds(currentHrs, currentMin);
        // Adding 86400 reaches back to the start of yesterday.
        int elapseTimeOfYesterday = elapseTimeOfToday + 3600 * 24;

        String elapsedTime = null;
        if (timeInSeconds < 10) {
            // less then 10 seconds
            elapsedTime = res.getString(R.string.time_less_then_10s);
        } else {
            if (timeInSeconds < 60) {
                // less then minute
                if ((timeInSeconds % 10) == 0) {
                    // For every multiple of 10 string should change
                    elapsedTime = res.getString(R.string.time_less_then_minute, timeInSeconds);
                } else {
                    // While string is less then minute, it should change
                    // only for the next multiple until minute is there,
                    // and then it should show minute. But if a reading
                    // doesnt come, the string should keep updating.
                    int nextMultipleOfTen = timeInSeconds / 10 * 10 + 10;
                    // Gaps of 51 to 59 s round up to 60, which shows as one minute rather than "60
                    // seconds".
                    if (nextMultipleOfTen == 60) {
                        int minutes = (timeInSeconds / 60) + (timeInSeconds % 60 > 30 ? 1 : 0);
                        elapsedTime = res.getQuantityString(R.plurals.time_minute, minutes, minutes);
                    } else {
                        elapsedTime = res.getString(R.string.time_less_then_minute, nextMultipleOfTen);
                    }
                }
            } else if (timeInSeconds < 3600) {
                // greater then minute and less then hour
                int minutes = (timeInSeconds / 60) + (timeInSeconds % 60 > 30 ? 1 : 0);
                // Rounds to the nearest minute, with exactly 30 s rounding down: 90 s gives 1 and
                // 91 s gives 2.
                elapsedTime = res.getQuantityString(R.plurals.time_minute, minutes, minutes);
            } else if (timeInSeconds <= elapseTimeOfToday) {
                // today time
                SimpleDateFormat todayTime = new SimpleDateFormat(Conf.needStr("TIME_ZONE_FORMAT"), Locale.US);
                elapsedTime = todayTime.format(time) + " " + res.getString(R.string.history_today);

            } else if (timeInSeconds <= elapseTimeOfYesterday) {
                // yesterday time
                SimpleDateFormat yesterdayTime = new SimpleDateFormat(Conf.needStr("TIME_ZONE_FORMAT"), Locale.US);
                elapsedTime = yesterdayTime.format(time) + " " + res.getString(R.string.history_yesterday);
            } else {
                // time with day of week
                cal.setTime(time);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). (date + 5) % 7 maps Monday to
                // 0 and Sunday to 6, so R.array.days must start with Monday.
                int date = cal.get(Calendar.DAY_OF_WEEK);
                String[] dateSequence = res.getStringArray(R.array.days);
                SimpleDateFormat dateTime = new SimpleDateFormat(Conf.needStr("TIME_ZONE_FORMAT"), Locale.US);
                elapsedTime = dateTime.format(time) + " " + dateSequence[(date + 5) % 7];
            }
        }
        // Uppercasing uses the default locale and applies to every branch.
        return elapsedTime.toUpperCase();
    }

    /**
     * The cache is keyed by the untrimmed path. A null or blank path returns null without caching.
     * A load failure logs, caches nothing and is retried on the next call.
     */
    public static Typeface getFont(String filePath) {
        Typeface typeFace;

        try {
            typeFace = fontCache.get(filePath);
            Context context = FenlaZoApplication.getAppContext();
            if (typeFace == null && filePath != null && filePath.trim().length() > 0) {
                typeFace = Typeface.createFromAsset(context.getAssets(), filePath.trim());
                fontCache.put(filePath, typeFace);
            }
        } catch (Exception e) {
            Log.e(e, "Font file not Found: %s", filePath);
            return null;
        }
        return typeFace;
    }

    /**
     * Returns phone number without country code
     *
     * @param phone
     * @return
     */
    public static String getPhoneNumber(String phone) {
        // Width of the configured country code plus one for the leading '+'. With code 1 and a
        // 12-character number, "+15551234567" becomes "5551234567".
        Integer prefixLength = String.valueOf(Conf.getInt("COUNTRY_CODE")).length() + 1;
        // In most of the case format for country is (+1234...)
        // So the length of number will be ( length of country code + 1)
        if (phone != null && phone.trim().length() == Conf.getInt("NUMBER_WITH_COUNTRY_CODE")) {
            return phone.substring(prefixLength, Conf.getInt("NUMBER_WITH_COUNTRY_CODE"));
        } else {
            return phone;
        }

    }

    /**
     * Draw a rounded corner bitmap.
     *
     * @param resources    resources
     * @param bitmap       the bitmap to be drawn
     * @param cornerRadius corner radius for the drawable image
     * @return a rounded corner drawable bitmap
     */
    public static RoundedBitmapDrawable getRoundedCornerDrawable(Resources resources,
                                                                 Bitmap bitmap, float cornerRadius) {
        RoundedBitmapDrawable roundBitmap = RoundedBitmapDrawableFactory.create(resources, bitmap);
        roundBitmap.setCornerRadius(cornerRadius);
        return roundBitmap;
    }


    /**
     * Return the weekend Day from the epoch time
     *
     * @param epochTime
     * @return
     */
    @Nullable
    public static Weekday getWeekendDay(final long epochTime) {
        // Returns null on Monday to Friday, otherwise Saturday or Sunday, both judged in the
        // default time zone.
        if (!isWeekday(epochTime)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(epochTime);
            // check weekend
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                return Weekday.SUNDAY;
            } else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                return Weekday.SATURDAY;
            }
        }
        return null;
    }

    /***
     * Checks if google play services available on the device
     * @param context
     * @return
     */
    public static boolean hasPlayServices(Context context) {
        // Also shows UI when services are missing. Resolvable errors inside an Activity get the
        // Play Services dialog with request code 9000, and all other cases get a toast.
        boolean hasPlayServices = true;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int status = apiAvailability.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            hasPlayServices = false;
            if (apiAvailability.isUserResolvableError(status)
                    && context instanceof Activity) {
                apiAvailability.getErrorDialog((Activity) context, status,
                        9000).show();
            } else {
                Toast.makeText(context, apiAvailability.getErrorString(status), Toast.LENGTH_LONG)
                        .show();
            }
        }
        return hasPlayServices;
    }

    public static boolean hasSpecialChar(String str) {
        Context aContext = FenlaZoApplication.getAppContext();
        String[] specialchar = aContext.getResources().getStringArray(R.array.special_characters);

        // Entries match as substrings anywhere in str. Null str returns false.
        for (String charr : specialchar) {
            if (str != null && str.contains(charr))
                return true;
        }

        return false;
    }

    /**
     * Check if an asset is updated with a user defined name. In case of the name not being set to an
     * asset, the UI displays the phone number in place of name.
     *
     * @param oldAsset Asset which needs to be checked for user defined names.
     * @return Boolean which indicates if the Asset displays name or number.
     */
    public static boolean isAssetNamePresent(Asset oldAsset) {
        // A name equal to the separator-free phone number counts as no name, because the UI shows
        // the number in that case. The phone number must be non-null whenever the name is.
        return oldAsset != null && oldAsset.getName() != null
                && !oldAsset.getName().equals(PhoneNumberUtils
                .stripSeparators(oldAsset.getPhoneNumber().trim()));
    }

    /**
     * check if phone number belongs to current phone
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isSameDevice(@NonNull String phoneNumber) {
        String currentDevicePhoneNumber = Utils.getNativePhoneNumber();
        // Without a readable native number the answer is always false.
        if (TextUtils.isEmpty(currentDevicePhoneNumber)) {
            return false;
        }
        String formattedPhoneNumber = Utils.getPhoneNumberWithoutSeparator(Utils
                .formatNumberForCountryCode(currentDevicePhoneNumber));
        // The device number is normalized first, so phoneNumber must already be in the same
        // country-code, separator-free form.
        return phoneNumber.equals(formattedPhoneNumber);
    }

    /**
     * Utility to determine if the epoch time falls on a weekday (Monday to Friday).
     *
     * @param epochTime ... epochTime to be evaluated upon.
     * @return true if epoch time is on a weekday; false otherwise.
     */
    public static boolean isWeekday(final long epochTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochTime);
        // Monday is 2 and Friday is 6 in DAY_OF_WEEK, and both are evaluated in the default time
        // zone.
        return (Calendar.MONDAY <= calendar.get(Calendar.DAY_OF_WEEK))
                && (Calendar.FRIDAY >= calendar.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Generate an intent for a new instance of the activity resolved
     * through the ActivityResolver, using the application context.
     *
     * @param targetActivity ... the activity to which the intent is to complete;
     *                       Target class reference.
     */
    @Deprecated
    public static Intent mappedIntent(Class<? extends Activity>
                                              targetActivity) {
        // Starting the returned intent from the application context needs FLAG_ACTIVITY_NEW_TASK,
        // which this method does not set.
        return mappedIntent(FenlaZoApplication.getAppContext(), targetActivity);
    }

    /**
     * Available width is the screen width minus the view's padding, not the view's own width. The
     * overflow is measured on the view's current text, but str is the text that gets cut.
     */
    public static String numberOfChars(Context context, TrackedTextView textView, String str) {
        TrackedTextView dummyText = textView;
        int screenSize = getDeviceMetrix(context).widthPixels;
        int widthToBeReduced = screenSize - dummyText.getPaddingLeft() - dummyText.getPaddingRight();
        int totalLength = (int) dummyText.getPaint().measureText(dummyText.getText(), 0,
                dummyText.getText().length());
        int k = totalLength - widthToBeReduced;
        if (k > 0) {
            int ellipcis = (int) dummyText.getPaint().measureText(".", 0, 1);
            int num = 0;
            int i = 0;
            int j = k - ellipcis * 3;

            StringBuffer buffer = new StringBuffer(str);
            StringBuffer buffer2 = buffer.reverse();
            String string = buffer2.toString();

            // grow the measured tail of the text until it covers the overflow
            while (j > i) {
                // Widens a prefix of the reversed str, which is a tail of the original, until its
                // width reaches j. num ends one past the last measured length.
                i = (int) dummyText.getPaint().measureText(string.subSequence(0, num), 0, string.subSequence(0, num).length());
                num++;
            }
            // Removes num characters plus three more and appends "...". str must be longer than
            // num + 3.
            return str.subSequence(0, str.length() - num - 3) + "...";
        }
        return str;

    }

    public static boolean sendSMS(String message, String url, ArrayList<Contact> contacts) {
        SMSData sms = new SMSData(url, message);
        String body[] = sms.getSMSString();
        Context context = FenlaZoApplication.getAppContext();

        Log.d("sendSMS %s", contacts);

        if (body != null) {
            // Locking the list keeps the sent-flag check and update together, so two calls on the
            // same list do not message a contact twice.
            synchronized (contacts) {
                for (Contact contact : contacts) {

                    // Contacts already marked as sent are skipped, so calling again only reaches
                    // the remaining ones.
                    if (contact.isSmsSent() == false) {
                        Log.d("sending sms to %s", contact.getPhoneNumber());
                        SmsManager smsManager = SmsManager.getDefault();
                        String phoneNo = PhoneNumberUtils.stripSeparators(contact.getPhoneNumber().trim());

                        PendingIntent piSent = PendingIntent
                                .getBroadcast(
                                        context,
                                        phoneNo.hashCode(),
                                        new Intent(
                                                Conf.needStr("ACTION_SMS_SENT"))
                                                .putExtra(
                                                        Conf.needStr("INTENT_EXTRA_SMS_SENT"),
                                                        phoneNo),
                                        Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);

                        // Each part is sent as its own message and shares the same sent intent.
                        for (String part : body) {
                            smsManager.sendTextMessage(phoneNo, null, part, piSent, null);
                        }

                        contact.setIsSmsSent(true);
                    }
                }
            }
            // Returns true whenever a body was built, even if no contact needed a message.
            return true;
        }
        return false;
    }

    public static void setAlertDialogFont(Dialog dialog) {

        Context context = FenlaZoApplication.getAppContext();
        // title
        int titleId = context.getResources().getIdentifier("alertTitle", "id", "android");
        TextView alert_title = dialog.findViewById(titleId);

        // Views are only present once the dialog content exists. Each missing view is skipped.
        if (alert_title != null) {
            Typeface title_font = FinderUtils.getFont(context.getString(R.string.font_name_bold));
            alert_title.setTypeface(title_font);
        }

        //message content
        TextView message = dialog.findViewById(android.R.id.message);

        if (message != null) {
            Typeface font = FinderUtils.getFont(context.getString(R.string.font_name_default));
            message.setTypeface(font);

        }

        //button1
        Button button1 = dialog.findViewById((android.R.id.button1));

        if (button1 != null) {
            Typeface font = FinderUtils.getFont(context.getString(R.string.font_name_default));
            button1.setTypeface(font);

        }

        //button2
        Button button2 = dialog.findViewById((android.R.id.button2));

        if (button2 != null) {
            Typeface font = FinderUtils.getFont(context.getString(R.string.font_name_default));
            button2.setTypeface(font);

        }

    }

    /**
     * Titleize a given lowercase string.
     */
    public static String titleize(String s) {
        // Only ASCII a to z after a word boundary are raised, so "don't" becomes "Don'T".
        String exp = "\\b([a-z])";
        Pattern p = Pattern.compile(exp);
        Matcher m = p.matcher(s);
        while (m.find()) {
            s = m.replaceFirst(capitalize(m.group(1)));
            // A fresh matcher is needed because s changed. Each pass uppercases one letter, so the
            // loop ends.
            m = p.matcher(s);
        }
        return s;
    }

    /**
     * Validate email address against regular expression
     *
     * @param emailStr
     * @return boolean
     */
    public static boolean validateEmailAddress(String emailStr) {
        // Input is trimmed before matching and must be non-null.
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(emailStr.trim());
        return matcher.matches();
    }

    /**
     * This validates the password
     *
     * @param password
     * @return
     */
    public static boolean validatePassword(String password) {
        // Besides the length bounds, the password needs at least one digit, must not be all
        // digits, and may hold only letters and digits. "abc123" passes the character rules, but
        // "abcdef" and "abc12!" fail.
        if (password.length() >= Conf.getInt("MINIMUM_PASWORD_LENGTH") && password.length() <= Conf.getInt("MAXIMUM_PASWORD_LENGTH")
                && !containsOnlyCharacters(password) && !Utils.containsOnlyNumbers(password) && !containsAnySymbols(password)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Validate phone number against minimum length defined in Conf
     *
     * @param phoneNumber
     * @return boolean
     */

    public static boolean validatePhoneNumber(@Nullable String phoneNumber) {
        Log.d("validatePhoneNumber (%s)", phoneNumber);
        // The digit count must equal the configured length exactly; longer numbers fail too.
        return !TextUtils.isEmpty(phoneNumber) && Utils.getPhoneNumberWithoutSeparator(phoneNumber).
                length() == Conf.getInt("MIN_PHONE_NUMBER_LENGTH");
    }

    /**
     * Draw a circular bitmap.
     *
     * @param resources res
     * @param bitmap    the bitmap to be drawn
     * @return a circular drawable bitmap
     */
    public static RoundedBitmapDrawable getCircularDrawable(Resources resources, Bitmap bitmap) {
        RoundedBitmapDrawable circularBitmap = RoundedBitmapDrawableFactory.create(resources,
                bitmap);
        circularBitmap.setCircular(true);
        return circularBitmap;
    }


    /**
     * Generate an intent for a new instance of the activity resolved
     * through the ActivityResolver.
     *
     * @param context ...
     * @param targetActivity ... the activity to which the intent is to complete;
     *                           reference.
     */
    public static Intent mappedIntent(Context context, Class<? extends Activity>
            targetActivity) {
        // ActivityResolver may substitute another Activity class for targetActivity.
        return new Intent(context, ActivityResolver.map(context, targetActivity));
    }

    /* Formats the given hours and minutes followed by the time zone's display name */
    @Deprecated
    public static String getCurrentTimeInString(Calendar c, int hours, int minutes,
                                                TimeZone utcTimeZone) {

        // Mutates the caller's calendar. The output reflects the calendar's own zone, followed by
        // utcTimeZone's display name.
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.HOUR_OF_DAY, hours);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Conf.needStr("TIME_ZONE_FORMAT"), Locale.US);
        String formattedTime = String.format("%s %s", simpleDateFormat.format(c.getTime()),
                TimeZoneUtil.displayNameForTimeZone(utcTimeZone));
        return formattedTime;
    }

    /**
     * Returns emoticon string from emoticon id.
     *
     * @param emoticonId
     * @return
     */

    public static String getEmoticonString(int emoticonId) {
        String emoticonString = null;
        // Only ids 1 to 6 are known; any other id returns null.
        switch (emoticonId) {
            case 1:
                emoticonString = "happy";
                break;
            case 2:
                emoticonString = "sad";
                break;
            case 3:
                emoticonString = "wink";
                break;
            case 4:
                emoticonString = "kiss";
                break;
            case 5:
                emoticonString = "angry";
                break;
            case 6:
                emoticonString = "studious";
                break;
        }
        return emoticonString;
    }

    /**
     * Returns the time in seconds for the given hours and minutes.
     *
     * @param hrs
     * @param min
     * @return
     */
    public static long getTimeInSeconds(int hrs, int min) {
        // Example: 2 h 30 min gives 60 * 150 = 9000 s.
        return (60 * ((min) + (60 * hrs)));
    }

}
