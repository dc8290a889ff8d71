/*
 * Uploads every queued activity-log row to the cloud as one batch, then deletes the sent rows from
 * the local provider. Before reading, it resets the cloud token and records the start time as the
 * last upload time. Reading and deleting each hold cloud.uploadLock, but the network post runs
 * outside the lock. Any read or post failure returns early and leaves the rows queued. After a
 * delete, a new upload is scheduled if rows remain, for example rows added while the post was
 * running.
 */
package com.nokia.nextui;

import android.database.Cursor;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Uploads the queued log entries to the cloud and deletes the uploaded ones locally.
 */
final class ActivityLogUploader implements Runnable {

    /**
     * Shared upload state: the context, the lock that guards the log provider, the token, and the
     * scheduling calls.
     */
    private ActivityLogCloud cloud;
    /** Stored as the last upload time when the upload runs */
    private long startTime;

    /**
     * The uploader constructor.
     * 
     * @param cloud
     *            the cloud state manager for this uploader to work with
     * @param startTime the start time for the current upload
     */
    ActivityLogUploader(ActivityLogCloud cloud, long startTime) {
        this.cloud = cloud;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        cloud.resetToken();
        // Set before any step that can fail, so a failed read or post still counts as an upload
        // attempt at this time.
        cloud.lastUploadTime = startTime;

        List<String> ids = new ArrayList<String>();
        List<String> entries = new ArrayList<String>();
        synchronized (cloud.uploadLock) {
            /* get logs in the queue to send to cloud */
            Cursor cursor = null;
            try {
                // The null selection reads every queued row. If the query fails or returns null,
                // the exception is caught below and the run ends with nothing sent.
                cursor = cloud.context.getContentResolver().query(LogProviderContract.CONTENT_URI, ActivityLogCloud.PROJECTION, null, null, null);
                while (cursor.moveToNext()) {
                    String log = cursor.getString(cursor.getColumnIndex("log_entry"));
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    entries.add(log);
                    ids.add(id);
                }
            } catch (Exception e) {
                Log.d(ActivityLogCloud.TAG, "can not upload log entries");
                // The finally block still closes the cursor on this early return.
                return;
            } finally {
                AppUtils.closeCursor(cursor);
            }
        }

        /* send to cloud */
        try {
            Log.d(ActivityLogCloud.TAG, "Upload " + entries.size() + " log entries");
            // ArrayList.toString joins the entries as "[a, b, c]", so an empty queue is still
            // posted as "[]". A false result returns before the delete, so every row stays queued.
            if (!cloud.postLogs(cloud.context, entries.toString())) {
                Log.w(ActivityLogCloud.TAG, "uploadLog returned false which means there is no token");
                return;
            }
        } catch (ClientProtocolException e) {
            Log.d(ActivityLogCloud.TAG, "failed to upload log");
            return;
        } catch (IOException e) {
            Log.d(ActivityLogCloud.TAG, "failed to upload log");
            return;
        }

        /* delete from local DB */
        Log.d(ActivityLogCloud.TAG, "Done uploading " + ids.size() + " log entries");
        if (ids.size() > 0) {
            Log.v(ActivityLogCloud.TAG, "Delete uploaded log entries");
            // The clause gets one placeholder per id, so three ids give "_id == ? OR _id == ? OR
            // _id == ?". The ids are bound in the same order from whereArgs.
            String where = "";
            try {
                for (int i = 0; i < ids.size(); i++) {
                    if (i != 0) {
                        where += " OR ";
                    }
                    where += "_id == ?";
                }
                String[] whereArgs = ids.toArray(new String[ids.size()]);

                // Only the ids read under the first lock are deleted, so rows inserted during the
                // post survive and are found by the queue check below.
                synchronized (cloud.uploadLock) {
                    int deleted = cloud.context.getContentResolver()
                            .delete(LogProviderContract.CONTENT_URI, where, whereArgs);

                    // The deleted count is compared with the expected count only for logging. A
                    // partial delete is not retried.
                    if (deleted == ids.size()) {
                        Log.v(ActivityLogCloud.TAG, "Done deleting " + deleted + " log entries");
                    } else if (deleted == 0) {
                        Log.d(ActivityLogCloud.TAG, "No log entries deleted!");
                    } else {
                        Log.d(ActivityLogCloud.TAG, "Deleted " + deleted + " log entries when expecting " + ids.size() + " to be deleted");
                    }

                    /* check if there is more data to send */
                    if (!cloud.isQueueEmpty()) {
                        // The reschedule sits inside the ids > 0 branch, so a run that found no
                        // rows never schedules another one.
                        cloud.scheduleUpload();
                    }
                }
            } catch (Exception e) {
                // The error is only logged. Rows that were not deleted stay queued and are sent
                // again on a later upload.
                Log.d(ActivityLogCloud.TAG, "error deleting log entries");
            }
        }
    }
}
