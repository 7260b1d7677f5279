package jp.co.valvilio.sdtd.user;

/**
 * A login, logout or token request that failed for a reason other than the network.
 */
public class AuthException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthException() {
        super();
    }

    public AuthException(String message) {
        super(message);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
