package jp.co.valvilio.sdtd.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.co.valvilio.sdtd.user.account.AccountNotFoundException;
import jp.co.valvilio.sdtd.user.account.AccountService;
import jp.co.valvilio.sdtd.user.auth.AuthProvider;
import jp.co.valvilio.sdtd.user.auth.AuthProviderRAE;
import jp.co.valvilio.sdtd.user.auth.AuthResponse;
import jp.co.valvilio.sdtd.user.internal.Analytics;
import jp.co.valvilio.sdtd.user.internal.Logger;
import jp.co.valvilio.sdtd.user.internal.Utils;
import jp.co.valvilio.sdtd.user.member.MemberInformationService;
import jp.co.valvilio.sdtd.user.member.NameInfo;
import jp.co.valvilio.sdtd.user.tokencache.TokenCache;
import jp.co.valvilio.sdtd.user.tokencache.TokenData;

/**
 *  Implements the login service. Basically delegates all operations to the {@link AuthProvider}
 *  which actually talk with the auth server. In addition to that it manages setting/retrieving
 *  (user) data from/to the cache and the {@link AccountService}.
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
final class LoginServiceImpl implements LoginService
{
    private final Logger logger = new Logger("Login");

    private Context context;
    private RequestQueue queue;                 // Volley request queue

    private AccountService accountService;
    private TokenCache tokenCache;
    private LoginStateService stateService;
    /**
     * Insertion order matters: getDefaultAuthType returns the first key.
     */
    private Map<String, AuthProvider<?>> authProvider = new LinkedHashMap<>();

    LoginServiceImpl(final Context applicationContext,
                     final RequestQueue requestQueue,
                     final AccountService accountService,
                     final TokenCache tokenCache)
    {
        this(applicationContext, requestQueue, accountService, tokenCache,
                new LoginStateServicePrefs(applicationContext));
    }

    /**
     * Lets the login state storage be supplied. The other constructor uses LoginStateServicePrefs.
     */
    LoginServiceImpl(final Context applicationContext,
                     final RequestQueue requestQueue,
                     final AccountService accountService,
                     final TokenCache tokenCache,
                     final LoginStateService loginStateService)
    {
        context = applicationContext;
        queue = requestQueue;
        this.accountService = accountService;
        this.tokenCache = tokenCache;
        stateService = loginStateService;
    }

    @Override
    public synchronized void login(final String userId, final String password) throws
            VolleyError, AuthException
    {
        String easyId;
        // Token and account requests block, so this must not run on the UI thread.
        LoginUtils.checkNonUiThread();
        checkValidUserId(userId);
        // A null password fails here with NullPointerException, before any tracking.
        Objects.requireNonNull(password);

        final String authType = getDefaultAuthType();
        @SuppressWarnings("unchecked")
        final AuthProvider<Object> authProvider = (AuthProvider<Object>) getAuthProvider(authType);

        try
        {
            logger.debug("#login(userId:", userId, ") with authType:", authType);
            logger.debug("Requesting token for auth type:", authType, "auth provider:", authProvider.getClass().getSimpleName());
            // The token is requested before any logout. If the request fails, the previously
            // logged-in user stays logged in.
            AuthResponse<Object> response = authProvider.requestToken(queue, userId, password);

            // If we want to login as a different user, we should logout that user.
            // This is complex if the token needs to be cancelled (solved by the logout method)
            // but easy if there is no token cancellation.
            // [current implementation]:
            //     logout to cancel the previous user.
            //     allows using two or more AuthProviders with the user being logged out
            //     between the single requests.
            // [preferred implementation]:
            //     only call logout if the previously logged-in user is cancelled during a token
            //     request.
            if ( !userId.equals(stateService.getUserId()) )
            {
                logger.debug("Different user already logged in → perform logout");
                // Runs whenever the stored user id differs, including when it is null. logout
                // never clears the user id, only the logged-in flag, so logging in again as the
                // same user skips this.
                logout();
            }

            // login to the account. Need to login before storing the token in order for the account
            // to be available for when storing the token (which access the AccountManager).
            accountService.login(userId, password);

            // update the login state
            stateService.setUserId(userId);
            // The user id and flag must be set before storing the token and before
            // updateAccountInformation, which reads getUserId().
            stateService.setLoggedIn(true);

            // save the token
            storeAuthResponseToken(authType, authProvider, userId, response);

            // Below is just to acquire easy_id and make the easy_id available in the app
            easyId = authProvider.requestTrackingIdentifierWithToken(queue, response.getToken());
            if ( !TextUtils.isEmpty(easyId) )
            {
                sendLocalBroadcast("com.rakuten.esd.sdk.events.user.easyid", easyId, "easyid");
            }

            // send login event and user id if success
            sendLocalBroadcast("com.rakuten.esd.sdk.events.user.login", "password", "loginMethod");
            sendBroadcast("jp.co.valvilio.sdtd.user.APP_LOGIN", userId, "userId");

            // Runs last. An exception here is tracked as a failed login even though the state and
            // token are already saved.
            updateAccountInformation(authProvider, response);
        } catch ( VolleyError | AuthException | RuntimeException exception )
        {
            Analytics.trackUnsuccessfulLogin(context, "password_login", exception);
            logger.error("Login failed", exception);
            throw exception;
        }
    }

    @Override
    public synchronized void ssoLogin(String userId) throws AuthException, VolleyError
    {
        String easyId;
        LoginUtils.checkNonUiThread();
        checkValidUserId(userId);

        final String authType = getDefaultAuthType();
        @SuppressWarnings("unchecked")
        final AuthProvider<Object> authProvider = (AuthProvider<Object>) getAuthProvider(authType);

        try
        {
            logger.debug("#ssoLogin(userId:", userId, ")");

            // get the password from the account service
            String password = accountService.getPassword(userId);
            // With no stored password the login fails before any network request, and the current
            // user stays logged in.
            if (password == null)
            {
                logger.error("Password not set → unable to login automatically");
                throw new NotLoggedInException("No password stored for this account");
            }

            // Get the token
            logger.debug("Requesting token for auth type:", authType, ", auth provider:", authProvider.getClass().getSimpleName());
            AuthResponse<Object> response = authProvider.requestToken(queue, userId, password);

            // If we (sso) want to login as a different user, we should logout that user.
            // This is complex if the token needs to be cancelled (solved by the logout method)
            // but easy if there is no token cancellation.
            // [current implementation]:
            //     logout to cancel the previous user.
            //     allows using two or more AuthProviders with the user being logged out
            //     between the single requests.
            // [preferred implementation]:
            //     only call logout if the previously logged-in user is cancelled during a token
            //     request.
            if ( !userId.equals(stateService.getUserId()) )
            {
                logger.debug("Different user already logged in → perform logout");
                logout();
            }

            // login to the account (no need to store password since it is already stored)
            accountService.login(userId, null);

            // update the login state
            stateService.setUserId(userId);
            stateService.setLoggedIn(true);

            // save the token
            storeAuthResponseToken(authType, authProvider, userId, response);

            // Get easy_id (just to know easy_id or to be retrieve later)
            easyId = authProvider.requestTrackingIdentifierWithToken(queue, response.getToken());
            if ( !TextUtils.isEmpty(easyId) )
            {
                sendLocalBroadcast("com.rakuten.esd.sdk.events.user.easyid", easyId, "easyid");
            }

            // send login event and user id if success
            sendLocalBroadcast("com.rakuten.esd.sdk.events.user.login", "one_tap_login", "loginMethod");
            sendBroadcast("jp.co.valvilio.sdtd.user.APP_LOGIN", userId, "userId");

            updateAccountInformation(authProvider, response);
        }
        catch (VolleyError | AuthException | RuntimeException exception)
        {
            Analytics.trackUnsuccessfulLogin(context, "sso_login", exception);
            logger.error("SSO login failed", exception);
            throw exception;
        }
    }

    @Override
    public synchronized void logout() throws AuthException
    {
        logout(false);
    }

    @Override
    public synchronized void logout(boolean permanently) throws AuthException
    {
        LoginUtils.checkNonUiThread();
        try
        {
            logger.debug("#logout(removeAccount:", permanently, ")");

            // Read before the state changes. It may be null if no user ever logged in.
            final String userId = getUserId();

            // Cancel tokens and clear cache
            cancelTokens(tokenCache.getAllTokens());
            tokenCache.clearCache();

            // logout locally
            if ( stateService.isLoggedIn() )
            {
                // The user id is kept and only the flag changes, so getUserId() still returns the
                // last user after logout.
                stateService.setLoggedIn(false);
                accountService.logout(userId);

                // send logout notification
                sendLocalBroadcast("com.rakuten.esd.sdk.events.user.logout",
                        ( permanently || Utils.swapAccountExternallyRemoved(false) ) ? "all" : "single",
                        "logoutMethod");
                sendBroadcast("jp.co.valvilio.sdtd.user.APP_LOGOUT", userId, "userId");
            }

            // The account is removed whether or not the user was logged in, as long as a user id
            // is known.
            if ( permanently && userId != null )
            {
                accountService.removeAccount(userId);
            }

        } catch ( AuthException | RuntimeException exception )
        {
            logger.error("logout failed", exception);
            throw exception;
        }
    }

    @Override
    public <T> AuthResponse<T> authRequest(final String authType) throws
            VolleyError, AuthException
    {
        LoginUtils.checkNonUiThread();
        Objects.requireNonNull(authType);

        AuthResponse<T> response = null;
        // tracking information in case something goes wrong (for sadparrot debugging)
        StringBuilder clog = new StringBuilder("[");

        try
        {
            logger.debug("#authRequest(authType:", authType, ")");

            // check if authentication type is valid and user is logged in
            clog.append(authType).append("]");
            requireLogin(); clog.append(".");
            final String userId = requireUserId(); clog.append(".");
            AuthProvider<T> authProvider = getAuthProvider(authType); clog.append(".");

            // The whole procedure is atomic per auth provider and should not be
            // interrupted by others. This is primarily to prevent the refresh token to be used
            // multiple times.
            boolean retrievedFreshToken = false;
            boolean cachedToken = false;
            // The cache check, refresh and store run under the provider's own monitor, so two
            // callers for the same auth type cannot both use one refresh token. Other auth types
            // are not blocked. Inside this block the lock on this service is taken second, through
            // storeAuthResponseToken and logout. Code that holds this service and then waits on a
            // provider monitor would invert that order.
            synchronized (authProvider)
            {
                final String tokenId = LoginUtils.getTokenId(authType, authProvider, userId);
                clog.append(".");

                /* Try to get the token from cache. If the token has expired, try to get it using
                 * the refresh token. If everything fails we simply require re-login.
                 */
                final TokenData tokenData = tokenCache.getToken(tokenId); clog.append("<");
                if ( tokenData != null )
                {
                    logger.debug("Got cached token, id:", tokenId);
                    if ( !tokenData.isExpired() )
                    {
                        // -> use token from cache
                        clog.append("=");
                        response = LoginUtils.toAuthResponse(tokenData, authProvider);
                        cachedToken = true;
                    }
                    else
                    {
                        // -> token expired, attempt to refresh
                        clog.append("!");
                        logger.debug("Token expired → refresh");
                        // The expired entry is removed before refreshing. If the refresh yields
                        // null, no stale entry remains, and storing the new token finds no old one
                        // to cancel.
                        tokenCache.removeToken(tokenData.getTokenId());
                        response = refreshToken(tokenData, authProvider);
                        // (note that response can potentially still be null)
                    }
                }
                clog.append(">");

                // require new token if needed
                clog.append("{");
                if ( response == null )
                {
                    // -> No token, re-login is required
                    clog.append("!");
                    try
                    {
                        logger.debug("Require password for token request");
                        String password = accountService.getPassword(userId);
                        if (password != null)
                        {
                            response = authProvider.requestToken(queue, userId, password);
                            retrievedFreshToken = true;
                        } else
                        {
                            logger.error("Password not set or unable to retrieve password");
                            throw new NotLoggedInException("Password not set or unable to retrieve password.");
                        }
                    }
                    catch (AuthFailureError | NotLoggedInException | AccountNotFoundException authError)
                    {
                        clog.append("x");
                        logger.error("Authentication error during token request -> force logout");
                        Analytics.trackUnsuccessfulLogin(context, "auth_request", authError);
                        // This logout cancels and clears the tokens of every provider, not just
                        // this auth type.
                        logout();
                        throw new NotLoggedInException("Forced logout caused by re-authentication error", authError);
                    }
                }
                clog.append("}");

                // store token to cache unless it was taken from the cache
                clog.append("[");
                // A cached token is not stored again. storeAuthResponseToken would find it as the
                // still-valid old token under the same id and cancel it.
                if ( !cachedToken )
                {
                    clog.append("+");
                    storeAuthResponseToken(authType, authProvider, userId, response);
                }
                clog.append("]");

                // Only the password fallback is reported. A refreshed or cached token is not.
                if ( retrievedFreshToken )
                {
                    // For debugging
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("clog", clog.toString());
                    Analytics.trackSadParrot(context, "authRequest did relogin", extra, null);
                }
            }
        }
        catch (VolleyError | AuthException | RuntimeException exception)
        {
            // tracking and logging
            logger.error("#authRequest() failed", exception);
            Map<String, Object> extra = new HashMap<>();
            extra.put("clog", clog.toString());
            Analytics.trackSadParrot(context, "authRequest failed", extra, exception);

            throw exception;
        }
        return response;
    }

    @Override
    public boolean isLoggedIn()
    {
        return stateService.isLoggedIn();
    }

    @Override
    @Nullable
    public String getUserId()
    {
        return stateService.getUserId();
    }

    /**
     * register AuthProvider (for internal use). This register function is NOT thread-safe, therefore
     * it is recommended to register all auth. providers before start requesting token.
     *
     * @param authType       authentication type
     * @param authProvider   authentication provider
     */
    @Override
    public void registerAuthProvider(final String authType, final AuthProvider<?> authProvider)
    {
        // Re-registering an existing auth type replaces its provider but keeps its original
        // position. The default auth type stays the first one registered.
        if ( !LoginUtils.isValidAuthType(authType) )
        {
            throw new IllegalArgumentException("Invalid format of authType");
        }
        logger.debug("#registerAuthProvider(authType:", authType, ", authProvider:", authProvider.getClass().getSimpleName(), ")");
        this.authProvider.put(authType, authProvider);
    }

    private synchronized <T> void storeAuthResponseToken(final String authType,
                                                         final AuthProvider<T> authProvider,
                                                         final String userId,
                                                         final AuthResponse<T> authResponse)
    {
        final String tokenId = LoginUtils.getTokenId(authType, authProvider, userId);
        final TokenData tokenData = LoginUtils.toTokenData(tokenId, authResponse, authProvider);
        // An already-expired response is never stored. It neither replaces nor cancels the
        // existing entry.
        if (!tokenData.isExpired())
        {
            // cancel old token
            TokenData oldTokenData = tokenCache.getToken(tokenId);
            // Only a still-valid old token is cancelled. An expired one is simply overwritten.
            if (oldTokenData != null && !oldTokenData.isExpired())
            {
                logger.debug("Found old token → cancel");
                cancelToken(oldTokenData, authProvider);
            }

            // store new token
            logger.debug("Store new token with id:", tokenId);
            tokenCache.setToken(tokenData);
        }
    }

    @Nullable
    private <T> AuthResponse<T> refreshToken(final TokenData tokenData,
                                             final AuthProvider<T> authProvider)
    {
        logger.debug("Refresh token, id:", tokenData.getTokenId());
        try
        {
            T refreshToken = authProvider.toModel(tokenData.getTokenData());
            return authProvider.refreshToken(queue, refreshToken);
        }
        catch (UnsupportedOperationException e)
        {
            // The provider does not support refreshing
            logger.debug("Refresh not supported");
        }
        catch (Exception e)
        {
            logger.error("Error while refreshing token", e);
        }
        // Null tells authRequest to fall back to a password token request.
        return null;
    }

    private void cancelTokens(final List<TokenData> allTokens)
    {
        logger.debug("#cancelTokens()");
        for (TokenData tokenData : allTokens)
        {
            String authType = LoginUtils.getAuthTypeFromTokenId(tokenData.getTokenId());
            // Tokens of auth types without a registered provider are skipped. They are then
            // dropped by clearCache without being cancelled.
            if (!isAuthProvider(authType))
            {
                continue;
            }

            AuthProvider<Object> authProvider = getAuthProvider(authType);
            cancelToken(tokenData, authProvider);
        }
    }

    private <T> void cancelToken(final TokenData tokenData,
                                 final AuthProvider<T> authProvider)
    {
        logger.debug("cancelToken(tokenId:", tokenData.getTokenId(), ")");
        try
        {
            T refreshToken = authProvider.toModel(tokenData.getTokenData());
            authProvider.cancelToken(queue, tokenData.getToken(), refreshToken);
        }
        catch (UnsupportedOperationException e)
        {
            // The provider does not support cancelling
            logger.debug("Cancel not supported");
        }
        catch (Exception e)
        {
            logger.error("Error while cancelling token", e);
        }

    }

    private boolean isAuthProvider(final String authType)
    {
        return authProvider.containsKey(authType);
    }

    @SuppressWarnings("unchecked")
    private <T> AuthProvider<T> getAuthProvider(final String authType)
    {
        // An unregistered auth type throws IllegalArgumentException rather than returning null.
        if (!authProvider.containsKey(authType))
        {
            throw new IllegalArgumentException(
                    String.format("No authentication provider defined for authType '%s'." +
                            " Forgot to call LoginService.registerAuthProvider()?", authType));
        }
        return (AuthProvider<T>) authProvider.get(authType);
    }

    private String getDefaultAuthType()
    {
        if (authProvider.isEmpty())
        {
            throw new IllegalArgumentException(
                    "No authentication provider defined. " +
                            "Forgot to call LoginService.registerAuthProvider()?");
        }

        // the first registered provider is the default
        return authProvider.keySet().iterator().next();

    }

    private synchronized String requireUserId() throws NotLoggedInException
    {
        if ( stateService.getUserId() == null )
        {
            throw new NotLoggedInException();
        }
        return stateService.getUserId();
    }

    private synchronized void requireLogin() throws NotLoggedInException
    {
        if ( !stateService.isLoggedIn() )
        {
            throw new NotLoggedInException();
        }
    }

    /*
     * Util methods
     */
    private void sendBroadcast(String action, @Nullable String stringExtra, String extraName)
    {
        String packageName = context.getPackageName();
        // The package URI plus setPackage limit delivery to receivers in this app's package.
        // Because the intent carries data, a receiver's filter must also declare the "package"
        // scheme to match.
        Intent intent = new Intent(action, Uri.parse("package://" + packageName));
        intent.setPackage(packageName);
        intent.putExtra(extraName, stringExtra);
        context.sendBroadcast(intent);
    }

    private void sendLocalBroadcast(String action, @Nullable String stringExtra, String extraName)
    {
        // Delivered only inside this process, through LocalBroadcastManager.
        Intent eventIntent = new Intent(action);
        eventIntent.putExtra(extraName, stringExtra);
        LocalBroadcastManager.getInstance(context).sendBroadcast(eventIntent);
    }

    /**
     * Load user profile info and store it to account for later retrieving
     */
    private <T> void updateAccountInformation(AuthProvider<T> authProvider, AuthResponse<T> authResponse) throws AuthException
    {
        logger.debug("Load user profile info and store to account");
        // A member information service from LoginManager takes precedence. The RAE provider is
        // asked only when there is none, and other providers store no names.
        MemberInformationService memberInformationService = LoginManager.getInstance().getMemberInformationService();

        NameInfo nameInfo = null;
        if (memberInformationService != null)
        {
            try
            {
                nameInfo = memberInformationService.getNameInfo();
            }
            catch (VolleyError volleyError)
            {
                logger.error("Failed to load name info from sdk user provided member information service", volleyError);
                // A failed lookup leaves the stored names unchanged and does not fail the login.
                return;
            }
        }
        else if (authProvider instanceof AuthProviderRAE)
        {
            nameInfo = ((AuthProviderRAE) authProvider).getNameInfo(queue, authResponse.getToken());
        }

        if (nameInfo != null)
        {
            Map<String, String> userData = new HashMap<>();
            userData.put("_firstName", nameInfo.getFirstName());
            userData.put("_lastName", nameInfo.getLastName());
            accountService.setInfo(getUserId(), userData);
        }
    }

    private void checkValidUserId(final String userId) throws AuthException
    {
        // Rejects null and ids containing a space. An empty id passes this check.
        if (userId == null || TextUtils.indexOf(userId, ' ') != -1)
        {
            throw new AuthException("invalid_username");
        }
    }
}
