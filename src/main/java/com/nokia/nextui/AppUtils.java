package com.nokia.nextui;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Process-wide helpers: typefaces, time and date texts, display metrics, service checks and
 * small string, cursor and item utilities.
 */
public final class AppUtils {

	private static AppUtils instance;

	private final Context context;
	private Typeface headlineLight;
	private Typeface headlineUltraLight;
	private Typeface regular;
	private DisplayMetrics metrics;

	private AppUtils(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new AppUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	public static AppUtils getInstance() {
		return instance;
	}

	public void loadTypefaces() {
		headlineLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
		headlineUltraLight = Typeface.create("sans-serif-thin", Typeface.NORMAL);
		regular = Typeface.create("sans-serif", Typeface.NORMAL);
	}

	public Typeface getHeadlineLightTypeface() {
		return headlineLight;
	}

	public Typeface getHeadlineUltraLightTypeface() {
		return headlineUltraLight;
	}

	public Typeface getRegularTypeface() {
		return regular;
	}

	// Clock text in the device's 12/24-hour setting, e.g. "09:05" or "9:05 AM".
	public String formatTime(Calendar calendar) {
		return android.text.format.DateFormat.getTimeFormat(context).format(calendar.getTime());
	}

	// Day label of the header, e.g. "Thursday, 17 December".
	public static String currentDate() {
		return new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(Calendar.getInstance().getTime());
	}

	public void setDisplayMetrics(DisplayMetrics metrics) {
		this.metrics = metrics;
	}

	// How many 48dp rows the screen height holds; lists show this less three.
	public int getDensityScale() {
		DisplayMetrics m = metrics != null ? metrics : context.getResources().getDisplayMetrics();
		return Math.max(4, (int) (m.heightPixels / (48 * m.density)));
	}

	public boolean isServiceRunning(String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	// Bold and underlined the parts of text where a word starts with the filter (case-insensitive).
	public CharSequence highlightMatches(String text, String filter, TextView view) {
		Spannable span = new SpannableString(text);
		String lower = text.toLowerCase(Locale.getDefault());
		String match = filter.toLowerCase(Locale.getDefault()).trim();
		if (match.isEmpty()) {
			return span;
		}
		int from = lower.indexOf(match);
		while (from >= 0) {
			if (from == 0 || !Character.isLetterOrDigit(lower.charAt(from - 1))) {
				span.setSpan(new StyleSpan(Typeface.BOLD), from, from + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new UnderlineSpan(), from, from + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			from = lower.indexOf(match, from + 1);
		}
		return span;
	}

	public static String capitalize(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	// Adds the app once more under each synonym, so e.g. "Take a photo" finds the camera.
	public static void addSynonyms(Map<String, NextItem> items, ApplicationItem app, String name, String[] synonyms) {
		for (String synonym : synonyms) {
			ApplicationItem alias = new ApplicationItem(synonym, app.applicationInfo, app.activityInfo, app.intent);
			items.put(alias.getId(), alias);
		}
	}
}
