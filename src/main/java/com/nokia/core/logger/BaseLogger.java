/*
 * Converts the row a cursor currently points at into a JSON object keyed by column name, and fills
 * a contact column into a JSON node by looking up the phone number that node holds. The call log
 * monitor extends this class and overrides start() to begin watching; the base start() does
 * nothing.
 */
package com.nokia.core.logger;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseLogger {
    /**
     * Reads only the current row, so the caller must have moved the cursor onto a row first. A
     * null cursor gives null rather than an empty object. Integers are stored as long and floats
     * as float.
     */
    public static JSONObject cursorToJson(Cursor cursor) {
        if(cursor == null) return null;

        String []columns = cursor.getColumnNames();
        JSONObject json = new JSONObject();
        for(String n : columns) {
            int index = cursor.getColumnIndex(n);
            // A BLOB column is written as JSON null, like a NULL column. A type code that matches
            // no case leaves the column out of the object entirely.
            switch(cursor.getType(index)) {
            case Cursor.FIELD_TYPE_INTEGER:
                try {
                    json.put(n, cursor.getLong(index));
                } catch (JSONException e) {
                    // the column is skipped
                } break;
            case Cursor.FIELD_TYPE_FLOAT:
                try {
                    json.put(n, cursor.getFloat(index));
                } catch (JSONException e) {
                    // the column is skipped
                } break;
            case Cursor.FIELD_TYPE_STRING:
                try {
                    json.put(n, cursor.getString(index));
                } catch (JSONException e) {
                    // the column is skipped
                } break;
            case Cursor.FIELD_TYPE_NULL:
            case Cursor.FIELD_TYPE_BLOB: // NOTE: BLOB is stored as null
                try {
                    json.put(n, JSONObject.NULL);
                } catch (JSONException e) {
                    // the column is skipped
                } break;
            }
        }
        return json;
    }

    /**
     * Reads a phone number from the node's inputField and queries the phone-lookup filter URI for
     * it. It writes the contactField column of the first match under resultField. For example,
     * ("id", Phone._ID, "number") adds "id" when the call's number belongs to a contact. It
     * returns false only when a JSONException is thrown, for instance when inputField is absent. A
     * number with no matching contact leaves the node unchanged and still returns true.
     */
    protected static boolean putContactField(String resultField, String contactField, String inputField, JSONObject node, Context context) {
        try {
            String phoneNumber = node.getString(inputField);
            String contactId = null;

            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                // Only the first matching contact is used; later matches are ignored.
                if (cursor.moveToFirst()) {
                    int nameFieldIndex = cursor.getColumnIndex(contactField);
                    contactId = cursor.getString(nameFieldIndex);
                }
                cursor.close();
            }

            if (contactId != null) {
                node.put(resultField, contactId);
            }

            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public void start() {}

    private static final String logTag = BaseLogger.class.getName();
}
