/*
 * Reads the phone book through ContactsContract, for the SDK levels where
 * ContactsClass.getInstance picks this class. Lookups by number go through the provider's Phone
 * and PhoneLookup filter URIs to reach a contact id. That id then keys the photo stream or the
 * Email rows. The list methods walk Contacts or Phone rows and pass numbers through the inherited
 * getValidNumber, while getFormattedPhoneNumberForDB is a standalone static helper that inserts
 * spaces into a number.
 */
package com.fenlazo.finder.android.core.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.util.debug.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Class to get information from the Phone book (versions Eclair or above)
 */

public class ContactsClassEclair extends ContactsClass {

    // Separator for contact number formatting.
    public static final char TABLET_PHONE_NUMBER_SEPERATOR = ' ';

    public ContactsClassEclair() {

    }

    /**
     * Method to format the phone number for DB entry(i.e to avoid the duplicate entry with differnt format)
     *
     * @param phoneNumber
     * @return the formatted number, or an empty string for an empty input
     */
    public static String getFormattedPhoneNumberForDB(String phoneNumber) {

        // Example: "5551234567" gets a space at index 4, giving "5551 234567". The second check
        // runs on that longer string and adds a space at index 8, giving "5551 234 567". An input
        // already spaced that way comes back unchanged apart from trimming.
        StringBuffer strBufPhnNum = null;
        // Remove leading and trailing spaces, then make sure there is a separator
        // at positions 4 and 8.
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Trimming happens first, so an all-space input ends up as an empty string. Null or
            // empty input skips this block, and the buffer created below makes the result empty
            // too, never null.
            strBufPhnNum = new StringBuffer(phoneNumber.trim());
            // A trimmed string of four characters or fewer gets no separator. "55512" becomes
            // "5551 2" and gets no second space, because it is then only six characters long.
            if (strBufPhnNum.length() > 4) {
                if (!(strBufPhnNum.charAt(4) == TABLET_PHONE_NUMBER_SEPERATOR)) {
                    strBufPhnNum.insert(4, " ");
                }
            }
            if (strBufPhnNum.length() > 8) {
                if (!(strBufPhnNum.charAt(8) == TABLET_PHONE_NUMBER_SEPERATOR)) {
                    strBufPhnNum.insert(8, " ");
                }
            }
        }

        if (null == strBufPhnNum) {
            strBufPhnNum = new StringBuffer();
        }

