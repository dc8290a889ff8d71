package com.nokia.nextui;

import android.content.Context;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one contact's phone numbers or e-mail addresses, chosen by the "sender" argument ("Text",
 * "Call" or "Email"). Writepad touches and strokes are passed on to the root view.
 */
public class NotesFragment extends BaseSearchFragment {
  ContactItem contact;
  private EntryAdapter entryAdapter;
  private View rootView;
  private ListView listView;
  private Context context;
  private Bundle arguments;
  String mode = "";
  static final String TAG = NotesFragment.class.getName();

  /**
   * Parse the contact item with the required item format. If sender is "Text" or "Call" then
   * the list of phone numbers with their type labels will be used, if sender is "Email" the
   * list of E-mail addresses will be used.
   *
   * @param contact     data that we use to parse the item.
   * @param sender      mode: "Text", "Call" or "Email".
   * @return List of contact items.
   */
  public final List<ValueItem> buildEntries(ContactItem contact, String sender) {
    List<ValueItem> entries = new ArrayList<ValueItem>();

    // Each element of contact.emails becomes an entry name. The element of contact.phoneNumbers at
    // the same index must parse as an int phone type, or parseInt throws NumberFormatException.
    // phoneNumbers must be at least as long as emails.
    if (sender.equals("Text") || sender.equals("Call")) {
      int index = 0;
      for (String number : contact.emails) {
        String value = contact.phoneNumbers.get(index);
        int type = Integer.parseInt(value);
        // Types not listed here fall through to the custom label, the same as TYPE_CUSTOM.
        switch (type) {
          case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:{
            value = getResources().getString(R.string.type_fax_work);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:{
            value = getResources().getString(R.string.type_fax_home);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:{
            value = getResources().getString(R.string.type_pager);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:{
            value = getResources().getString(R.string.type_other);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:{
            value = getResources().getString(R.string.type_callback);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:{
            value = getResources().getString(R.string.type_car);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:{
            value = getResources().getString(R.string.type_company_main);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:{
            value = getResources().getString(R.string.type_isdn);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:{
            value = getResources().getString(R.string.type_main);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:{
            value = getResources().getString(R.string.type_other_fax);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:{
            value = getResources().getString(R.string.type_radio);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:{
            value = getResources().getString(R.string.type_telex);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:{
            value = getResources().getString(R.string.type_tty_tdd);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:{
            value = getResources().getString(R.string.type_work_mobile);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:{
            value = getResources().getString(R.string.type_work_pager);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:{
            value = getResources().getString(R.string.type_assistant);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:{
            value = getResources().getString(R.string.type_home);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:{
            value = getResources().getString(R.string.type_mobile);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:{
            value = getResources().getString(R.string.type_work);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:{
            value = getResources().getString(2131427349);
            break;
          }
          case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
          default:{
            value = getResources().getString(R.string.type_custom);
            break;
          }
        }
        entries.add(new ValueItem(number, value));
        index++;
      }
    } else if (sender.equals("Email")) {
      for (String address : contact.addresses) {
        entries.add(new ValueItem(address, null));
      }
    }

    // Any other sender, including the default "", gives an empty list.
    return entries;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without arguments, contact stays null and mode stays "".
    arguments = getArguments();
    if (arguments != null) {
      contact = (ContactItem) arguments.getParcelable("contact");
      // Whenever arguments exist, a "contact" parcelable is required; a null contact fails on this
      // dereference.
      String lookup = contact.lookupKey;
      String result = arguments.getString("sender", "");
      // An empty "sender" keeps mode at "", so no rows are built.
      if (!result.isEmpty()) {
        mode = result;
      }
    }

    // The activity is kept here because onCreateView passes it to the adapter.
    context = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.notes, container, false);
    final String title = getResources().getString(R.string.choose_n_device_t);

    // The adapter builds its entries once, from contact and mode as they are now.
    entryAdapter = new EntryAdapter(this, context, contact);

    listView = (ListView) rootView.findViewById(R.id.list);

    listView.setOnItemClickListener(new ContactItemClickListener(this));
    listView.setAdapter(entryAdapter);

    return rootView;
  }

  @Override
  public final void onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);
    // Runs after the base class has turned a MOVE into a DOWN.
    rootView.dispatchTouchEvent(event);
  }

  /**
   * Handwritten text is ignored; this page has no query to filter.
   */
  @Override
  public final void onTextRecognized(String rec) {
  }

  /**
   * Backspace does not edit anything here; it returns to page 1.
   */
  @Override
  public final void onBackspace() {
    host.popToPosition(1);
  }

  /**
   * Clear also returns to page 1.
   */
  @Override
  public final void onClear() {
    host.popToPosition(1);
  }

  @Override
  public final void onStrokeBegin(MotionEvent event) {
    // The base class has already set the action to CANCEL, so this cancels any gesture in progress
    // on the views.
    super.onStrokeBegin(event);
    rootView.dispatchTouchEvent(event);
  }
}
