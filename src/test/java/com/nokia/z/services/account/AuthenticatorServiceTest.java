package com.nokia.z.services.account;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest {

  @Test
  public void bindingForTheAuthenticatorGivesTheLauncherAuthenticator() throws Exception {
    AuthenticatorService service = Robolectric.setupService(AuthenticatorService.class);
    IBinder binder = service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
    assertEquals("android.accounts.IAccountAuthenticator", binder.getInterfaceDescriptor());
    assertNull(service.onBind(new Intent("com.nokia.z.OTHER")));
  }
}
