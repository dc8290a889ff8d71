package com.nokia.nextui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the system's part and no more. It launches the manifest's launcher activity
 * (or -Dactivity=class, with an optional -Daction=action) as the system would, on a device with a
 * few apps installed, lets the main
 * looper run (and, with -Dtap=text,..., taps the views showing those texts as a user would), prints the texts shown on screen and writes a PNG of the windows under target/.
 * Skipped by the normal test run; see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

  /** The device's installed apps: {label, package, launcher activity}. */
  private static final String[][] DEVICE_APPS = {
    {"Phone", "com.android.dialer", "com.android.dialer.DialerActivity"},
    {"Messaging", "com.android.mms", "com.android.mms.ui.MmsActivity"},
    {"Browser", "com.android.browser", "com.android.browser.BrowserActivity"},
    {"Camera", "com.android.camera", "com.android.camera.CameraActivity"},
    {"Calendar", "com.android.calendar", "com.android.calendar.AllInOneActivity"},
    {"Clock", "com.android.deskclock", "com.android.deskclock.DeskClock"},
  };

  @Test
  public void start() throws Exception {
    for (String[] app : DEVICE_APPS) {
      Host.installApp(app[0], app[1], app[2]);
    }
    String name = System.getProperty("activity", "");
    Intent intent = new Intent(Intent.ACTION_MAIN);
    if (name.isEmpty()) {
      intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
      List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
      name = found.get(0).activityInfo.name;
    }
    String action = System.getProperty("action", "");
    if (!action.isEmpty()) {
      intent.setAction(action);
    }
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
    intent.setClassName(RuntimeEnvironment.getApplication(), name);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

    System.out.println("Started " + name);
    List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
    // -Dtap=text[,text...]: the user's part, if asked for: taps the shown views with these texts in turn
    for (String text : System.getProperty("tap", "").split(",")) {
      if (!text.isEmpty()) {
        View target = null;
        for (View root : new ArrayList<>(roots)) {
          target = target != null ? target : find(root, text);
        }
        System.out.println("Tap " + text + (target != null && target.performClick() ? "" : ": not found"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      }
    }
    View decor = activity.getWindow().getDecorView();
    int width = Math.max(decor.getWidth(), 1);
    int height = Math.max(decor.getHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.BLACK);
    // the activity's window first, then the windows over it (dialogs), centred as the system shows them
    printTexts(decor);
    decor.draw(canvas);
    for (View root : roots) {
      if (root == decor) {
        continue;
      }
      printTexts(root);
      canvas.save();
      canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
      root.draw(canvas);
      canvas.restore();
    }
    File out = new File(System.getProperty("start.dir", "target"), "start-" + cls.getSimpleName() + ".png");
    try (FileOutputStream stream = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
    System.out.println("Screenshot: " + out.getAbsolutePath());
  }

  private static View find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    View found = null;
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount() && found == null; i++) {
        found = find(group.getChildAt(i), text);
      }
    }
    return found;
  }

  private static void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        System.out.println("  text: " + text);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }
}
