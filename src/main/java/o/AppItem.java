package o;

import android.content.ComponentName;
import android.content.Intent;

import java.net.URISyntaxException;

/**
 * An installed app: its label and, as key, the intent URI that launches it.
 */
public class AppItem extends Item {

    public AppItem(String label, String uri) {
        super(label, uri);
    }

    public static AppItem create(String label, String uri) {
        return new AppItem(label, uri);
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
}
