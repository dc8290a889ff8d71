/*
 * Holds static state shared by the importers: the application context, plus a selection and its
 * argument that restrict queries to the last 14 days. startImport must run before any lookup or
 * import, because it sets these fields before starting the seeding task that reads them. The two
 * lookup helpers resolve a phone number to a contact's display name or id through phone lookup.
 */
package com.nokia.core.logger;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Calendar;
import java.util.Date;

public class ContactLookup {
    final static String logTag = ContactLookup.class.getName();

    /**
     * Empty until startImport replaces it with the date filter.
     */
    static String selection = "";
    static String [] selectionArgs;

    static Context context = null;
    
    /**
     * Returns null for a null or empty number or when no contact matches; otherwise it returns the
     * first match's display name.
     */
    static String lookupDisplayName(String number) {
        String result = null;

        if (number != null && !number.isEmpty()) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            
            if (cursor.moveToFirst()) {
                int nameFieldIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                result = cursor.getString(nameFieldIndex);
            }
            cursor.close();
        }
        
        return result;
    }

    public static void startImport(Context context, boolean sync) {
        ContactLookup.context = context;
        
        Calendar cal = Calendar.getInstance();
        // This relies on Calendar's lenient mode rolling back into the previous month. For
        // example, the 5th becomes day -9, which resolves to 14 days earlier. The time of day is
        // kept.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 14);
        Date date = cal.getTime();
        
        selection = "date >= ?";
        // Epoch milliseconds as a string, bound to the "?" in "date >= ?".
        selectionArgs = new String[] { String.valueOf(date.getTime()) };
    
        Thread t = new Thread(new SeedingTask());
        if (sync == true) {
            // run() executes the task on the calling thread
            t.run();
        } else {
            t.start();
        }
    }

    /**
     * Same lookup as lookupDisplayName but returns the contact's _ID column.
     */
    static String lookupContactId(String number) {
        String result = null;

        if (number != null && !number.isEmpty()) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                int nameFieldIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup._ID);
                result = cursor.getString(nameFieldIndex);
            }
            cursor.close();
        }
        
        return result;
    }
}
