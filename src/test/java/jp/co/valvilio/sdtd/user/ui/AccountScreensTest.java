/*
 * Drives the account screens through Robolectric against the SignInServer: VerificationActivity,
 * AccountPermissionActivity and LogoutDialog. Verification cancels when nobody is logged in and
 * finishes OK once the right password is confirmed. The permission screen finishes OK when
 * GET_ACCOUNTS is granted, and after a denial keeps reporting RESULT_PERMANENTLY_DENIED, even for
 * a new instance. Logout dialog tests log in first, show the dialog on a host activity and press
 * its buttons, idling the main looper so clicks and results take effect.
 */
package jp.co.valvilio.sdtd.user.ui;

import static jp.co.valvilio.testing.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.LoginService;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private LoginService service;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        service = LoginManager.getInstance().getLoginService();
    }

    private static VerificationActivity verification() {
        // The message is given as HTML, so the screen receives styled text rather than raw markup.
        return Robolectric.buildActivity(VerificationActivity.class,
                new VerificationActivity.Builder(RuntimeEnvironment.getApplication())
                        .message(Html.fromHtml("Confirm <b>your</b> password")).build()).setup().get();
    }

    @Test
    public void verificationIsCanceledWhenNobodyIsLoggedIn() {
        VerificationActivity activity = verification();
        // With nobody logged in, the activity finishes during setup with RESULT_CANCELED.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void verificationWithTheRightPasswordFinishesOk() throws Exception {
        StandIn.login(StandIn.USER, StandIn.PASSWORD);
        VerificationActivity activity = verification();
        // toString drops the styling, so only the text of "Confirm <b>your</b> password" is
        // compared.
        assertEquals("Confirm your password",
                ((TextView) activity.findViewById(R.id.user__message)).getText().toString());
        // The password form becomes visible asynchronously, so the test waits before typing into
        // it.
        await(() -> activity.findViewById(R.id.user__scroll_view).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.user__password)).setText(StandIn.PASSWORD);
        activity.findViewById(R.id.user__confirm).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void grantedAccountPermissionFinishesOk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        AccountPermissionActivity activity = Robolectric.buildActivity(AccountPermissionActivity.class,
                AccountPermissionActivity.intentBuilder(RuntimeEnvironment.getApplication()).build()).setup().get();
        // With the permission already granted, the activity finishes with RESULT_OK during setup,
        // without showing a dialog.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void permanentlyDeniedAccountPermissionFinishes100AndStays() throws Exception {
        AccountPermissionActivity activity = Robolectric.buildActivity(AccountPermissionActivity.class,
                AccountPermissionActivity.intentBuilder(RuntimeEnvironment.getApplication()).build()).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button on the explanation dialog starts the system permission request,
        // which Robolectric records instead of showing.
        StandIn.idleMain();
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.GET_ACCOUNTS, requested[0]);
        // The test answers the recorded request itself with a denial, using request code 1.
        activity.onRequestPermissionsResult(1, requested, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(AccountPermissionActivity.RESULT_PERMANENTLY_DENIED, shadowOf(activity).getResultCode());

        // A new instance built with no intent also finishes with RESULT_PERMANENTLY_DENIED at
        // once, so the denial outlives the first activity.
        AccountPermissionActivity again = Robolectric.buildActivity(AccountPermissionActivity.class).setup().get();
        assertEquals(AccountPermissionActivity.RESULT_PERMANENTLY_DENIED, shadowOf(again).getResultCode());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void logoutDialogLogsOutOnConfirm() throws Exception {
        StandIn.login(StandIn.USER, StandIn.PASSWORD);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LogoutDialog.dialogBuilder(host).appName("Blog").build().show(host.getSupportFragmentManager(), "logout");
        StandIn.idleMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout runs asynchronously, so the test waits until the service reports no login.
        await(() -> !service.isLoggedIn());
        assertFalse(dialog.isShowing());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void logoutDialogClosesOnCancelAndKeepsTheUser() throws Exception {
        StandIn.login(StandIn.USER, StandIn.PASSWORD);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LogoutDialog.dialogBuilder(host).build().show(host.getSupportFragmentManager(), "logout");
        StandIn.idleMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only closes the dialog; the user stays logged in.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.idleMain();
        assertFalse(dialog.isShowing());
        assertTrue(service.isLoggedIn());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void logoutDialogCancelsTheLogoutScreen() throws Exception {
        // A restored screen: no logout of its own races the dialog's result.
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup(new Bundle()).get();
        // The dialog is hosted by the LogoutActivity itself, so cancelling it finishes that
        // activity with RESULT_CANCELED.
        LogoutDialog.dialogBuilder(activity).build().show(activity.getSupportFragmentManager(), "logout");
        StandIn.idleMain();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.idleMain();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
