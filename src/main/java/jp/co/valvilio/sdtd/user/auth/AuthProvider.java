package jp.co.valvilio.sdtd.user.auth;

import androidx.annotation.Nullable;

import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Talks to an auth server for the login service: requests, refreshes and cancels tokens, whose
 * model {@code T} is stored with them as a string.
 */
public abstract class AuthProvider<T> {

    /**
     * @return a string that differs whenever the tokens of this provider differ (server, client,
     * scopes)
     */
    public abstract String getTokenQualifier();

    public abstract AuthResponse<T> requestToken(RequestQueue queue, String username, String password) throws VolleyError;

    /**
     * @throws UnsupportedOperationException unless the provider can cancel tokens
     */
    public void cancelToken(RequestQueue queue, String accessToken, T model) throws VolleyError {
        throw new UnsupportedOperationException(getClass() + ".cancelToken() not supported");
    }

    /**
     * @throws UnsupportedOperationException unless the provider can refresh tokens
     */
    public AuthResponse<T> refreshToken(RequestQueue queue, T model) throws VolleyError {
        throw new UnsupportedOperationException(getClass() + ".refreshToken() not supported");
    }

    public abstract T toModel(String data);

    public abstract String fromModel(T model);

    /**
     * @return an id of the user for tracking, or null
     */
    @Nullable
    public abstract String requestTrackingIdentifierWithToken(RequestQueue queue, String token);

    /**
     * Rethrows a failed request as a {@link VolleyError}: the cause of an ExecutionException, a
     * TimeoutError for a timeout and a NetworkError for I/O and any other failure.
     */
    protected void processAndRethrow(Exception e) throws VolleyError {
        Throwable cause = e instanceof ExecutionException && e.getCause() != null ? e.getCause() : e;
        if (cause instanceof VolleyError) {
            throw (VolleyError) cause;
        } else if (cause instanceof TimeoutException) {
            throw new TimeoutError();
        } else if (cause instanceof IOException) {
            throw new NetworkError(cause);
        }
        if (cause instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }
        throw new VolleyError(cause);
    }
}
