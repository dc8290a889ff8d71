package com.nokia.nextui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for NotesFragment. Entries are built once, in the constructor, and every new row gets a
 * fixed height so that rowCount rows fill the list.
 */
final class EntryAdapter extends ArrayAdapter {

    private ContactItem contact;
    private NotesFragment owner;
    private ColorStateList textColor;
    private int rowCount;
    private int layoutRes = R.layout.note_entry;

    private LayoutInflater inflater;
    private List<ValueItem> entries = new ArrayList<ValueItem>();
    private final AppUtils util;

    public EntryAdapter(NotesFragment owner, Context context, ContactItem contact) {
      // No list is given to super; getCount and getItem are overridden to use entries.
      super(context, R.layout.note_entry);
      this.owner = owner;
      this.contact = contact;
      this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.util = AppUtils.getInstance();
      // rowCount must be at least 1, or the integer division in getView throws
      // ArithmeticException.
      this.rowCount = util.getDensityScale() - 3;
      this.textColor = context.getResources().getColorStateList(R.color.text_color);
      // owner.mode must already be set, which onCreate does before onCreateView.
      entries = owner.buildEntries(this.contact, owner.mode);
    }

    @Override
    public final int getCount() {
      return entries.size();
    }

    @Override
    public final Object getItem(int position) {
      return entries.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      View rowView = null;
      TextView name, event = null;
      // Only newly inflated rows are sized. Recycled rows keep the height they were given then.
      if (convertView == null) {
        rowView = inflater.inflate(layoutRes, parent, false);
        name = (TextView) rowView.findViewById(R.id.field_title);
        name.setTypeface(util.getHeadlineLightTypeface());
        event = (TextView) rowView.findViewById(R.id.contact_event);

        // Split the list height minus the dividers evenly over rowCount rows, rounding up.
        ListView listView = (ListView) parent;
        final int dividerHeight = listView.getDividerHeight();
        final int height = listView.getHeight();
        final int alteredHeight = height - (dividerHeight * (rowCount - 1));
        final double ratio = (double) alteredHeight / rowCount;
        final int alteredRatio = alteredHeight / rowCount;
        final double roundingError = ratio - alteredRatio;
        // Example: height 1001, divider 2, rowCount 3 gives alteredHeight 997 and ratio 332.33.
        // That truncates to 332, and ceil(0.33) adds 1, so each row is 333.
        final int childHeight = alteredRatio + (int) Math.ceil(roundingError);
        rowView.getLayoutParams().height = childHeight;

      } else {
        rowView = convertView;
        name = (TextView) rowView.findViewById(R.id.field_title);
        event = (TextView) rowView.findViewById(R.id.contact_event);
      }
      // In Email mode the address is read from contact.addresses by position. This matches entries
      // because those entries are built from addresses in the same order.
      final boolean phoneMode = owner.mode.equals("Text") || owner.mode.equals("Call");
      if (phoneMode) {
        String phone = PhoneNumberUtils.formatNumber(entries.get(position).name);
        name.setText(phone);
        event.setText(entries.get(position).value);
      } else {
        name.setText(contact.addresses.get(position));
        event.setVisibility(View.GONE);
      }

      name.setTextColor(textColor);
      event.setTextColor(textColor);
      return rowView;
    }
  }
