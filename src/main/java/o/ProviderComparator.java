package o;

import com.nokia.z.ui.appwidgets.PickWidgetActivity;

import java.text.Collator;
import java.util.Comparator;

/** Orders the picker's providers by their label, as the user's language sorts. */
public class ProviderComparator implements Comparator<PickWidgetActivity.ProviderItem> {
    private final Collator collator = Collator.getInstance();

    public ProviderComparator(PickWidgetActivity.LoadProvidersTask task) {
    }

    @Override
    public int compare(PickWidgetActivity.ProviderItem a, PickWidgetActivity.ProviderItem b) {
        return collator.compare(a.label, b.label);
    }
}
