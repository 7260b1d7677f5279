package jp.co.valvilio.sdtd.user.fingerprint;

import android.content.Context;

import jp.co.valvilio.sdtd.user.LoginService;

/**
 * Logs the current user in again with a recognized fingerprint.
 */
public interface FingerprintService {

    /**
     * @return the SDK's service on the device's FingerprintManager, logging in through loginService
     */
    static FingerprintService create(Context context, LoginService loginService) {
        return new FingerprintServiceImpl(context, loginService);
    }

    boolean isFingerprintSupported();

    void startAuthentication(String userId, FingerprintListener listener);

    void stopAuthentication();

    interface FingerprintListener {

        void onFingerprintFeedback(String feedback);

        void onFingerprintRecognized();

        void onFingerprintAuthenticationComplete();

        void onFingerprintAuthenticationError(Exception exception);
    }
}
