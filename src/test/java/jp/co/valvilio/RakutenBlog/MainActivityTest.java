/*
 * Robolectric tests of the app's calls as seen from the Dart side: each test starts the sign-in
 * server with StandIn.server(), sends a call through DartSide and checks the reply text, the login
 * state and whether the server still accepts a token. Replies are compared as text such as
 * success: "token", success: true or notImplemented.
 */
package jp.co.valvilio.RakutenBlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.ui.SsoLoginActivity;
import jp.co.valvilio.testing.DartSide;
import jp.co.valvilio.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private DartSide dart;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        dart = new DartSide();
    }

    private static String token(String reply) {
        // Strips the success: " prefix and the closing quote, so success: "abc" gives abc.
        return reply.substring("success: \"".length(), reply.length() - 1);
    }

    @Test
    public void launchLoginViewRepliesTheTokenOfTheLoggedInUser() throws Exception {
        String reply = dart.login(StandIn.USER, StandIn.PASSWORD).await();
        assertTrue(StandIn.tokenAccepted(token(reply)));
        assertEquals(StandIn.USER, LoginManager.getInstance().getLoginService().getUserId());
    }

    @Test
    public void launchLoginViewOpensTheSdkLoginScreenAndCancelRepliesEmpty() throws Exception {
        dart.call("launchLoginView");
        // The login call is expected to start SsoLoginActivity for a result instead of answering
        // at once.
        Intent started = shadowOf(dart.activity).peekNextStartedActivityForResult().intent;
        assertEquals(SsoLoginActivity.class.getName(), started.getComponent().getClassName());
        // Logging in without credentials ends with an empty-string success rather than an error.
        assertEquals("success: \"\"", dart.login(null, null).await());
    }

    @Test
    public void reloadAccountRepliesTheTokenOnlyWhenLoggedIn() throws Exception {
        // Before any login, reloadAccount answers an empty string; after login it answers exactly
        // what the login answered.
        assertEquals("success: \"\"", dart.call("reloadAccount").await());
        String login = dart.login(StandIn.USER, StandIn.PASSWORD).await();
        assertEquals(login, dart.call("reloadAccount").await());
    }

    @Test
    public void launchLogoutViewLogsOutAndRepliesTrue() throws Exception {
        String token = token(dart.login(StandIn.USER, StandIn.PASSWORD).await());
        assertEquals("success: true", dart.logout().await());
        assertFalse(LoginManager.getInstance().getLoginService().isLoggedIn());
        // Logout must also make the server reject the old token, not only clear local state.
        assertFalse(StandIn.tokenAccepted(token));
    }

    @Test
    public void otherMethodsAreNotImplemented() throws Exception {
        assertEquals("notImplemented", dart.call("share").await());
    }

    @Test
    public void activityResultsBranchOnTheRequestCode() throws Exception {
        DartSide.Reply unknown = dart.call("launchLogoutView");
        // An unknown request code answers the pending call with false.
        shadowOf(dart.activity).callOnActivityResult(77, Activity.RESULT_OK, null);
        assertEquals("success: false", unknown.now());

        DartSide.Reply image = dart.call("launchLogoutView");
        shadowOf(dart.activity).callOnActivityResult(MainActivity.REQUEST_CODE_TAKE_IMAGE_WITH_CAMERA, Activity.RESULT_OK, new Intent());
        shadowOf(dart.activity).callOnActivityResult(MainActivity.REQUEST_CODE_CHOOSE_IMAGE_FROM_GALLERY, Activity.RESULT_CANCELED, null);
        // The camera result and a gallery result with null data leave the call unanswered.
        assertNull(image.now());
        shadowOf(dart.activity).callOnActivityResult(MainActivity.REQUEST_CODE_CHOOSE_IMAGE_FROM_GALLERY, Activity.RESULT_CANCELED, new Intent());
        // A canceled gallery result that carries an Intent answers an empty string.
        assertEquals("success: \"\"", image.now());
        // an answered call is not answered again by a later result
        shadowOf(dart.activity).callOnActivityResult(77, Activity.RESULT_OK, null);
        assertEquals("success: \"\"", image.now());

        DartSide.Reply logoutCanceled = dart.call("launchLogoutView");
        // A canceled logout screen answers false.
        shadowOf(dart.activity).callOnActivityResult(MainActivity.LOGOUT_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("success: false", logoutCanceled.now());
    }
}
