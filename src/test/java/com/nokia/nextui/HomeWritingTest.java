package com.nokia.nextui;

import android.app.AlertDialog;
import android.widget.ListView;

import com.nokia.writepad.WritepadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.nokia.writepad.WritepadViewTest.A;
import static com.nokia.writepad.WritepadViewTest.BACK_DASH;
import static com.nokia.writepad.WritepadViewTest.N;
import static com.nokia.writepad.WritepadViewTest.write;
import static com.nokia.writepad.WritepadViewTest.waitForEngine;
import static org.junit.Assert.assertEquals;

/** On the home screen, letters written on the writepad filter the results as typing would. */
@RunWith(RobolectricTestRunner.class)
public class HomeWritingTest {

  private static List<String> shown(NextUIMain main) {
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
    Host.idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    WritepadView pad = main.writepad;
    waitForEngine(pad);
    assertEquals("[All apps, Animals, Atlas, Notes]", shown(main).subList(0, 4).toString());

    write(pad, A);
    assertEquals("[All apps, Animals, Atlas]", shown(main).toString());
    write(pad, N);
    assertEquals("[All apps, Animals]", shown(main).toString());
    // a dash drawn right to left takes the N back
    write(pad, BACK_DASH);
    assertEquals("[All apps, Animals, Atlas]", shown(main).toString());
  }
}
