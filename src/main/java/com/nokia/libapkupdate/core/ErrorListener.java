/*
 * Turns any failed release request from Volley into status 4 on the checker's listener.
 */
package com.nokia.libapkupdate.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorListener implements Response.ErrorListener {

    private UpdateChecker checker;

    ErrorListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The error's details are dropped; the listener must have been set on the checker before
        // the request fails.
        this.checker.listener.onStatus(4);
    }
}
