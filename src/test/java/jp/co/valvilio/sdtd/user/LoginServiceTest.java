/*
 * Robolectric tests of LoginService against the sign-in server started by StandIn.server() before
 * each test. Blocking calls run through offMain, because the service refuses the main thread.
 * Tests check the logged-in state, cached and refreshed tokens, the account and password kept in
 * AccountManager, the broadcasts and tracked events, and which tokens the server still accepts.
 * setTokenLifetime shortens token lifetimes to exercise refresh and fallback paths.
 */
package jp.co.valvilio.sdtd.user;

import static jp.co.valvilio.testing.StandIn.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;

import com.android.volley.AuthFailureError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.co.valvilio.sdtd.user.account.AccountInfo;
import jp.co.valvilio.sdtd.user.account.AccountManagerService;
import jp.co.valvilio.sdtd.user.account.AccountNotFoundException;
import jp.co.valvilio.testing.Events;
import jp.co.valvilio.testing.StandIn;
import standin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    /**
     * The account the service keeps for StandIn.USER, used to read and change its stored password.
     */
    private static final Account ACCOUNT = new Account(StandIn.USER, AccountManagerService.ACCOUNT_TYPE);

    private SignInServer server;
    private Application app;
    private LoginService service;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        app = RuntimeEnvironment.getApplication();
        service = LoginManager.getInstance().getLoginService();
    }

    private void login(String userId, String password) throws Exception {
        // Runs the blocking login off the main thread; its exceptions reach the caller, which
        // assertThrows relies on.
        offMain(() -> {
            service.login(userId, password);
            return null;
        });
    }

    private String token() throws Exception {
        // Blocking token request; a cached valid token is answered without a new request.
        return offMain(() -> service.authRequest("rae").getToken());
    }

    @Test
    public void loginStoresTokenAccountAndNamesAndBroadcasts() throws Exception {
        Events events = Events.listen("com.rakuten.esd.sdk.events.user.login",
                "com.rakuten.esd.sdk.events.user.easyid");
        login(StandIn.USER, StandIn.PASSWORD);

        assertTrue(service.isLoggedIn());
        assertEquals(StandIn.USER, service.getUserId());
        String token = token();
        assertEquals("the cached token is answered", token, token());
        assertTrue(StandIn.tokenAccepted(token));
        // The password kept in AccountManager is what later allows ssoLogin without typing it.
        assertEquals(StandIn.PASSWORD, AccountManager.get(app).getPassword(ACCOUNT));
        List<AccountInfo> accounts = LoginManager.getInstance().getAccountService()
                .getAccounts(Arrays.asList("_firstName", "_lastName"));
        assertEquals("Taro", accounts.get(0).getValue("_firstName", null));
        assertEquals("Yamada", accounts.get(0).getValue("_lastName", null));
        assertEquals("password", events.last("com.rakuten.esd.sdk.events.user.login").getStringExtra("loginMethod"));
        assertEquals(server.encryptedEasyIdOf(StandIn.USER),
                events.last("com.rakuten.esd.sdk.events.user.easyid").getStringExtra("easyid"));
        // A tracked _rem_pow_stats event shows a challenge was solved during the token request.
        assertNotNull("the challenge was solved for the token request", events.event("_rem_pow_stats"));
        // The login broadcast is the first one sent, carrying the user id.
        Intent appLogin = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("jp.co.valvilio.sdtd.user.APP_LOGIN", appLogin.getAction());
        assertEquals(StandIn.USER, appLogin.getStringExtra("userId"));
    }

    @Test
    public void wrongPasswordFailsAndIsTracked() throws Exception {
        Events events = Events.listen();
        AuthFailureError error = assertThrows(AuthFailureError.class, () -> login(StandIn.USER, "wrong"));
        assertEquals("username or password is wrong", error.getMessage());
        Map<String, Object> data = events.event("_rem_login_failure");
        assertEquals("password_login", data.get("type"));
        // The failure event carries the server's error code along with the login type.
        assertEquals("invalid_grant", data.get("rae_error"));
        assertFalse(service.isLoggedIn());
    }

    @Test
    public void userIdWithSpaceIsInvalid() {
        // A user id with a space fails with invalid_username rather than a server refusal.
        AuthException error = assertThrows(AuthException.class, () -> login("taro yamada", StandIn.PASSWORD));
        assertEquals("invalid_username", error.getMessage());
    }

    @Test
    public void ssoLoginUsesTheStoredPassword() throws Exception {
        login(StandIn.USER, StandIn.PASSWORD);
        offMain(() -> {
            service.logout();
            service.ssoLogin(StandIn.USER);
            return null;
        });
        assertTrue(service.isLoggedIn());

        AccountManager.get(app).clearPassword(ACCOUNT);
        // With the stored password cleared, ssoLogin has nothing to log in with and throws
        // NotLoggedInException.
        assertThrows(NotLoggedInException.class, () -> offMain(() -> {
            service.ssoLogin(StandIn.USER);
            return null;
        }));
    }

    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        // The refresh offset must lie between about 59.9 and 63 seconds for these timings: a 63 s
        // token is cached at first, and 3.1 s later its remaining 59.9 s falls inside the offset,
        // so the next call fetches a new one.
        server.setTokenLifetime(63);
        login(StandIn.USER, StandIn.PASSWORD);
        String token = token();
        Thread.sleep(3100);
        String refreshed = token();
        assertNotEquals(token, refreshed);
        // The refreshed token also lives 63 s, so it is cached and answered again.
        assertEquals(refreshed, token());
    }

    @Test
    public void missingTokenFallsBackToThePassword() throws Exception {
        server.setTokenLifetime(30);
        login(StandIn.USER, StandIn.PASSWORD);
        String token = token();
        // A 30 s token expires within the offset from the start, so every call gets a new token
        // through the password.
        assertNotEquals("a token expiring within the offset is not cached", token, token());
    }

    @Test
    public void refusedPasswordForcesLogout() throws Exception {
        server.setTokenLifetime(30);
        login(StandIn.USER, StandIn.PASSWORD);
        // Changing the stored password, combined with uncacheable 30 s tokens, makes the next
        // token request use a password the server refuses.
        AccountManager.get(app).setPassword(ACCOUNT, "changed-elsewhere");

        NotLoggedInException error = assertThrows(NotLoggedInException.class, this::token);
        assertTrue(error.getCause() instanceof AuthFailureError);
        // The refusal logs the user out, so the following call fails without a session too.
        assertFalse(service.isLoggedIn());
        assertThrows(NotLoggedInException.class, this::token);
    }

    @Test
    public void logoutCancelsTokensAndKeepsTheAccount() throws Exception {
        login(StandIn.USER, StandIn.PASSWORD);
        String token = token();
        offMain(() -> {
            service.logout();
            return null;
        });
        assertFalse(service.isLoggedIn());
        assertFalse(StandIn.tokenAccepted(token));
        assertThrows(NotLoggedInException.class, this::token);
        // An ordinary logout keeps the device account; the second broadcast, after the login one,
        // announces the logout.
        assertEquals(1, AccountManager.get(app).getAccountsByType(AccountManagerService.ACCOUNT_TYPE).length);
        assertEquals("jp.co.valvilio.sdtd.user.APP_LOGOUT",
                shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void permanentLogoutRemovesTheAccount() throws Exception {
        Events events = Events.listen("com.rakuten.esd.sdk.events.user.logout");
        login(StandIn.USER, StandIn.PASSWORD);
        offMain(() -> {
            service.logout(true);
            return null;
        });
        assertEquals(0, AccountManager.get(app).getAccountsByType(AccountManagerService.ACCOUNT_TYPE).length);
        // A permanent logout removes the account and reports logoutMethod "all".
        assertEquals("all", events.last("com.rakuten.esd.sdk.events.user.logout").getStringExtra("logoutMethod"));
    }

    @Test
    public void failedSsoLoginOfAnotherUserLeavesAnOrdinaryLogoutSingle() throws Exception {
        Events events = Events.listen("com.rakuten.esd.sdk.events.user.logout");
        login(StandIn.USER, StandIn.PASSWORD);
        assertThrows(AccountNotFoundException.class, () -> offMain(() -> {
            // StandIn.OTHER_USER has no account yet, so the single sign-on attempt fails.
            service.ssoLogin(StandIn.OTHER_USER);
            return null;
        }));
        offMain(() -> {
            service.logout();
            return null;
        });
        // The failed attempt must not change how the next logout is reported: it stays "single".
        assertEquals("single", events.last("com.rakuten.esd.sdk.events.user.logout").getStringExtra("logoutMethod"));
    }

    @Test
    public void loginAsAnotherUserLogsTheFirstOut() throws Exception {
        login(StandIn.USER, StandIn.PASSWORD);
        String first = token();
        login(StandIn.OTHER_USER, StandIn.OTHER_PASSWORD);
        assertEquals(StandIn.OTHER_USER, service.getUserId());
        // Logging in as another user cancels the first user's token on the server.
        assertFalse(StandIn.tokenAccepted(first));
        assertNotNull(token());
    }

    @Test
    public void blockingCallsRefuseTheMainThread() {
        assertThrows(IllegalStateException.class, () -> service.login(StandIn.USER, StandIn.PASSWORD));
        // The refused call leaves no user logged in.
        assertNull(service.getUserId());
    }
}
