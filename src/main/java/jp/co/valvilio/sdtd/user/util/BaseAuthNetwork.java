/*
 * Wraps another Volley Network so that each request is first given to a subclass's
 * authorizeRequest and then passed unchanged to the wrapped network. If the wrapped network throws
 * and the request was reported as needing authorization, isAuthorizationError decides whether the
 * failure counts as an auth error. By default that means status 401 or 403. Such failures are
 * logged, then reported to analytics, then rethrown.
 */
package jp.co.valvilio.sdtd.user.util;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import jp.co.valvilio.sdtd.deviceinformation.DeviceInformation;
import jp.co.valvilio.sdtd.user.AuthException;
import jp.co.valvilio.sdtd.user.internal.Analytics;

/**
 * Base class for auth-requests
 */
public abstract class BaseAuthNetwork implements Network {
    private static final String TAG = "BaseAuthNetwork";

    private final Network network;

    @SuppressWarnings("WeakerAccess")
    // public use
    public BaseAuthNetwork(Network network) {
        this.network = network;
    }

    @Override
    public final NetworkResponse performRequest(Request<?> request) throws VolleyError {
        boolean requiresAuthorization = false;

        // Requests tagged "user__ignoreAuthRequest" skip authorizeRequest, so
        // requiresAuthorization stays false and their failures are never logged or tracked.
        if (!"user__ignoreAuthRequest".equals(request.getTag())) {
            // check authorization
            try {
                requiresAuthorization = authorizeRequest(request);
            } catch (AuthException ex) {
                // The request is never sent in this case; the AuthException is rethrown as an
                // AuthFailureError so callers still receive a VolleyError.
                throw new AuthFailureError(ex.getMessage(), ex);
            }
        }

        try {
            return network.performRequest(request);
        } catch (VolleyError error) {
            // Logging and tracking happen only for requests the subclass marked as needing
            // authorization; the original error is rethrown in every case.
            if (requiresAuthorization && isAuthorizationError(request, error)) {
                logAuthorizationError(request, error);
                trackAuthorizationError(request, error);
            }
            throw error;
        }
    }

    // region Abstract

    /**
     * Add authorization-information to the request
     *
     * @param request - Volley-Request
     * @return true if the request requires authorization
     * @throws VolleyError - internal Volley-error
     */
    protected abstract boolean authorizeRequest(Request<?> request) throws VolleyError, AuthException;

    // endregion

    // region Internal

    /**
     * override for custom tracking
     */
    protected void trackAuthorizationError(Request<?> request, VolleyError error) {
        Map<String, Object> data = new HashMap<>();

        Uri uri = Uri.parse(request.getUrl());
        StringBuilder urlBuilder = new StringBuilder(uri.getScheme());
        urlBuilder.append("://");
        urlBuilder.append(uri.getHost());
        // Uri.getPort returns -1 when the URL has no explicit port, and then no ":port" part is
        // written.
        if (uri.getPort() != -1) {
            urlBuilder.append(":");
            urlBuilder.append(uri.getPort());
        }
        urlBuilder.append(uri.getPath());
        // The StringBuilder itself is stored rather than a String.
        data.put("url", urlBuilder);

        NetworkResponse response = error.networkResponse;
        if (null != response) {
            data.put("status", Integer.toString(response.statusCode));

            if (null != response.data) {
                data.put("body", new String(response.data, Charset.forName("UTF-8")));
            }
        }

        // No analytics event is sent when there is no current Application, although the error is
        // still rethrown by performRequest.
        Application app = DeviceInformation.getCurrentApplication();
        if (null != app) {
            Analytics.trackSadParrot(app, "network", data, error);
        }
    }

    /**
     * override to do special logging here
     */
    protected void logAuthorizationError(Request<?> request, VolleyError error) {
        // request.getHeaders may throw AuthFailureError, and the catch below then drops the whole
        // log message.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Request fails with Auth-Error");
            builder.append("\n--- REQUEST ---");
            builder.append("\nClass:  ").append(request.getClass().getName());
            builder.append("\nUrl:    ").append(request.getUrl());
            // only header names, the values may carry credentials
            Map<String, String> requestHeaders = request.getHeaders();
            builder.append("\nHeader: ").append(requestHeaders == null ? null : requestHeaders.keySet());
            builder.append("\n--- ERROR ---");
            builder.append("\nClass:  ").append(error.getClass().getName());
            builder.append("\nMessage:").append(error.getMessage());
            if (null != error.networkResponse) {
                builder.append("\n--- RESPONSE ---");
                builder.append("\nStatus: ").append(error.networkResponse.statusCode);
                // Response headers are logged with their values, unlike the request headers above.
                builder.append("\nHeader: ").append(error.networkResponse.headers);
                builder.append("\nBody:   ").append(null != error.networkResponse.data
                        ? new String(error.networkResponse.data, Charset.forName("UTF-8")) : "");
            }
            Log.e(TAG, builder.toString());
        } catch (AuthFailureError ignored) {
        }
    }

    /**
     * override to add custom check
     */
    protected boolean isAuthorizationError(Request<?> request, VolleyError error) {
        // Errors without a networkResponse, such as failures where no response arrived, never
        // count as authorization errors.
        return null != error.networkResponse
                && (403 == error.networkResponse.statusCode || 401 == error.networkResponse.statusCode);
    }

    // endregion
}
