package com.nokia.writepad;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writes on the pad with touch strokes, as a finger would, and checks what reaches the page's
 * GestureListener once the pad has recognized them.
 */
@RunWith(RobolectricTestRunner.class)
public class WritepadViewTest {
  /** Strokes of a character as polylines, x,y pairs in pad pixels. */
  public static final int[][] A = {{60, 220, 120, 40, 180, 220}, {90, 150, 150, 150}};
  public static final int[][] N = {{70, 220, 70, 40, 190, 220, 190, 40}};
  public static final int[][] DASH = {{60, 130, 220, 130}};
  public static final int[][] BACK_DASH = {{220, 130, 60, 130}};
  public static final int[][] EQUALS = {{60, 100, 220, 100}, {60, 160, 220, 160}};

  private WritepadView pad;
  private final StringBuilder heard = new StringBuilder();
  private static long time = SystemClock.uptimeMillis();

  @Before
  public void startPad() throws InterruptedException {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    pad = new WritepadView(activity, null);
    activity.setContentView(pad, new ViewGroup.LayoutParams(300, 320));
    pad.setGestureListener(new GestureListener() {
      public void onTextRecognized(String text) { heard.append(text); }
      public void onClear() { heard.append("<clear>"); }
      public void onTouchEvent(MotionEvent me) { }
      public void onBackspace() { heard.append("<back>"); }
      public void onStrokeBegin(MotionEvent me) { }
    });
    waitForEngine(pad);
  }

  /** The engine loads its model on a background thread and then enables the pad. */
  public static void waitForEngine(WritepadView pad) throws InterruptedException {
    for (int i = 0; i < 500 && !pad.isEnabled(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(pad.isEnabled());
  }

  private static void touch(WritepadView pad, int action, float x, float y) {
    time += 16;
    MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
    pad.dispatchTouchEvent(event);
    event.recycle();
  }

  private void touch(int action, float x, float y) {
    touch(pad, action, x, y);
  }

  /** Draws each polyline as one touch, with a move every 8 px, then waits out the stroke gap. */
  public static void write(WritepadView pad, int[][] strokes) {
    for (int[] line : strokes) {
      touch(pad, MotionEvent.ACTION_DOWN, line[0], line[1]);
      for (int i = 2; i < line.length; i += 2) {
        float dx = line[i] - line[i - 2];
        float dy = line[i + 1] - line[i - 1];
        int steps = (int) Math.ceil(Math.hypot(dx, dy) / 8);
        for (int s = 1; s <= steps; s++) {
          touch(pad, MotionEvent.ACTION_MOVE, line[i - 2] + dx * s / steps, line[i - 1] + dy * s / steps);
        }
      }
      touch(pad, MotionEvent.ACTION_UP, line[line.length - 2], line[line.length - 1]);
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  private void write(int[][] strokes) {
    write(pad, strokes);
  }

  @Test
  public void writtenLettersAreRecognizedAfterTheStrokeGap() {
    write(A);
    assertEquals("A", heard.toString());
    write(N);
    assertEquals("AN", heard.toString());
  }

  @Test
  public void anAccentAfterTheLetterIsLeftOut() {
    // an A begun with its bar, then a short accent stroke above it
    write(new int[][] {{90, 150, 150, 150}, {60, 220, 120, 40, 180, 220}, {100, 30, 140, 15}});
    assertEquals("A", heard.toString());
  }

  @Test
  public void dashesAndEqualsAreTheEditingGestures() {
    write(DASH);
    write(BACK_DASH);
    write(EQUALS);
    assertEquals(" <back>=", heard.toString());
    // a tap, then a dash: clear
    touch(MotionEvent.ACTION_DOWN, 150, 150);
    touch(MotionEvent.ACTION_UP, 150, 150);
    write(DASH);
    assertEquals(" <back>=<clear>", heard.toString());
  }

  @Test
  public void aSwipeInFromTheRightEdgeErases() {
    touch(MotionEvent.ACTION_DOWN, 295, 150);
    touch(MotionEvent.ACTION_MOVE, 250, 150);
    assertEquals("<clear>", heard.toString());
    // a stroke begun away from the edge draws as usual
    write(N);
    assertEquals("<clear>N", heard.toString());
  }
}
