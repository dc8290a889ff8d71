package o;

import common.AppItem;
import common.PreferenceHelper;

/**
 * Source 2 of the item store: the apps launched lately, as the launch query gives them.
 */
public final class LaunchedAppsSource extends DataSource<AppItem> {

    @Override
    protected void updateItems() {
        for (Item item : ItemsRepository.get().query(PreferenceHelper.getLaunchQuery(), null, true)) {
            items.add((AppItem) item);
            indexItem((AppItem) item);
        }
    }

    @Override
    public int getSourceId() {
        return 2;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
