/*
 * A FrameLayout holding one ImageView that fills it. reset cancels any animation on the image and
 * restores full opacity, so the view can be shown afresh.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** A full-screen image shown while a screen opens. */
public class SplashView extends FrameLayout {
    public final ImageView imageView;

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void reset() {
        imageView.clearAnimation();
        setAlpha(1.0f);
    }
}
