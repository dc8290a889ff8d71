package com.nokia.nextui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Does nothing itself. SettingsActivity enables it briefly as a second home component.
 */
public class MockupLauncher extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
