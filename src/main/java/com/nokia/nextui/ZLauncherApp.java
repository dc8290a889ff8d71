package com.nokia.nextui;

import android.app.Application;

import com.nokia.core.logger.CallLogMonitor;
import com.nokia.core.logger.Snapshot;
import com.nokia.z.source.BookmarkObserver;

/**
 * The bookmark observer and EventBus are set up once per process, before any activity starts.
 */
public final class ZLauncherApp extends Application {
  @Override
  public final void onCreate() {
    super.onCreate();
    BookmarkObserver.getInstance(this);

    EventBus.init(this);
    // new calls are posted on the bus as they reach the call log
    new CallLogMonitor(this).start();
    // newly used apps are logged from the recent tasks on an alarm
    Snapshot.schedule(this);
  }
}
