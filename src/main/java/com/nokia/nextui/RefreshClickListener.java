package com.nokia.nextui;

import android.app.Fragment;
import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
  private NextUIMain main;

  RefreshClickListener(NextUIMain main) {
    this.main = main;
  }

  @Override
  public void onClick(View v) {
    // Only fragments implementing StatusCallback react. For search pages, onSuccess clears the
    // query.
    Fragment defaultFragment = main.pagerAdapter.getCurrentFragment();
    if (defaultFragment instanceof StatusCallback) {
      ((StatusCallback) defaultFragment).onSuccess();
    }
  }
}
