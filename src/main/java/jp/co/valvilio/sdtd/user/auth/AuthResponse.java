package jp.co.valvilio.sdtd.user.auth;

/**
 * A token with its expiry time (unix millis) and the provider's model of it.
 */
public class AuthResponse<T> {

    private final String token;
    private final long expires;
    private final T model;

    public AuthResponse(String token, long expires, T model) {
        this.token = token;
        this.expires = expires;
        this.model = model;
    }

    public String getToken() {
        return token;
    }

    public long getExpires() {
        return expires;
    }

    public T getModel() {
        return model;
    }
}
