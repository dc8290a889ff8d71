/*
 * Sends one release-info request through a Volley queue created for each instance. The reply goes
 * to the response or error listener, and both report to the StatusListener given in setListener.
 * The request URL is read from the shared configuration, so its server URL and version must be set
 * before fetchRelease.
 */
package com.nokia.libapkupdate.core;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.nokia.libapkupdate.util.UpdateHelper;

import org.json.JSONObject;

public final class UpdateChecker {

    final String tag = this.getClass().getName();
    /**
     * Filled by ResponseListener with the last parsed reply.
     */
    JSONObject releaseInfo;
    /**
     * Package-private so the two Volley listeners can report through it; it must be set before the
     * reply arrives.
     */
    StatusListener listener;
    private Context context;
    private RequestQueue requestQueue;

    public  UpdateChecker(Context context) {
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(this.context);


    }

    public final void fetchRelease() {
        String serverUrl = ReleaseConfig.getInstance().getServerUrlString();
        // Built by plain concatenation, so the server URL string needs a trailing "/" for
        // release.json to land inside its path; the device id and version go as query parameters.
        String headerUrl = "release.json?x-devid=" + UpdateHelper.getInstance().getAndroidId() + "&x-release=" + ReleaseConfig.getInstance().getVersion();

        JsonObjectRequest request = new JsonObjectRequest(serverUrl + headerUrl, new ResponseListener(this), new ErrorListener(this));

        // Volley performs the request off the main thread and delivers the result back on the main
        // thread.
        this.requestQueue.add(request);
    }

    public final void setListener(StatusListener aListener) {
        this.listener = aListener;
    }
}
