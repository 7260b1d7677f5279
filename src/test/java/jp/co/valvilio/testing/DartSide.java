package jp.co.valvilio.testing;

import static jp.co.valvilio.testing.StandIn.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import jp.co.valvilio.RakutenBlog.MainActivity;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.ui.LogoutActivity;
import jp.co.valvilio.sdtd.user.ui.PasswordLoginActivity;
import jp.co.valvilio.sdtd.user.ui.SsoLoginActivity;

/**
 * Plays the Dart side of the app: MainActivity under Robolectric, method calls on its channel, and
 * a user on the SDK's screens that those calls open.
 */
public final class DartSide {

    /** The reply to one call, as "success: value", "error: code" or "notImplemented". */
    public static final class Reply implements MethodChannel.Result {
        private volatile String reply;

        @Override
        public void success(Object result) {
            reply = "success: " + (result instanceof String ? "\"" + result + "\"" : result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            reply = "error: " + errorCode + " " + errorMessage;
        }

        @Override
        public void notImplemented() {
            reply = "notImplemented";
        }

        public String await() throws InterruptedException {
            StandIn.await(() -> reply != null);
            return reply;
        }

        public String now() {
            return reply;
        }
    }

    public final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    public Reply call(String method) {
        Reply reply = new Reply();
        activity.getFlutterView().invokeMethod(MainActivity.CHANNEL, method, null, reply);
        return reply;
    }

    /**
     * launchLoginView, then the user types the id and password into the login screen and taps
     * "Log in", or cancels the screen when userId is null.
     */
    public Reply login(String userId, String password) throws InterruptedException {
        Reply reply = call("launchLoginView");
        Intent ssoIntent = shadow.getNextStartedActivityForResult().intent;
        if (userId == null) {
            shadow.receiveResult(ssoIntent, Activity.RESULT_CANCELED, null);
            return reply;
        }
        SsoLoginActivity sso = Robolectric.buildActivity(SsoLoginActivity.class, ssoIntent).setup().get();
        await(() -> shadowOf(sso).peekNextStartedActivityForResult() != null
                || sso.findViewById(R.id.user__main_view).getVisibility() == View.VISIBLE);
        if (shadowOf(sso).peekNextStartedActivityForResult() == null) {
            sso.findViewById(R.id.user__login_other_account).performClick();
        }
        Intent passwordIntent = shadowOf(sso).getNextStartedActivityForResult().intent;
        PasswordLoginActivity passwordLogin = Robolectric.buildActivity(PasswordLoginActivity.class,
                passwordIntent).setup().get();
        ((EditText) passwordLogin.findViewById(R.id.user__userid)).setText(userId);
        ((EditText) passwordLogin.findViewById(R.id.user__password)).setText(password);
        ShadowToast.reset();
        passwordLogin.findViewById(R.id.user__login).performClick();
        // finished when logged in; a message stays on the screen when the login failed
        await(() -> passwordLogin.isFinishing() || ShadowToast.getLatestToast() != null);
        if (!passwordLogin.isFinishing()) {
            shadowOf(sso).receiveResult(passwordIntent, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(sso).receiveResult(passwordIntent, shadowOf(passwordLogin).getResultCode(), null);
        }
        shadow.receiveResult(ssoIntent, shadowOf(sso).getResultCode(), null);
        return reply;
    }

    /** launchLogoutView, with the logout screen it opens run to its end. */
    public Reply logout() throws InterruptedException {
        Reply reply = call("launchLogoutView");
        Intent logoutIntent = shadow.getNextStartedActivityForResult().intent;
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, logoutIntent).setup().get();
        await(logout::isFinishing);
        shadow.receiveResult(logoutIntent, shadowOf(logout).getResultCode(), null);
        return reply;
    }
}
