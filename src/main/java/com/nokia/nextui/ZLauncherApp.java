package com.nokia.nextui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nokia.core.logger.CallLogMonitor;
import com.nokia.core.logger.Snapshot;
import com.nokia.z.source.BookmarkObserver;
import com.nokia.z.ConnectivityChangeListener;
import com.nokia.z.LogManager;

import common.HostContext;
import common.ScreenReceiver;

/**
 * The bookmark observer and EventBus are set up once per process, before any activity starts.
 */
public final class ZLauncherApp extends Application {
  private static ZLauncherApp instance;

  /** The running app, for the other version's services and helpers; null before onCreate. */
  public static ZLauncherApp getInstance() {
    return instance;
  }

  public static Context getContext() {
    return instance;
  }

  /** True once the other version's item store is set up (HostContext). */
  public static boolean isInitialized() {
    return HostContext.isReady();
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    instance = this;
    BookmarkObserver.getInstance(this);

    EventBus.init(this);
    LogManager.init(this);
    // since Android 7 network changes reach only receivers registered at run time
    registerReceiver(new ConnectivityChangeListener(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    // screen on and off, which reach no manifest receiver, start and stop the snapshots
    IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
    screen.addAction(Intent.ACTION_SCREEN_OFF);
    registerReceiver(new ScreenReceiver(), screen);
    // new calls are posted on the bus as they reach the call log
    new CallLogMonitor(this).start();
    // newly used apps are logged from the recent tasks on an alarm
    Snapshot.schedule(this);
    HostContext.start(this);
  }
}
