/*
 * Robolectric tests of the writepad on the home. Written letters narrow the home list as typed
 * text would, and a right-to-left dash removes the last letter. The tutorial ends when the finger
 * swipes along the pad's bottom edge to the web results page. Writing still reaches the home list
 * after the home comes back.
 */
package com.nokia.nextui;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.nokia.writepad.WritepadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.nokia.writepad.WritepadViewTest.A;
import static com.nokia.writepad.WritepadViewTest.BACK_DASH;
import static com.nokia.writepad.WritepadViewTest.N;
import static com.nokia.writepad.WritepadViewTest.write;
import static com.nokia.writepad.WritepadViewTest.waitForEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the home screen, letters written on the writepad filter the results as typing would. */
@RunWith(RobolectricTestRunner.class)
public class HomeWritingTest {

  private static List<String> shown(NextUIMain main) {
    // Idling first lets the list take in pending filter results before its rows are read.
    Host.idle();
    ListView list = (ListView) main.findViewById(R.id.listView);
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      names.add(((NextItem) list.getAdapter().getItem(i)).name);
    }
    return names;
  }

  @Test
  public void writtenLettersFilterTheHomeResults() throws InterruptedException {
    Host.installApp("Animals", "com.example.animals", "com.example.animals.Zoo");
    Host.installApp("Atlas", "com.example.atlas", "com.example.atlas.Map");
    Host.installApp("Notes", "com.example.notes", "com.example.notes.Pad");
    Host.startProcess();
    NextUIMain main = Robolectric.buildActivity(NextUIMain.class).setup().get();
    // On this first start the terms dialog is up; its positive button is pressed next.
    Host.idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    WritepadView pad = main.writepad;
    waitForEngine(pad);
    // Only the first four rows are compared: "All apps" leads, then the three installed apps, and
    // the list may hold more rows after them.
    assertEquals("[All apps, Animals, Atlas, Notes]", shown(main).subList(0, 4).toString());

    write(pad, A);
    assertEquals("[All apps, Animals, Atlas]", shown(main).toString());
    write(pad, N);
    assertEquals("[All apps, Animals]", shown(main).toString());
    // a dash drawn right to left takes the N back
    write(pad, BACK_DASH);
    assertEquals("[All apps, Animals, Atlas]", shown(main).toString());
  }

  @Test
  public void theTutorialEndsWithASwipeToTheWebResults() throws InterruptedException {
    // No apps are installed in this test; startHome accepts the terms, and the tutorial is not yet
    // marked completed.
    Host.startProcess();
    NextUIMain main = Host.startHome();
    WritepadView pad = main.writepad;
    waitForEngine(pad);
    write(pad, A);
    write(pad, N);
    write(pad, A);
    // After the three letters, the tutorial shows its swipe hint.
    View swipe = main.findViewById(R.id.swipeRight);
    assertEquals(View.VISIBLE, swipe.getVisibility());
    // the finger runs right to left along the pad's bottom edge
    int[] at = new int[2];
    pad.getLocationInWindow(at);
    // Four pixels above the pad's bottom, in window coordinates, since the touches go to the decor
    // view.
    float y = at[1] + pad.getHeight() - 4;
    long time = SystemClock.uptimeMillis();
    View window = main.getWindow().getDecorView();
    window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, y, 0));
    // Twenty-six moves of 10 px, each 10 ms apart, take the finger from x 300 to x 40 in about a
    // quarter of a second.
    for (int x = 290; x >= 40; x -= 10) {
      time += 10;
      window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
    }
    window.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 40, y, 0));
    Host.idle();
    // The swipe turns the pager to page 1, the web results, and records the tutorial as completed.
    assertEquals(1, main.viewPager.getCurrentItem());
    assertTrue(main.pagerAdapter.getItem(1) instanceof WebResultsFragment);
    assertTrue(TaskState.isTaskCompleted(main, TaskState.tutorialKey));
  }

  @Test
  @Config(qualifiers = "h640dp") // room for the pad under the clock and the calendar
  public void afterHomeThePenStillWritesOnTheHome() throws InterruptedException {
    Host.installApp("Animals", "com.example.animals", "com.example.animals.Zoo");
    Host.installApp("Atlas", "com.example.atlas", "com.example.atlas.Map");
    Host.startProcess();
    // Here the tutorial is marked done before the home starts, so the home starts without it.
    TaskState.setTaskCompleted(Host.context(), TaskState.tutorialKey, true);
    NextUIMain main = Host.startHome();
    waitForEngine(main.writepad);
    write(main.writepad, A);
    // the web results for "a" wait beside the home
    Host.pressHome();
    // After the home comes back, the second letter still adds to the first: AN leaves only
    // Animals, and choosing that row starts its Zoo activity.
    write(main.writepad, N);
    assertEquals("[All apps, Animals]", shown(main).toString());
    Host.choose(Host.homeList(main), "Animals");
    assertEquals("com.example.animals.Zoo", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }
}
