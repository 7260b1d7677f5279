package jp.co.valvilio.sdtd.user.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import jp.co.valvilio.api.rae.engine.EngineException;
import jp.co.valvilio.sdtd.user.AuthException;
import jp.co.valvilio.sdtd.user.AuthIntentException;
import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.LoginService;
import jp.co.valvilio.sdtd.user.NotLoggedInException;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.account.AccountInfo;
import jp.co.valvilio.sdtd.user.account.AccountNotFoundException;
import jp.co.valvilio.sdtd.user.auth.AuthResponse;
import jp.co.valvilio.sdtd.user.fingerprint.FingerprintException;
import jp.co.valvilio.sdtd.user.internal.Utils;

/**
 * Convenience class to assist doing some of the calls associated with user data.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class LoginHelper {
  /**
   * Allows async methods to handle success and error status
   *
   * @param <T> expected success type
   */
  public interface AuthCallback<T>
      extends AuthSuccessCallback<T>,
          AuthErrorCallback {
  }

  /**
   * Allows async methods to handle success
   *
   * @param <T> expected success type
   */
  public interface AuthSuccessCallback<T> {
    /**
     * Called when login is successful
     */
    void onAuthSuccess(T t);
  }

  /**
   * Allows async methods to handle error
   */
  public interface AuthErrorCallback {
    /**
     * Called when login fails
     */
    void onAuthError(Exception e);
  }

  /**
   * Calls {@link LoginService#authRequest} on background thread.
   *
   * @param config type of the auth request
   * @param cb     callback that will receive a successful or error response
   */
  public static <T> AsyncTask<Void, Void, AuthResponse<T>> authRequest(final String config,
                                                                       final AuthCallback<AuthResponse<T>> cb) {
    // Null arguments fail on the caller's thread before any task is created, rather than later
    // inside the background task.
    Objects.requireNonNull(config);
    Objects.requireNonNull(cb);

    // THREAD_POOL_EXECUTOR lets these calls run in parallel instead of queuing behind every other
    // AsyncTask on the default serial executor. The callback runs from onPostExecute on the main
    // thread, and it is not called if the task is cancelled.
    return new AsyncTask<Void, Void, AuthResponse<T>>() {
      // This is written in doInBackground and read in onPostExecute. AsyncTask orders these calls,
      // so no extra synchronization is needed.
      Exception ex;

      @Override
      protected AuthResponse<T> doInBackground(Void... params) {
        try {
          return LoginManager.getInstance().getLoginService().<T>authRequest(config);
        } catch (Exception e) {
          ex = e;
        }
        return null;
      }

      @Override
      protected void onPostExecute(AuthResponse<T> genericAuthResponse) {
        // send appropriate callback response
        if (ex == null) {
          cb.onAuthSuccess(genericAuthResponse);
        } else {
          cb.onAuthError(ex);
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Allows the user to login Calls the appropriate {@link LoginService#ssoLogin} or {@link LoginService#login} on
   * background thread.
   *
   * @param activity used to determine {@link Context}.  Not needed
   * @param userId   user name to be used when making login request
   * @param password password to be used when making login request.  If null, then {@link LoginService#ssoLogin} will
   *                 be used.
   * @param cb       callback that will receive a successful or error response
   * @deprecated use {@link #login(String, String, AuthCallback)} instead, activity is unused
   */
  @Deprecated
  public static AsyncTask<Void, Void, Void> login(Activity activity,
                                                 final String userId,
                                                 @Nullable final String password,
                                                 final AuthCallback<Void> cb) {
    return login(userId, password, cb);
  }

  /**
   * Allows the user to login Calls the appropriate {@link LoginService#ssoLogin} or {@link LoginService#login} on
   * background thread.
   *
   * @param userId    user name to be used when making login request
   * @param password  password to be used when making login request.  If null, then {@link LoginService#ssoLogin} will
   *                 be used.
   * @param cb       callback that will receive a successful or error response
   */
  public static AsyncTask<Void, Void, Void> login(final String userId,
                                                 @Nullable final String password,
                                                 final AuthCallback<Void> cb) {
    Objects.requireNonNull(userId);
    Objects.requireNonNull(cb);

    return new AsyncTask<Void, Void, Void>() {
      private Exception exception;

      @Override
      protected Void doInBackground(Void... params) {
        try {
          LoginService loginService = LoginManager.getInstance().getLoginService();

          // Only a null password selects ssoLogin. An empty string still goes to login.
          if (password == null) {
            loginService.ssoLogin(userId);
          } else {
            loginService.login(userId, password);
          }
        } catch (Exception e) {
          exception = e;
        }
        return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        if (exception == null) {
          // Login has no result value, so success always passes null.
          cb.onAuthSuccess(null);
        } else {
          cb.onAuthError(exception);
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Calls {@link LoginService#logout} on background thread.
   *
   * @param activity used to determine {@link Context}.  Not needed
   * @param cb       callback that will receive a successful or error response.  Can be null.
   * @deprecated use {@link #logout(AuthCallback)} instead, activity is unused
   */
  @Deprecated
  public static AsyncTask<Void, Void, Void> logout(@Nullable Activity activity,
                                                  @Nullable final AuthCallback<Void> cb) {
    return logout(cb);
  }

  /**
   * Calls {@link LoginService#logout} on background thread.
   *
   * @param cb callback that will receive a successful or error response.  Can be null.
   */
  public static AsyncTask<Void, Void, Void> logout(@Nullable final AuthCallback<Void> cb) {
    // Unlike the other helpers, cb is optional here. With a null cb the logout still runs, and its
    // outcome, including any exception, is discarded.
    return new AsyncTask<Void, Void, Void>() {
      private Exception exception;

      @Override
      protected Void doInBackground(Void... params) {
        try {
          LoginService loginService = LoginManager.getInstance().getLoginService();

          loginService.logout();
        } catch (Exception e) {
          exception = e;
        }
        return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        if (cb != null) {
          if (exception == null) {
            cb.onAuthSuccess(null);
          } else {
            cb.onAuthError(exception);
          }
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Calls {@link LoginService#logout} on background thread.
   *
   * @param activity      used to determine {@link Context}.  Not needed
   * @param removeAccount passed on to {@link LoginService#logout}
   * @param cb            callback that will receive a successful or error response.  Can be null.
   * @deprecated use {@link #logout(AuthCallback)} instead
   */
  @Deprecated
  public static AsyncTask<Void, Void, Void> logout(@Nullable Activity activity,
                                                  final boolean removeAccount,
                                                  @Nullable final AuthCallback<Void> cb) {
    // This overload does not delegate to logout(AuthCallback), because it passes removeAccount
    // through to the service.
    return new AsyncTask<Void, Void, Void>() {
      Exception exception;

      @Override
      protected Void doInBackground(Void... params) {
        try {
          LoginService loginService = LoginManager.getInstance().getLoginService();

          loginService.logout(removeAccount);
        } catch (Exception e) {
          exception = e;
        }
        return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        if (cb != null) {
          if (exception == null) {
            cb.onAuthSuccess(null);
          } else {
            cb.onAuthError(exception);
          }
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Calls {@code AccountService#getAccounts} on background thread.
   *
   * @param activity used to determine {@link Context}.  Not needed
   * @param cb       callback that will receive a successful or error response.
   * @deprecated use {@link #getAvailableAccounts(AuthCallback)} instead, activity is unused
   */
  @Deprecated
  public static AsyncTask<Void, Void, List<AccountInfo>> getAvailableAccounts(Activity activity,
                                                                              final AuthCallback<List<AccountInfo>> cb) {
    return getAvailableAccounts(cb);
  }

  /**
   * Calls {@code AccountService#getAccounts} on background thread.
   *
   * @param cb callback that will receive a successful or error response.
   */
  public static AsyncTask<Void, Void, List<AccountInfo>> getAvailableAccounts(final AuthCallback<List<AccountInfo>> cb) {
    Objects.requireNonNull(cb);
    return new AsyncTask<Void, Void, List<AccountInfo>>() {
      private Exception exception;

      @Override
      protected List<AccountInfo> doInBackground(Void... params) {
        try {
          // Only these two attributes are requested for each account.
          return LoginManager.getInstance().getAccountService()
              .getAccounts(Arrays.asList("_firstName", "_lastName"));
        } catch (Exception e) {
          exception = e;
        }
        return null;
      }

      @Override
      protected void onPostExecute(List<AccountInfo> accounts) {
        if (exception == null) {
          cb.onAuthSuccess(accounts);
        } else {
          cb.onAuthError(exception);
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * If the {@link Exception} can be handled, the appropriate Activity will start to handle the error.
   *
   * @param activity activity to manipulate
   * @param e        exception to be handled
   * @return true if the {@link Exception} was handled internally
   */
  @MainThread
  public static boolean resolveError(Activity activity, Exception e) {
    // AuthIntentException is checked first, so it gets the intent-driven flow, not a message.
    // Anything else that is neither a VolleyError nor an AuthException returns false and is left
    // to the caller.
    if (e instanceof AuthIntentException) {
      activity.startActivity(((AuthIntentException) e).getIntent());
      return true;
    } else if (e instanceof VolleyError || e instanceof AuthException) {
      Utils.showError(activity, toLocalizedMessage(activity, e));
      return true;
    }

    return false;
  }

  /**
   * Converts an {@link Exception} into a meaningful error message.
   *
   * @return error message
   */
  public static String toLocalizedMessage(Context context, Exception e) {
    // Branch order matters. The invalid_client case must come before the plain AuthFailureError
    // case, or it could never be reached. Every other AuthFailureError is reported as invalid
    // credentials.
    Throwable cause = e.getCause();

    if (e instanceof NotLoggedInException) {
      return context.getString(R.string.user__error_not_logged_in);
    } else if (e instanceof AccountNotFoundException) {
      return context.getString(R.string.user__error_account_not_found);
    } else if (e instanceof AuthFailureError && cause instanceof EngineException &&
        ((EngineException) cause).getErrorCode().equals("invalid_client")) {
      return context.getString(R.string.user__error_invalid_client);
    } else if (e instanceof AuthFailureError) {
      return context.getString(R.string.user__error_invalid_credentials);
    } else if (e instanceof NoConnectionError) {
      return context.getString(R.string.user__error_no_connection);
    } else if (e instanceof TimeoutError) {
      return context.getString(R.string.user__error_timeout);
    } else if (e instanceof ServerError) {
      return context.getString(R.string.user__error_server_error);
    } else if (e instanceof FingerprintException) {
      // FingerprintException text is returned as is, without localization, and can be whatever
      // message the exception carries.
      return e.getMessage();
    } else if (e instanceof AuthException && "invalid_username".equals(e.getMessage())) {
      return context.getString(R.string.user__error_invalid_username);
    } else {
      return context.getString(R.string.user__error_other);
    }
  }

  /**
   * Convenience method for generated {@link AuthCallback} that receives {@link AuthSuccessCallback} and {@link AuthErrorCallback}
   * results.
   *
   * @return {@link AuthCallback} delegating to the supplied {@link AuthSuccessCallback} and {@link AuthErrorCallback}
   */
  public static <T> AuthCallback<T> authCallback(@Nullable final AuthSuccessCallback<T> successCallback,
                                                 @Nullable final AuthErrorCallback errorCallback) {
    // Either delegate may be null, and a null delegate silently drops that outcome. With both
    // null, the result is a no-op callback that still satisfies the non-null checks in the async
    // helpers.
    return new AuthCallback<T>() {
      @Override
      public void onAuthError(Exception e) {
        if (errorCallback != null) {
          errorCallback.onAuthError(e);
        }
      }

      @Override
      public void onAuthSuccess(T t) {
        if (successCallback != null) {
          successCallback.onAuthSuccess(t);
        }
      }
    };
  }
}
