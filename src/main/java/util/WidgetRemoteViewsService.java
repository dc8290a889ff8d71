/*
 * RemoteViewsService whose factory backs the widget's collection view. onDataSetChanged replaces
 * the list with ItemStore.get().getItems(1), and getCount, getViewAt and getItemId all index into
 * that list. Each cell shows the item's label and carries a fill-in intent with the label. When
 * the item's key parses as an intent URI with a component, the intent also carries that
 * component's package and class names.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.nokia.z.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import o.Item;
import o.ItemStore;

/**
 * Fills MixedLayoutWidget's grid: one cell per installed app of the item store, which opens the
 * app through WidgetActionerActivity.
 */
public class WidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new AppsFactory(getApplicationContext());
    }

    static final class AppsFactory implements RemoteViewsFactory {
        private final Context context;
        private List<Item> apps = new ArrayList<Item>();

        AppsFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            // The host calls this before it asks for counts and views, including after
            // notifyAppWidgetViewDataChanged, so changes in the store reach the grid here.
            apps = ItemStore.get().getItems(1);
        }

        @Override
        public void onDestroy() {
            apps.clear();
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Item app = apps.get(position);
            RemoteViews cell = new RemoteViews(context.getPackageName(), R.layout.widget_grid_item);
            cell.setTextViewText(R.id.widget_item_label, app.getLabel());
            // LAUNCH_APP carries the name, which identifies the app to the ranker.
            Intent fillIn = new Intent().putExtra("LAUNCH_APP", app.getLabel());
            try {
                Intent launch = Intent.parseUri(app.getKey(), 0);
                if (launch.getComponent() != null) {
                    fillIn.putExtra("APP_PACKAGE_NAME", launch.getComponent().getPackageName());
                    fillIn.putExtra("APP_ACITIVITY_NAME", launch.getComponent().getClassName());
                }
            } catch (URISyntaxException e) {
                // Not a launch intent: the cell shows the label and opens nothing.
            }
            // When the label is tapped, these extras are merged into the collection's click
            // template. For a key that is an intent URI naming pkg/cls, the intent carries pkg and
            // cls in the two name extras. Without a component, only the label goes along.
            cell.setOnClickFillInIntent(R.id.widget_item_label, fillIn);
            return cell;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the key's hashCode, so a cell keeps its id while its key stays the
            // same, as hasStableIds promises.
            return apps.get(position).getKey().hashCode();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
