/*
 * Runs a fingerprint scan through FingerprintManager and, once a finger is recognized, performs an
 * SSO login on a background executor, reporting each step to a FingerprintListener. The nullable
 * cancelSignal field is the shared state: it stays non-null from startAuthentication until an
 * error, the server result or stopAuthentication clears it through markAuthenticationComplete.
 * Each attempt gets a fresh signal, whose identity also serves as a token so server results from a
 * stopped or replaced attempt are dropped. A reentrant lock serializes starting, completing and
 * delivering results.
 */
package jp.co.valvilio.sdtd.user.fingerprint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.app.ActivityCompat;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import jp.co.valvilio.sdtd.user.LoginService;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.internal.Analytics;
import jp.co.valvilio.sdtd.user.internal.Logger;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

@TargetApi(Build.VERSION_CODES.M)
@RestrictTo(LIBRARY)
class FingerprintServiceImpl implements FingerprintService {

    private final Context context;
    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LoginService loginService;
    private final FingerprintManager fingerprintManager;

    /**
     * Null when idle; any non-null value makes startAuthentication reject a second attempt. A new
     * object is created for every attempt because authenticateOnServer compares it by identity.
     */
    @Nullable
    private CancellationSignal cancelSignal = null;
    /**
     * Must be reentrant: the posted server results take it and then call
     * markAuthenticationComplete, which takes it again.
     */
    private final ReentrantLock syncLock = new ReentrantLock();

    private final static Logger LOGGER = new Logger("Fingerprint");

    FingerprintServiceImpl(
            Context applicationContext,
            LoginService loginService,
            FingerprintManager fingerprintManager,
            ExecutorService executor) {
        this.context = applicationContext;
        this.loginService = loginService;
        this.fingerprintManager = fingerprintManager;
        this.executor = executor;
    }

    /**
     * getSystemService may return null where the platform has no fingerprint service, which
     * isFingerprintSupported then reports as unsupported. The single-thread executor runs server
     * logins one at a time.
     */
    FingerprintServiceImpl(
            Context applicationContext,
            LoginService loginService) {
        this(
                applicationContext, loginService,
                applicationContext.getSystemService(FingerprintManager.class),
                Executors.newSingleThreadExecutor()
        );
    }

    @SuppressLint("NewApi")
    @Override
    public boolean isFingerprintSupported() {
        // The null check comes first so the later calls cannot throw, and the permission is
        // checked before the hardware and enrollment queries that need it.
        return fingerprintManager != null
                    && ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                    && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints();
    }

    @SuppressLint("NewApi")
    @Override
    public void startAuthentication(final String userId, final FingerprintListener listener) {
        try {
            syncLock.lock();

            // Both refusals are reported synchronously on the caller's thread and leave any
            // running attempt untouched.
            if (!isFingerprintSupported()) {
                listener.onFingerprintAuthenticationError(new IllegalStateException(
                        "Fingerprint is not supported"
                ));
                return;
            }

            if (isAuthenticationInProgress()) {
                listener.onFingerprintAuthenticationError(new IllegalStateException(
                        "Fingerprint authentication already in progress"
                ));
                return;
            }

            LOGGER.debug("#startAuthentication(userId:", userId, ")");


            // The callback captures the local copy, so it checks its own attempt's signal even
            // after the field is cleared or replaced.
            final CancellationSignal signal = cancelSignal = new CancellationSignal();

            final FingerprintManager.AuthenticationCallback callback = new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    // CANCELED also comes when we cancel the authentication ourselves; then this
                    // attempt's signal is cancelled and there is nothing to report. When the system
                    // cancels it, the attempt ends like any other error.
                    if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED || !signal.isCanceled()) {
                        LOGGER.error("Error code:", errMsgId, ", message", errString, ")");

                        // State is cleared before notifying, so the listener can start a new
                        // attempt from its error callback without being rejected as in progress.
                        markAuthenticationComplete();
                        listener.onFingerprintAuthenticationError(
                                new FingerprintException(errMsgId, errString.toString())
                        );
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    LOGGER.debug("Recoverable issue code:", helpMsgId, ", message:", helpString, ")");
                    listener.onFingerprintFeedback(helpString.toString());
                }

                // A rejected finger does not end the attempt: the signal stays set, the sensor
                // keeps listening, and the listener only gets the not-recognized text.
                @Override
                public void onAuthenticationFailed() {
                    Analytics.trackVerificationEnded(context, Analytics.RESULT_FAILED);
                    LOGGER.error("Fingerprint rejected");
                    listener.onFingerprintFeedback(context.getString(R.string.user__fingerprint_not_recognized));
                }

                // The scan is over, but the attempt stays in progress until the server login posts
                // its result.
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    LOGGER.info("Fingerprint recognized");
                    listener.onFingerprintRecognized();

                    FingerprintServiceImpl.this.authenticateOnServer(userId, listener);
                }
            };

            fingerprintManager.authenticate(null, cancelSignal, 0, callback, null);
        } finally {
            syncLock.unlock();
        }
    }

    /**
     * Perform SSO login for the user on a background thread
     *
     * @param userId User ID to log in
     * @param listener The listener to handle the result of SSO
     */
    private void authenticateOnServer(final String userId, final FingerprintListener listener) {
        // Snapshot compared later to spot a stale result. Example: attempt A (signal S1) is
        // recognized, stopAuthentication clears the field, attempt B sets S2; when A's login
        // finishes, S1 differs from S2 and nothing is reported.
        final CancellationSignal cancelSignal = this.cancelSignal;

        LOGGER.debug("Authenticating on server");
        executor.execute(() -> {
            try {
                loginService.ssoLogin(userId);

                // Back to UI Thread for listener callback
                mainHandler.post(() -> {
                    if (cancelSignal == FingerprintServiceImpl.this.cancelSignal) {
                        try {
                            syncLock.lock();
                            LOGGER.debug("Authentication success");
                            markAuthenticationComplete();
                            listener.onFingerprintAuthenticationComplete();
                        } finally {
                            syncLock.unlock();
                        }
                    }
                });
            } catch (final Exception e) {
                // Back to UI Thread for listener callback
                mainHandler.post(() -> {
                    if (cancelSignal == FingerprintServiceImpl.this.cancelSignal) {
                        try {
                            syncLock.lock();

                            LOGGER.error("Authentication failed", e);
                            markAuthenticationComplete();
                            listener.onFingerprintAuthenticationError(e);
                        } finally {
                            syncLock.unlock();
                        }
                    }
                });
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void stopAuthentication() {
        // Cancelling makes the system end the scan with a CANCELED error, which the callback
        // ignores because its signal is already cancelled; during a server login it causes the
        // pending result to be discarded.
        if (cancelSignal != null) {
            LOGGER.info("Authentication aborted");
            markAuthenticationComplete();
        }
    }

    /**
     * Cancels and forgets the current signal; with nothing running it has no effect, so repeated
     * calls change nothing.
     */
    private void markAuthenticationComplete() {
        try {
            syncLock.lock();

            if (cancelSignal != null) {
                cancelSignal.cancel();
                cancelSignal = null;
            }
        } finally {
            syncLock.unlock();
        }
    }

    private boolean isAuthenticationInProgress() {
        return (cancelSignal != null);
    }

}
