package com.nokia.nextui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a result row's views.
 */
final class ContactViewHolder {
  TextView nameView = null;
  TextView subtitleView = null;
  ImageView iconView = null;
  ImageView secondaryIconView = null;

  ContactViewHolder(ResultAdapter entry, View rowView) {
    // The title view must exist in the row layout.
    nameView = (TextView) rowView.findViewById(R.id.field_title);
    nameView.setTypeface(entry.owner.appUtils.getHeadlineLightTypeface());
    subtitleView = (TextView) rowView.findViewById(R.id.field_subtitle);
    // Some row layouts have no subtitle, so its typeface is set only when it is found. The two
    // icon views may also be null.
    if (subtitleView != null) {
      subtitleView.setTypeface(entry.owner.appUtils.getHeadlineLightTypeface());
    }
    iconView = (ImageView) rowView.findViewById(R.id.field_icon);
    secondaryIconView = (ImageView) rowView.findViewById(R.id.contact_icon);
  }
}
