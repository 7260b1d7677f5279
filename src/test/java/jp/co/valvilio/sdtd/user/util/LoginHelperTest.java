/*
 * Tests LoginHelper's callback helpers, its mapping of errors to user-facing messages and its
 * error resolution, plus AccountInfo ordering, against the local sign-in server. The async test
 * runs its steps in order on one login: the first login creates the session and device account
 * that the token request and the account listing rely on. Callbacks come back through the main
 * looper, so each step awaits its AtomicReference before asserting.
 */
package jp.co.valvilio.sdtd.user.util;

import static jp.co.valvilio.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.valvilio.api.rae.engine.EngineException;
import jp.co.valvilio.sdtd.user.AuthException;
import jp.co.valvilio.sdtd.user.AuthIntentException;
import jp.co.valvilio.sdtd.user.NotLoggedInException;
import jp.co.valvilio.sdtd.user.account.AccountInfo;
import jp.co.valvilio.sdtd.user.account.AccountNotFoundException;
import jp.co.valvilio.sdtd.user.auth.AuthResponse;
import jp.co.valvilio.sdtd.user.fingerprint.FingerprintException;
import jp.co.valvilio.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
    }

    @Test
    public void asyncHelpersAnswerOnTheMainThread() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // authCallback pairs a success handler with an error handler. Here the error handler
        // stores the exception itself, so a failure would show up as a result that is not the
        // string.
        LoginHelper.login(StandIn.USER, StandIn.PASSWORD, LoginHelper.authCallback(
                v -> result.set("logged in"), result::set));
        await(() -> result.get() != null);
        assertEquals("logged in", result.get());

        AtomicReference<AuthResponse<Object>> token = new AtomicReference<>();
        // Only the success side is given, and the error side is null wherever a step is expected
        // to succeed.
        LoginHelper.<Object>authRequest("rae", LoginHelper.authCallback(token::set, null));
        await(() -> token.get() != null);
        // The server's access tokens are 32 characters long.
        assertEquals(32, token.get().getToken().length());

        AtomicReference<List<AccountInfo>> accounts = new AtomicReference<>();
        LoginHelper.getAvailableAccounts(LoginHelper.authCallback(accounts::set, null));
        await(() -> accounts.get() != null);
        // The first available account carries StandIn.USER's first name under the _firstName
        // field.
        assertEquals("Taro", accounts.get().get(0).getValue("_firstName", null));

        AtomicReference<Exception> error = new AtomicReference<>();
        LoginHelper.login(StandIn.USER, "wrong", LoginHelper.authCallback(null, error::set));
        await(() -> error.get() != null);
        assertTrue(error.get() instanceof AuthFailureError);
    }

    @Test
    public void accountsOfOneUserAndTimeOrderByTheirFields() {
        // Both accounts have the same user ID and a different _firstName, so the comparison must
        // fall through to the fields.
        AccountInfo first = new AccountInfo("u", Map.of("_firstName", "A"));
        AccountInfo second = new AccountInfo("u", Map.of("_firstName", "B"));
        assertTrue(first.compareTo(second) < 0 && second.compareTo(first) > 0);
        TreeSet<AccountInfo> sorted = new TreeSet<>(List.of(second, first));
        // Both removals succeed only if the set kept two elements, that is, if compareTo never
        // returned 0 for the pair and the ordering is consistent.
        assertTrue(sorted.remove(first) && sorted.remove(second));
    }

    @Test
    public void errorsBecomeLocalizedMessages() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("You are not logged in.", LoginHelper.toLocalizedMessage(context, new NotLoggedInException()));
        assertEquals("The account is not on this device.",
                LoginHelper.toLocalizedMessage(context, new AccountNotFoundException("gone")));
        // For an AuthFailureError wrapping an EngineException, the engine's error code picks the
        // message: invalid_client and invalid_grant give different texts.
        assertEquals("This app may not log in.", LoginHelper.toLocalizedMessage(context,
                new AuthFailureError("x", new EngineException("invalid_client", "x"))));
        assertEquals("The user ID or password is wrong.", LoginHelper.toLocalizedMessage(context,
                new AuthFailureError("x", new EngineException("invalid_grant", "x"))));
        assertEquals("No connection to the server.", LoginHelper.toLocalizedMessage(context, new NoConnectionError()));
        assertEquals("The server did not answer in time.", LoginHelper.toLocalizedMessage(context, new TimeoutError()));
        assertEquals("The server could not answer.", LoginHelper.toLocalizedMessage(context, new ServerError()));
        // A FingerprintException passes its own message through unchanged.
        assertEquals("Too many attempts", LoginHelper.toLocalizedMessage(context, new FingerprintException(7, "Too many attempts")));
        assertEquals("The user ID is not valid.",
                LoginHelper.toLocalizedMessage(context, new AuthException("invalid_username")));
        // An AuthException code with no mapping falls back to the generic message.
        assertEquals("Something went wrong.", LoginHelper.toLocalizedMessage(context, new AuthException("other")));
    }

    @Test
    public void resolveErrorStartsIntentsAndShowsMessages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent("resolve");
        // An AuthIntentException is resolved by starting its intent, which becomes the next
        // started activity.
        assertTrue(LoginHelper.resolveError(activity, new AuthIntentException("needs user", intent)));
        assertEquals(intent, shadowOf(activity).getNextStartedActivity());
        // A plain VolleyError is handled by showing the generic toast and still counts as
        // resolved.
        assertTrue(LoginHelper.resolveError(activity, new VolleyError()));
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        // An exception outside these kinds is left to the caller, and resolveError returns false.
        assertFalse(LoginHelper.resolveError(activity, new IllegalStateException()));
    }
}
