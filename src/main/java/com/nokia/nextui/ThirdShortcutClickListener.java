package com.nokia.nextui;

import android.view.View;

/**
 * Opens the third shortcut; the array needs at least three elements.
 */
final class ThirdShortcutClickListener implements View.OnClickListener {
  private NextUIMain main;
  private ApplicationItem[] shortcuts;

  ThirdShortcutClickListener(NextUIMain main, ApplicationItem[] shortcuts) {
    this.main = main;
    this.shortcuts = shortcuts;
  }

  @Override
  public void onClick(View v) {
    main.launchFavoriteApp(shortcuts[2]);
  }
}
