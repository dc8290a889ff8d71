package common;

import android.content.ComponentName;
import android.content.Intent;

import com.nokia.nextui.ApplicationItem;

import java.net.URISyntaxException;

import o.Item;

/**
 * An installed app: its label and a key, the package name of its launcher activity or, in the
 * item store, the intent URI that launches it.
 */
public class AppItem extends ApplicationItem implements ListEntry, Item {
    protected final String key;
    protected final String label;

    public AppItem(ApplicationItem app) {
        super(app.name, app.applicationInfo, app.activityInfo,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(app.activityInfo.packageName, app.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        this.label = name;
        this.key = activityInfo.packageName;
    }

    public AppItem(String label, String uri) {
        super(label);
        this.label = label;
        this.key = uri;
    }

    public static AppItem create(String label, String uri) {
        return new AppItem(label, uri);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /** The package of the launch intent's component, or of the intent itself. */
    public String getPackage() {
        try {
            Intent intent = Intent.parseUri(key, 0);
            ComponentName component = intent.getComponent();
            return component != null ? component.getPackageName() : intent.getPackage();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** Items with the same key are the same entry, so a set holds each once. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Item && key.equals(((Item) other).getKey());
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
