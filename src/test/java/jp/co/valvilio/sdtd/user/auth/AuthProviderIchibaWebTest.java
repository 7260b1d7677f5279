package jp.co.valvilio.sdtd.user.auth;

import static jp.co.valvilio.testing.StandIn.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.AuthFailureError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.LoginService;
import jp.co.valvilio.testing.Events;
import jp.co.valvilio.testing.StandIn;
import standin.SignInServer;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class AuthProviderIchibaWebTest {

    private SignInServer server;
    private LoginService service;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        service = LoginManager.initialize(app, null, null).getLoginService();
        // The key "web" registered here is the name authRequest uses below to pick this provider.
        service.registerAuthProvider("web", AuthProviderIchibaWeb.builder()
                .domain("http://127.0.0.1:" + StandIn.PORT).setLanguage("ja").build());
    }

    @Test
    public void cookieLoginGivesTheCookieTokenAndEasyId() throws Exception {
        // Listening starts before the request so the easyid broadcast sent during authRequest is
        // recorded.
        Events events = Events.listen("com.rakuten.esd.sdk.events.user.easyid");
        StandIn.login(StandIn.USER, StandIn.PASSWORD);
        AuthResponse<AuthProviderIchibaWeb.CookieHolder> response = offMain(() -> service.authRequest("web"));
        assertTrue(response.getToken().startsWith("Rz="));
        // 3,540,000 ms is 59 minutes; the 5,000 ms window absorbs the time the test itself takes
        // between the request and this line.
        long expected = System.currentTimeMillis() + 3_540_000;
        assertTrue(Math.abs(response.getExpires() - expected) < 5_000);
        assertEquals(2, response.getModel().getCookies().size());
        // The easyid broadcast must carry the server's encrypted easyid for the user who logged
        // in.
        assertEquals(server.encryptedEasyIdOf(StandIn.USER),
                events.last("com.rakuten.esd.sdk.events.user.easyid").getStringExtra("easyid"));
    }

    @Test
    public void wrongPasswordSetsNoLoginCookie() {
        AuthFailureError error = assertThrows(AuthFailureError.class, () -> StandIn.login(StandIn.USER, "wrong"));
        assertEquals("Rz-Cookie not defined in response. Login attempt failed!", error.getMessage());
    }
}
