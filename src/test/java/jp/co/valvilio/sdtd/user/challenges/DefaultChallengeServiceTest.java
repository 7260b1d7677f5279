/*
 * Checks the challenge service from LoginManager, which fetches a challenge from the SignInServer,
 * works out a guess and reports attempts or timeouts as analytics events. tokenWith proves that a
 * guess is usable by sending it with a password token request from its own EngineClient. Tests
 * that need another challenge call server.setChallenge with a type and parameter before calling
 * challenge(). A challenge the service cannot finish ends in null after repeated timeout events.
 */
package jp.co.valvilio.sdtd.user.challenges;

import static jp.co.valvilio.testing.StandIn.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.toolbox.RequestFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.valvilio.api.rae.engine.EngineClient;
import jp.co.valvilio.api.rae.engine.model.GrantType;
import jp.co.valvilio.api.rae.engine.model.SolvedChallenge;
import jp.co.valvilio.api.rae.engine.model.TokenParam;
import jp.co.valvilio.api.rae.engine.model.TokenResult;
import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.testing.Events;
import jp.co.valvilio.testing.StandIn;
import standin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class DefaultChallengeServiceTest {

    private SignInServer server;
    private ChallengeService service;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        service = LoginManager.getInstance().getChallengeService();
    }

    private TokenResult tokenWith(Challenge challenge, String guess) throws Exception {
        // The page id and sealed envelope are passed back unchanged, paired with the guess the
        // test wants the server to judge.
        SolvedChallenge solved = SolvedChallenge.builder().pageId(challenge.pageId())
                .sealedEnvelope(challenge.sealedEnvelope()).guess(guess).build();
        TokenParam param = TokenParam.builder().grantType(GrantType.PASSWORD)
                .username(StandIn.USER).password(StandIn.PASSWORD)
                .scopes(Collections.singleton("a")).solvedChallenge(solved).build();
        // This client uses its own id and secret rather than the app's resource settings.
        EngineClient client = EngineClient.builder().clientId("security-app")
                .clientSecret("security-app-secret").domain("http://127.0.0.1:" + StandIn.PORT).build();
        return offMain(() -> {
            // The future is both the success and the error listener, so get returns the result or
            // throws whichever error arrives, waiting at most 10 seconds.
            RequestFuture<TokenResult> future = RequestFuture.newFuture();
            client.token(param, future, future).queue(StandIn.queue());
            try {
                return future.get(10, TimeUnit.SECONDS);
            } catch (java.util.concurrent.ExecutionException e) {
                // Unwrapping the ExecutionException lets callers see the engine's own exception
                // instead of the future's wrapper.
                throw (Exception) e.getCause();
            }
        });
    }

    @Test
    public void proofOfWorkIsSolvedAndAccepted() throws Exception {
        // Listening starts before challenge() so the statistics event sent while solving is
        // recorded.
        Events events = Events.listen();
        Challenge challenge = offMain(service::challenge);
        assertEquals(127, challenge.type());
        assertEquals("security-login", challenge.pageId());
        Map<String, Object> stats = events.event("_rem_pow_stats");
        // The default challenge is solved on its first attempt.
        assertEquals("1", stats.get("attempts"));
        assertNotNull(tokenWith(challenge, challenge.guess()).getAccessToken());
    }

    @Test
    public void typeZeroNeedsNoWork() throws Exception {
        server.setChallenge(0, "ff");
        Challenge challenge = offMain(service::challenge);
        // For type 0 the guess is an empty string, and the server still issues a token for it.
        assertEquals("", challenge.guess());
        assertNotNull(tokenWith(challenge, ""));
    }

    @Test
    public void otherTypesCarryNoGuess() throws Exception {
        server.setChallenge(5, "ff");
        // For type 5 the service computes nothing and the guess is null.
        assertNull(offMain(service::challenge).guess());
    }

    @Test
    public void workThatCannotFinishIsRetriedThenGivenUp() throws Exception {
        // This parameter is expected to make the work impossible to finish, so challenge() returns
        // null instead of a challenge.
        server.setChallenge(127, "ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff");
        Events events = Events.listen();
        assertNull(offMain(service::challenge));
        Map<String, Object> timeout = events.event("_rem_pow_timeout");
        // The timeout event read here reports 4 attempts, a time of 5000 and a positive bandwidth.
        assertEquals("4", timeout.get("attempts"));
        assertEquals("5000", timeout.get("time"));
        assertTrue(Long.parseLong((String) timeout.get("bandwidth")) > 0);
        // Four separate timeout events must have been sent before the service gave up.
        assertEquals(4, Collections.frequency(events.eventNames(), "_rem_pow_timeout"));
    }
}
