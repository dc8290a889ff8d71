/*
 * Process-wide registry of data sources. init must run before getInstance returns anything but
 * null. initSources then creates the six sources in a fixed order and registers each. Lookups
 * select sources by ANDing a caller's mask with each source's getType value, so a mask can combine
 * bits, such as 1 for apps and 256 for contacts.
 */
package com.nokia.z.source;

import android.content.Context;

import app.ui.data.listener.ItemsObserver;

import com.nokia.nextui.NextItem;
import com.nokia.nextui.NextUIMain;

import java.util.ArrayList;
import java.util.List;

public class DataSourceManager {
  private static final String TAG = DataSourceManager.class.getName();
  private List<DataSource<? extends NextItem>> sources;
  private Context context;
  private static DataSourceManager instance = null;

  private DataSourceManager(Context applicationContext) {
    sources = new ArrayList<DataSource<? extends NextItem>>();
    this.context = applicationContext;
    this.context.getContentResolver();
    this.context.getPackageManager();
  }

  /**
   * Returns null until init has been called.
   */
  public static DataSourceManager getInstance() {
    return instance;
  }

  /**
   * Later calls keep the first instance and ignore their context.
   */
  public static void init(Context context) {
    if(instance == null) {
      instance = new DataSourceManager(context);
    }
  }

  /**
   * The loop does not stop at a match, so the last matching source in add order wins;
   * BookmarkDataSource (512) is added after PresetSource (512), so it takes precedence over it.
   */
  public final DataSource<? extends NextItem> getSourceFor(int type) {
    DataSource<? extends NextItem> result = null;
    for (int i = 0; i < sources .size(); i++) {
      final DataSource<? extends NextItem> source = sources .get(i);
      // For example, a mask of 257 matches both ContactSource (256) and AppSource (1).
      if ((source.getType() & type) > 0) {
        result = source;
      }
    }
    return result;
  }

  /**
   * Items come from each matching source in add order, so a mask of 257 returns contacts first,
   * then apps; each load runs on the caller's thread and may query providers when a cache is
   * empty.
   */
  public final List<NextItem> getItemsOfType(int type) {
    NextUIMain.logTiming("NextItemDataSourceManager.getItemsOfType " + type + ", start");
    final List<NextItem> entries = new ArrayList<NextItem>();
    for (int i = 0; i < sources.size(); i++) {
      DataSource<? extends NextItem> source = sources.get(i);
      if ((source.getType() & type) > 0) {
        List<NextItem> tmp = new ArrayList<NextItem>();
        source.loadItems(tmp);
        entries.addAll(tmp);
      }
    }
    NextUIMain.logTiming("NextItemDataSourceManager.getItemsOfType " + type + ", done");
    return entries;
  }

  /**
   * Only sources present at call time get the observer, so call this after initSources.
   */
  public final void addObserver(ItemsObserver observer) {
    for (int i = 0; i < sources.size(); i++) {
      sources.get(i).addObserver(observer);
    }
  }

  /**
   * Each call appends a new set of sources, so calling it twice would double every source.
   */
  public final void initSources() {
    sources.add(new ContactSource(context));
    sources.add(new AppSource(context));
    sources.add(new PresetSource(context));
    sources.add(new DefaultShortcuts());
    sources.add(new BookmarkDataSource(context));
    sources.add(new ShortcutStore(context));
    for (int i = 0; i < sources.size(); i++) {
      // Trigger the data sources to register for updates
      sources.get(i).register();
    }
  }
}
