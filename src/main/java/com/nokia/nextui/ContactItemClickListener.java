package com.nokia.nextui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Acts on a tapped row of NotesFragment according to the owner's mode. A row with an empty name
 * does nothing.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {

  private NotesFragment owner;

  ContactItemClickListener(final NotesFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
    NextItem item = (NextItem) parentView.getItemAtPosition(position);
    String destination = item.name;
    if (!destination.isEmpty()) {
      EventBus.post(new SelectionActivity(owner.query, owner.mode, item));
      // Only Email mode also posts an ItemActivity; the phone modes post just the selection.
      if (owner.mode.equals("Email")) {
        EventBus.post(new ItemActivity(owner.query, owner.mode, owner.contact, destination));
      }

      if (owner.mode.equals("Text")) {
        // ACTION_SENDTO with an "sms:" URI opens messaging with the number filled in.
        String phoneNumber = "sms:" + destination;

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(phoneNumber));
        owner.host.launchIntent(intent);
      } else if (owner.mode.equals("Call")) {
        String phoneNumber = "tel:" + destination;
        // ACTION_CALL dials at once and needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(phoneNumber));
        owner.host.launchIntent(intent);
      } else if (owner.mode.equals("Email")) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the choice of apps to those that handle e-mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{destination});
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");

        owner.host.launchIntent(intent);
      }
    }
  }
}
