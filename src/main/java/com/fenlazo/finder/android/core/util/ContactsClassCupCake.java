/*
 * Reads the phone book through the legacy android.provider.Contacts tables, for the SDK levels
 * where ContactsClass.getInstance picks this class. Lookups by number query People and then follow
 * the person id into Photos or ContactMethods. The list methods walk all People rows, and
 * getContactsInfoList passes numbers through the inherited getValidNumber. That keeps only numbers
 * that normalize to exactly MIN_PHONE_NUMBER_LENGTH digits.
 */
package com.fenlazo.finder.android.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Contacts;
import android.text.Editable;

import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.util.debug.Log;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * Class to get information from the Phone book for versions before Eclair.
 *
 */
public class ContactsClassCupCake extends ContactsClass{
	
	public ContactsClassCupCake() {
		
	}

    /**
     * Method to get the bitmap from phonebook(i.e photo information available for the phone number)
     *
     * @param context
     * @param number
     * @return - photo
     */
    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("Range")
	public Bitmap getBitmapFromPhoneBook(Context context, String number) {
        // First check for photo with the input phone number. If not found check for photo
        // with the formatted phone number.
        String[] projection = new String[]{
                Contacts.People._ID,
        };
        // The first lookup matches the stored number exactly as given. If it finds no row, that
        // cursor is closed and the query is repeated with the number run through
        // Utils.getFormattedPhoneNumber.
        Cursor cursor = context.getContentResolver().query(
                Contacts.People.CONTENT_URI, projection, "number=?", new String[]{number}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            number = Utils.getFormattedPhoneNumber(number);
            cursor = context.getContentResolver().query(
                    Contacts.People.CONTENT_URI, projection, "number=?", new String[]{number}, null);
        }

        // -1 marks that no person was found; in that case no photo query is made and null is
        // returned.
        int nameId = -1;
        if (cursor != null && cursor.moveToFirst()) {
            nameId = cursor.getInt(cursor.getColumnIndex(Contacts.People._ID));
        }
        Bitmap bitmap = null;
        if (nameId != -1) {
            // Photos rows are keyed by the person id, and only the first row's DATA blob is
            // decoded.
            Cursor photoCursor = context.getContentResolver().query(
                    Contacts.Photos.CONTENT_URI, new String[]{Contacts.Photos.DATA},
                    "person=?", new String[]{"" + nameId}, null);

            try {
                if (photoCursor.moveToNext()) {
                    byte[] data = photoCursor.getBlob(0);
                    if (data != null) {
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                        bitmap = BitmapFactory.decodeStream(inputStream, null, null);
                    }
                }
                if (photoCursor != null) {
                    photoCursor.close();
                }
            } catch (Exception e) {
                // A failure while reading or decoding the photo is reported to CrashManager and
                // logged. The bitmap stays null and the People cursor is still closed below.
                CrashManager.caught(e);
                Log.d("Exception while loading photo :: " + e);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return bitmap;
    }

	/**
	 * Method to get the name and phone number from phonebook
	 *
	 * @param context
	 * @return - an two dimensional String array of(Index0-name, Index1 - number).
	 */
	@SuppressLint("Range")
	@Override
	public String[][] getContactNamesNumbers(Context context) {
		String[] projection = new String[]{Contacts.People.NAME, Contacts.People.NUMBER};
		Cursor cursor = context.getContentResolver().query(Contacts.People.CONTENT_URI, projection, null, null, null);
		// Stays null when the query gives no cursor or no rows, so callers get null rather than an
		// empty array.
		String[][] contacts = null;
		int index = 0;
		if (cursor != null && cursor.moveToFirst()) {
			// There is one row per People entry, in cursor order. Index 0 holds the name and index
			// 1 the raw number; neither is validated or normalized.
			contacts = new String[cursor.getCount()][2];
			do {
				contacts[index][0] = cursor.getString(cursor.getColumnIndex(Contacts.People.NAME));
				contacts[index][1] = cursor.getString(cursor.getColumnIndex(Contacts.People.NUMBER));
				index++;
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return contacts;
	}
	
	/**
	 * Method to get the Contact info list from phonebook
	 *
	 * @param context
	 * @return - an list of contact info containing name, id and number.
	 */
	@Override
	public ArrayList<Contact> getContactsInfoList(Context context) {
		// Returned even when the query yields nothing, so callers always get a list.
		ArrayList<Contact> contactList = new ArrayList<Contact>();
		Cursor cursor = context.getContentResolver()
				.query(Contacts.People.CONTENT_URI,
						new String[] { Contacts.People.NAME,
								Contacts.People.NUMBER }, null, null,
						Contacts.People.NAME + " ASC");
        if (cursor == null) {
            return contactList;
        }
        int nameIndex = cursor.getColumnIndex(Contacts.People.NAME);
        int numberIndex = cursor.getColumnIndex(Contacts.People.NUMBER);
        Editable.Factory factory= Editable.Factory.getInstance();
        String validPhoneNumber = null;
        Editable editable = null;
        int indexId = 0;
		Contact contactInfo = null;
		// Parse through the list through the list.
		if (cursor.moveToFirst()) {
			do {
				// Get the contact's name
				String contactName = cursor.getString(nameIndex);
				// Get the contact's phone number
				String contactPhone = cursor.getString(numberIndex);
				// getValidNumber strips separators and the country prefix, and returns null unless
				// exactly MIN_PHONE_NUMBER_LENGTH digits remain; such rows are skipped.
				validPhoneNumber = getValidNumber(contactPhone);
				if (validPhoneNumber != null) {
					if (contactName == null) {
						contactName = "";
					}
					contactInfo = new Contact();
					// The id is a running count of accepted rows in name order, not the provider's
					// row id. If rows A, B and C are read and only B and C have valid numbers, B
					// gets 0 and C gets 1.
					contactInfo.setContactId(indexId);
					contactInfo.setName(contactName);
					// The number is wrapped in an Editable so that Utils.formatNumber can rewrite
					// it in place before it is copied into the contact.
					editable = factory.newEditable(validPhoneNumber);
					Utils.formatNumber(editable);
					contactInfo.setPhoneNumber(editable.toString());
					contactList.add(contactInfo);
					indexId += 1;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return contactList;
	}
	
	/**
	 * Method to get the email information available for the phone number(i.e for version cup cake)
	 *
	 * @param context
	 * @param preNumber
	 * @return - email
	 */
	@Override
	@SuppressLint("Range")
	public String getEmailFromPhoneBook(Context context, String preNumber) {
        String email = null;
        String id = null;
        if (preNumber != null) {
            // Dashes are removed before the exact-match query on People.NUMBER, so "555-1234" is
            // looked up as "5551234".
            String number = preNumber.replace("-", "");
            String where = Contacts.People.NUMBER + " =?";
            Cursor c = context.getContentResolver().query(Contacts.People.CONTENT_URI, null, where,
                    new String[]{number}, null);

            if (c.getCount() > 0) {
                // When several people share the number, the loop leaves id at the last one.
                while (c.moveToNext()) {
                    id = c.getString(c.getColumnIndex("_id"));
                }
            }

            if (c != null) {
                c.close();
                c = null;
            }
            if (id != null) {
                Cursor contactsCursor = context.getContentResolver().query(
                        Contacts.ContactMethods.CONTENT_URI, null,
                        "person=?", new String[]{id}, null);

                // Only the first ContactMethods row for that person is read, and its DATA value is
                // returned as the email.
                if (contactsCursor != null && contactsCursor.moveToFirst()) {
                    email = contactsCursor
                            .getString(contactsCursor
                                    .getColumnIndex(Contacts.ContactMethods.DATA));
                } else {
                    // If there is no row, the cursor is closed and the same person query runs once
                    // more. If that also has no row, email stays null and an info line is logged.
                    if (contactsCursor != null) {
                        contactsCursor.close();
                    }
                    number = number.replace("-", "");
                    contactsCursor = context.getContentResolver().query(
                            Contacts.ContactMethods.CONTENT_URI, null,
                            "person=?", new String[]{id}, null);
                    if (contactsCursor != null && contactsCursor.moveToFirst()) {
                        email = contactsCursor
                                .getString(contactsCursor
                                        .getColumnIndex(Contacts.ContactMethods.DATA));
                    } else Log.i("Email not found in DB");
                }

                if (contactsCursor != null) {
                    contactsCursor.close();
                    contactsCursor = null;
                }
            }
        }
        return email;
    }

    /**
     * Method to get the name information available for the phone number.
     *
     * @param context
     * @param number
     * @return - name
     */
    @Override
    @SuppressLint("Range")
	public String getNameFromPhoneBook(Context context, String number) {

        // Defaults to the input number, so a caller gets the number itself back when no phone book
        // entry matches.
        String name = number;
        String[] projection = new String[]{
                Contacts.People.DISPLAY_NAME,
                Contacts.People.NUMBER
        };
        // The Phones filter URL does the number matching. The number is URI-encoded so that
        // characters such as '+' or '#' survive in the path.
        Uri uri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL,
                Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(
                uri, projection, null, null, null);
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex(Contacts.People.DISPLAY_NAME));
            cursor.close();
            return name;
        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }
    
    /**
	 * @param contactObserver
	 */
    @Override
	public void registerContactsChange(Context context, ContentObserver contactObserver) {
		// Passing true also notifies the observer of changes to URIs below People.CONTENT_URI,
		// such as a single person's entry.
		context.getContentResolver().registerContentObserver(Contacts.People.CONTENT_URI, true, contactObserver);
	} 

}
