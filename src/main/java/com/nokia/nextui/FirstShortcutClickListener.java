package com.nokia.nextui;

import android.view.View;

/**
 * Opens the first shortcut; the array needs at least one element.
 */
final class FirstShortcutClickListener implements View.OnClickListener {
  private NextUIMain main;
  private ApplicationItem[] shortcuts;

  FirstShortcutClickListener(NextUIMain main, ApplicationItem[] shortcuts) {
    this.main = main;
    this.shortcuts = shortcuts;
  }

  @Override
  public void onClick(View v) {
    main.launchFavoriteApp(shortcuts[0]);
  }
}
