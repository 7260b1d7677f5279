/*
 * Obtains, refreshes and cancels access tokens from an auth engine over Volley, and fetches name
 * and tracking data with those tokens. Each call blocks the calling thread on a RequestFuture with
 * a fixed timeout. A Builder validates the configuration, and the private constructor turns it
 * into an engine client plus one member-information client chosen by token type. requestToken and
 * refreshToken both pass the engine's TokenResult through toAuthResponse, which works out the
 * cache expiry. Future failures are unwrapped by processAndRethrow, which turns selected engine
 * errors into AuthFailureError; toModel and fromModel store tokens as JSON.
 */
package jp.co.valvilio.sdtd.user.auth;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.co.valvilio.api.rae.engine.EngineClient;
import jp.co.valvilio.api.rae.engine.EngineException;
import jp.co.valvilio.api.rae.engine.model.GrantType;
import jp.co.valvilio.api.rae.engine.model.SolvedChallenge;
import jp.co.valvilio.api.rae.engine.model.TokenParam;
import jp.co.valvilio.api.rae.engine.model.TokenResult;
import jp.co.valvilio.api.rae.globalmemberinformation.GlobalMemberInformationClient;
import jp.co.valvilio.api.rae.idinformation.IdInformationClient;
import jp.co.valvilio.api.rae.idinformation.model.GetEncryptedEasyIdResult;
import jp.co.valvilio.api.rae.memberinformation.MemberInformationClient;
import jp.co.valvilio.api.rae.memberinformation.MemberInformationException;
import jp.co.valvilio.api.rae.memberinformation.model.GetNameResult;
import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.challenges.Challenge;
import jp.co.valvilio.sdtd.user.challenges.ChallengeService;
import jp.co.valvilio.sdtd.user.internal.Logger;
import jp.co.valvilio.sdtd.user.member.NameInfo;
import jp.co.valvilio.sdtd.user.privacypolicy.PrivacyPolicy;

/**
 * Auth provider for integrating with the auth engine.
 * @noinspection WeakerAccess
 */
public class AuthProviderRAE extends AuthProvider<TokenResult> {
    private final Logger logger = new Logger(AuthProviderRAE.class.getSimpleName());

    @SuppressWarnings("unused") public static final String DOMAIN_PROD_REGULAR = "https://app.service.example";
    @SuppressWarnings("unused") public static final String DOMAIN_STG_REGULAR = "https://stg.app.service.example";
    /**
     * Default domain of the Builder, used when domain() is never called.
     */
    public static final String DOMAIN_PROD_24x7 = "https://24x7.app.service.example";
    @SuppressWarnings("unused") public static final String DOMAIN_STG_24x7 = "https://stg.24x7.app.service.example";

    private final EngineClient engineClient;
    private final MemberInformationClient japanMemberInfoClient;
    private final GlobalMemberInformationClient globalMemberInfoClient;
    private final String domain;
    private final Set<String> scopes;
    /**
     * These three may stay null and are passed unchanged into the token parameters of
     * requestToken.
     */
    @Nullable private String mallId;
    @Nullable private String loginRoute;
    @Nullable private String serviceId;
    private final TokenType tokenType;
    /**
     * Only takes effect on a Global ID provider and only on a first-time login, where it triggers
     * terms registration before the token is returned.
     */
    private final boolean agreeMarketplaceTerms;
    private final boolean useRefresh;
    private final boolean cacheToken;
    /**
     * Subtracted from the token lifetime in toAuthResponse so the cached expiry falls before the
     * server's real expiry; the Builder default is 60 seconds.
     */
    private final long cacheExpireOffsetMs;
    private final String tokenQualifier;

    private AuthProviderRAE(Builder builder) {
        engineClient = EngineClient
                .builder()
                .clientId(builder.clientId)
                .clientSecret(builder.clientSecret)
                .domain(builder.domain)
                .build();
        // Exactly one of the two member-information clients is built and the other is left null;
        // getNameInfo picks its path by checking which one is non-null.
        if (builder.tokenType == TokenType.GLOBAL_ID) {
            japanMemberInfoClient = null;
            //noinspection deprecation
            globalMemberInfoClient = GlobalMemberInformationClient
                    .builder()
                    .domain(builder.domain)
                    .mallId(builder.mallId)
                    .build();
        } else {
            japanMemberInfoClient = MemberInformationClient
                    .builder()
                    .domain(builder.domain)
                    .build();
            globalMemberInfoClient = null;
        }
        domain = builder.domain;
        // Copied into a new HashSet, so later changes to the set held by the Builder do not change
        // the scopes this provider sends.
        scopes = new HashSet<>(builder.scopes);
        mallId = builder.mallId;
        loginRoute = builder.loginRoute;
        serviceId = builder.serviceId;
        tokenType = builder.tokenType;
        agreeMarketplaceTerms = builder.agreeMarketplaceTerms;
        useRefresh = builder.useRefresh;
        cacheToken = builder.cacheToken;
        cacheExpireOffsetMs = builder.cacheExpireOffsetMs;
        // Built from domain, client id, mall id, service id and scopes, so changing any one of
        // them gives a different qualifier. String concatenation writes an unset mall or service
        // id as "null", e.g. "domain=D;clientid=C;mallid=null;serviceid=S;scopes=...".
        tokenQualifier = "domain=" + builder.domain + ";clientid=" + builder.clientId + ";mallid=" +
                builder.mallId + ";serviceid=" + builder.serviceId + ";scopes=" +
                AuthUtils.scopes2String(builder.scopes);
    }

