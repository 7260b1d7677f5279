package jp.co.valvilio.sdtd.user;

/**
 * No user is logged in, or the logged-in user can no longer be authenticated.
 */
public class NotLoggedInException extends AuthException {

    private static final long serialVersionUID = 1L;

    public NotLoggedInException() {
        super();
    }

    public NotLoggedInException(String message) {
        super(message);
    }

    public NotLoggedInException(String message, Throwable cause) {
        super(message, cause);
    }
}
