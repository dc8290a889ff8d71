package com.nokia.launcher;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import com.nokia.nextui.ApplicationItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Returns favorites.
 */
public class FavoritesHelper {
    private static final String TAG = FavoritesHelper.class.getName();
    private static Set<ApplicationItem> cachedApps = null;

    /**
     * Launcher permissions.
     */
    private static final String[] launcherPermissions = {
        "com.android.launcher.permission.READ_SETTINGS",
        "com.android.launcher3.permission.READ_SETTINGS"
    };
    
    /**
     * Finds the authority of the content provider guarded by each launcher
     * permission in turn and queries its favorites.
     * 
     * @param context
     *            Task's context.
     * @return cursor over favorites, or null if none could be read.
     */
    public static Cursor queryFavorites(Context context) {
        String permission = null;
        // Providers are found by scanning every installed package, so a single call can be slow
        // when many packages are installed.
        PackageManager pm = context.getPackageManager();
        // check with each permission
        for (String perm : launcherPermissions) {
            // Permissions are tried in array order, and the first provider whose query succeeds is
            // returned. Moving a permission earlier changes which launcher wins.
            permission = perm;
            String authority = null;
            if (permission == null) {
                continue;
            }
            ProviderInfo[] provInfo = null;
            // find content provider with relevant permission
            List<PackageInfo> packs = pm
                    .getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packs != null) {
                // checking each application
                packages: for (PackageInfo temp : packs) {
                    provInfo = temp.providers;
                    if (provInfo == null) {
                        continue;
                    }
                    // checking each provider
                    for (ProviderInfo info : provInfo) {
                        // A provider matches if either its read or its write permission equals the
                        // current one. The first match ends the scan of all packages.
                        if (permission.equals(info.readPermission) == true) {
                            authority = info.authority;
                            break packages;
                        }
                        if (permission.equals(info.writePermission) == true) {
                            authority = info.authority;
                            break packages;
                        }
                    }
                }
            }
            if (authority != null) {
                /* query favorites container */
                Uri CONTENT_URI = Uri.parse("content://" + authority
                        + "/favorites?notify=true");
                final ContentResolver cr = context.getContentResolver();
                if (authority != null) {
                    try {
                        // If a provider refuses the query with a SecurityException, the loop moves
                        // on to the next permission instead of failing.
                        return cr.query(CONTENT_URI, null, null, null, null);
                    } catch (SecurityException ex) {
                        // not allowed to read this provider, try the next permission
                    }
                }
            }
        }
        // Reached when no permission maps to an installed provider or every query was refused.
        // Callers must handle null.
        return null;
    }
    
    /**
     * Reads contact from stream and decodes.
     * 
     * @param context
     *            Task's context.
     * @param data
     *            Id of the contact.
     * @return Decoded JPEG or null if it fails.
     */
    public static Bitmap loadContactPhoto(Context context, String data) {
        // content://com.android.contacts/contacts/3/photo
        Uri contactUri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, Long.parseLong(data));
        Uri photoUri = Uri.withAppendedPath(contactUri,
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = context.getContentResolver().query(
                photoUri,
                new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
                null, null, null);
        Bitmap res = null;

        if (cursor == null)
            return null;
        try {
            // Only the first row's blob is decoded. Having no row or a null blob gives null.
            if (cursor.moveToFirst()) {
                byte[] img = cursor.getBlob(0);
                if (img != null)
                    return BitmapFactory.decodeStream(new ByteArrayInputStream(
                            img));
            }				
        } finally {
            cursor.close();
        }
        return res;
    }
    
    /**
     * Loads large photo associated with contact.
     * 
     * @param context
     *            Task's context.
     * @param data
     *            Id of the contact.
     * @return Decoded JPEG or null if it fails.
     */
    public static Bitmap loadDisplayPhoto(Context context, String data) {
        Uri contactUri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI, Long.parseLong(data));
        Uri photoUri = Uri.withAppendedPath(contactUri,
                ContactsContract.Contacts.Photo.DISPLAY_PHOTO);

        Bitmap res = null;
        try {
            final ContentResolver cr = context.getContentResolver();
            // Opening the display photo can throw IOException, for example when none exists, and
            // null is then returned. The descriptor and the stream are closed after decoding.
            try (AssetFileDescriptor fd = cr.openAssetFileDescriptor(photoUri,
                    "r");
                 InputStream is = fd.createInputStream()) {
                res = BitmapFactory.decodeStream(is);
            }
        } catch (IOException ioe) {
            return null;
        }

        return res;
    }
    
    /**
     * Loads list of favorites from stock home screen.
     * 
     * @param context
     *            Task's context.
     * @return List of favorites.
     */
    public static Set<String> getFavoriteTitles(Context context) {
        SharedPreferences prefs = null;
        Set<String> prefSet = null;
        Set<String> titles = new HashSet<String>();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefSet = prefs.getStringSet("favorite_apps_launcher", null);
        ApplicationItem app;

        // A null cursor leaves the title set empty. The empty set is then returned and passed to
        // putStringSet.
        Cursor cursor = queryFavorites(context);

        if (cursor != null) {
            // Reads the title column, unlike getFavoriteApps, which reads the intent column.
            int iTitle = cursor.getColumnIndex("title");
            int iContainer = cursor
                    .getColumnIndex("container");
            
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    // -101 is the hotseat container
                    if (cursor.getInt(iContainer) == -101) {
                        
                        String title = cursor.getString(iTitle);
                        app = new ApplicationItem(title);
                        titles.add(title);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        
        prefs.edit().putStringSet("favorite_apps_launcher", titles).apply();
        return titles;
    }
    
    /**
     * Loads list of favorites from stock home screen.
     * 
     * @param context
     *            Task's context.
     * @return List of favorites.
     */
    public static ApplicationItem[] getFavoriteApps(Context context) {
        ApplicationItem[] appsArray = null;
        Set<ApplicationItem> appList = cachedApps;
        SharedPreferences prefs = null;
        Set<String> prefSet = null;		
        // LinkedHashSet keeps the cursor order of the intents, and AppMatcher relies on that
        // order.
        Set<String> intents = new LinkedHashSet<String>();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefSet = prefs.getStringSet("favorite_apps_launcher", null);

        Cursor cursor = queryFavorites(context);

        if (cursor != null) {
            int iIntent = cursor.getColumnIndex("intent");
            int iContainer = cursor
                    .getColumnIndex("container");
            
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    // -101 is the hotseat container
                    if (cursor.getInt(iContainer) == -101) {
                        String intent = cursor.getString(iIntent);
                        intents.add(intent);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        
        AppMatcher am = new AppMatcher();
        appList = am.selectApps(context, intents);
        // The static cache is replaced on every call, and this method never reads it back.
        cachedApps = appList;

        // create simple list
        List<ApplicationItem> appsOrdered = new ArrayList<ApplicationItem>(
                appList);
        // The reversal turns the matched order, which follows cursor order, into the returned
        // order.
        Collections.reverse(appsOrdered);

        appsArray = appsOrdered
                .toArray(new ApplicationItem[appsOrdered.size()]);
        return appsArray;
    }
}
