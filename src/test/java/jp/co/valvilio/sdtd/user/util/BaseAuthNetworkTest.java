/*
 * Checks how BaseAuthNetwork treats the requests it sends. It asks the subclass's authorizeRequest
 * before each request, reports a failed authorized request as the analytics event _rem_sad_parrot,
 * and skips both steps for requests tagged user__ignoreAuthRequest. A refused authorization comes
 * back as an AuthFailureError. Requests go through a real BasicNetwork to the local sign-in server
 * with a token that the server rejects.
 */
package jp.co.valvilio.sdtd.user.util;

import static jp.co.valvilio.testing.StandIn.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.valvilio.api.rae.idinformation.IdInformationClient;
import jp.co.valvilio.sdtd.user.AuthException;
import jp.co.valvilio.testing.Events;
import jp.co.valvilio.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BaseAuthNetworkTest {

    /** A caller's network that authorizes requests unless told to refuse. */
    private static class AppNetwork extends BaseAuthNetwork {
        /**
         * The worker thread that offMain starts writes to this list and the test thread reads it
         * afterwards, hence the copy-on-write list.
         */
        final List<String> authorized = new CopyOnWriteArrayList<>();
        boolean refuse;

        AppNetwork() {
            super(new BasicNetwork(new HurlStack()));
        }

        @Override
        protected boolean authorizeRequest(Request<?> request) throws AuthException {
            if (refuse) {
                throw new AuthException("no token");
            }
            authorized.add(request.getUrl());
            return true;
        }
    }

    private final AppNetwork network = new AppNetwork();

    @Before
    public void setUp() throws Exception {
        StandIn.server();
    }

    private static Request<?> easyIdRequest() {
        // The server does not accept this token, so every request built here gets a 401. The empty
        // callbacks never run because performRequest is called directly, not through a queue.
        return IdInformationClient.builder().accessToken("expired")
                .domain("http://127.0.0.1:" + StandIn.PORT).build().getEncryptedEasyId(r -> { }, e -> { });
    }

    @Test
    public void authorizedRequestFailingWith401IsTracked() throws Exception {
        Events events = Events.listen();
        VolleyError error = assertThrows(VolleyError.class, () -> offMain(() -> network.performRequest(easyIdRequest())));
        assertEquals(401, error.networkResponse.statusCode);
        // authorizeRequest ran exactly once, for the one request.
        assertEquals(1, network.authorized.size());
        Map<String, Object> data = events.event("_rem_sad_parrot");
        assertEquals("network", data.get("message"));
        // The status is recorded as the string "401", not as a number.
        assertEquals("401", data.get("status"));
        assertEquals("http://127.0.0.1:18473/idinformation/encrypted_easy_id", data.get("url").toString());
        assertTrue(((String) data.get("body")).contains("invalid_token"));
    }

    @Test
    public void taggedRequestSkipsAuthorizationAndTracking() throws Exception {
        Events events = Events.listen();
        Request<?> request = easyIdRequest();
        // The tag alone exempts the request: it still fails because the token is rejected, but
        // nothing is authorized or tracked.
        request.setTag("user__ignoreAuthRequest");
        assertThrows(VolleyError.class, () -> offMain(() -> network.performRequest(request)));
        assertTrue(network.authorized.isEmpty());
        assertNull(events.event("_rem_sad_parrot"));
    }

    @Test
    public void refusedAuthorizationIsAnAuthFailure() {
        network.refuse = true;
        // Called without offMain, and the AuthException thrown by authorizeRequest comes back as
        // the AuthFailureError's cause.
        AuthFailureError error = assertThrows(AuthFailureError.class, () -> network.performRequest(easyIdRequest()));
        assertTrue(error.getCause() instanceof AuthException);
    }
}
