package common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nokia.nextui.ApplicationItem;

/** An installed app's launcher activity; its key is the package name. */
public class AppItem extends ApplicationItem implements ListEntry {

    public AppItem(ResolveInfo info, PackageManager pm) {
        super(String.valueOf(info.loadLabel(pm)), info.activityInfo.applicationInfo, info.activityInfo,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public String getKey() {
        return activityInfo.packageName;
    }
}
