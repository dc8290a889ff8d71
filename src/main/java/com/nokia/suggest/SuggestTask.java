/*
 * Fetches search suggestions for one query in the background and hands the list to a listener on
 * the main thread. The query is URL-encoded and appended to a suggestion URL, which a shared
 * preference can replace. The XML reply is read for the data attribute of each suggestion element.
 * Network and parse errors are swallowed, so the listener gets whatever was collected, possibly an
 * empty list.
 */
package com.nokia.suggest;

import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import com.nokia.nextui.ZLauncherApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SuggestTask extends AsyncTask {

    private static String tag = SuggestTask.class.getName();
    private static String suggestUrl = "http://suggestqueries.google.com/complete/search?output=toolbar&hl=en&q=";
    private static String searchUrl = "http://google.com/search?q=";
    private SuggestListener listener;

    public static String buildSearchUrl(String query) {
        // Uri.encode escapes reserved characters, so "a b" becomes "a%20b".
        return searchUrl + Uri.encode(query);
    }

    /**
     * Uses only params[0]; items collected before an exception are still returned.
     */
    private static ArrayList<String> fetchSuggestions(String... params) {
        ArrayList<String> items = new ArrayList<String>();
        URL url;
        HttpURLConnection connection = null;
        InputStream inputStream;
        try {
            // the setting SUGGEST_URL points the requests elsewhere (the stand-in)
            url = new URL(PreferenceManager.getDefaultSharedPreferences(ZLauncherApp.getContext())
                    .getString("SUGGEST_URL", suggestUrl) + Uri.encode(params[0]));
            connection = (HttpURLConnection) url.openConnection();

            // Open input stream from the url
            inputStream = new BufferedInputStream(connection.getInputStream());
            // Fills items in place, which is why a partial list survives a parse error.
            parseSuggestions(inputStream, items);

        } catch (IOException e) {

        } catch (XmlPullParserException e) {

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return items;
    }

    /**
     * Collects the data attribute of every suggestion tag in the XML document
     * @param in InputStream
     * @param aItems ArrayList<String> receiving the suggestions
     * @throws IOException
     * @throws XmlPullParserException
     */
    private static void parseSuggestions(InputStream in, ArrayList<String> aItems) throws IOException, XmlPullParserException {

        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect the encoding from the stream.
        parser.setInput(in, null);

        int eventType;

        // Loop until END_DOCUMENT
        do {
            // First get the event type
            eventType = parser.getEventType();
            // Check the name if START_TAG
            eventType = parser.next();
            // Only start tags named suggestion count, and a tag without a data attribute is
            // skipped, so <suggestion data="x"/> adds "x"; the loop ends once next() reaches
            // END_DOCUMENT.
            if ((eventType == XmlPullParser.START_TAG) &&
                    (parser.getName().equals("suggestion"))) {
                String datTitle = parser.getAttributeValue(null, "data");
                if (datTitle != null) {
                    aItems.add(datTitle);
                }
            }
        } while(((eventType != XmlPullParser.END_DOCUMENT)));

    }

    /**
     * Must be called before execute, since onPostExecute calls the listener without a null check.
     */
    public final void setListener(SuggestListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the argument array itself to be a String[], as with execute(new
        // String[]{query}).
        return SuggestTask.fetchSuggestions((String[])params);
    }

    @Override
    protected void onPostExecute(Object o) {
        ArrayList<String> items = (ArrayList<String>) o;
        super.onPostExecute(items);
        // Runs on the main thread after doInBackground returns.
        this.listener.onSuggestionsReceived(items);
    }

}
