/*
 * Acts as a notification listener service that also receives the system's remote media controller
 * callbacks and keeps one shared IPlayState up to date from them. onCreate must run first, since
 * it creates the main-looper Handler and the RemoteController that deliver those callbacks. Each
 * callback that changes the state cancels any pending UpdateRunnable and reposts it 20 ms later,
 * so a burst of changes leads to a single deferred run. Bound clients reach the service through
 * the binder returned for one action, and the callback list is killed in onDestroy.
 */
package com.nokia.z.services.notification;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.nokia.nextui.ZLauncherApp;

import support.NotificationBinder;
import support.PlayStateCallback;
import support.UpdateRunnable;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class NotificationService
extends NotificationListenerService
implements RemoteController.OnClientUpdateListener
{
  /**
   * Opens the system screen where the user grants notification-listener access.
   */
  public static final Intent SETTINGS_INTENT = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
  private static final String TAG = NotificationService.class.getName();
  private final UpdateRunnable updateRunnable = new UpdateRunnable(this);
  private final RemoteCallbackList<PlayStateCallback> callbacks = new RemoteCallbackList<>();
  private final IPlayState playState = new IPlayState();
  private final NotificationBinder binder = new NotificationBinder(this);
  private Handler handler;
  private AudioManager audioManager;
  private RemoteController remoteController;
  
  /**
   * These static accessors expose private state to code that holds the service instance.
   */
  public static IPlayState getPlayState(NotificationService service)
  {
    return service.playState;
  }
  
  public static String getTag()
  {
    return TAG;
  }
  
  public static RemoteCallbackList getCallbacks(NotificationService service)
  {
    return service.callbacks;
  }
  
  public static RemoteController getRemoteController(NotificationService service)
  {
    return service.remoteController;
  }
  
  public void onCreate()
  {
    super.onCreate();
    this.handler = new Handler(getMainLooper());
    // "audio" is the AudioManager service name.
    this.audioManager = ((AudioManager)ZLauncherApp.getContext().getSystemService("audio"));
    this.remoteController = new RemoteController(ZLauncherApp.getContext(), this);
    try
    {
      this.audioManager.registerRemoteController(this.remoteController);
      return;
    }
    catch (NullPointerException e)
    {
      // A failed registration is ignored.
      return;
    }
  }
  
  public void onDestroy()
  {
    this.audioManager.unregisterRemoteController(this.remoteController);
    // kill unregisters every callback and refuses later registrations.
    this.callbacks.kill();
    super.onDestroy();
  }
  
  public void onNotificationPosted(StatusBarNotification notification)
  {
  }
  
  public void onNotificationRemoved(StatusBarNotification notification)
  {
  }
  
  public IBinder onBind(Intent intent)
  {
    // Only this action gets the custom binder; any other intent falls through to the listener's
    // own binder.
    if ("com.nokia.z.GET_NOTIFICATION_BINDER".equals(intent.getAction())) {
      return this.binder;
    }
    return super.onBind(intent);
  }
  
  public void onClientChange(boolean clearing)
  {
    // clearing true means no media client; a repeated clearing call finds the flag already false
    // and schedules nothing.
    boolean available = !clearing;
    if (available != this.playState.playerAvailable)
    {
      this.playState.playerAvailable = available;
      // Removing before posting restarts the 20 ms delay, so rapid changes coalesce.
      this.handler.removeCallbacks(this.updateRunnable);
      this.handler.postDelayed(this.updateRunnable, 20L);
    }
  }
  
  public void onClientPlaybackStateUpdate(int state)
  {
    // An unchanged code still counts when the player was marked unavailable; for example, state 3
    // arriving while playState is 3 and unavailable sets the flag and schedules an update.
    if ((state != this.playState.playState) || (!this.playState.playerAvailable))
    {
      this.playState.playerAvailable = true;
      this.playState.playState = state;
      this.handler.removeCallbacks(this.updateRunnable);
      this.handler.postDelayed(this.updateRunnable, 20L);
    }
  }
  
  public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed)
  {
    // Timing, position and speed are dropped; only the state code is kept.
    onClientPlaybackStateUpdate(state);
  }
  
  public void onClientTransportControlUpdate(int transportControlFlags)
  {
    // The flags themselves are not stored; any transport update only marks a player as present.
    if (!this.playState.playerAvailable)
    {
      this.playState.playerAvailable = true;
      this.handler.removeCallbacks(this.updateRunnable);
      this.handler.postDelayed(this.updateRunnable, 20L);
    }
  }
  
  public void onClientMetadataUpdate(RemoteController.MetadataEditor editor)
  {
    // The title, artist and album keys are read into track, artist and album respectively; keep
    // this mapping when editing the assignments below.
    String track = editor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, null);
    String artist = editor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, null);
    String album = editor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, null);
    // TextUtils.equals treats two nulls as equal, so metadata that keeps lacking a key does not
    // reschedule updates.
    boolean changed = (!TextUtils.equals(artist, this.playState.artist)) || (!TextUtils.equals(track, this.playState.track)) || (!TextUtils.equals(album, this.playState.album)) || (!this.playState.playerAvailable);
    if (changed)
    {
      this.playState.playerAvailable = true;
      this.playState.artist = artist;
      this.playState.album = album;
      this.playState.track = track;
      this.handler.removeCallbacks(this.updateRunnable);
      this.handler.postDelayed(this.updateRunnable, 20L);
    }
  }
}
