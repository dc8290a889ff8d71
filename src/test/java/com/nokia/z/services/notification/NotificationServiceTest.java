/*
 * Binds to NotificationService and registers a PlayStateCallback through a raw Binder transaction,
 * written as an AIDL proxy writes it: the interface token, then the callback's binder. Two
 * playback updates in a row, followed by 20 ms of main-looper time, are expected to bring exactly
 * one callback. That callback carries the later state, 3, and marks the player available.
 */
package com.nokia.z.services.notification;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import support.NotificationBinder;
import support.PlayStateCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

  @Test
  public void boundClientReceivesThePlayerStateOnceAfterABurst() throws Exception {
    NotificationService service = Robolectric.setupService(NotificationService.class);
    IBinder binder = service.onBind(new Intent("com.nokia.z.GET_NOTIFICATION_BINDER"));
    final List<IPlayState> received = new ArrayList<>();
    PlayStateCallback client = new PlayStateCallback.Stub() {
      @Override
      public void onPlayStateChanged(IPlayState state) {
        received.add(state);
      }
    };
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    // Stub code checks this token against the interface descriptor before reading the arguments.
    data.writeInterfaceToken(NotificationBinder.DESCRIPTOR);
    data.writeStrongBinder(client.asBinder());
    // transact returns false when the binder does not know the transaction code.
    assertTrue(binder.transact(NotificationBinder.TRANSACTION_registerCallback, data, reply, 0));
    data.recycle();
    reply.recycle();

    service.onClientPlaybackStateUpdate(2);
    service.onClientPlaybackStateUpdate(3);
    // Only the delayed delivery runs within these 20 ms, so a single callback with state 3 shows
    // the burst was merged.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

    assertEquals(1, received.size());
    assertTrue(received.get(0).playerAvailable);
    assertEquals(3, received.get(0).playState);
  }
}