        return strBufPhnNum.toString();
    }

    /**
     * Opens the photo stream for the contact id and returns null when the contact has no photo.
     * Otherwise the decoded bitmap is returned after the stream is closed; a failure to close is
     * only logged.
     */
    public static Bitmap loadContactPhoto(ContentResolver cr, long id) {
        Uri uri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI,
                id);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
        if (input == null) {
            return null;
        }

        Bitmap bmp = BitmapFactory.decodeStream(input);

        try {
            input.close();
        } catch (IOException e) {
            Log.e(e, "Could not close input stream", e.getMessage());
        }
        return bmp;
    }

    /**
     * Method to get the bitmap from phonebook
     *
     * @param context
     * @param number
     * @return the contact photo, or null if none was found
     */
    @Override
    public Bitmap getBitmapFromPhoneBook(Context context, String number) {
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
        };
        // The Phone filter URI matches the given number against stored phone numbers. The number
        // is URI-encoded so it can sit in the path.
        Uri contactUri =  Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(
                contactUri , projection, null, null, null);

        if (cursor != null) {
            Bitmap bmp = null;
            if (cursor.moveToFirst()) {
                // Column 0 is CONTACT_ID, the only projected column, and only the first matching
                // row is used.
                long id = cursor.getLong(0);
                bmp = loadContactPhoto(context.getContentResolver(), id);
            }
            cursor.close();
            return bmp;
        }
        return null;
    }


    /**
     * Method to get the name and phone number from phonebook.
     *
     * @param context
     * @return - an two dimensional String array of(Index0-name, Index1 - number).
     */
    @Override
    @SuppressLint("Range")
    public String[][] getContactNamesNumbers(Context context) {

        String[] projection = new String[]{
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
        };
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI,
                projection, null, null, null);

        // Stays null when the query gives no cursor or no rows.
        String[][] contacts = null;
        int index = 0;
        String contactID = null;
        if (cursor != null && cursor.moveToFirst()) {
            // Rows follow the Contacts cursor, and index advances for every contact, so a contact
            // without a phone number keeps null in slot 1.
            contacts = new String[cursor.getCount()][2];
            do {
                contacts[index][0] = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // HAS_PHONE_NUMBER is read as a string and parsed. Contacts with at least one
                // number have their Phone rows fetched by contact id.
                if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                    // Get the  phone number
                    Cursor pCur = context.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactID}, null);
                    // Phone rows are read in order, and each raw number is written into slot 1
                    // until one passes getValidNumber; the normalized form then replaces it. If
                    // none pass, slot 1 keeps the value from the last row read, unnormalized.
                    while (pCur.moveToNext()) {
                        contacts[index][1] = pCur.getString(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (contacts[index][1] != null) {
                            String validPhoneNumber = getValidNumber(contacts[index][1]);
                            if (validPhoneNumber != null) {
                                contacts[index][1] = validPhoneNumber;
                                break;
                            }
                        }
                    }
                    pCur.close();
                }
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
    @SuppressLint("Range")
    public ArrayList<Contact> getContactsInfoList(Context context) {
        ArrayList<Contact> contactList = new ArrayList<Contact>();
        // This queries Phone rows rather than contacts, so a contact with several numbers can give
        // several entries, sorted by display name.
        Cursor cursor = context
                .getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                + " ASC");
        Editable.Factory factory = Editable.Factory.getInstance();
        Editable editable = null;
		Contact contactInfo = null;

        // An empty list, not null, is returned when the query yields no cursor.
        if (cursor == null) {
            return contactList;
        }
        int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        String contactName = null;
        String contactPhone = null;
        String validPhoneNumber = null;
        int indexId = 0;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                contactName = cursor.getString(nameIndex);
                contactPhone = cursor.getString(numberIndex);
                // Rows whose number does not normalize to exactly MIN_PHONE_NUMBER_LENGTH digits
                // through getValidNumber are skipped.
                validPhoneNumber = getValidNumber(contactPhone);
                if (validPhoneNumber != null) {
                    if (contactName == null) {
                        contactName = "";
                    }
                    contactInfo = new Contact();
                    // The id counts only accepted rows: valid numbers in the first and third of
                    // three rows get ids 0 and 1.
                    contactInfo.setContactId(indexId);
                    contactInfo.setName(contactName);
                    // Utils.formatNumber rewrites the Editable in place, which is why the number
                    // passes through one before it is stored.
                    editable = factory.newEditable(validPhoneNumber);
                    Utils.formatNumber(editable);
                    contactInfo.setPhoneNumber(editable.toString());
                    contactList.add(contactInfo);
                    indexId += 1;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactList;
    }

    /**
     * Method to get the email information available for the phone number.
     *
     * @param context - application.
     * @param number  - phone number.
     * @return email.
     */
    @Override
    @SuppressLint("Range")
    @Nullable
    public String getEmailFromPhoneBook(Context context, String number) {
        // querying contact data store
        Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));

        String contactId = null;
        String emailAddress = null;

        // PhoneLookup matches the number to contacts. If several match, the loop leaves contactId
        // at the last contact's _ID.
        Cursor cursorID = context.getContentResolver().query(phoneUri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursorID != null) {
            while (cursorID.moveToNext()) {
                contactId = cursorID.getString(cursorID
                        .getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            cursorID.close();
        }

        // Email rows are filtered by that contact id. When no contact matched, contactId is null
        // and String.valueOf turns it into the text "null" for the selection argument.
        Cursor emails = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.DATA,
                        ContactsContract.CommonDataKinds.Email.TYPE,
                        ContactsContract.CommonDataKinds.Email.IS_SUPER_PRIMARY},
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                new String[]{String.valueOf(contactId)}, null);
        if (emails != null && emails.getCount() > 0) {
            int count = emails.getCount();
            boolean isPrimary = false;
            // Column 0 is the address and column 2 is IS_SUPER_PRIMARY, following the projection
            // order. The first row is the fallback, and the loop swaps in the first row marked
            // super primary, so rows a and b*, where only b is marked, give b.
            emails.moveToFirst();
            //Get the first email address
            emailAddress = emails.getString(0);
            for (int i = 0; i < count; i++) {
                if (emails.getInt(2) != 0) {
                    isPrimary = true;
                }
                if (isPrimary) {
                    // Use the super primary email address if there is one
                    emailAddress = emails.getString(0);
                    break;
                }
                emails.moveToNext();
            }

        }
        if (emails != null) {
            emails.close();
        }
        return emailAddress;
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
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(
                uri, projection, null, null, null);

        // Stays null when no row matches, unlike ContactsClassCupCake, which falls back to the
        // number.
        String name = null;
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        } else {
            Log.i("Name not found in DB");
        }
        // This debug line runs on every call, whether or not a name was found, and prints the name
        // or null.
        Log.d("Name not found in DB %s", name);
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
        // Passing true also delivers changes to URIs beneath the Phone content URI.
        context.getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, contactObserver);
    }

}
