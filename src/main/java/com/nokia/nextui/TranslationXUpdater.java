package com.nokia.nextui;

import android.view.View;

/**
 * Applies the horizontal translation to a view.
 */
final class TranslationXUpdater implements a.a.b.c.Q {

    @Override
    public final void a(View child, float translationX) {
        // Sets the translation on the given child view.
        child.setTranslationX(translationX);
    }
}
