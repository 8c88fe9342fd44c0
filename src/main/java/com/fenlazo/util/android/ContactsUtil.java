/*
 * Looks up contacts by phone number and loads contact photos through a ContentResolver. Both
 * number lookups query the phone-lookup filter URI with the encoded number. They return null for a
 * null or empty number or when no row matches, and they close the cursor before returning. The
 * number-based photo lookup chains the id lookup with the id-based photo loader.
 */
package com.fenlazo.util.android;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import com.fenlazo.util.debug.Log;

import java.io.IOException;
import java.io.InputStream;

public class ContactsUtil {

    /**
     * Load contact ids that match number.
     * 
     * @param cr
     * @param number
     */
    public static long[] loadContactIdsFromPhoneNumber(ContentResolver cr, String number) {
        Log.d("loadContactIdsFromPhoneNumber() : number = " + number);
        if (number == null || number.equals("")) {
            return null;
        }

        // Uri.encode escapes characters such as + or spaces, so the number forms a single path
        // segment.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = new String[] {
            PhoneLookup._ID
        };

        Cursor cursor = cr.query(
                uri, projection, null, new String[] { "" }, null);

        // No matching row is treated like a failed query: the cursor, if there is one, is closed
        // and null is returned, never an empty array.
        if (cursor == null || cursor.getCount()<=0) {
            Log.d("could not find contact with phone number " + number);
            if (cursor!= null) {
                cursor.close();
            }
            return null;
        }

        Log.d("found " + cursor.getCount() + " contacts with number " + number);

        int idIdx = cursor.getColumnIndex(PhoneLookup._ID);
        // Sized from getCount before iterating, so two matching rows give a two-element array
        // filled in cursor order.
        long[] ret = new long[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            ret[i++] = cursor.getLong(idIdx);
        }

        cursor.close();
        return ret;
    }

    /**
     * Load contact name from number.
     * 
     * @param cr
     * @param number
     * @return the contact name corresponding to the number, or null.
     */
    public static String loadContactNameFromPhoneNumber(ContentResolver cr, String number) {
        Log.d("loadContactNameFromPhoneNumber() : number = " + number);
        if (number == null || number.equals("")) {
            return null;
        }

        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = new String[] {
            PhoneLookup.DISPLAY_NAME
        };

        Cursor cursor = cr.query(
                uri, projection, null, new String[] { "" }, null);

        if (cursor== null || cursor.getCount()<=0) {
            Log.d("could not find contact with phone number " + number);
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        Log.d("found " + cursor.getCount() + " contacts with number " + number);

        String display_name = null;
        int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);
        // Skips null or blank names; for example, rows with "", " " and "Home" yield "Home", and
        // if every name is blank the result is null.
        while (cursor.moveToNext()) {
            String candidate = cursor.getString(nameFieldColumnIndex);
            if (candidate != null && candidate.trim().length() > 0) {
                display_name = candidate;
                Log.d("appropriate display name found: " + display_name);
                break;
            }
        }
        
        cursor.close();
        return display_name;
    }

    /**
     * Load the photo of the contact with the given id.
     *
     * @param cr
     * @param id
     * @return Bitmap of contact picture, or null.
     */
    public static Bitmap loadContactPhoto(ContentResolver cr, long id) {
        Log.d("loadContactPhoto() : id = " + id);

        Uri uri = ContentUris.withAppendedId(
                Contacts.CONTENT_URI, id);

        InputStream input = Contacts.openContactPhotoInputStream(cr, uri);

        // A null stream returns null without any decoding.
        if (input == null) {
            return null;
        } else {
            try {
                // The decoded bitmap is returned after the finally block closes the stream; a
                // close failure is only logged and does not replace the result.
                return BitmapFactory.decodeStream(input);
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.d("could not close photo stream for id " + id);
                }
            }
        }
    }

    /**
     * Load contact photo for the given number.
     * 
     * @param cr
     * @param number
     * @return Bitmap of contact picture
     */
    public static Bitmap loadContactPhoto(ContentResolver cr, String number) {
        Log.d("loadContactPhoto() : number = " + number);

        long[] ids = loadContactIdsFromPhoneNumber(cr, number);
        // Null here covers both an empty number and no matching contact.
        if (ids == null) { return null; }

        // Ids are tried in lookup order and the first one with a decodable photo wins, so if the
        // first id has no photo, the second id's bitmap is returned.
        for (long id : ids) {
            Bitmap bm = loadContactPhoto(cr, id);
            if (bm != null) {
                Log.d("appropriate photo found. returning.");
                return bm;
            }
        }

        // Reached when every id gave a null bitmap.
        return null;
        
    }
}
