/*
 * Posted on ContactSource's handler; it clears the cache, rebuilds it through refreshItems into a
 * discarded list, and then notifies the source's observers.
 */
package com.nokia.z.source;

import com.nokia.nextui.NextItem;

import java.util.ArrayList;

final class ContactRefresher implements Runnable {
  private ContactSource source;

  ContactRefresher(ContactSource source) {
    this.source = source;
  }

  @Override
  public final void run() {
    synchronized (source.lock) {
      source.contacts.clear();
    }
    source.refreshItems(new ArrayList<NextItem>());
    source.notifyChanged();
  }
}
