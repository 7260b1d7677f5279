/*
 * Drives the fingerprint service and the verification screen through Robolectric's
 * ShadowFingerprintManager. setUp grants USE_FINGERPRINT, reports hardware with one enrolled
 * finger and logs StandIn.USER in, so every test starts with fingerprint supported and a user
 * logged in. Recorder turns each listener callback into a string in arrival order, letting tests
 * compare exact sequences. Sensor outcomes come from authenticationSucceeds and
 * authenticationFails, or from calling the shadow's pending callback directly to simulate a system
 * error. The last two tests open VerificationActivity and act on its fingerprint dialog.
 */
package jp.co.valvilio.sdtd.user.fingerprint;

import static jp.co.valvilio.testing.StandIn.await;
import static jp.co.valvilio.testing.StandIn.offMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.LoginService;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.ui.VerificationActivity;
import jp.co.valvilio.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /** Records what the service reports. */
    private static class Recorder implements FingerprintService.FingerprintListener {
        /**
         * A CopyOnWriteArrayList lets callbacks add entries while await polls the list from the
         * test.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onFingerprintFeedback(String feedback) {
            events.add("feedback: " + feedback);
        }

        @Override
        public void onFingerprintRecognized() {
            events.add("recognized");
        }

        @Override
        public void onFingerprintAuthenticationComplete() {
            events.add("complete");
        }

        @Override
        public void onFingerprintAuthenticationError(Exception exception) {
            events.add("error: " + exception.getMessage());
        }
    }

    private ShadowFingerprintManager sensor;
    private FingerprintService service;
    private LoginService loginService;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // Shadow.extract returns the shadow behind the app's FingerprintManager, through which
        // tests set hardware, enrolled fingers and scan outcomes.
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        service = LoginManager.getInstance().getFingerprintService();
        loginService = LoginManager.getInstance().getLoginService();
        StandIn.login(StandIn.USER, StandIn.PASSWORD);
    }

    @Test
    public void recognizedFingerLogsTheUserInAgain() throws Exception {
        // logout returns nothing, so the lambda returns null to fit offMain.
        offMain(() -> {
            loginService.logout();
            return null;
        });
        Recorder recorder = new Recorder();
        // The user name tells the service whose login a recognized finger should restore.
        service.startAuthentication(StandIn.USER, recorder);
        sensor.authenticationSucceeds();
        // Completion arrives asynchronously, so the test waits for "complete" before checking the
        // whole sequence.
        await(() -> recorder.events.contains("complete"));
        // Exactly two events, recognized before complete, with no feedback or error in between.
        assertEquals(List.of("recognized", "complete"), recorder.events);
        assertTrue(loginService.isLoggedIn());
    }

    @Test
    public void unrecognizedFingerGivesFeedbackAndKeepsListening() {
        Recorder recorder = new Recorder();
        service.startAuthentication(StandIn.USER, recorder);
        sensor.authenticationFails();
        // A failed match only produces feedback; the attempt stays active, so a second start is
        // refused through the listener rather than by an exception.
        assertEquals(List.of("feedback: Fingerprint not recognized. Try again."), recorder.events);
        service.startAuthentication(StandIn.USER, recorder);
        assertEquals("error: Fingerprint authentication already in progress", recorder.events.get(1));

        // the system cancels the scan: the attempt ends and a new one may start
        sensorCallback().onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "Canceled");
        assertEquals("error: Canceled", recorder.events.get(2));
        service.startAuthentication(StandIn.USER, recorder);
        // The callback of the new attempt is taken before stopAuthentication, so the test can
        // replay the cancel the system would send for it.
        FingerprintManager.AuthenticationCallback current = sensorCallback();
        service.stopAuthentication();
        // our own cancel is not reported
        current.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "Canceled");
        // Still three events: the cancel that follows the service's own stop is not passed to the
        // listener.
        assertEquals(3, recorder.events.size());
    }

    /**
     * Reads the callback ShadowFingerprintManager keeps for the current scan from its private
     * static field "pendingCallback" by reflection.
     */
    private static FingerprintManager.AuthenticationCallback sensorCallback() {
        return ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
    }

    @Test
    public void noHardwareOrNoFingersIsNotSupported() {
        // Zero enrolled fingers is enough to make fingerprint unsupported, even with hardware
        // present.
        sensor.setDefaultFingerprints(0);
        assertFalse(service.isFingerprintSupported());
        sensor.setDefaultFingerprints(1);
        sensor.setIsHardwareDetected(false);
        assertFalse(service.isFingerprintSupported());
        Recorder recorder = new Recorder();
        // On an unsupported device, startAuthentication reports an error through the listener
        // instead of throwing.
        service.startAuthentication(StandIn.USER, recorder);
        assertEquals(List.of("error: Fingerprint is not supported"), recorder.events);
    }

    private VerificationActivity verificationWithFingerprint() throws Exception {
        // The Builder supplies the launch intent; idling the main looper afterwards lets the
        // fingerprint dialog appear.
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class,
                new VerificationActivity.Builder(RuntimeEnvironment.getApplication()).build()).setup().get();
        StandIn.idleMain();
        return activity;
    }

    @Test
    public void verificationDialogSuccessFinishesOk() throws Exception {
        VerificationActivity activity = verificationWithFingerprint();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        sensor.authenticationSucceeds();
        await(activity::isFinishing);
        // A recognized finger closes the verification screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void usePasswordLeavesThePasswordForm() throws Exception {
        VerificationActivity activity = verificationWithFingerprint();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the fingerprint dialog and leaves the activity open on its
        // password form.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.idleMain();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        await(() -> activity.findViewById(R.id.user__scroll_view).getVisibility() == View.VISIBLE);
        // Checked again after the wait, so a finish that happens only after the form appears also
        // fails the test.
        assertFalse(activity.isFinishing());
    }
}
