/*
 * Signs a user in by posting form-encoded user name, password and language to a fixed login path
 * on the configured domain. It then reads the Set-Cookie headers of that direct reply and turns
 * one chosen cookie into a "name=value" token with an expiry time. Every received cookie is kept
 * in a CookieHolder, which Gson converts to and from JSON. A token can then be passed to
 * requestTrackingIdentifierWithToken, which blocks on an ID request sent through the given Volley
 * queue. Settings come only from the Builder, which rejects an empty domain or cookie name.
 */
package jp.co.valvilio.sdtd.user.auth;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.co.valvilio.api.rae.idinformation.IdInformationClient;
import jp.co.valvilio.api.rae.idinformation.model.GetEncryptedEasyIdResult;

/**
 * This AuthProvider can be used to get an access token for accessing service using the user's credentials.
 * The token is a Cookie string which can be used in the "Cookie" header for an authenticated request.
 */
@Deprecated
public class AuthProviderIchibaWeb extends AuthProvider<AuthProviderIchibaWeb.CookieHolder> {

    public static final String COOKIE_RZ = "Rz";

    private static final String DEFAULT_DOMAIN = "https://login.example";
    private static final String PATH = "rms/nid/login";
    private static final long MAX_AGE_UNSPECIFIED = -1L;

    private final String cookieName;
    private final String language;
    private final String domain;
    private final boolean cacheToken;
    private final long cacheExpireOffsetMs;

    private final String LOG_TAG = AuthProviderIchibaWeb.class.getSimpleName();

    private AuthProviderIchibaWeb(Builder builder) {
        cookieName = builder.cookieName;
        language = builder.language;
        domain = builder.domain;
        cacheToken = builder.cacheToken;
        cacheExpireOffsetMs = builder.cacheExpireOffsetMs;
    }

    public static Builder builder() { return new Builder(); }

    @Override
    public String getTokenQualifier() {
        // The qualifier differs whenever domain, cookie name or language differs, so providers
        // configured differently never yield the same string.
        return "domain=" + domain + ",cookie=" + cookieName + ",lang=" + language;
    }

