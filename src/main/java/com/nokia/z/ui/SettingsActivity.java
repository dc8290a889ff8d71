/*
 * Builds the launcher's settings screen. onCreate stores the activity in the fragment's static
 * field and then swaps in SettingsFragment, which inflates the general preference XML and attaches
 * a listener object to each preference it finds by key. The fragment also adds read-only rows
 * under the version_info screen: build date, version name, code, policy text, licenses and each
 * intent extra. It adds a recommender category in developer mode only, and removes rows according
 * to restricted mode. Two static helpers switch account sync and report launcher state on attach
 * and detach, and any activity result reloads preferences and closes the screen.
 */
package com.nokia.z.ui;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nokia.z.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import core.DeveloperModeListener;
import core.PreferenceClickHandler;
import core.CancelDialogListener;
import core.ResetDataListener;
import core.ImprovementProgramListener;
import core.NoticesReader;
import core.LicensesClickListener;
import core.HelpFeedbackListener;
import core.UpdateActionListener;
import core.DataMonitorListener;
import core.RecommenderIntervalListener;
import core.OverrideVariantListener;
import core.RecommenderResetListener;
import core.ModelTrainListener;
import o.LauncherStateNotifier;
import core.DialogPositiveListener;
import core.BackupModelListener;
import core.RestoreModelListener;
import core.DialogShowListener;
import core.WebSuggestionsChangeListener;
import core.DataSourcesChangeListener;
import core.IconListChangeListener;
import core.WallpaperClickListener;
import core.ResetLauncherClickListener;
import core.TutorialClickListener;
import common.HostContext;
import common.AccountSyncSettings;
import common.PreferenceHelper;
import common.ResourceLoader;

/**
 * Hosts SettingsFragment as its only content. The two static listeners are created once and shared
 * by every instance of this activity.
 */
public class SettingsActivity extends PreferenceActivity
{
	private static final String className = SettingsActivity.class.getName();
	private static final DeveloperModeListener developerModeListener = new DeveloperModeListener();
	private static final PreferenceClickHandler pageClickListener = new PreferenceClickHandler();

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// Passes null rather than the saved state, so the framework restores no earlier fragments
		// and the replace below always installs one fresh SettingsFragment.
		super.onCreate(null);
		final PreferenceFragment fragment = new SettingsFragment();
		// Must run before the commit, because the fragment's onCreate reads the static activity
		// field directly.
		SettingsFragment.setActivity(this);
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any result, whatever its request or result code, reloads the preferences and then closes
		// settings, so returning from a launched screen always ends this activity.
		PreferenceHelper.reload(HostContext.getInstance());

