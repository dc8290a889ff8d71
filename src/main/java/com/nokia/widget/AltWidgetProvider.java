/*
 * Widget provider that, on each received broadcast, pins its layouts instead of reading
 * preferences and registers itself with the shared configuration.
 */
package com.nokia.widget;

import android.content.Context;
import android.content.Intent;

public class AltWidgetProvider extends LauncherWidgetProvider {
	
	private static String TAG = AltWidgetProvider.class.getName();

	
	@Override
    protected final void handleAction(Context context, Intent intent) {
		
		setLayoutIds(R.layout.widget, R.layout.contact_item_nexus5, 9);
		WidgetConfig.getInstance(context).registerProvider(new ContactRenderer());
		// Lets sendUpdate and updateAllWidgets route later update broadcasts for this layout back
		// to this class.
		WidgetConfig.getInstance(context).putIntent(R.layout.widget, new Intent(context,AltWidgetProvider.class));
		
	}
	
}
