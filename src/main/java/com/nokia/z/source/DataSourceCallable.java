package com.nokia.z.source;

import com.nokia.nextui.NextItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * This class wraps a {@link DataSource} to be used as a {@link Callable},
 * so that its {@link DataSource#loadItems(java.util.List)} method can be
 * hooked up as a content fetching entry point.
 */
final class DataSourceCallable implements Callable {
  private DataSource source;

  DataSourceCallable(DataSource source) { this.source = source; }

  /**
   * Each call uses a fresh list, so results from separate calls are independent.
   */
  @Override
  public final Object call() {
    final ArrayList<NextItem> items = new ArrayList<NextItem>();
    source.loadItems(items);
    return items;
  }
}