		finish();
	}

	public static String getClassName() { return className; }
	public static DeveloperModeListener getDeveloperModeListener() { return developerModeListener; }

	public static final class SettingsFragment extends PreferenceFragment
	{
		/**
		 * Static, so every fragment instance shares it; it holds the last activity passed to
		 * setActivity until that is replaced.
		 */
		private static SettingsActivity activity;
		/**
		 * A line break, ten dashes and a line break, placed between the required notices and any
		 * third-party notices in the license dialog.
		 */
		private final String separator = System.getProperty("line.separator") + "----------"
				+ System.getProperty("line.separator");


		/**
		 * Sets the sync flag before calling enableSync, pushes the stored preferences to the
		 * launcher, and reports the attached state only outside restricted mode.
		 */
		public static void onLauncherAttached(final HostContext context)
		{
			AccountSyncSettings.INSTANCE.syncEnabled = true;
			AccountSyncSettings.INSTANCE.enableSync(context);

			PreferenceHelper.applyToLauncher(context);

			if (!PreferenceHelper.isRestrictedMode()) LauncherStateNotifier.notifyStateChanged(true);
		}

		/**
		 * Returns whatever activity was stored last, which may belong to an earlier screen.
		 */
		public static SettingsActivity getHostActivity() { return activity; }

		public static void onLauncherDetached(final HostContext context)
		{
			// Sync is turned off only when an account exists. With no account the flag is left as
			// it is, but the detached state is still reported below outside restricted mode.
			final Account dummyAccount = AccountSyncSettings.INSTANCE.getSyncAccount(context);
			if (dummyAccount != null) {
				// A syncable value of 0 marks the account as not syncable for this provider
				// authority before the flag is cleared.
				ContentResolver.setIsSyncable(dummyAccount, "com.nokia.z.logger.ActivityLogProvider", 0);
				AccountSyncSettings.INSTANCE.syncEnabled = false;
				AccountSyncSettings.INSTANCE.disableSync(context);
			}

			if (!PreferenceHelper.isRestrictedMode()) LauncherStateNotifier.notifyStateChanged(false);
		}

		public static void setActivity(final SettingsActivity activity) { SettingsFragment.activity = activity; }

		public final void showRandomTipsDialog() {
			final Resources resource = getResources();
			// The copy is shuffled so that the map built below gets a new insertion order each
			// time the dialog opens.
			final List<String> tips = new ArrayList<String>(Arrays.asList(resource.getStringArray(R.array.settings_tips)));
			Collections.shuffle(tips);

			final LinkedHashMap<String, String> dialogViewMapping = new LinkedHashMap<String, String>();
			// Starts empty, and the same list object goes to both the show listener and the
			// positive-button listener.
			final List<String> selectedTips = new ArrayList<String>();

			for (final String tip : tips)
			{
				// split takes a regex, so the pipe is escaped. The first part becomes the key and
				// the second the value. A tip without a pipe has no tokens[1] and throws. A
				// repeated first part keeps its first place in the LinkedHashMap but takes the
				// later value.
				final String[] tokens = tip.split("\\|");
				dialogViewMapping.put(tokens[0], tokens[1]);
			}

			// create a dialog
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setTitle(resource.getString(R.string.settings_tip_title));
			builder.setMessage(resource.getString(R.string.settings_tip_text));

			final LayoutInflater dialogViewInflater = LayoutInflater.from(builder.getContext());
			final View tipsView = dialogViewInflater.inflate(R.layout.dialog_tips, null);

			// Four checkboxes in a fixed order (do_not_ask, open_links, share_logs, send_logs);
			// the show listener receives them in this order.
			final List<CheckBox> checkBoxes = new ArrayList<CheckBox>(Arrays.asList((CheckBox)tipsView
					.findViewById(R.id.do_not_ask), (CheckBox)tipsView.findViewById(R.id.open_links),
					(CheckBox)tipsView.findViewById(R.id.share_logs), (CheckBox)tipsView.findViewById(R.id.send_logs)));

			builder.setView(tipsView)
			.setPositiveButton(resource.getString(R.string.settings_apply_tips),
					new DialogPositiveListener(this, selectedTips))
			.setNegativeButton(resource.getString(android.R.string.cancel), new CancelDialogListener(this))
			.setCancelable(true)
			.setIcon(R.drawable.ic_launcher_zlauncher);

			final AlertDialog alertDialog = builder.create();

			// Attached to the created dialog, so the listener gets the tips view, checkboxes,
			// mapping and shared list when the dialog is shown.
			alertDialog.setOnShowListener(new DialogShowListener(this, selectedTips, dialogViewMapping, checkBoxes, tipsView));

			alertDialog.show();
		}

		@Override
		public final void onCreate(final Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// Every findPreference below searches the hierarchy inflated here, so this call must
			// come first.
			addPreferencesFromResource(R.xml.pref_general);

			final Preference autoEnable = findPreference("pref_auto_web_search");

			if (autoEnable != null) {
				autoEnable.setOnPreferenceClickListener(pageClickListener);
			}

			final Preference hiddenDebug = findPreference("version_info");
			if (hiddenDebug != null) {
				hiddenDebug.setOnPreferenceClickListener(getDeveloperModeListener());
			}

			final ListPreference webSuggestions = (ListPreference) findPreference("web_suggestions");
			if (webSuggestions != null)
			{
				// Reads the static activity field, so setActivity must have run before this
				// fragment is created.
				final Context context = activity.getApplicationContext();
				String type = webSuggestions.getValue();
				if (type == null) {
					type = PreferenceHelper.getDefaultWebSuggestions();
				}

				final CharSequence[] suggestionTypes = {
						context.getResources().getString(R.string.pref_suggestions_google),
						context.getResources().getString(R.string.pref_suggestions_baidu)
				};

				final CharSequence[] suggestionValues = {
						"GOOGLE",
						"BAIDU"
				};

				// Only the exact value "BAIDU" picks index 1; any other or unknown value shows
				// entry 0 as the summary, while the value itself is stored unchanged below.
				final int index = "BAIDU".equals(type) ? 1 : 0;

				// Set the summary text
				webSuggestions.setSummary(suggestionTypes[index]);
				webSuggestions.setEntries(suggestionTypes);
				webSuggestions.setEntryValues(suggestionValues);
				webSuggestions.setValue(type);

				// The listener receives the label array, whose order matches the value array.
				webSuggestions.setOnPreferenceChangeListener(new WebSuggestionsChangeListener(this, suggestionTypes));
			}

			final MultiSelectListPreference dataSources = (MultiSelectListPreference) findPreference("data_sources_pref");
			if (dataSources != null)
			{
				dataSources.setEntries(R.array.pref_sources_entries);
				dataSources.setEntryValues(R.array.pref_sources_values);
				dataSources.setOnPreferenceChangeListener(new DataSourcesChangeListener(this));
			}

			// Change the summary text of the icon list preference
			final ListPreference iconListPreference = (ListPreference) findPreference("pref_icon_list");
			if (iconListPreference != null)
			{
				final Context context = activity.getApplicationContext();
				final PackageManager pm = context.getPackageManager();
				// Finds apps whose activities answer the themes intent. They are listed after the
				// two fixed entries, sorted by display name.
				final List<ResolveInfo> rList = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), PackageManager.GET_META_DATA);

				final List<CharSequence> applicationLabels = new ArrayList<CharSequence>();
				final List<CharSequence> applicationValues = new ArrayList<CharSequence>();

				applicationLabels.add(context.getResources().getString(R.string.pref_icon_list_entry_zlauncher));
				// Labels and values are filled in step, so index i of one list always matches
				// index i of the other; the first value is this app's package name and the second
				// is the literal System Default.
				applicationValues.add(context.getPackageName());

				applicationLabels.add(context.getResources().getString(R.string.pref_icon_list_entry_system_default));
				applicationValues.add("System Default");

				if(rList != null)
				{
					Collections.sort(rList, new ResolveInfo.DisplayNameComparator(pm));
					for(final ResolveInfo ri : rList)
					{
						applicationLabels.add(pm.getApplicationLabel(ri.activityInfo.applicationInfo));
						applicationValues.add(ri.activityInfo.applicationInfo.packageName);
					}
				}

				final SharedPreferences iconPackPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				// In restricted mode the default is this app's own package, otherwise System
				// Default.
				final String defaultValue = PreferenceHelper.isRestrictedMode() ? context.getPackageName() : "System Default";
				String iconPack = iconPackPrefs.getString("pref_icon_list", defaultValue);
				// Fall back to the default value if the stored icon pack equals it or is no longer available
				if(iconPack.equals(defaultValue) || !applicationValues.contains(iconPack))
				{
					// Example: if the stored pack's app was uninstalled, its value is not in the
					// list, so the preference and iconPack fall back to the default. The raw-value
					// summary set here is replaced by the matching label in the try below.
					iconListPreference.setValue(defaultValue);
					iconListPreference.setSummary(defaultValue);
					iconPack = defaultValue;
				}
				iconListPreference.setEntries(applicationLabels.toArray(new CharSequence[applicationLabels.size()]));
				iconListPreference.setEntryValues(applicationValues.toArray(new CharSequence[applicationValues.size()]));

				try
				{
					// A stored pack no longer listed was replaced by the default above.
					iconListPreference.setSummary(applicationLabels.get(applicationValues.indexOf(iconPack)));
					// indexOf finds the position in the values list, and the same index gives the
					// label because both lists were filled in step.
					iconListPreference.setValueIndex(applicationValues.indexOf(iconPack));
				}
				catch (final ArrayIndexOutOfBoundsException exception) {
					SettingsActivity.getClassName();
				}

				// The listener receives the same label and value lists built here.
				iconListPreference.setOnPreferenceChangeListener(new IconListChangeListener(this, applicationLabels, applicationValues));
			}

			final Preference changeWallpaper = findPreference("pref_change_wallpaper");

			if (changeWallpaper != null) {
				changeWallpaper.setOnPreferenceClickListener(new WallpaperClickListener(this));
			}

			final Preference resetLauncher = findPreference("reset_default_launcher_selection");
			if (resetLauncher != null) {
				resetLauncher.setOnPreferenceClickListener(new ResetLauncherClickListener(this));
			}
			else {
				SettingsActivity.getClassName();
			}

			final Preference tutorial = findPreference("start_tutorial");
			if (tutorial != null) {
				tutorial.setOnPreferenceClickListener(new TutorialClickListener(this));
			}


			final Preference resetDatabases = findPreference("reset_data");
			if (resetDatabases != null) {
				resetDatabases.setOnPreferenceClickListener(new ResetDataListener(this, resetDatabases));
			}

			// This is the same "version_info" key that gets the developer mode listener above. The
			// build date, version, code, policy and license rows are added under it.
			final PreferenceScreen infoPreference = (PreferenceScreen) findPreference("version_info");
			// The pattern matches T and Z literally, and UTC is set so the parsed instant is not
			// shifted by the device time zone; Date.toString later prints it in the device's
			// default zone.
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

			// Create new preference
			try
			{
				final Date buildDate = sdf.parse("2016-01-15T01:29:48Z");
				{
					final Preference preference = new Preference(activity);
					preference.setTitle(getString(R.string.pref_version_build_date));
					final String timestamp = buildDate.toString();
					preference.setSummary(timestamp);
					infoPreference.addPreference(preference);
				}
			}
			catch (final ParseException pe) {
				SettingsActivity.getClassName();
			}

			// Stays null if the package lookup fails, so the version row below then shows no
			// summary.
			String version = null;
			try
			{
				final PackageManager pm = getActivity().getPackageManager();
				final PackageInfo packInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
				version = packInfo.versionName;
			}
			catch (final PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}

			{
				final Preference preference = new Preference(activity);
				preference.setTitle(getString(R.string.pref_version_name));
				preference.setSummary(version);
				infoPreference.addPreference(preference);
			}

			{
				final Preference preference = new Preference(activity);
				preference.setTitle(getString(R.string.pref_version_code));
				final String code = "9f07489";
				preference.setSummary(code);
				infoPreference.addPreference(preference);
			}

			{
				// Uses the nested subclass so the acknowledgement can span many lines and its
				// links respond to taps.
				final SummaryLinkPreference summaryPreference =  new SummaryLinkPreference(activity);
				summaryPreference.setTitle(getString(R.string.pref_title_policy_info));
				// getText rather than getString keeps the resource's styled spans, such as links,
				// which the subclass makes tappable.
				summaryPreference.setSummary(getText(R.string.pref_text_acknowledgement));
				infoPreference.addPreference(summaryPreference);
			}


			final CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("improvement_program_mode");
			if (checkBoxPreference != null)
			{
				final String dialogTag = checkBoxPreference.getKey() + "_dialog";
				ResourceLoader.ensureLoaded();

				// Sets this checkbox's sort order among its siblings to 5.
				checkBoxPreference.setOrder(5);
				checkBoxPreference.setOnPreferenceClickListener(new ImprovementProgramListener(this, dialogTag, checkBoxPreference));
			}

			final Preference licenses = new Preference(activity);
			licenses.setKey("licenses");
			licenses.setTitle(getString(R.string.pref_title_licenses));
			licenses.setSummary(Html.fromHtml(getString(R.string.pref_text_licenses)));
			// The dialog is built once here with its text filled in, and is only handed to the
			// click listener; nothing shows it at this point.
			final Dialog dialog = new Dialog(getActivity());
			// A window feature must be requested before setContentView, or the framework throws;
			// the left icon itself is set after the content.
			dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
			dialog.setContentView(R.layout.dialog_license);
			dialog.setTitle(R.string.pref_title_licenses);
			final TextView licenseText = (TextView) dialog.findViewById(R.id.text_view);
			licenseText.setMovementMethod(new ScrollingMovementMethod());


			// Required notices always come first. The separator and third-party notices are
			// appended only when the reader returns non-empty text.
			final StringBuilder notices = new StringBuilder(ResourceLoader.readAsset("notices/required_notices.txt", activity));
			final String thirdPartyNotices = NoticesReader.readNotices(activity);
			if (thirdPartyNotices != null && !thirdPartyNotices.isEmpty())
				notices.append(separator).append(thirdPartyNotices);

			licenseText.setText(notices);
			dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher_zlauncher);
			licenses.setOnPreferenceClickListener(new LicensesClickListener(this, dialog));
			// Added last among the fixed info rows, before the rows built from intent extras.
			infoPreference.addPreference(licenses);

			// Each extra on the launching intent becomes a row titled with its key. getString
			// yields null for a non-string value, which gives a row with no summary, and the catch
			// means a failure skips only that one row.
			final Bundle bundle = activity.getIntent().getExtras();
			if (bundle != null) {
				for (final String key : bundle.keySet()) {
					try {
						// Create new preference
						final Preference preference = new Preference(activity);
						preference.setTitle(key);
						preference.setSummary(bundle.getString(key));
						infoPreference.addPreference(preference);
					}
					catch (Exception e) {
						//Do nothing
					}
				}
			}

			final Preference helpFeedback = findPreference("help_feedback");
			if (helpFeedback != null) {
				helpFeedback.setOnPreferenceClickListener(new HelpFeedbackListener(this));
			}

			final Preference updateAction = findPreference("update_action");
			final PreferenceCategory updateCategory = (PreferenceCategory) findPreference("updatecategory");
			// The update row keeps its listener in developer mode, or when an update is available
			// outside restricted mode. For example, restricted mode without developer mode removes
			// the row from the update category.
			if (PreferenceHelper.isDeveloperMode() || !(PreferenceHelper.isUpdateUnavailable(getActivity().getApplicationContext()) || PreferenceHelper.isRestrictedMode())) {
				if (updateAction != null) {
					updateAction.setOnPreferenceClickListener(new UpdateActionListener(this));
				}
			}
			else {
				updateCategory.removePreference(updateAction);
			}

			final Preference dataMonitor = findPreference("data_monitor");
			if (dataMonitor != null ) {
				ResourceLoader.ensureLoaded();
				dataMonitor.setOnPreferenceClickListener(new DataMonitorListener(this));
			}

			// Added after all XML rows, so the recommender category appears at the end of the
			// screen.
			if (PreferenceHelper.isDeveloperMode()) {
				addRecommenderSection();
			}

			// The extra-column row is kept only in restricted mode, while large icons, badging and
			// the applications button are kept only outside it.
			final Preference extraColumn = findPreference("pref_ui_extra_column");
			if (!PreferenceHelper.isRestrictedMode()) {
				getPreferenceScreen().removePreference(extraColumn);
			}


			final Preference largeIcons = findPreference("pref_ui_large_icons");
			if (PreferenceHelper.isRestrictedMode()) {
				getPreferenceScreen().removePreference(largeIcons);
			}
			else {
				largeIcons.setDefaultValue(false);
			}

			final Preference badging = findPreference("pref_ui_allow_badging");
			if (PreferenceHelper.isRestrictedMode()) {
				getPreferenceScreen().removePreference(badging);
			}

			final Preference showApps = findPreference("pref_ui_show_applications_button");
			if (PreferenceHelper.isRestrictedMode()) {
				getPreferenceScreen().removePreference(showApps);
			}
		}

		/**
		 * Builds the developer-only category. Each row gets this fragment through its listener,
		 * and stored values are read from the activity's default shared preferences.
		 */
		private void addRecommenderSection() {
			final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			final PreferenceCategory category = new PreferenceCategory(getActivity());
			category.setTitle(R.string.settings_category_special);
			getPreferenceScreen().addPreference(category);

			final Preference pref = new Preference(getActivity());
			pref.setTitle("Recommender service interval");
			final SharedPreferences prefManager = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// The stored interval is in milliseconds. The default, a day, shows as 1440 minutes,
			// and integer division drops partial minutes, so 90000 shows as 1 minute.
			final long interval = prefManager.getLong("RECOMMENDER_SERVICE_INTERVAL", AlarmManager.INTERVAL_DAY);
			pref.setSummary((interval / (60 * 1000)) + " minutes"); // show in minutes
			pref.setKey("recommenderServiceInterval");
			pref.setOnPreferenceClickListener(new RecommenderIntervalListener(this, pref));
			category.addPreference(pref);

			// Shows the stored OVERRIDE_RECOGNIZER flag, false when it is absent; the row's own
			// key differs, and the change listener receives the same preferences object.
			final CheckBoxPreference override = new CheckBoxPreference(getActivity().getApplicationContext());
			override.setKey("variantOverrideKey");
			override.setTitle("Override server variant");
			override.setChecked(sharedPrefs.getBoolean("OVERRIDE_RECOGNIZER", false));
			override.setOnPreferenceChangeListener(new OverrideVariantListener(this, sharedPrefs));
			category.addPreference(override);

			final Preference resetPreference = new Preference(getActivity());
			resetPreference.setTitle(R.string.clear_recommender_data);
			resetPreference.setSummary("");
			resetPreference.setOnPreferenceClickListener(new RecommenderResetListener(this));
			category.addPreference(resetPreference);


			final Preference trainPreference = new Preference(getActivity());
			trainPreference.setTitle(R.string.train_recommender_data);
			trainPreference.setOnPreferenceClickListener(new ModelTrainListener(this));
			category.addPreference(trainPreference);


			final Preference backupPreference = new Preference(getActivity());
			backupPreference.setTitle("Backup prediction model");
			backupPreference.setSummary("Saves model to internal sdcard");
			backupPreference
					.setOnPreferenceClickListener(new BackupModelListener(this));
			category.addPreference(backupPreference);

			final Preference restorePreference = new Preference(getActivity());
			restorePreference.setTitle("Restore prediction model");
			restorePreference.setSummary("Restores model from internal sdcard");

			File modelFile = new File(
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/model.gpb");
			// Enabled only if model.gpb exists at the external storage root when settings open. It
			// is not checked again after a backup until the screen is rebuilt.
			restorePreference.setEnabled(modelFile.exists());
			restorePreference
					.setOnPreferenceClickListener(new RestoreModelListener(this));
			category.addPreference(restorePreference);

		}
	}

	/**
	 * Preference whose summary shows up to 100 lines with tappable links; it is used for the
	 * policy row.
	 */
	public static final class SummaryLinkPreference extends Preference {
		public SummaryLinkPreference(final SettingsActivity activity) {
			super(activity);
		}

		@Override
		protected final void onBindView(final View view) {
			super.onBindView(view);

			final TextView summaryView = (TextView) view.findViewById(android.R.id.summary);

			summaryView.setMaxLines(100);
			// Without this movement method, link spans in the summary would render but do nothing
			// when tapped.
			summaryView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
