package com.nokia.nextui;

import android.view.View;

/**
 * Opens the fourth shortcut; the array needs at least four elements.
 */
final class FourthShortcutClickListener implements View.OnClickListener {
  private NextUIMain main;
  private ApplicationItem[] shortcuts;

  FourthShortcutClickListener(NextUIMain main, ApplicationItem[] shortcuts) {
    this.main = main;
    this.shortcuts = shortcuts;
  }

  @Override
  public void onClick(View v) {
    main.launchFavoriteApp(shortcuts[3]);
  }
}