    /**
     * Use a Japan ID
     */
    public static Builder createJapanIdProvider() {
        // Only the token type is preset; client credentials and scopes must still be set before
        // build() accepts the Builder.
        return new Builder().type(TokenType.JAPAN_ID);
    }

    /**
     * @deprecated Global ID support is deprecated.
     */
    @Deprecated
    public static Builder createGlobalIdProvider() {
        //noinspection deprecation
        return new Builder().type(TokenType.GLOBAL_ID);
    }

    @Override
    public String getTokenQualifier() {
        return tokenQualifier;
    }

    @Override
    public AuthResponse<TokenResult> requestToken(RequestQueue queue, @Nullable String username, @Nullable String password) throws VolleyError {
        ChallengeService challengeService;
        Challenge challenge;
        String guess;
        SolvedChallenge solvedChallenge = null;

        try {
            // The challenge step may fail without stopping login: a null LoginManager instance,
            // challenge service, challenge or guess throws NullPointerException through
            // requireNonNull, and that exception or an IOException is only logged. The token
            // request then goes out with solvedChallenge still null.
            try {
                challengeService = Objects.requireNonNull(LoginManager.getInstance()).getChallengeService();
                challenge = Objects.requireNonNull(Objects.requireNonNull(challengeService).challenge());
                guess = Objects.requireNonNull(challenge.guess());
                solvedChallenge = SolvedChallenge
                        .builder()
                        .pageId(challenge.pageId())
                        .sealedEnvelope(challenge.sealedEnvelope())
                        .guess(guess)
                        .build();
            } catch (IOException | NullPointerException e) {
                logger.error("Could not retrieve challenge", e);
            }

            // The grant type comes from the token type: PASSWORD for Japan ID, GLOBAL_ID for
            // Global ID.
            TokenParam params = TokenParam
                    .builder()
                    .grantType(tokenType.grantType)
                    .username(username)
                    .password(password)
                    .scopes(scopes)
                    .mallId(mallId)
                    .loginRoute(loginRoute)
                    .serviceId(serviceId)
                    .privacyPolicyVersion(PrivacyPolicy.getCurrentVersion())
                    .solvedChallenge(solvedChallenge)
                    .build();
            TokenResult result;
            // The same future is passed as success and error listener, so a Volley error reaches
            // get() as an ExecutionException, and a slow reply as a TimeoutException after 10
            // seconds.
            RequestFuture<TokenResult> future = RequestFuture.newFuture();
            engineClient
                    .token(params, future, future)
                    .setTag("user__ignoreAuthRequest")
                    .queue(queue);
            result = future.get(10, TimeUnit.SECONDS);

            // globalMemberInfoClient is non-null only for GLOBAL_ID. The terms registration result
            // is ignored, but if it fails or times out, get() throws and no token is returned from
            // this login.
            if(globalMemberInfoClient != null && result.isFirstTime() && agreeMarketplaceTerms) {
                RequestFuture<Void> tosFuture = RequestFuture.newFuture();
                globalMemberInfoClient.setAccessToken(result.getAccessToken());
                globalMemberInfoClient
                        .registerTermsAndConditions(tosFuture, tosFuture)
                        .setTag("user__ignoreAuthRequest")
                        .queue(queue);
                tosFuture.get(10, TimeUnit.SECONDS);
            }
            return toAuthResponse(result);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            processAndRethrow(e);
        }
        // Reached only if processAndRethrow returns without throwing.
        return null;
    }