    @SuppressFBWarnings("URLCONNECTION_SSRF_FD")
    @Override
    public AuthResponse<CookieHolder> requestToken(RequestQueue requestQueue,
                                                   String username,
                                                   String password) throws VolleyError {
        try {
            // Each value is URL-encoded as UTF-8, so an '&' or '=' in a password cannot split the
            // form; for example "a&b" is sent as "a%26b".
            String postParams = "u=" + URLEncoder.encode(username, "UTF-8") +
                                "&p=" + URLEncoder.encode(password, "UTF-8") +
                                "&lang=" + URLEncoder.encode(language, "UTF-8");
            byte[] encodedParams = postParams.getBytes("UTF-8");

            // Any path already present in the domain is replaced by PATH rather than extended.
            Uri serverUrl = Uri.parse(domain).buildUpon().path(PATH).build();
            URL url = new URL(serverUrl.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setReadTimeout(10000); // milliseconds
            conn.setConnectTimeout(15000); // milliseconds
            // Redirects are not followed, so the Set-Cookie headers are read from the login reply
            // itself rather than from the page it points to.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("Content-Length", Integer.toString(encodedParams.length));
            conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml");
            conn.setRequestProperty("Origin", domain);
            conn.setRequestProperty("Referer", url.toString());
            conn.setUseCaches(false);
            // Fixed-length streaming sends the body without buffering and must match the
            // Content-Length set above.
            conn.setFixedLengthStreamingMode(encodedParams.length);
            CookieHolder holder;
            try {
                // Writing the body sends the request, and getHeaderFields then waits for the
                // response within the read timeout.
                conn.getOutputStream().write(encodedParams);

                Map<String, List<String>> headerFields = conn.getHeaderFields();
                holder = parseCookies(headerFields);
            } finally {
                // Disconnecting in finally releases the connection even when parseCookies throws.
                conn.disconnect();
            }

            // Get the REAL Cookie we want:
            HttpCookie cookie = holder.getCookie(cookieName);
            // Login counts as failed when the named cookie is absent, even if other cookies
            // arrived.
            if(cookie == null) {
                throw new AuthFailureError(cookieName + "-Cookie not defined in response. Login attempt failed!");
            }

            String token = cookie.getName() + "=" + cookie.getValue();
            // Max-Age is given in seconds, and -1 means none was sent, in which case one year is
            // assumed; for example Max-Age 3600 gives 3,600,000 ms.
            long maxAge = (cookie.getMaxAge() != MAX_AGE_UNSPECIFIED) ?
                    TimeUnit.SECONDS.toMillis(cookie.getMaxAge()) :
                    TimeUnit.DAYS.toMillis(365L);
            // The offset makes the cached token expire before the cookie does: with Max-Age 3600
            // and the default 60 s offset this is now + 3,540,000 ms. The value is 0 when caching
            // is off.
            long expireTime = cacheToken ? (System.currentTimeMillis() + maxAge - cacheExpireOffsetMs) : 0;

            return new AuthResponse<>(token, expireTime, holder);

        } catch(IOException e) {
            // Encoding, connection and timeout failures are handed to processAndRethrow; null is
            // returned only if that call returns.
            processAndRethrow(e);
            return null;
        }
    }

    private CookieHolder parseCookies(Map<String, List<String>> headerFields) throws VolleyError {
        // Without a Set-Cookie header there is nothing to read a token from.
        List<String> rawCookies = headerFields.get("Set-Cookie");

        if (rawCookies == null) {
            throw new VolleyError("Cookies not set");
        }

        List<HttpCookie> cookies = new ArrayList<>(rawCookies.size());

        for (String rawCookie : rawCookies) {
            // One header line can hold several cookies, so every parsed cookie is added.
            cookies.addAll(HttpCookie.parse(rawCookie));
        }

        return new CookieHolder(cookies);
    }

    /**
     * A simple wrapper class to gather all cookies received with the login response.
     */
    @Deprecated
    public static class CookieHolder {
        @SerializedName("cookies")
        private final List<HttpCookie> cookies;

        public CookieHolder(List<HttpCookie> cookies) {
            // The list is copied, so later changes to the caller's list do not affect the holder.
            this.cookies = new ArrayList<>(cookies);
        }

        public List<HttpCookie> getCookies() {
            return cookies;
        }

        @Nullable
        public HttpCookie getCookie(String name) {
            for (HttpCookie cookie : cookies) {
               // Names match ignoring case, and the first match wins if several cookies share a
               // name.
               if(name.equalsIgnoreCase(cookie.getName())) {
                   return cookie;
               }
            }

            return null;
        }
    }


    @Override
    public CookieHolder toModel(String input) {
        // The JSON round trip uses the "cookies" field name set by @SerializedName.
        return new Gson().fromJson(input, CookieHolder.class);
    }

    @Override
    public String fromModel(CookieHolder model) {
        return new Gson().toJson(model);
    }

    @Nullable
    @Override
    @WorkerThread
    public String requestTrackingIdentifierWithToken(RequestQueue requestQueue,
                                              String token)
            throws RuntimeException {
        // Both arguments are checked before any request is queued.
        if(requestQueue == null) {
            throw new IllegalArgumentException("RequestQueue is null");
        }

        if(TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Token is empty");
        }

        // The same future serves as success and error listener, so get either returns the result
        // or throws an ExecutionException wrapping the Volley error.
        RequestFuture<GetEncryptedEasyIdResult> future = RequestFuture.newFuture();
        Request<GetEncryptedEasyIdResult> easyIdRequest = IdInformationClient.builder()
                .accessToken(token)
                .domain(domain)
                .build().getEncryptedEasyId(future, future);

        requestQueue.add(easyIdRequest);

        try {
            // This blocks for up to ten seconds, so it must not run on the main thread. A failure
            // or timeout is logged and the method returns null.
            GetEncryptedEasyIdResult easyIdResult = future.get(10, TimeUnit.SECONDS);
            return easyIdResult.getEasyId();

        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.e(LOG_TAG, String.valueOf(e.getMessage()));
        }

        return null;
    }

    /* Builder */
    @Deprecated
    public static class Builder {
        private String cookieName = COOKIE_RZ;
        /**
         * The language is read from the default locale when the Builder is created, not when build
         * is called.
         */
        private String language = Locale.getDefault().getLanguage();
        private String domain = DEFAULT_DOMAIN;
        private boolean cacheToken = true;
        /**
         * By default tokens are cached and expire one minute before the cookie's own lifetime
         * ends.
         */
        private long cacheExpireOffsetMs = TimeUnit.MINUTES.toMillis(1L);

        public Builder cookieName(String cookieName) {
            this.cookieName = cookieName;
            return this;
        }

        @Deprecated
        public Builder cookieId(String cookieId) {
            // This is only an alias for cookieName.
            return cookieName(cookieId);
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder cacheToken(boolean cache) {
            this.cacheToken = cache;
            return this;
        }

        public Builder cacheExpiryOffset(int seconds) {
            // The value is given in seconds and stored as milliseconds; for example 90 becomes
            // 90,000.
            this.cacheExpireOffsetMs = TimeUnit.SECONDS.toMillis(seconds);
            return this;
        }

        public AuthProviderIchibaWeb build() {
            // Only the domain and cookie name are checked; a null language would fail later, when
            // requestToken encodes it.
            if (TextUtils.isEmpty(domain)) {
                throw new IllegalArgumentException("Domain not set");
            }

            if(TextUtils.isEmpty(cookieName)) {
                throw new IllegalArgumentException("Cookie-Name not set");
            }

            return new AuthProviderIchibaWeb(this);
        }
    }
}
