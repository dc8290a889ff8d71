/*
 * Represents a launchable application entry. Its identity is the SHA-1 hex of a fixed prefix plus
 * its name, so two entries with the same name are equal and hash alike whatever their intent or
 * package info. Every constructor funnels into the four-argument one, which sets flags to 1 before
 * an overload may replace them. getIcon loads the activity's icon through the package manager.
 * toJson2 serialises the object with Gson, then strips one key from the nested applicationInfo
 * object.
 */
package com.nokia.nextui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;

import org.json.JSONObject;

public class ApplicationItem extends NextItem {
    public ApplicationInfo applicationInfo;
    public ActivityInfo activityInfo;
    public Intent intent;

    public ApplicationItem(String name) {
        this(name, null, null, null);
    }

    /**
     * The byte argument is never read; it only selects this overload, which replaces the default
     * flags of 1 with 32768.
     */
    public ApplicationItem(String name, byte dummy) {
        this(name, null, null, null);
        this.flags = 32768;
    }

    public ApplicationItem(String name, Intent intent) {
        this(name, null, null, intent);
    }

    public ApplicationItem(String name, ApplicationInfo applicationInfo, ActivityInfo activityInfo, Intent intent) {
        this.name = name;
        this.flags = 1;
        this.applicationInfo = applicationInfo;
        this.activityInfo = activityInfo;
        this.intent = intent;

        final String IdData = "NextItemApplication" + this.name;
        try {
            this.hash = toHex(sha1(IdData));
        } catch (Exception e) {
        }
    }

    @Override
    public final Drawable getIcon(Context context) {
        return activityInfo == null ? null : activityInfo.loadIcon(context.getPackageManager());
    }

    @Override
    public final String toJson2() {
        final Gson gson = new Gson();
        String result = gson.toJson(this);

        // Any failure while reparsing or editing the JSON yields an empty string rather than the
        // unedited Gson output.
        try {
            final JSONObject obj = new JSONObject(result);
            if (obj.has("applicationInfo")) {
                final JSONObject appObj = obj.getJSONObject("applicationInfo");
                appObj.remove("nonLocalizedLabel");
                obj.put("applicationInfo", appObj);
            }
            result = obj.toString();
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ApplicationItem that = (ApplicationItem) o;

        return this.hash.equals(that.hash);
    }

}
