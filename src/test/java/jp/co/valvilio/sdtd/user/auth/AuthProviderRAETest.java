/*
 * Exercises the RAE token provider against the SignInServer, sending every request through
 * StandIn's shared Volley queue from off the main thread. configure builds providers from the
 * app's string resources for auth domain, client id and secret, and scopes. Tests follow one token
 * through password grant, model round trip, refresh, cancel and the name and easyid lookups that
 * use its access token. Failures are checked by type: a wrong password arrives as an
 * AuthFailureError wrapping an EngineException, an unknown client as the EngineException itself,
 * and a provider without refresh throws UnsupportedOperationException.
 */
package jp.co.valvilio.sdtd.user.auth;

import static jp.co.valvilio.testing.StandIn.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.valvilio.RakutenBlog.R;
import jp.co.valvilio.api.rae.engine.EngineException;
import jp.co.valvilio.api.rae.engine.model.TokenResult;
import jp.co.valvilio.sdtd.user.member.NameInfo;
import jp.co.valvilio.testing.StandIn;
import standin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthProviderRAETest {

    private SignInServer server;
    private RequestQueue queue;
    private AuthProviderRAE provider;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        queue = StandIn.queue();
        provider = configure(AuthProviderRAE.createJapanIdProvider());
    }

    /** The provider as the app builds it from its settings. */
    private static AuthProviderRAE configure(AuthProviderRAE.Builder builder) {
        // Taking the builder lets callers set options such as useRefresh or mallId before the
        // resource settings are applied and build runs.
        Context context = RuntimeEnvironment.getApplication();
        return builder.domain(context.getString(R.string.app_auth_domain))
                .client(context.getString(R.string.app_client_id), context.getString(R.string.app_client_secret))
                .scopes(context.getString(R.string.app_scopes))
                .build();
    }

    private AuthResponse<TokenResult> passwordToken(AuthProviderRAE provider) throws Exception {
        return offMain(() -> provider.requestToken(queue, StandIn.USER, StandIn.PASSWORD));
    }

    @Test
    public void passwordTokenRoundTripsThroughItsModel() throws Exception {
        AuthResponse<TokenResult> response = passwordToken(provider);
        TokenResult result = response.getModel();
        assertEquals(result.getAccessToken(), response.getToken());
        // The server grants 3600 seconds, or 3,600,000 ms, yet the response's expiry is expected
        // near now plus 3,540,000 ms, so the provider reports expiry one minute early.
        assertEquals(3600, result.getExpiresIn());
        // Both sides go through AuthUtils.string2Scopes, so the comparison uses the same parsed
        // form that getScopes returns.
        assertEquals(AuthUtils.string2Scopes("memberinfo_read_name idinfo_read_encrypted_easyid"), result.getScopes());
        long expected = System.currentTimeMillis() + 3_540_000;
        assertTrue(Math.abs(response.getExpires() - expected) < 5_000);
        // fromModel followed by toModel must rebuild an equal TokenResult, so whatever fromModel
        // produces has to keep every field that equals compares.
        assertEquals(result, provider.toModel(provider.fromModel(result)));
    }

    @Test
    public void wrongPasswordIsAnAuthFailureWithTheEngineError() {
        AuthFailureError error = assertThrows(AuthFailureError.class,
                () -> offMain(() -> provider.requestToken(queue, StandIn.USER, "wrong")));
        // The cast is direct: if the cause were anything other than an EngineException, a
        // ClassCastException would fail the test.
        EngineException cause = (EngineException) error.getCause();
        assertEquals("invalid_grant", cause.getErrorCode());
        assertEquals("username or password is wrong", cause.getMessage());
    }

    @Test
    public void unknownClientIsRethrownAsEngineError() {
        Context context = RuntimeEnvironment.getApplication();
        // The server does not know client "other-app" with secret "x", so the request fails with
        // invalid_client before any password check.
        AuthProviderRAE unknown = AuthProviderRAE.createJapanIdProvider()
                .domain(context.getString(R.string.app_auth_domain)).client("other-app", "x")
                .scopes("a").build();
        // Unlike the wrong password case, this error is not wrapped in an AuthFailureError but
        // thrown as the EngineException itself.
        EngineException error = assertThrows(EngineException.class,
                () -> offMain(() -> unknown.requestToken(queue, StandIn.USER, StandIn.PASSWORD)));
        assertEquals("invalid_client", error.getErrorCode());
    }

    @Test
    public void refreshGivesNewTokenUntilCancelled() throws Exception {
        TokenResult first = passwordToken(provider).getModel();
        AuthResponse<TokenResult> refreshed = offMain(() -> provider.refreshToken(queue, first));
        assertNotEquals(first.getAccessToken(), refreshed.getToken());
        // The second refresh reuses the refresh token inside first, which the previous call
        // already spent, so it must fail.
        assertThrows("a refresh token is used once", AuthFailureError.class,
                () -> offMain(() -> provider.refreshToken(queue, first)));

        // cancelToken returns nothing, so the lambda returns null to fit offMain's value-returning
        // form.
        offMain(() -> {
            provider.cancelToken(queue, refreshed.getToken(), refreshed.getModel());
            return null;
        });
        // After the cancel, the refresh token held in the refreshed model is rejected as well.
        assertThrows(AuthFailureError.class, () -> offMain(() -> provider.refreshToken(queue, refreshed.getModel())));
        // With useRefresh(false) the exception comes straight from refreshToken, called here
        // without offMain, so no network request is involved.
        assertThrows(UnsupportedOperationException.class, () -> configure(
                AuthProviderRAE.createJapanIdProvider().useRefresh(false)).refreshToken(queue, first));
    }

    @Test
    public void namesAndEasyIdOfTheTokensUser() throws Exception {
        String token = passwordToken(provider).getToken();
        NameInfo name = offMain(() -> provider.getNameInfo(queue, token));
        assertEquals("Taro", name.getFirstName());
        assertEquals("Yamada", name.getLastName());
        assertEquals(server.encryptedEasyIdOf(StandIn.USER),
                offMain(() -> provider.requestTrackingIdentifierWithToken(queue, token)));
        // An unknown token yields null rather than an exception, while an empty token is rejected
        // with IllegalArgumentException right in the call, outside offMain.
        assertNull(offMain(() -> provider.requestTrackingIdentifierWithToken(queue, "not-a-token")));
        assertThrows(IllegalArgumentException.class, () -> provider.requestTrackingIdentifierWithToken(queue, ""));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void globalIdRegistersTermsOnFirstLoginAndReadsTheGlobalName() throws Exception {
        // A global id provider needs a mall id; agreeing to the marketplace terms lets the server
        // register them on the user's first login.
        AuthProviderRAE global = configure(AuthProviderRAE.createGlobalIdProvider()
                .mallId("mall-1").agreeMarketplaceTerms(true));
        AuthResponse<TokenResult> response = offMain(
                () -> global.requestToken(queue, StandIn.OTHER_USER, StandIn.OTHER_PASSWORD));
        // OTHER_USER logs in here for the first time, so the result is flagged first-time and the
        // server has recorded the terms agreement.
        assertTrue(response.getModel().isFirstTime());
        assertTrue(server.agreedToTerms(StandIn.OTHER_USER));
        NameInfo name = offMain(() -> global.getNameInfo(queue, response.getToken()));
        assertEquals("Hanako", name.getFirstName());
        // Global id providers throw for refresh even though useRefresh was never turned off.
        assertThrows(UnsupportedOperationException.class, () -> global.refreshToken(queue, response.getModel()));
    }
}
