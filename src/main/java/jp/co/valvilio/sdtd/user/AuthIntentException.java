package jp.co.valvilio.sdtd.user;

import android.content.Intent;

/**
 * An error that the user resolves in the Activity started by {@link #getIntent()}.
 */
public class AuthIntentException extends AuthException {

    private static final long serialVersionUID = 1L;

    private final Intent intent;

    public AuthIntentException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
