/*
 * Asks a remote recommender for an app to suggest and shows it as a notification with Yes and No
 * actions. requestRecommendation starts this IntentService, either directly or from the repeating
 * alarm set in scheduleRecommendations. The service sends the installed and recently launched apps
 * as package#label strings in a JSON POST and takes the first key of the reply's result object.
 * That key is saved in preferences and split into package and name for the notification; a tap
 * opens the store page, while the actions and dismissal broadcast to
 * RecommendationFeedbackReceiver. The receiver clears the notifications and passes the intent to
 * FeedbackLogService, which opens the store on positive feedback and logs an analytics event.
 */
package com.nokia.z.services.recommender;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.nokia.z.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import o.Analytics;
import common.AppItem;
import o.Item;
import o.ItemStore;
import o.ItemsRepository;
import common.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommenderService extends IntentService {
    private static final String logTag = RecommenderService.class.getName();
    /**
     * Model name from the last reply. It stays empty until a reply supplies one, and it is copied
     * into every notification's extras.
     */
    private String model = "";

    /**
     * Every path into the recommender uses this action, and onHandleIntent ignores any other.
     */
    static public void requestRecommendation(Context context){
        Intent intent = new Intent(context, RecommenderService.class);
        intent.setAction("com.nokia.z.services.RECOMMEND.APP");
        context.startService(intent);
    }

    /**
     * Splits at the first '#', so "com.example.app#Example" gives "com.example.app". Without a
     * '#', indexOf returns -1, substring throws, and null is returned.
     */
    private static String extractPackageName(String packageInfo){
        String packageName = null;
        try{
            packageName = packageInfo.substring(0, packageInfo.indexOf('#'));
        } catch(IndexOutOfBoundsException e){
            Log.e(logTag, "PACKAGE INFO PARSE ERROR: " +e);
        }
        return packageName;
    }

    /**
     * Takes everything after the first '#'. Without one, indexOf gives -1, plus 1 is 0, so the
     * whole string comes back rather than null.
     */
    private static String extractAppName(String packageInfo){
        String appName = null;
        try{
            appName = packageInfo.substring(packageInfo.indexOf('#') + 1);
        } catch(IndexOutOfBoundsException e){
            Log.e(logTag, "PACKAGE INFO PARSE ERROR: " +e);
        }
        return appName;
    }

    public RecommenderService() {
        super("RecommenderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && "com.nokia.z.services.RECOMMEND.APP".equals(intent.getAction())) {
            fetchRecommendations();
        }
    }

    /**
     * Builds the two lists sent to the server. The first holds every item of source id 1, the id
     * ApplicationSource registers under, cast to AppItem. The second holds only the AppItems among
     * the launch-query results, in the repository's order. Any failure of the request is logged
     * and dropped.
     */
    private void fetchRecommendations() {
        Context context = getApplicationContext();
        List<Item> items = ItemStore.get().getItems(1);
        int size = items.size();
        ArrayList<String> apps = new ArrayList<String>(size);
        for (Item item:items) {
            AppItem app = (AppItem) item;
            if (size > 0) {
               apps.add(app.getPackage()+ "#" + app.getLabel());
           }
        }
        List<Item> recentItems = ItemsRepository.get().query(PreferenceHelper.getLaunchQuery(), null, false);
        size = recentItems.size();
        ArrayList<String> rankedApps = new ArrayList<String>(size);
        for (Item item:recentItems) {
            if(item instanceof AppItem){
                AppItem app = (AppItem) item;
                if (size > 0) {
                    rankedApps.add(app.getPackage()+ "#" + app.getLabel());
                }
            }
        }


        try {
            postRecommendationRequest(context, apps, rankedApps);
        } catch(Exception e) {
            Log.e(logTag,"REQUEST ERROR: " + e);
        }
    }

    /**
     * Everything after the URL is built runs inside one try, so network, parse and cast errors end
     * the request quietly. An opened connection is disconnected in finally.
     */
    private void postRecommendationRequest(Context ctx, ArrayList<String> apps, ArrayList<String> rankedApps) throws MalformedURLException {
        // Three results are requested, though only the first is used.
        int NUM_RECOMMENDED_APPS = 3;

        // The RECOMMENDER_URL setting points the request at another server (the stand-in).
        URL url = new URL(PreferenceManager.getDefaultSharedPreferences(ctx)
                .getString("RECOMMENDER_URL", "https://recommender.example/api/v3/recommend"));
        HttpsURLConnection conn = null;

        try {
            conn = (HttpsURLConnection) url.openConnection();
            // Allows 5 s to connect and 5 s per read, so a stalled server ends the request instead
            // of holding the worker thread.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            conn.setRequestProperty("Content-Type", "application/json");
            // The Authorization header carries the stored apiToken preference value.
            conn.setRequestProperty("Authorization", PreferenceHelper.getString(ctx, "apiToken"));

            // Enabling output lets a body be written, and the connection then sends a POST.
            conn.setDoOutput(true);
            try {
                JSONObject json = new JSONObject();
                json.put("numResults", NUM_RECOMMENDED_APPS);
                json.put("apps", new JSONArray(apps));
                json.put("rankedApps", new JSONArray(rankedApps));
                long timestamp = new Date().getTime();
                // Seconds since the epoch by integer division: 1234567 ms becomes 1234.
                json.put("timestamp", timestamp/1000);
                // Offset of the default zone at that instant, in minutes, so daylight saving
                // counts: +3,600,000 ms becomes 60, and zones behind UTC give negative values.
                json.put("tzOffset", TimeZone.getDefault().getOffset(timestamp)/(60*1000));

                // The stream is closed in finally even if the write fails. A JSON error returns
                // before any response is read.
                OutputStream os = conn.getOutputStream();
                try{
                    os.write(json.toString().getBytes("UTF-8"));
                } finally {
                    try {
                        os.close();
                    } catch (IOException e) {
                        Log.e(logTag, "Network connection failed");
                    }
                }
            }catch (JSONException js) {
                Log.e(logTag, "JSON ERROR" + js);
                return;
            }
            // Reading the status completes the request. For an error status, getInputStream then
            // throws and the outer catch ends the request.
            conn.getResponseCode();

            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            InputStreamReader reader = new InputStreamReader(bis);
            BufferedReader br = new BufferedReader(reader);

            String line = null;
            StringBuilder strBuf = new StringBuilder("");

            // Lines are joined without separators, which JSON parsing does not need.
            while ((line=br.readLine()) != null) {
                strBuf.append(line);
            }


            JSONObject jsonData = null;

            try {
                String json = new String(strBuf.toString());
                jsonData = new JSONObject(json);

            } catch(JSONException js) {
                Log.e(logTag, "JSON ERROR" + js);
                return;
            }

            Iterator iterator = jsonData.keys();
            String key ;
            while(iterator.hasNext()) {
                key = (String) iterator.next();
                switch (key) {
                    case "result": { // This is what we're after.

                        String recommendationKey = null;
                        // The cast throws if result is not an object, and the outer catch ends the
                        // request.
                        JSONObject resultObject = (JSONObject) jsonData
                                .get(key);
                        Iterator resultIterator = resultObject.keys();

                        // Take the first recommended app
                        if (resultIterator.hasNext()) {
                            // Only the first key is used. An empty result object saves and shows
                            // nothing.
                            recommendationKey = (String) resultIterator.next();

                            // Save the recommendation
                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
                            settings.edit().putString("ZLAUNCHER_RECOMMENDED_APP", recommendationKey).apply();

                            // Show the recommendation to the user
                            model = jsonData.optString("model", model);
                            showRecommendationNotification(recommendationKey);
                        }
                        break;
                    }
                    // The model is kept in a field so the notification can attach it to the
                    // feedback extras; "result" reads it first, as it may come after.
                    case "model": {
                        model = jsonData.getString(key);
                        break;
                    }
                    default:
                        break;
                }
            }

        } catch(Exception e) {
            new StringBuilder("Exception in fetching recommendations ").append(e);
        } finally {
            if(conn != null) conn.disconnect();
        }
    }

    /**
     * Prefers the market: URI and falls back to the store's web page when no activity resolves it.
     * The web intent is returned without a resolution check.
     */
    private static Intent buildMarketIntent(Context context, String appPackage) {
        Intent marketIntent;
        try {
            marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
            // The intent is started later; without a store app it finds no activity.
            if (marketIntent.resolveActivity(context.getPackageManager()) == null) throw new ActivityNotFoundException();
        } catch(ActivityNotFoundException e) {
            marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackage));
        }
        return marketIntent;
    }

    private void showRecommendationNotification(String packageInfo) {
        // Both parts come from the saved "package#name" key, so a key without '#' gives a null
        // package and uses the whole key as the title.
        String packageName = extractPackageName(packageInfo);
        String appName = extractAppName(packageInfo);

        Intent marketIntent = buildMarketIntent(this, packageName);
        // Request code 0 and no update flag, so an existing PendingIntent for an equal intent is
        // reused.
        PendingIntent viewRecommendation = PendingIntent.getActivity(this, 0, marketIntent, PendingIntent.FLAG_IMMUTABLE);

        // Since Android 8 a notification shows only in a channel.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(new NotificationChannel("recommendations",
                "Recommendations", NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder notificationBuilder = new Notification.Builder(this, "recommendations");
        // One bundle feeds all three intents. putExtras copies its current values, so each intent
        // keeps the feedback type written just before it.
        Bundle data = new Bundle();
        data.putString("packageName", packageName);
        data.putString("appName", appName);
        data.putString("model", model);

        // Yes is added before No, which sets the order the actions appear in.
        addFeedbackAction(notificationBuilder, data, true);
        addFeedbackAction(notificationBuilder, data, false);

        PendingIntent dismissIntent = buildDismissIntent(data);
        notificationBuilder.setDeleteIntent(dismissIntent);

        Notification notification = notificationBuilder.setContentTitle(appName)
                .setContentText("Recommended by " + "Acme " + "cloud")
                .setSmallIcon(R.drawable.android_small)
                .setContentIntent(viewRecommendation)
                .build();

        // The fixed id 1339 makes a new recommendation replace the previous notification instead
        // of stacking.
        notificationManager.notify(1339, notification);
    }

    /**
     * Dismissal sends feedback type 2, like No, but under its own action, so FeedbackLogService
     * only logs it. Its request code 1338 equals the No action's, but the different action keeps
     * the two PendingIntents apart. CANCEL_CURRENT replaces any earlier dismiss intent.
     */
    private PendingIntent buildDismissIntent(Bundle data) {
        Intent dismissIntent = new Intent(getApplicationContext(), RecommendationFeedbackReceiver.class);
        dismissIntent.setAction("com.nokia.z.action.FEEDBACK_DISMISS_INTENT");
        data.putInt("RECOMMENDATION_FEEDBACK", 2);
        dismissIntent.putExtras(data);

        return PendingIntent.getBroadcast(RecommenderService.this, 1338, dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Yes maps to type 1 with request code 1337, and No to type 2 with 1338. The distinct request
     * codes keep the two PendingIntents apart even though their intents differ only in extras.
     * UPDATE_CURRENT rewrites those extras for each new recommendation.
     */
    private void addFeedbackAction(Notification.Builder notificationBuilder, Bundle data, boolean positive) {
        String feedbackLabel;
        int feedbackIconId;
        int requestCode;
        int feedbackType;

        if (positive) {
            feedbackIconId = R.drawable.ic_yes;
            feedbackLabel = "Yes";
            feedbackType = 1;
            requestCode = 1337;
        } else {
            feedbackIconId = R.drawable.ic_no;
            feedbackLabel = "No";
            feedbackType = 2;
            requestCode = 1338;
        }

        Intent feedbackIntent = new Intent(getApplicationContext(), RecommendationFeedbackReceiver.class);
        feedbackIntent.setAction("com.nokia.z.action.FEEDBACK_INTENT");
        data.putInt("RECOMMENDATION_FEEDBACK", feedbackType);
        feedbackIntent.putExtras(data);

        PendingIntent feedbackPendingIntent = PendingIntent.getBroadcast(RecommenderService.this,
                requestCode,
                feedbackIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder.addAction(feedbackIconId, feedbackLabel, feedbackPendingIntent);
    }

    public static class FeedbackLogService extends IntentService {

        public FeedbackLogService() {
            super("LogRecommendationFeedbackService");
        }

        /**
         * Retargets the received broadcast intent at this service, keeping its action and extras.
         */
        public static void enqueue(Context c, Intent i) {
            i.setClass(c, FeedbackLogService.class);
            c.startService(i);
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String packageName = extras.getString("packageName");
                String appName = extras.getString("appName");
                String model = extras.getString("model");
                int feedbackType = extras.getInt("RECOMMENDATION_FEEDBACK");

                boolean isPositive = false;
                // FEEDBACK_INTENT with type 2 logs negative, and with type 1 it falls into the
                // tapped case. Dismissals and any unknown action reach the empty branch and log
                // negative.
                switch (intent.getAction()) {
                    case "com.nokia.z.action.FEEDBACK_INTENT":
                        if (feedbackType != 1) {
                            isPositive = false;
                            break;
                        }
                        // positive feedback opens the app like a tap

                    case "com.nokia.z.action.FEEDBACK_TAPPED_INTENT":
                        openRecommendedApp(packageName);
                        isPositive = true;
                        break;

                    default:
                    case "com.nokia.z.action.FEEDBACK_DISMISS_INTENT":
                        break;
                }

                // Every intent with extras is logged, dismissals included. One without extras is
                // dropped.
                Analytics.log(new Analytics.FeedbackEvent(packageName, appName, model, isPositive));

            }
        }

        /**
         * The store intent starts only if an activity resolves it. It is started from the
         * Application context, which has no task, so NEW_TASK is needed; CLEAR_TASK resets any
         * existing task of that activity.
         */
        private void openRecommendedApp(String packageName) {
            Intent marketIntent = RecommenderService.buildMarketIntent(this, packageName);
            if (marketIntent.resolveActivity(getApplicationContext().getPackageManager()) != null){
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Application application = getApplication();
                application.startActivity(marketIntent);
            }
        }
    }

    public static class RecommendationFeedbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // log the feedback in the background
            FeedbackLogService.enqueue(context, intent);

            // Remove notifications
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only the
            // recommendation.
            notificationManager.cancelAll();

            // Close notification drawer/pane if its open
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Target of the repeating alarm; it starts the service only for the recommend action.
     */
    public static class RecommendAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!=null && "com.nokia.z.services.RECOMMEND.APP".equals(intent.getAction())){
                requestRecommendation(context);
            }
        }
    };

    /**
     * Does nothing while recommendations are disabled. Otherwise it sets an inexact repeating
     * alarm, due at once and then at the RECOMMENDER_SERVICE_INTERVAL interval, one day by
     * default. ELAPSED_REALTIME does not wake a sleeping device.
     */
    public static void scheduleRecommendations(ContextWrapper context) {
        if(!PreferenceHelper.isRecommendationEnabled()) {
            return;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // set a recurring alarm to get new recommendations
        Intent intent = new Intent(context, RecommendAlarmReceiver.class);
        intent.setAction("com.nokia.z.services.RECOMMEND.APP");
        // An equal intent with request code 0 yields the same PendingIntent, so scheduling again
        // replaces the existing alarm rather than adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        long recommendationInterval = settings.getLong("RECOMMENDER_SERVICE_INTERVAL", AlarmManager.INTERVAL_DAY);

        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), recommendationInterval, alarmIntent);
    }
}
