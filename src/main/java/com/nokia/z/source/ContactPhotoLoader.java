/*
 * Background task that fills in missing contact icons. For each contact without an icon, it loads
 * the photo by the contact's lookupKey and wraps it in a BitmapDrawable. Contacts that already
 * have an icon, or that have no photo, are left as they are.
 */
package com.nokia.z.source;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.nokia.launcher.FavoritesHelper;
import com.nokia.nextui.ContactItem;
import com.nokia.nextui.NextUIMain;

import java.util.Collection;

final class ContactPhotoLoader implements Runnable {
  private ContactSource source;
  private Collection contacts;

  ContactPhotoLoader(ContactSource source, Collection contacts) {
    this.source = source;
    this.contacts = contacts;
  }

  @Override
  public final void run() {
    for (ContactItem contact : (Collection<ContactItem>)contacts) {
      if (!contact.hasIcon()) {
        final Bitmap b = FavoritesHelper.loadContactPhoto(source.context, contact.lookupKey);
        if (b != null) {
          contact.setIcon(new BitmapDrawable(source.context.getResources(), b));
        }
      }
    }
    NextUIMain.logTiming("ContactSource.updateAndGetNextItems, done fetching pictures");
  }
}
