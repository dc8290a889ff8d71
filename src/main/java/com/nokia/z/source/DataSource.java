/*
 * Base for item providers. Each subclass reports a type bit, registers for its own change signals,
 * and appends its items in loadItems. notifyChanged informs the ItemsObservers added through
 * addObserver, and createTask wraps loadItems in a Callable that returns a fresh list.
 */
package com.nokia.z.source;

import app.ui.data.listener.ItemsObserver;

import com.nokia.nextui.NextItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class DataSource<T> {
  /**
   * An identifier for re-identifying this data source
   * 
   * @return 1 for apps, 256 for contacts, 512 for bookmarks and presets
   */
  public abstract int getType();

  public abstract void register();

  public abstract void loadItems(List<NextItem> items);
  
  /**
   * Held weakly so that registration doesn't keep observers alive; cleared references are skipped
   * in notifyChanged but never removed.
   */
  private List<WeakReference<ItemsObserver>> observers = new ArrayList<WeakReference<ItemsObserver>>();
  
  protected final void notifyChanged() {
    for (int i = 0; i < observers.size(); i++) {
      ItemsObserver observer = observers.get(i).get();
      if (observer != null) observer.onItemsChanged();
    }
  }

  public final void addObserver(ItemsObserver observer) {
    observers.add(new WeakReference<ItemsObserver>(observer));
  }
  
  public final Callable<List<NextItem>> createTask() {
    return new DataSourceCallable(this);
  }
}
