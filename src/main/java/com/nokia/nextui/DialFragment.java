/*
 * Lists suggestions for the "Call" action under a fixed dialer row and decides per chosen row: an
 * app row launches its intent, while a contact is called at once or sent to its numbers page.
 * Every choice is posted as a selection; an item activity is posted only when something is
 * launched.
 */
package com.nokia.nextui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The "Call..." page: the contacts to call, filtered by the query, with the dialer first. A
 * contact with several numbers leads to the page of its numbers; one number is called at once.
 */
public class DialFragment extends ListSearchFragment implements AdapterView.OnItemClickListener {
    /**
     * Built once per fragment; its ACTION_DIAL intent opens the dialer with no number filled in.
     */
    private final NextItem shortcut = new ApplicationItem("open the dialer", new Intent(Intent.ACTION_DIAL));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        adapter = new SuggestionAdapter(getActivity(), "Call", shortcut);
        host.fadeHeaderText("Call...", getClass().getName());
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NextItem item = (NextItem) parent.getItemAtPosition(position);
        EventBus.post(new SelectionActivity(query, "Call", item));
        // Rows with flags 1 are handled as apps; every other row is taken to be a contact.
        if (item.flags == 1) {
            EventBus.post(new ItemActivity(query, (ApplicationItem) item));
            host.launchIntent(((ApplicationItem) item).intent);
            return;
        }
        ContactItem contact = (ContactItem) item;
        // The numbers are held in emails: two or more open the contact's page, exactly one is
        // called directly with ACTION_CALL, none leaves only the selection logged.
        if (contact.emails.size() > 1) {
            host.onContactSelected(contact, "Call");
        } else if (!contact.emails.isEmpty()) {
            EventBus.post(new ItemActivity(query, "Call", contact, contact.emails.get(0)));
            host.launchIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contact.emails.get(0))));
        }
    }
}
