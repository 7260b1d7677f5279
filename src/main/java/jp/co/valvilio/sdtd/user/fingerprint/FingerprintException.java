package jp.co.valvilio.sdtd.user.fingerprint;

import jp.co.valvilio.sdtd.user.AuthException;

/**
 * An unrecoverable error of the fingerprint sensor, with the sensor's message.
 */
public class FingerprintException extends AuthException {

    private static final long serialVersionUID = 1L;

    /**
     * @param errorCode the FingerprintManager error code; the service logs it
     */
    public FingerprintException(int errorCode, String message) {
        super(message);
    }
}
