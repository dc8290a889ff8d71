/*
 * Receives the package broadcasts that AppSource registers for and reschedules that source's
 * refresh task on the source's handler.
 */
package com.nokia.z.source;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AppChangeReceiver extends BroadcastReceiver {
  private AppSource source;

  AppChangeReceiver(AppSource source) {
    this.source = source;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Removing a queued refresh before posting turns a burst of broadcasts into a single rerun.
    source.handler.removeCallbacks(source.refreshTask);
    source.handler.post(source.refreshTask);
  }

}
