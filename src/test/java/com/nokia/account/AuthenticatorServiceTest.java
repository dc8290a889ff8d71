package com.nokia.account;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest {

  @Test
  public void bindsOnlyTheAuthenticatorAndAddingAnAccountAsksForSetup() {
    AuthenticatorService service = Robolectric.setupService(AuthenticatorService.class);
    assertNotNull(service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
    assertNull(service.onBind(new Intent("other")));

    Bundle result = new LauncherAccountAuthenticator(RuntimeEnvironment.getApplication())
        .addAccount(null, "com.nokia.z", null, null, null);
    Intent setup = result.getParcelable(AccountManager.KEY_INTENT);
    assertEquals("com.nokia.intent.action.SETUP_ION_ACCOUNT", setup.getAction());
  }
}