    /** @noinspection unused*/
    @Override
    public void cancelToken(RequestQueue queue, String accessToken, TokenResult tokenResult) throws VolleyError {
        try {
            RequestFuture<Void> future = RequestFuture.newFuture();
            engineClient
                    .tokenCancel(accessToken, future, future)
                    .setTag("user__ignoreAuthRequest")
                    .queue(queue);
            future.get(10, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            processAndRethrow(e);
        }
    }

    /**
     * @throws UnsupportedOperationException if refreshing is disabled or the token type is Global ID
     */
    @Override
    public AuthResponse<TokenResult> refreshToken(RequestQueue queue, TokenResult refreshable) throws VolleyError, UnsupportedOperationException {
        // Rejected before any network call when the provider is Global ID or when refresh was
        // turned off on the Builder.
        if(tokenType == TokenType.GLOBAL_ID || ! useRefresh) {
            throw new UnsupportedOperationException(this.getClass() + ".refreshToken() not supported");
        }

        try {
            // A refresh request carries only the refresh token and the scopes; mall id, login
            // route, service id and challenge are not sent.
            TokenParam params = TokenParam
                    .builder()
                    .grantType(GrantType.REFRESH_TOKEN)
                    .refreshToken(refreshable.getRefreshToken())
                    .scopes(scopes)
                    .build();
            RequestFuture<TokenResult> future = RequestFuture.newFuture();
            engineClient
                    .token(params, future, future)
                    .setTag("user__ignoreAuthRequest")
                    .queue(queue);
            TokenResult result = future.get(10, TimeUnit.SECONDS);
            return toAuthResponse(result);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            processAndRethrow(e);
        }
        return null;
    }

    /**
     * Converts the engine's lifetime in seconds into an absolute expiry in milliseconds. For
     * example, expiresIn 3600 gives 3,600,000 ms, and with the default 60,000 ms offset, expires =
     * now + 3,540,000. When caching is off, expires stays 0. A lifetime shorter than the offset
     * gives an expiry already in the past.
     */
    protected AuthResponse<TokenResult> toAuthResponse(TokenResult result) {
        long expires = 0L;
        long now = System.currentTimeMillis();
        long expiresIn = TimeUnit.SECONDS.toMillis(result.getExpiresIn());
        if (cacheToken) {
            expires = now + expiresIn - cacheExpireOffsetMs;
        }
        return new AuthResponse<>(result.getAccessToken(), expires, result);
    }

    @Override
    public TokenResult toModel(String token) {
        // A new Gson is built on each call with the AutoParcel adapter factory, which is the same
        // setup fromModel uses. The two must stay alike so that a stored string reads back into an
        // equal TokenResult.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory()).create();
        return gson.fromJson(token, TokenResult.class);
    }

    @Override
    public String fromModel(TokenResult tokenResult) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory()).create();
        return gson.toJson(tokenResult);
    }

    @Override
    protected void processAndRethrow(Exception e) throws VolleyError {
        // Futures wrap the listener's error in ExecutionException, so its cause is unwrapped
        // before it is classified. A cause that is not an Exception leaves the wrapper in place.
        if (e instanceof ExecutionException) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                e = (Exception) cause;
            }
        }
        // Three engine errors become AuthFailureError. invalid_request and invalid_client match
        // only with their exact messages, while invalid_grant matches with any message. Any other
        // engine error is rethrown unchanged, and non-engine exceptions go to the superclass
        // handling.
        if (e instanceof EngineException) {
            EngineException ee = (EngineException) e;
            if ("invalid_request".equals(ee.getErrorCode()) &&
                    "required parameter is wrong".equals(ee.getMessage())) {
                throw new AuthFailureError(ee.getMessage(), e);
            } else if ("invalid_grant".equals(ee.getErrorCode())) {
                throw new AuthFailureError(ee.getMessage(), e);
            } else if ("invalid_client".equals(ee.getErrorCode()) &&
                    "client has no permission to publish token".equals(ee.getMessage())) {
                throw new AuthFailureError(ee.getMessage(), e);
            } else {
                throw ee;
            }
        }
        super.processAndRethrow(e);
    }

    /**
     * Each token type carries the grant type that requestToken sends for a password login.
     */
    public static enum TokenType {
        @Deprecated
        GLOBAL_ID(GrantType.GLOBAL_ID), // Deprecated
        JAPAN_ID(GrantType.PASSWORD);

        private final GrantType grantType;
        TokenType(GrantType grantType) {
            this.grantType = grantType;
        }
    }

    /**
     * @noinspection unused
     */
    public static class Builder {
        private String clientId;
        private String clientSecret;
        private Set<String> scopes;
        private TokenType tokenType = null;
        private String domain = DOMAIN_PROD_24x7;
        private boolean cacheToken = true;
        private boolean useRefresh = true;
        private boolean agreeMarketplaceTerms = false;
        private long cacheExpireOffsetMs = TimeUnit.SECONDS.toMillis(60);
        @Nullable private String mallId;
        @Nullable private String loginRoute;
        @Nullable private String serviceId;

        public Builder client(String clientId, String clientSecret) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            return this;
        }

        /**
         * Parses the string with AuthUtils.string2Scopes and stores the result through the Set
         * overload.
         */
        public Builder scopes(String scopeString) {
            return scopes(AuthUtils.string2Scopes(scopeString));
        }

        public Builder scopes(Set<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder type(TokenType tokenType) {
            this.tokenType = tokenType;
            return this;
        }

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        /**
         * Identifier of the calling service, sent with token requests.
         */
        public Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        /** @deprecated Global ID support is deprecated. */
        @Deprecated public Builder mallId(String mallId) {
            this.mallId = mallId;
            return this;
        }

        /**
         * Login route sent with token requests.
         */
        public Builder loginRoute(String loginRoute) {
            this.loginRoute = loginRoute;
            return this;
        }

        /**
         * @deprecated Global ID support is deprecated.
         * @param agreeMarketplaceTerms True to register agreement to the terms and conditions
         *                              on the first Global ID login.
         */
        @Deprecated public Builder agreeMarketplaceTerms(boolean agreeMarketplaceTerms) {
            this.agreeMarketplaceTerms = agreeMarketplaceTerms;
            return this;
        }

        public Builder cacheToken(boolean cacheToken) {
            this.cacheToken = cacheToken;
            return this;
        }

        /**
         * Takes whole seconds and stores milliseconds; for example, 30 becomes 30,000.
         */
        public Builder cacheExpiryOffset(int seconds) {
            cacheExpireOffsetMs = TimeUnit.SECONDS.toMillis(seconds);
            return this;
        }

        public Builder useRefresh(boolean useRefresh) {
            this.useRefresh = useRefresh;
            return this;
        }

        /**
         * Checks run in a fixed order and the first failure throws. Empty domain, client id or
         * secret are rejected, but an empty scope set passes, because only a null scope set is
         * refused.
         */
        public AuthProviderRAE build() {
            if (TextUtils.isEmpty(domain)) {
                throw new IllegalArgumentException("Domain not set");
            }
            if (TextUtils.isEmpty(clientId)) {
                throw new IllegalArgumentException("Client-Id not set");
            }
            if (TextUtils.isEmpty(clientSecret)) {
                throw new IllegalArgumentException("Client-Secret not set");
            }
            if (tokenType == null) {
                throw new IllegalArgumentException("Tokentype not set");
            }
            if (scopes == null) {
                throw new IllegalArgumentException("Scope not set");
            }
            return new AuthProviderRAE(this);
        }
    }

    @Nullable
    @WorkerThread
    @Override
    public String requestTrackingIdentifierWithToken(RequestQueue queue, String token) throws RuntimeException {
        if (queue == null) {
            throw new IllegalArgumentException("RequestQueue is null");
        }

        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Token is empty");
        }

        RequestFuture<GetEncryptedEasyIdResult> getIdFuture = RequestFuture.newFuture();
        queue
                .add(IdInformationClient
                        .builder()
                        .accessToken(token)
                        .domain(domain)
                        .build()
                        .getEncryptedEasyId(getIdFuture, getIdFuture));
        // Failures and the 10-second timeout are logged and turned into a null result instead of
        // being thrown to the caller.
        try {
            GetEncryptedEasyIdResult id = getIdFuture.get(10, TimeUnit.SECONDS);
            return id.getEasyId();
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            logger.error("Could not retrieve tracking identifier", e);
        }
        return null;
    }

    @Nullable
    public NameInfo getNameInfo(RequestQueue queue, String token) {
        try {
            if (japanMemberInfoClient != null) {
                logger.debug("Getting JID name info");
                RequestFuture<GetNameResult> future = RequestFuture.newFuture();
                japanMemberInfoClient.setAccessToken(token);
                japanMemberInfoClient
                        .getName(future, future)
                        .setTag("user__ignoreAuthRequest")
                        .queue(queue);
                GetNameResult nameInfo = future.get(60, TimeUnit.SECONDS);
                return new NameInfo(nameInfo.getFirstName(), nameInfo.getLastName());
            } else {
                logger.debug("Getting GID name info");
                RequestFuture<jp.co.valvilio.api.rae.globalmemberinformation.model.GetNameResult> future = RequestFuture.newFuture();
                globalMemberInfoClient.setAccessToken(token);
                globalMemberInfoClient
                        .getName(future, future)
                        .setTag("user__ignoreAuthRequest")
                        .queue(queue);
                jp.co.valvilio.api.rae.globalmemberinformation.model.GetNameResult nameInfo = future.get(60, TimeUnit.SECONDS);
                return new NameInfo(nameInfo.getFirstName(), nameInfo.getLastName());
            }
        } catch (InterruptedException | TimeoutException | ExecutionException e) {
            // A MemberInformationException with code system_error counts as "no profile" and is
            // logged at info level. Every other failure is logged as an error; both cases return
            // null.
            if (e.getCause() instanceof MemberInformationException) {
                MemberInformationException me = (MemberInformationException) e.getCause();
                if (me.getErrorCode().equals("system_error")) {
                    logger.info("No profile available");
                    return null;
                }
            }
            logger.error("Could not retrieve name info", e);
        }
        return null;
    }
}
