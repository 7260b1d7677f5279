/*
 * Carries the package name and version of an authenticator alongside the failure message, and
 * toString joins all three. For message "bad", package "a.b" and version "2" it gives "bad
 * (authenticator: a.b v2)"; Locale.ENGLISH keeps this format the same whatever the device locale
 * is.
 */
package jp.co.valvilio.sdtd.user.account;

import java.util.Locale;

import jp.co.valvilio.sdtd.user.AuthException;

@Deprecated
public class AuthenticatorResponseException extends AuthException {

    private static final long serialVersionUID = 1L;
    private final String authenticatorPackageName;
    private final String authenticatorVersion;

    public AuthenticatorResponseException(String authenticatorPackageName, String authenticatorVersion, String detailMessage) {
        super(detailMessage);
        this.authenticatorPackageName = authenticatorPackageName;
        this.authenticatorVersion = authenticatorVersion;
    }

    public String getAuthenticatorPackageName() {
        return authenticatorPackageName;
    }

    public String getAuthenticatorVersion() {
        return authenticatorVersion;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s (authenticator: %s v%s)", getMessage(), getAuthenticatorPackageName(), getAuthenticatorVersion());
    }
}
