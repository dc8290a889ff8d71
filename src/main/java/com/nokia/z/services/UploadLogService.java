package com.nokia.z.services;

import android.app.IntentService;
import android.content.Intent;

import com.nokia.z.LogManager;

/**
 * Starts an upload of the collected logs when asked with the upload action.
 */
public class UploadLogService extends IntentService {

    public UploadLogService() {
        super("UploadLogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            final String action = intent.getAction();
            // Does nothing while no uploader has been set on LogManager.
            if ("com.nokia.z.services.UPLOAD.LOG".equals(action) && LogManager.uploader != null)
                    LogManager.uploader.upload();
        }
    }
}
