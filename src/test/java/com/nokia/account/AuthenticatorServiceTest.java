/*
 * Robolectric tests of the account authenticator. They check that the service binds only for the
 * authenticator action and is declared with its metadata. They also check that
 * LauncherAccountAuthenticator answers with a setup intent until the account exists, and with the
 * stored token afterwards.
 */
package com.nokia.account;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest {

  @Test
  public void bindsOnlyTheAuthenticatorAndAddingAnAccountAsksForSetup() {
    AuthenticatorService service = Robolectric.setupService(AuthenticatorService.class);
    assertNotNull(service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
    assertNull(service.onBind(new Intent("other")));
    boolean declared = false;
    // The manifest must declare AuthenticatorService for ACTION_AUTHENTICATOR_INTENT, with
    // metadata under that same name; a nonzero int there means a resource reference is present.
    for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
        new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT), PackageManager.GET_META_DATA)) {
      declared |= AuthenticatorService.class.getName().equals(info.serviceInfo.name)
          && info.serviceInfo.metaData.getInt(AccountManager.ACTION_AUTHENTICATOR_INTENT) != 0;
    }
    assertTrue(declared);

    // Adding an account creates none directly: the result Bundle holds a KEY_INTENT whose action
    // starts the account setup.
    Bundle result = new LauncherAccountAuthenticator(RuntimeEnvironment.getApplication())
        .addAccount(null, "com.nokia.z", null, null, null);
    Intent setup = result.getParcelable(AccountManager.KEY_INTENT);
    assertEquals("com.nokia.intent.action.SETUP_ION_ACCOUNT", setup.getAction());
  }

  @Test
  public void askingATokenWithoutAccountAsksForSetupAndWithOneGivesTheToken() {
    LauncherAccountAuthenticator authenticator =
        new LauncherAccountAuthenticator(RuntimeEnvironment.getApplication());
    // No account has been added yet, so getAuthToken also answers with the setup intent rather
    // than a token.
    Bundle result = authenticator.getAuthToken(null, ZAccount.getInstance(), "apiToken", null);
    Intent setup = result.getParcelable(AccountManager.KEY_INTENT);
    assertEquals("com.nokia.intent.action.SETUP_ION_ACCOUNT", setup.getAction());

    AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
    // Once the account exists with token t1 stored under apiToken, the result carries that token
    // and no intent.
    am.addAccountExplicitly(ZAccount.getInstance(), null, null);
    am.setAuthToken(ZAccount.getInstance(), "apiToken", "t1");
    result = authenticator.getAuthToken(null, ZAccount.getInstance(), "apiToken", null);
    assertEquals("t1", result.getString(AccountManager.KEY_AUTHTOKEN));
    assertNull(result.getParcelable(AccountManager.KEY_INTENT));
  }
}
