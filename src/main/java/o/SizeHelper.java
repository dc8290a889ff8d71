/*
 * Divides the display into a fixed 4 by 4 grid to get a cell size in pixels. It then turns a
 * widget provider's minimum sizes into cell counts, rounding up and never going below one cell.
 */
package o;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** The home's widget grid: 4 by 4 cells over the screen, and the cells a widget spans. */
public class SizeHelper {
    public final int columnCount = 4;
    public final int rowCount = 4;
    public final Point cellSize;

    public SizeHelper(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Integer division drops the remainder: a 1080 by 1920 display gives cells of 270 by 480.
        cellSize = new Point(metrics.widthPixels / columnCount, metrics.heightPixels / rowCount);
    }

    public Point getDefaultSpan(AppWidgetProviderInfo info, Point cell) {
        return span(info.minWidth, info.minHeight, cell);
    }

    public Point getMinSpan(AppWidgetProviderInfo info, Point cell) {
        // A resize minimum of zero or less counts as unset and the plain minimum is used.
        // Otherwise the smaller of the two is used.
        return span(Math.min(info.minWidth, info.minResizeWidth > 0 ? info.minResizeWidth : info.minWidth),
                Math.min(info.minHeight, info.minResizeHeight > 0 ? info.minResizeHeight : info.minHeight), cell);
    }

    private static Point span(int width, int height, Point cell) {
        // Rounded-up division: width 300 over 270-pixel cells gives (300 + 269) / 270 = 2 cells,
        // and width 0 gives 0, which is raised to 1.
        return new Point(Math.max(1, (width + cell.x - 1) / cell.x), Math.max(1, (height + cell.y - 1) / cell.y));
    }
}
