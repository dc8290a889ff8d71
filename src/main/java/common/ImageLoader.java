/*
 * Shows images through the shared LRU cache. load keys an image by its source's toString() and
 * sets it on the view itself. loadPreview keys it by the provider's flattened component name and
 * passes the result to a Callback. On a cache miss, the image is loaded and is cached only if it
 * is non-null.
 */
package common;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nokia.z.ui.appwidgets.PickWidgetActivity;

import java.lang.ref.WeakReference;

/** Loads images through the shared cache: an ImageSource's, or a widget provider's preview. */
public class ImageLoader {
    private final PickWidgetActivity activity;

    public ImageLoader(PickWidgetActivity activity) {
        this.activity = activity;
    }

    public static void load(ImageView view, ImageSource source) {
        if (view == null || source == null) {
            return;
        }
        // Two sources whose toString() values are equal share one cache entry, so the image loaded
        // for the first is reused for the second.
        Drawable image = ImageCacheManager.CACHE.get(source.toString());
        if (image == null) {
            image = source.load(view.getContext());
            // A null result is not cached, so the next call tries the load again; the view still
            // gets null, which clears any earlier image.
            if (image != null) {
                ImageCacheManager.CACHE.put(source.toString(), image);
            }
        }
        view.setImageDrawable(image);
    }

    /** The provider's preview image, else its icon. */
    public void loadPreview(AppWidgetProviderInfo info, Callback callback) {
        String key = info.provider.flattenToString();
        Drawable image = ImageCacheManager.CACHE.get(key);
        if (image == null) {
            // The activity's density picks which resolution of the preview or icon is loaded.
            int dpi = PickWidgetActivity.getDensityDpi(activity);
            image = info.loadPreviewImage(activity, dpi);
            if (image == null) {
                image = info.loadIcon(activity, dpi);
            }
            if (image != null) {
                ImageCacheManager.CACHE.put(key, image);
            }
        }
        // The callback receives null when the provider has neither a preview nor an icon.
        callback.onLoaded(image);
    }

    /** Puts a loaded image into its view, if the view is still there. */
    public static class Callback {
        private final WeakReference<ImageView> view;

        public Callback(Object owner, WeakReference<ImageView> view) {
            this.view = view;
        }

        public void onLoaded(Drawable image) {
            // The view is held weakly, so a view that has already been collected is skipped.
            ImageView target = view.get();
            if (target != null) {
                target.setImageDrawable(image);
            }
        }
    }
}
