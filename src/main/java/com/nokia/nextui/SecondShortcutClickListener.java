package com.nokia.nextui;

import android.view.View;

/**
 * Opens the second shortcut; the array needs at least two elements.
 */
final class SecondShortcutClickListener implements View.OnClickListener {
  private NextUIMain main;
  private ApplicationItem[] shortcuts;

  SecondShortcutClickListener(NextUIMain main, ApplicationItem[] shortcuts) {
    this.main = main;
    this.shortcuts = shortcuts;
  }

  @Override
  public void onClick(View v) {
    main.launchFavoriteApp(shortcuts[1]);
  }
}
