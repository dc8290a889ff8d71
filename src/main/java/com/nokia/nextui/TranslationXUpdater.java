package com.nokia.nextui;

import android.view.View;

/**
 * Applies the horizontal translation to a view.
 */
final class TranslationXUpdater implements android.support.v4.view.ViewPager.PageTransformer {

    @Override
    public final void transformPage(View child, float translationX) {
        // Sets the translation on the given child view.
        child.setTranslationX(translationX);
    }
}
