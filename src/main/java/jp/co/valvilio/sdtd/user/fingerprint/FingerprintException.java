package jp.co.valvilio.sdtd.user.fingerprint;

import jp.co.valvilio.sdtd.user.AuthException;

/**
 * An unrecoverable error of the fingerprint sensor, with its FingerprintManager error code.
 */
public class FingerprintException extends AuthException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public FingerprintException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
