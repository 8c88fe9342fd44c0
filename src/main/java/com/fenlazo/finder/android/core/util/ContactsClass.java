package com.fenlazo.finder.android.core.util;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.PhoneNumberUtils;

import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;

/**
 * Class to get information from the Phone book.
 *
 */

public abstract class ContactsClass{
	
	/**
	 * Both values are read from Conf once, when the class is initialized.
	 */
	public static final int MIN_PHONE_NUMBER_LENGTH = Conf.getInt("MIN_PHONE_NUMBER_LENGTH");

	public static final String COUNTRY_CODE = Conf.needStr("COUNTRY_CODE");

	/**
	 * A new instance is made on each call: the older Contacts provider below Eclair,
	 * ContactsContract from Eclair on.
	 */
	public static ContactsClass getInstance() {
		ContactsClass contacts = null;
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			contacts = new ContactsClassCupCake();
		}else{
			contacts = new ContactsClassEclair();
		}
		return contacts;
	}
	
	/**
	 * Method to get the name from phonebook
	 *
	 * @param context
	 * @param number
	 * @return - name.
	 */
	public abstract String getNameFromPhoneBook(Context context, String number);
	
	/**
	 * Method to get the bitmap from phonebook.
	 *
	 * @param context
	 * @param number
	 * @return - bitmap.
	 */
	public abstract Bitmap getBitmapFromPhoneBook(Context context, String number);
	
	/**
	 * Method to get the email from phonebook.
	 *
	 * @param context
	 * @param number
	 * @return - email.
	 */
	public abstract String getEmailFromPhoneBook(Context context, String number);
	
	/**
	 * Method to get the name and phone number from phonebook
	 *
	 * @param context
	 * @return - array of name & number.
	 */
	public abstract String[][] getContactNamesNumbers(Context context);
	
	/**
	 * Method to get the Contact info from phonebook
	 *
	 * @param context
	 * @return - list of contact info.
	 */
	public abstract ArrayList<Contact> getContactsInfoList(Context context);
	
	/**
	 * @param contactObserver is contentObserver for phone book change.
	 */
	public abstract void registerContactsChange(Context context, ContentObserver contactObserver);
	
	/**
	 * Method to validate the given phone number(i.e removing all special characters,if country code is present then remove it etc).
	 *
	 * @param number
	 * @return - valid number.
	 */
	public String getValidNumber(String number) {
		String tempNumber = null;
		// First strip all the separators
		tempNumber = PhoneNumberUtils.stripSeparators(number);
		boolean isVaildNumber = false;
		// A null input, or one shorter than MIN_PHONE_NUMBER_LENGTH after stripping separators,
		// gives null.
		if (tempNumber != null && tempNumber.length() >= MIN_PHONE_NUMBER_LENGTH) {
			// Example with COUNTRY_CODE "1" and MIN_PHONE_NUMBER_LENGTH 10: "+1 (555) 123-4567"
			// strips to "+15551234567", and dropping "+1" leaves "5551234567".
			if (tempNumber.contains("+")) {
				if (tempNumber.contains("+" + COUNTRY_CODE)) {
					// Strip out the country code
					tempNumber = tempNumber.replace("+" + COUNTRY_CODE, "");
				} else {
					// Strip out the plus sign only
					tempNumber = tempNumber.replace("+", "");
				}
			}
			// A number still starting with the country code has its first digit removed.
			if(tempNumber.startsWith(COUNTRY_CODE)) {
				// E.g. "15551234567" becomes "5551234567".
				tempNumber = tempNumber.substring(1);
			}
			// Only an exact length is accepted, so longer numbers are rejected too.
			if(tempNumber.length() == MIN_PHONE_NUMBER_LENGTH) {
				isVaildNumber = true;
			} else {
				isVaildNumber = false;
			}
		} else {
			isVaildNumber = false;
		}
		return isVaildNumber ? tempNumber : null;
	}

}
