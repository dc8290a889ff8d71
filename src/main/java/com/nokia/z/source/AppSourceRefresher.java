package com.nokia.z.source;

import com.nokia.nextui.NextItem;

import java.util.ArrayList;

/**
 * Clears the cache and rebuilds it, passing a discarded list because only the cache update matters
 * here.
 */
final class AppSourceRefresher implements Runnable {
  private AppSource source;

  AppSourceRefresher(AppSource source) {
    this.source = source;
  }

  @Override
  public final void run() {
    // Clearing first makes a concurrent loadItems take the rebuild path instead of serving stale
    // entries.
    synchronized (this.source.lock) {
      this.source.apps.clear();
    }
    this.source.refreshItems(new ArrayList<NextItem>());
    // observers are told once the cache holds the new apps
    this.source.notifyChanged();
  }
}
