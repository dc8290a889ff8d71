/*
 * Builds ContactItems from the contacts provider in three queries (contacts, phones, emails),
 * joined by contact id in a map. It drops items without a name or lookup key, caches the result in
 * contacts under lock, and starts a thread that loads photos. loadItems serves the cache or
 * rebuilds it when empty. register attaches a ContactObserver that posts reloadTask on handler
 * after changes, and new Handler() binds to the constructing thread's Looper.
 */
package com.nokia.z.source;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import com.nokia.nextui.AppUtils;
import com.nokia.nextui.ContactItem;
import com.nokia.nextui.NextItem;
import com.nokia.nextui.NextUIMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ContactSource extends DataSource<ContactItem> {
  final String tag = getClass().getName();

  private ContactObserver observer;
  /**
   * Also read by ContactPhotoLoader to load photos and resources.
   */
  Context context;
  /**
   * ContactObserver callbacks and the delayed reloadTask run on this handler.
   */
  Handler handler;

  /**
   * Guards every clear and fill of contacts.
   */
  Object lock = new Object();
  /**
   * Cached items; empty means not loaded yet or just cleared by ContactRefresher.
   */
  List<NextItem> contacts;
  Runnable reloadTask = new ContactRefresher(this);
  
  public ContactSource(Context context) {
    this.contacts = new ArrayList<NextItem>();
    this.context = context;
    this.handler = new Handler();
  }  

  @Override
  public final int getType() { return 256; }

  @Override
  public void loadItems(List<NextItem> items) {
    
    // An empty cache makes this call rebuild synchronously; if there are no contacts at all, every
    // call rebuilds again.
    if(contacts.isEmpty()) {
      refreshItems(items);
    } else {
      synchronized (lock) {
        items.addAll(contacts);
      }
    }
  }

  @Override
  public void register() {
    // A second call does nothing, so only one observer is ever registered.
    if (observer == null) {
      observer = new ContactObserver(this, handler);
      final ContentResolver resolver = context.getContentResolver();
      resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
    }
  }

  public final void refreshItems(List<NextItem> items) {
    long start = System.currentTimeMillis();
    NextUIMain.logTiming("ContactSource.updateAndGetNextItems, start");
    final ContentResolver resolver = context.getContentResolver();
    // Keyed by the contact _ID string, which both the phone and the email rows carry as
    // CONTACT_ID.
    final Map<String, ContactItem> contacts = new HashMap<String, ContactItem>();
    // loadContacts must run first: loadPhones and loadEmails only attach rows to ids that are
    // already in the map.
    loadContacts(resolver, contacts);
    loadPhones(resolver, contacts);
    loadEmails(resolver, contacts);
    
    //calculate the IDs
    NextUIMain.logTiming("ContactSource.updateAndGetNextItems, generate IDs");
    // Runs after all three loads, so each hash is computed on a fully populated item.
    for (ContactItem contact: contacts.values()) {
        contact.refreshHash();
    }
    NextUIMain.logTiming("ContactSource.updateAndGetNextItems, remove items that cannot be shown");
    // An explicit iterator is used so entries can be removed while iterating without a
    // ConcurrentModificationException.
    for (Iterator<Map.Entry<String, ContactItem> > entryI = contacts.entrySet().iterator(); entryI.hasNext();) {
      Map.Entry<String, ContactItem> entry = entryI.next();
      if (entry.getValue().name == null) {
        entryI.remove();
        continue;
      }
      if (entry.getValue().lookupKey == null) {
        entryI.remove();
      }
    }
    //finally provide the data for the caller context
    synchronized (lock) {
      this.contacts.clear();
      this.contacts.addAll(contacts.values());
    }
    items.addAll(this.contacts);

    // Load the pictures in a background thread
    final ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>(contacts.values());
    NextUIMain.logTiming("ContactSource.updateAndGetNextItems, start thread for fetching pictures");
    // A new photo thread starts on every refresh.
    new Thread(new ContactPhotoLoader(this, contactItems)).start();

    NextUIMain.logTiming("ContactSource.updateAndGetNextItems, done with " + this.contacts.size() + " in " + (System.currentTimeMillis() - start) + "ms");
  }

  private void loadContacts(ContentResolver resolver, final Map<String, ContactItem> contacts) {
    //first load all contacts
    final Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
        new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
    // With a null or empty cursor, the cursor is closed and the map stays empty, so the refresh
    // produces no items.
    if (cursor == null || cursor.getCount() == 0) {
      AppUtils.closeCursor(cursor);
      return;
    }
    final int idIx, nameIx;
    idIx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
    nameIx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
    try {
      while(cursor.moveToNext()) {
        String _id = cursor.getString(idIx);
        String name = cursor.getString(nameIx);
        // a contact may be returned more than once; the first entry is kept
        if (!contacts.containsKey(_id)) {
          ContactItem contact = new ContactItem();
          // Marks the item with the contact type bit, 256, which matches getType.
          contact.flags = 256;
          contact.name = name;
          // The provider _ID doubles as the lookup key that ContactPhotoLoader passes to
          // FavoritesHelper.
          contact.lookupKey = _id;
          contacts.put(_id, contact);
        }
      }
    } catch (Exception e) {
     e.printStackTrace();
      return;
    } finally {
      AppUtils.closeCursor(cursor);
    } 
  }

  private void loadPhones(ContentResolver resolver, final Map<String, ContactItem> contacts) {
    final Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE},
      null, null, null);
    if (cursor == null || cursor.getCount() == 0) {
      AppUtils.closeCursor(cursor);
      return;
    }
    final int idIx, numberIx, typeIx;
    idIx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
    numberIx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
    typeIx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
    try {
      while(cursor.moveToNext()) {
        String _id = cursor.getString(idIx);
        String phoneNumber = cursor.getString(numberIx);
        String type = cursor.getString(typeIx);
        ContactItem contact = contacts.get(_id);
        // Rows whose contact id was not loaded by loadContacts are ignored.
        if(contact != null) {
          contact.emails.add(phoneNumber);
          // A null type falls back to TYPE_OTHER, stored as decimal text.
          if (type == null) type = Integer.toString(ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
          contact.phoneNumbers.add(type);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    } finally {
      AppUtils.closeCursor(cursor);
    }
  }

  private void loadEmails(ContentResolver resolver, final Map<String, ContactItem> contacts) {
    final Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS},
        null, null, null);
    if (cursor == null || cursor.getCount() == 0) {
      AppUtils.closeCursor(cursor);
      return;
    }
    int idIx, addressIx;
    idIx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
    addressIx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
    try {
      while(cursor.moveToNext()) {
        String _id = cursor.getString(idIx);
        String emailAddress = cursor.getString(addressIx);
        ContactItem contact = contacts.get(_id);
        // A contact with several addresses gets one entry per address, in cursor order.
        if(contact != null) {
          contact.addresses.add(emailAddress);
        }
      }
    } catch (Exception e) {
      // Unlike the other loaders, this catch does not return, but no code follows it, so the
      // effect is the same.
      e.printStackTrace();
    } finally {
      AppUtils.closeCursor(cursor);
    }
  }    
}
