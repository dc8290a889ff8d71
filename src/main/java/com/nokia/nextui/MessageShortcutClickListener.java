package com.nokia.nextui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles the clicks on the message list: starts a new message from the shortcut item or texts
 * the selected contact.
 */
final class MessageShortcutClickListener implements AdapterView.OnItemClickListener {

    private MessageShortcutFragment owner;

    /**
     * The constructor of the listener.
     * 
     * @param owner
     *            the instance of the message shortcut fragment
     */
    MessageShortcutClickListener(MessageShortcutFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // new message
        if (adapterView.getItemAtPosition(position) instanceof NextItem) {
            NextItem item = (NextItem) adapterView.getItemAtPosition(position);
            // Only a NextItem with flags 1 is treated as the new-message shortcut and cast to
            // ApplicationItem. Any other item falls through and is cast to ContactItem.
            if (item.flags == 1) {
                EventBus.post(new SelectionActivity(owner.query,
                        "Text",
                        item));
                EventBus.post(new ItemActivity(owner.query, (ApplicationItem)item));
                owner.host.launchIntent(((ApplicationItem)item).intent);

                return;
            }
        }
        // contact item
        ContactItem contact = (ContactItem) adapterView.getItemAtPosition(position);
        // ignore contact without numbers
        if (!contact.emails.isEmpty()) {
            // instruct the user to select one of the numbers
            if (contact.emails.size() > 1) {
                // Several numbers open a choice of options; exactly one starts an SMS to it
                // directly.
                EventBus.post(new SelectionActivity(owner.query,
                        "Text",
                        contact));
                owner.host.onContactSelected(contact, "Text");
                return;
            } else {
                String txt = "sms:" 
                + contact.emails.get(0);
                Log.v(MessageShortcutFragment.TAG, "Text");
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(txt));
                
                EventBus.post(new SelectionActivity(
                        owner.query,
                        "Text",
                        contact));
                owner.host.launchIntent(intent);
            }
        }
    }

}
