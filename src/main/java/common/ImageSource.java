package common;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Where an image shown on a page comes from; its toString() names it in the image cache. */
public interface ImageSource {
    Drawable load(Context context);
}
