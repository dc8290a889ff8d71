/*
 * Robolectric tests of the first-use flow: the home activity NextUIMain, the terms screen, account
 * activation and the tutorial. Several screens finish their work off the main thread, so the await
 * helper alternates idling the main looper with short sleeps until a condition holds. The terms
 * test reaches a local TokenServer over HTTPS by installing its client context as the default
 * socket factory, and restores the previous factory afterwards. State passes between screens
 * through default shared preferences ("TOS", "apiToken", "google_access_token") and the
 * AccountManager.
 */
package com.nokia.z.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.nokia.z.ui.activation.ActivationActivity;
import com.nokia.z.ui.activation.TOSFragmentActivity;
import com.nokia.z.ui.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import common.HostContext;
import common.MainPager;
import common.Prefs;
import tokenserver.TokenServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Runs the main looper until the condition holds, while background work goes on. */
    private static void await(Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 10 ms, about five seconds plus idling time. Each idle() runs tasks
        // posted to the main thread, so results handed back from background threads get applied.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a timeout fails with an assertion instead of passing
        // silently.
        assertTrue(done.call());
    }

    @Test
    public void homeSendsFirstUseToTheTermsThenShowsItsPagesAndBackReturnsToTheDefault() throws Exception {
        // With no "TOS" preference set, setup() sends NextUIMain on to TOSFragmentActivity and
        // finishes it.
        NextUIMain first = Robolectric.buildActivity(NextUIMain.class).setup().get();
        assertEquals(TOSFragmentActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The manifest must resolve the SETUP_ION_ACCOUNT action to NextUIMain.
        assertEquals(NextUIMain.class.getName(), app.getPackageManager()
                .resolveActivity(new Intent("com.nokia.intent.action.SETUP_ION_ACCOUNT"), 0).activityInfo.name);

        Prefs.putBoolean(app, "TOS", true);
        final NextUIMain home = Robolectric.buildActivity(NextUIMain.class).setup().get();
        // Home counts as loaded once HostContext is initialized and the view_init view is gone.
        await(() -> HostContext.isInitialized()
                && home.findViewById(com.nokia.nextui.R.id.view_init).getVisibility() == View.GONE);
        MainPager pager = NextUIMain.getPager(home);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager has three pages and opens on the middle one, index 1. Moving to page 2 and
        // pressing back returns to index 1 instead of leaving.
        assertEquals(1, pager.currentIndex);
        pager.setCurrentItem(2, false);
        home.onBackPressed();
        assertEquals(1, pager.currentIndex);
    }

    @Test
    public void acceptingTheTermsStoresTheServersTokenInTheAccountAndStartsTheTutorial() throws Exception {
        TokenServer server = TokenServer.start(0);
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The terms screen connects through the default HttpsURLConnection factory, so the
        // server's client context is installed only for this block. The saved factory is put back
        // in finally so later tests don't inherit it.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        try {
            prefs.edit().putString("token_server_url", server.getUrl()).commit();
            final TOSFragmentActivity tos = Robolectric.buildActivity(TOSFragmentActivity.class).setup().get();
            TOSFragmentActivity.getCheckBox(tos).performClick();
            // Ticking the box sends the token request; the test waits until the activity has
            // started its next screen.
            await(() -> shadowOf(tos).peekNextStartedActivity() != null);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
            server.stop();
        }
        // The token must appear both in preferences and in the account's user data, with the same
        // value.
        String token = prefs.getString("apiToken", null);
        assertNotNull(token);
        Account account = com.nokia.z.services.account.Account.getInstance();
        assertEquals(token, AccountManager.get(app).getUserData(account, "apiToken"));
        // The default of true means the check passes only when "TOS" is stored and false.
        assertFalse("terms accepted", prefs.getBoolean("TOS", true));
    }

    @Test
    public void theFirstUseTutorialWalksItsStepsToTheHomeScreen() {
        Intent intent = new Intent(app, TutorialActivity.class).setAction("com.nokia.z.action.FTU_TUTORIAL");
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        View next = tutorial.findViewById(com.nokia.nextui.R.id.tu_next_button);
        // Presses next at most 20 times and stops once the tutorial finishes, so the number of
        // steps needn't be known.
        for (int i = 0; i < 20 && !tutorial.isFinishing(); i++) {
            next.performClick();
        }
        assertTrue(tutorial.isFinishing());
        assertEquals(NextUIMain.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backInTheTutorialAsksFirstAndIsConsumed() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // A true return shows that back was consumed: the activity stays open and a confirmation
        // dialog appears instead.
        assertTrue(tutorial.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(tutorial.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() lets work posted by the positive button run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void signingInWithTheDevicesAccountStartsTheTutorial() throws Exception {
        // With a com.google account on the device, activation goes on to the tutorial by itself
        // and saves a google_access_token.
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
        final Activity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        await(() -> activation.isFinishing());
        Intent started = shadowOf(activation).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(prefs.getString("google_access_token", null));
        assertFalse("terms accepted", prefs.getBoolean("TOS", true));
    }

    @Test
    public void withoutAnAccountSignInOpensTheAddAccountScreenAndGoesOnOnceOneIsAdded() throws Exception {
        final ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no account, activation starts an IntentSender request with request code 1001 and
        // sets resolvingError.
        org.robolectric.shadows.ShadowActivity.IntentSenderRequest request = shadowOf(activation).getLastIntentSenderRequest();
        assertEquals(1001, request.requestCode);
        assertTrue(activation.resolvingError);

        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
        // After adding an account, onActivityResult is called by reflection with the same request
        // code, RESULT_OK and null data. This stands in for the user finishing the add-account
        // screen.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activation, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 1001),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, null));
        await(() -> activation.isFinishing());
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
    }
}
