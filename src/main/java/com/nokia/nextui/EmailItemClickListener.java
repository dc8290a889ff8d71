package com.nokia.nextui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps in ContactsFragment, either on application entries or on contacts.
 */
final class EmailItemClickListener implements AdapterView.OnItemClickListener {

  private ContactsFragment owner;

  EmailItemClickListener(final ContactsFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
      final boolean actionable = parentView.getItemAtPosition(position) instanceof NextItem;
      boolean launched = false;
      if (actionable) {
        NextItem entry = (NextItem) parentView.getItemAtPosition(position);
        // Items flagged 1 are application entries that carry their own intent.
        if (entry.flags == 1) {
          EventBus.post(new SelectionActivity(owner.query, "Email", entry));
          EventBus.post(new ItemActivity(owner.query, (ApplicationItem) entry));
          owner.host.launchIntent(((ApplicationItem) entry).intent);
          launched = true;
        }
      }

      // Any row that is not a flag-1 application entry is cast to ContactItem, so rows must be one
      // of these two kinds.
      if (!launched) {
        ContactItem item = (ContactItem) parentView.getItemAtPosition(position);
        // A contact with no addresses does nothing and posts no event.
        if (!item.addresses.isEmpty()) {
          // With several addresses, the details page opens so the user can pick one.
          if (item.addresses.size() > 1) {
            EventBus.post(new SelectionActivity(owner.query, "Email", item));
            owner.host.onContactSelected(item, "Email");
          } else {
            // With exactly one address, a message to it is composed directly.
            String[] recipients = new String[] {item.addresses.get(0)};
            EventBus.post(new SelectionActivity(owner.query, "Email", item));
            EventBus.post(new ItemActivity(owner.query, "Email", item, item.addresses.get(0)));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            owner.host.launchIntent(intent);
          }
      }
    }
  }
}
