/*
 * Turns each row of the favourites query into a DataActivity of kind "Favorite" whose payload is
 * that row as JSON.
 */
package com.nokia.core.logger;

import android.database.Cursor;

import com.nokia.launcher.FavoritesHelper;
import com.nokia.nextui.AppUtils;
import com.nokia.nextui.DataActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Imports the old launcher's favourites (container, screen, cellX, cellY, title) for seeding.
 */
final class FavoritesLoader {
    static Collection<DataActivity> loadFavorites() {
        List<DataActivity> activities = new ArrayList<DataActivity>();
        Cursor cursor = FavoritesHelper.queryFavorites(ContactLookup.context);
        try {
            // A null cursor gives an empty collection rather than an error.
            while (cursor != null && cursor.moveToNext()) {
                activities.add(new DataActivity("Favorite", BaseLogger.cursorToJson(cursor)));
            }
        } finally {
            // Runs even if a row fails to convert; closeCursor accepts both null and
            // already-closed cursors.
            AppUtils.closeCursor(cursor);
        }
        return activities;
    }
}
