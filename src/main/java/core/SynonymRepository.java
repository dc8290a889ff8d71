/*
 * Finds the launcher's items whose name contains a title, using one shared instance.
 */
package core;

import java.util.ArrayList;
import java.util.Locale;

import common.AppItem;
import common.ItemRepository;

/** The launcher's items that a title stands for: those whose name holds it. */
public final class SynonymRepository {
    public static final SynonymRepository INSTANCE = new SynonymRepository();

    private SynonymRepository() {
    }

    public ArrayList<AppItem> getItemsForTitle(String title, int type) {
        ArrayList<AppItem> found = new ArrayList<AppItem>();
        // A null title gives an empty list, not null.
        if (title == null) {
            return found;
        }
        String wanted = title.toLowerCase(Locale.getDefault());
        // A type of -1 is read as 1, so both give the same items.
        for (Object item : ItemRepository.getInstance().getItems(type == -1 ? 1 : type)) {
            AppItem app = (AppItem) item;
            // Case-insensitive substring match in the default locale: the title "cam" finds an
            // item named "Camera".
            if (app.name.toLowerCase(Locale.getDefault()).contains(wanted)) {
                found.add(app);
            }
        }
        return found;
    }
}
