package com.nokia.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.nokia.zwidget.smartlayout.MixedLayoutWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Process-wide singleton holding view type labels, layout tables and the layout-to-intent and
 * renderer maps. Widget id storage goes through static helpers in default shared preferences.
 */
public class WidgetConfig {

	public static final String TAG = WidgetConfig.class.getName();	
	private static WidgetConfig INSTANCE = new WidgetConfig();

	private CharSequence[] viewTypes; 	// Layout description labels.
	private String viewType;			// Currently active view type.

	private Context context;			// Context used to load resources

	/**
	 * The three tables are parallel: index i of each belongs to the i-th entry of
	 * view_type_entries.
	 */
	private int[] layoutIds = 		{R.layout.widget_list,			R.layout.container,			R.layout.widget_fullscreen};	// primary layout container
	private int[] itemLayoutIds = 	{R.layout.app_item,				R.layout.contact_item,		R.layout.art_item};		// Descendent item layout appearance.
	private int[] numItems = 		{9,								6,							12};					// total number of cells to show in the layout before scrolling.

	// NEXUS 5 dimensions
	private int[] nexusLayoutIds = 		{R.layout.widget_list,		R.layout.container,			R.layout.widget_fullscreen,		R.layout.widget};	// primary layout container	
	/**
	 * One entry longer than the default tables; the fourth is only reached if the label array has
	 * four entries.
	 */
	private int[] nexusItemLayoutIds = 	{R.layout.app_item,			R.layout.contact_item,		R.layout.app_item_nexus5,		R.layout.contact_item_nexus5};		// Descendent item layout appearance.
	private int[] nexusNumItems = 		{9,							6,							12,								9};					// total number of cells to show in the layout before scrolling.

	private SparseArray<ItemRenderer> providers = new SparseArray<ItemRenderer>();
	// map layout ids to intents
	private SparseArray<Intent> intents = null;

	// private constructor used by singleton
	private WidgetConfig() {
		// register default provider
		registerProvider(new ContactRenderer());	
		intents = new SparseArray<Intent>();
	}

	public static WidgetConfig getInstance(Context context) {
		// Lazy setup runs once per process, keyed on viewTypes being null. The first caller's
		// context is kept for resources.
		if (INSTANCE.viewTypes == null) {
			INSTANCE.context = context;
			INSTANCE.viewTypes = INSTANCE.context.getResources().getTextArray(R.array.view_type_entries);
			// built-in layouts
			INSTANCE.intents.put(R.layout.widget_list, new Intent(INSTANCE.context, LauncherWidgetProvider.class));
			INSTANCE.intents.put(R.layout.container, new Intent(INSTANCE.context, LauncherWidgetProvider.class));
			INSTANCE.intents.put(R.layout.widget_fullscreen, new Intent(INSTANCE.context, LauncherWidgetProvider.class));
			INSTANCE.putIntent(R.layout.widget, new Intent(INSTANCE.context, AltWidgetProvider.class));
			INSTANCE.putIntent(R.layout.mixed_widget_layout, new Intent(INSTANCE.context, MixedLayoutWidget.class));
		}

		return INSTANCE;
	}

	/**
	 * Uses the default tables even on Nexus 5. Throws if no view type was set or it is not found,
	 * since index -1 is out of range.
	 */
	public final int getSelectedLayoutId() {
		int indx = indexOfViewType(viewType);
		return INSTANCE.layoutIds[indx];
	}

	public final Intent getIntent(int layoutId) {
		return intents.get(layoutId);		
	}
	public final WidgetConfig setViewType(String activeViewType) {
		if (indexOfViewType(activeViewType) == -1) {
			throw new RuntimeException("Widget Setting of type: "+activeViewType+" not found");
		}
		INSTANCE.viewType = activeViewType;
		return INSTANCE;
	}

	public final void putIntent(int layoutId, Intent intent) {
		intents.put(layoutId, intent);
	}

	// registers the renderer used for the nexus 5 contact item layout.
	public final void registerProvider(ItemRenderer contactProvider) {
		// Every renderer is stored under the nexus 5 contact layout, whatever is passed; other
		// layouts fall back to AppRenderer.
		providers.put(R.layout.contact_item_nexus5, contactProvider);
	}

	public final ItemRenderer getProvider(int layoutId) {
		ItemRenderer provider = providers.get(layoutId);
		return provider == null ? new AppRenderer() : provider;
	}

	/**
	 * Stored entries are "widgetId,layoutId" strings in a string set. The index found in widgetIds
	 * is used on the list of installedWidgets, which works only while both arrays come from the
	 * same set iteration order.
	 */
	public static void removeWidget(Context context, int appWidgetId) {
		// first get list of widgets from preferences
		int[] widgetIds = loadWidgetIdsArray(context);
		// read current installed widgets
		String[] installedWidgets = loadInstalledWidgets(context);
		if (installedWidgets != null) {
			List<String> widgets = new ArrayList<String>(Arrays.asList(installedWidgets));
			// if it exists here then remove it
			if (widgetIds != null) {
				int idx = -1;
				for (int n = 0; n < widgetIds.length; n++) {
					if (widgetIds[n] == appWidgetId) { idx = n; break; }
				}
				// An id not in the set leaves the stored set unchanged but still rewrites it.
				if (idx != -1) { widgets.remove(idx); }

			} // else if widget id not found then skip

			// now save back into prefs
			Set<String> set = new HashSet<String>(widgets);
			PreferenceManager.getDefaultSharedPreferences(context)
			.edit()
			.putStringSet("pref_installed_widgets_n_layouts", set)
			.commit();
		}
	}

