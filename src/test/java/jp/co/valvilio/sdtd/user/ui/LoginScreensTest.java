/*
 * Drives the SDK's single-sign-on and password login screens under Robolectric against the local
 * sign-in server that StandIn.server() starts in setUp. Helpers set up what each test needs:
 * accountOnDevice leaves the user's account on the device, ssoLogin opens the SSO screen from
 * LoginManager's login intent, and passwordLogin fills in and submits the password screen. Work
 * that reaches the server finishes asynchronously, so tests poll with await before asserting, and
 * await idles the main looper while it waits.
 */
package jp.co.valvilio.sdtd.user.ui;

import static jp.co.valvilio.testing.StandIn.await;
import static jp.co.valvilio.testing.StandIn.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.account.AccountManagerService;
import jp.co.valvilio.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Before
    public void setUp() throws Exception {
        // StandIn.server() starts the server only on its first call in the JVM and resets the
        // token lifetime and challenge on every call, so each test starts with the same server
        // settings.
        StandIn.server();
    }

    /** A user who logged in once: the account stays on the device after logout. */
    private void accountOnDevice() throws Exception {
        StandIn.login(StandIn.USER, StandIn.PASSWORD);
        // Logout is a blocking SDK call, so offMain runs it on a worker thread while the main
        // looper keeps delivering network responses.
        offMain(() -> {
            LoginManager.getInstance().getLoginService().logout();
            return null;
        });
    }

    private static SsoLoginActivity ssoLogin() {
        return Robolectric.buildActivity(SsoLoginActivity.class,
                LoginManager.getInstance().newLoginIntent()).setup().get();
    }

    /**
     * Returns right after the click without waiting, so tests that need the server's answer await
     * it themselves.
     */
    private static PasswordLoginActivity passwordLogin(String userId, String password) {
        PasswordLoginActivity activity = Robolectric.buildActivity(PasswordLoginActivity.class,
                new PasswordLoginActivity.Builder(RuntimeEnvironment.getApplication()).build()).setup().get();
        ((EditText) activity.findViewById(R.id.user__userid)).setText(userId);
        ((EditText) activity.findViewById(R.id.user__password)).setText(password);
        activity.findViewById(R.id.user__login).performClick();
        return activity;
    }

    @Test
    public void deviceAccountIsOfferedAndLogsIn() throws Exception {
        accountOnDevice();
        SsoLoginActivity activity = ssoLogin();
        Button login = activity.findViewById(R.id.user__login);
        // The button label is set only after the device account has been read, so the test waits
        // for it instead of checking it once.
        await(() -> login.getText().toString().equals("Log in as Taro Yamada"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user__main_view).getVisibility());

        login.performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(LoginManager.getInstance().getLoginService().isLoggedIn());
    }

    @Test
    public void noDeviceAccountOpensThePasswordScreen() throws Exception {
        // No account was put on the device in this test, so the SSO screen has nothing to offer
        // and forwards straight to the password screen.
        SsoLoginActivity activity = ssoLogin();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PasswordLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void failedSsoOpensThePasswordScreenForThatUser() throws Exception {
        accountOnDevice();
        // Clearing the stored password keeps the account listed but makes its SSO login fail.
        AccountManager.get(RuntimeEnvironment.getApplication())
                .clearPassword(new Account(StandIn.USER, AccountManagerService.ACCOUNT_TYPE));
        SsoLoginActivity activity = ssoLogin();
        Button login = activity.findViewById(R.id.user__login);
        await(() -> login.getText().toString().startsWith("Log in as"));
        login.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PasswordLoginActivity.class.getName(), started.getComponent().getClassName());
        // The forwarded intent carries the failing account's user ID under the userId extra.
        assertEquals(StandIn.USER, started.getStringExtra("userId"));
    }

    @Test
    public void missingUserIdOrPasswordIsReported() {
        PasswordLoginActivity activity = passwordLogin("", StandIn.PASSWORD);
        // Empty fields are caught on the click itself, before any server call, so the toast can be
        // checked without await.
        assertEquals("Please enter your user ID.", ShadowToast.getTextOfLatestToast());
        passwordLogin(StandIn.USER, "");
        assertEquals("Please enter your password.", ShadowToast.getTextOfLatestToast());
        // These checks concern the first activity only, because the second passwordLogin call
        // opened a new one.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsInvalidCredentials() throws Exception {
        PasswordLoginActivity activity = passwordLogin(StandIn.USER, "wrong");
        // A wrong password is known only after the server answers, so the test awaits the toast,
        // and the screen stays open for another try.
        await(() -> "The user ID or password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linksOpenTheirPages() {
        PasswordLoginActivity activity = Robolectric.buildActivity(PasswordLoginActivity.class,
                new PasswordLoginActivity.Builder(RuntimeEnvironment.getApplication()).build()).setup().get();
        activity.findViewById(R.id.user__register).performClick();
        // Both links open pages on the same host and port as the sign-in server.
        assertEquals("http://127.0.0.1:18473/register",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.user__help).performClick();
        assertEquals("http://127.0.0.1:18473/help", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
