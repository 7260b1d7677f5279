package jp.co.valvilio.sdtd.user;

import static jp.co.valvilio.testing.StandIn.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.valvilio.sdtd.user.auth.AuthResponse;
import jp.co.valvilio.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    private LoginService service;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        service = LoginManager.getInstance().getLoginService();
    }

    @Test
    public void loginGivesTheEnginesToken() throws Exception {
        offMain(() -> {
            service.login(StandIn.USER, StandIn.PASSWORD);
            return null;
        });
        assertTrue(service.isLoggedIn());
        AuthResponse<Object> response = offMain(() -> service.authRequest("rae"));
        assertEquals(32, response.getToken().length());
    }
}
