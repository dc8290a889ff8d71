package com.nokia.nextui;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

final class CalendarClickListener implements View.OnClickListener {

    CalendarClickListener(NextUIMain main) {
        this.main = main;
    }

    private NextUIMain main;

    public void onClick(View view) {
        // With a known event the URI is events/<eventId>. Otherwise it is time/<now in millis>,
        // which opens the calendar at the current time.
        Uri.Builder uriBuilder = CalendarContract.CONTENT_URI.buildUpon();
        if (this.main.calendarEvent != null) {
            uriBuilder.appendPath("events");
            uriBuilder.appendPath(this.main.calendarEvent.key);
        } else {
            uriBuilder.appendPath("time");
            ContentUris.appendId(uriBuilder, System.currentTimeMillis());
        }
        this.main.launchIntent(new Intent(Intent.ACTION_VIEW).setData(uriBuilder.build()));
    }
}