	/**
	 * Adds or replaces the entry for one widget. Example: widget 12 with layout 5 stores "12,5",
	 * removing an earlier "12,…" first.
	 */
	public static void saveWidget(Context context, int appWidgetId, int layoutId) {

		// first get list of widgets from preferences
		int[] widgetIds = loadWidgetIdsArray(context);
		// read current installed widgets
		String[] installedWidgets = loadInstalledWidgets(context);
		// widgetId / layoutId 
		String widgetLayout = appWidgetId+","+layoutId;
		// if it contains this widgetid already - if not addit
		List<String> widgets = null;
		if (installedWidgets != null) {
			widgets = new ArrayList<String>(Arrays.asList(installedWidgets));
			// if it exists here then remove it so it can be rebuilt
			if (widgetIds != null) {
				int idx = -1;
				for (int n = 0; n < widgetIds.length; n++) {
					if (widgetIds[n] == appWidgetId) { idx = n; break; }
				}
				if (idx != -1) { widgets.remove(idx); }

			} // else if widget id not found then skip

		} else { widgets = new ArrayList<String>();}
		widgets.add(widgetLayout);
		// now save back into prefs
		Set<String> set = new HashSet<String>(widgets);
		PreferenceManager.getDefaultSharedPreferences(context)
		.edit()
		.putStringSet("pref_installed_widgets_n_layouts", set)
		.commit();
	}

	/**
	 * Returns the position of the label in viewTypes, or -1 when absent or when type is null.
	 */
	private int indexOfViewType(String type) {
		boolean found = false;
		int idx = 0;		
		for (CharSequence viewType: INSTANCE.viewTypes) {
			if (viewType.toString().equals(type)) {
				found = true;
				break;
			}
			idx++;
		}
		return found == false ? -1 : idx;
	}

	// static helpers getting config prefs from the user settings

	public static boolean isScrollingEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("pref_widget_scrolling", false);
	}

	/**
	 * Entries without a comma are skipped; a non-numeric part throws NumberFormatException.
	 */
	public static HashMap<Integer, Integer> loadWidgetIds(Context context) {
		// returns a list of layoutIds keyed by widgetId
		HashMap<Integer,Integer> widgetIds = new HashMap<Integer, Integer>();
		Set<String> installedWidgets = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("pref_installed_widgets_n_layouts", null);
		if (installedWidgets != null) {
			for (String widget : installedWidgets) {
				// format: widgetId,layoutId
				String[] widgetItem = widget.split(",");
				if (widgetItem != null && widgetItem.length > 1) {
					widgetIds.put(new Integer(widgetItem[0]), new Integer(widgetItem[1]));
				}
			}
		}
		return widgetIds;
	}

	public static int[] getViewLayoutIds(Context context) {
		// Defaults to "List" when unset; setViewType throws if that label is not in the resource
		// array.
		String userViewType = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_widget_view_type", "List");
		WidgetConfig.getInstance(context).setViewType(userViewType);
		int selectedIndex = WidgetConfig.getInstance(context).indexOfViewType(INSTANCE.viewType);
		return Build.MODEL.equalsIgnoreCase("Nexus 5") ? 
				new int[] {INSTANCE.nexusLayoutIds[selectedIndex],INSTANCE.nexusItemLayoutIds[selectedIndex], INSTANCE.nexusNumItems[selectedIndex]} :
			new int[] {INSTANCE.layoutIds[selectedIndex],INSTANCE.itemLayoutIds[selectedIndex], INSTANCE.numItems[selectedIndex]};		
	}

	private static String[] loadInstalledWidgets(Context context) {
		String[] installedWidgets = null;
		Set<String> widgetSet = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("pref_installed_widgets_n_layouts", null);
		if (widgetSet != null) {
			installedWidgets = widgetSet.toArray(new String[widgetSet.size()]);
		}
		return installedWidgets;
	}
	/**
	 * Array order follows the set's iteration order; removeWidget and saveWidget rely on this to
	 * match loadInstalledWidgets.
	 */
	private static int[] loadWidgetIdsArray(Context context) {
		int[] widgetIds = null;
		Set<String> installedWidgets = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("pref_installed_widgets_n_layouts", null);
		if (installedWidgets != null) {
			widgetIds = new int[installedWidgets.size()];
			int indx = 0;
			for (String widget : installedWidgets) {
				String[] widgetItem = widget.split(",");
				if (widgetItem != null) {
					widgetIds[indx] = Integer.parseInt(widgetItem[0]);
				}
				indx++;
			}
		}
		return widgetIds;
	}
}
