package jp.co.valvilio.sdtd.user.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.android.volley.AuthFailureError;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.valvilio.sdtd.user.AuthIntentException;
import jp.co.valvilio.sdtd.user.NotLoggedInException;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.account.AccountInfo;
import jp.co.valvilio.sdtd.user.account.AccountNotFoundException;
import jp.co.valvilio.sdtd.user.internal.Analytics;
import jp.co.valvilio.sdtd.user.internal.Utils;
import jp.co.valvilio.sdtd.user.member.NameInfo;
import jp.co.valvilio.sdtd.user.util.LoginHelper;

/**
 * Login screen shown when the user is a returning user on the device. If no account is found on
 * the device and Smart Lock is available, Smart Lock is tried once.
 */
public class SsoLoginActivity extends BaseLoginActivity {
  private static final String LOG_TAG = "SsoLoginActivity";

  /**
   * Keys for extras in the {@link Intent} used to start this activity.
   */
  private interface IntentExtras {
    /**
     * The {@link Intent} to load privacy policy webpage.
     */
    String PRIVACY_POLICY_INTENT = "ppIntent";
    /**
     * The {@link Intent} to launch help.
     */
    String HELP_INTENT = "helpIntent";
    /**
     * The {@link Intent} to invoke instead of {@link PasswordLoginActivity}.
     */
    String PASSWORD_INPUT_LOGIN_INTENT = "passwordInputLoginIntent";
  }

  /**
   * Request codes for launched activities.
   */
  private interface RequestCodes {
    /**
     * Request code for {@link #launchLoginActivity(String, boolean)}.
     */
    int LOGIN_WITH_USER_INPUT_PASSWORD = 1;
    /**
     * Request code for the Smart Lock resolution started after {@link #launchSmartLockActivity()}.
     */
    int REQUEST_SMART_LOCK_ACCOUNT = 2;
  }

  /**
   * Constants for persisted instance state.
   */
  private interface PersistedState {
    /**
     * Constant for persisting {@link #isSmartLockRequesting}.
     */
    String IS_SMART_LOCK_REQUESTING = "isSmartLockRequesting";

    /**
     * Constant for persisting {@link #isSmartLockResolving}.
     */
    String IS_SMART_LOCK_RESOLVING = "isSmartLockResolving";

    /**
     * Constant for persisting {@link #smartLockCredential}.
     */
    String SMART_LOCK_CREDENTIAL = "smartLockCredential";

    /**
     * Constant for persisting {@link #userId}.
     */
    String USER_ID = "userId";

    /**
     * Constant for persisting {@link #userName}.
     */
    String USER_NAME = "userName";

    /**
     * Constant for persisting {@link #isShowingPasswordLoginActivity}.
     */
    String IS_SHOWING_PASSWORD_LOGIN_ACTIVITY = "isShowingPasswordLoginActivity";
  }

  @Nullable private GoogleApiClient smartLockClient;
  @Nullable private AsyncTask<Void, Void, List<AccountInfo>> loadAccountsTask;

  private boolean useSmartLock;
  private boolean isSmartLockRequesting;
  private boolean isSmartLockResolving;
  private Credential smartLockCredential;

  @Nullable private String userId;
  @Nullable private NameInfo userName;

  private boolean isShowingPasswordLoginActivity;

  /**
   * Creates a new {@link Intent} builder used to launch this activity.
   *
   * @param context the parent application context
   * @return a new {@link Intent} builder used to launch this activity
   */
  @Deprecated
  public static Builder intentBuilder(@NonNull Context context) {
    return new Builder(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Load Smart Lock client. We won't be able to offer Smart Lock access if it's not loaded.
    smartLockClient = UiUtils.newSmartLockClient(this, 99992);
    // A null client means Smart Lock is unavailable. useSmartLock is not persisted; it is
    // recomputed from the client on every creation.
    useSmartLock = smartLockClient != null;

    if (savedInstanceState != null) {
      isSmartLockRequesting = savedInstanceState.getBoolean(PersistedState.IS_SMART_LOCK_REQUESTING);
      isSmartLockResolving = savedInstanceState.getBoolean(PersistedState.IS_SMART_LOCK_RESOLVING);
      smartLockCredential = savedInstanceState.getParcelable(PersistedState.SMART_LOCK_CREDENTIAL);
      userId = savedInstanceState.getString(PersistedState.USER_ID);
      userName = savedInstanceState.getParcelable(PersistedState.USER_NAME);
      isShowingPasswordLoginActivity = savedInstanceState.getBoolean(PersistedState.IS_SHOWING_PASSWORD_LOGIN_ACTIVITY);
    }

    setTitle(R.string.user__login);
    setMainView(R.layout.user__ssologin_main_view);

    // Register button listeners
    findViewById(R.id.user__login_other_account).setOnClickListener(v -> {
      onLoginWithOtherAccountButtonClicked();
    });

    View privacyPolicy = findViewById(R.id.user__privacy_policy);
    privacyPolicy.setOnClickListener(v -> {
      onPrivacyPolicyLinkClicked();
    });
    // The links stay hidden when the starting intent has no matching extra. The Builder only adds
    // these extras for non-null intents.
    if (!getIntent().hasExtra(IntentExtras.PRIVACY_POLICY_INTENT)) {
      privacyPolicy.setVisibility(View.GONE);
    }

    View help = findViewById(R.id.user__help);
    help.setOnClickListener(v -> {
      onHelpLinkClicked();
    });
    if (!getIntent().hasExtra(IntentExtras.HELP_INTENT)) {
      help.setVisibility(View.GONE);
    }

    findViewById(R.id.user__login).setOnClickListener(v -> {
      onLoginButtonClicked();
    });
    // Called before discovery so the main view starts hidden when no name is known yet.
    updateUi();

    // Start user discovery if necessary
    if (userId == null
            && !isSmartLockStarted()
            && !isShowingPasswordLoginActivity) {
      loadAccounts();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(PersistedState.IS_SMART_LOCK_REQUESTING, isSmartLockRequesting);
    outState.putBoolean(PersistedState.IS_SMART_LOCK_RESOLVING, isSmartLockResolving);
    outState.putParcelable(PersistedState.SMART_LOCK_CREDENTIAL, smartLockCredential);
    outState.putString(PersistedState.USER_ID, userId);
    outState.putParcelable(PersistedState.USER_NAME, userName);
    outState.putBoolean(PersistedState.IS_SHOWING_PASSWORD_LOGIN_ACTIVITY, isShowingPasswordLoginActivity);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels a pending account load so its callback does not act on a destroyed activity.
    cancelLoadAccounts();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateUi();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the two request codes started by this activity are handled here. Anything else goes to
    // the base class.
    switch (requestCode) {
      case RequestCodes.LOGIN_WITH_USER_INPUT_PASSWORD:
        onLoginActivityResult(resultCode, data);
        break;

      case RequestCodes.REQUEST_SMART_LOCK_ACCOUNT:
        onSmartLockCredentialActivityResult(resultCode, data);
        break;

      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * A Smart Lock credential takes precedence over an SSO user ID.
   */
  private void onLoginButtonClicked() {
    if (smartLockCredential != null) {
      login(smartLockCredential.getId(), smartLockCredential.getPassword());
    } else if (userId == null) {
      // This _shouldn't_ happen
      launchLoginActivity("", true);
    } else {
      ssoLogin(userId);
    }
  }

  private void onLoginWithOtherAccountButtonClicked() {
    launchLoginActivity("", true);
  }

  private void onHelpLinkClicked() {
    UiUtils.launchIntent(this, getIntent().getParcelableExtra(IntentExtras.HELP_INTENT));
    sendLocalBroadcast("com.rakuten.esd.sdk.events.user.login.help_at_ssologin");
  }

  private void onPrivacyPolicyLinkClicked() {
    UiUtils.launchIntent(this, getIntent().getParcelableExtra(IntentExtras.PRIVACY_POLICY_INTENT));
    sendLocalBroadcast("com.rakuten.esd.sdk.events.user.login.privacypolicy_at_ssologin");
  }

  private void loadAccounts() {
    // Any earlier task is cancelled first, so only one account load is ever pending and its
    // callback is the only one expected.
    cancelLoadAccounts();
    showProgress(R.string.user__progress_general);
    loadAccountsTask = LoginHelper.getAvailableAccounts(new LoadAccountCallback(this));
  }

  /**
   * Always hides the progress indicator, even when no task is pending. Callers rely on this to
   * clear the spinner before moving on.
   */
  private void cancelLoadAccounts() {
    if (loadAccountsTask != null) {
      loadAccountsTask.cancel(true);
      loadAccountsTask = null;
    }

    hideProgress();
  }

  private void onAccountLoaded(List<AccountInfo> accounts) {
    cancelLoadAccounts();

    AccountInfo user = null;
    if (!accounts.isEmpty()) {
      // With no known user, the first account on the device is taken. Otherwise only the account
      // whose ID matches userId is used.
      if (userId == null) {
        user = accounts.get(0);
      } else {
        for (AccountInfo account : accounts) {
          if (account.getUserId().equals(userId)) {
            user = account;
            break;
          }
        }
      }
    }

    if (user != null) {
      Analytics.trackSsoCredentialSource(this, Analytics.SOURCE_DEVICE);
    }

    // A null user here clears userId. That happens for an empty list or for a known ID that is no
    // longer on the device, and it triggers the fallback below.
    updateUserInfo(user);

    // The fallback order is: device account, then one Smart Lock attempt, then the password
    // screen.
    if (userId == null) {
      // Didn't find the user! Check Smart Lock if it's available
      if (useSmartLock) {
        launchSmartLockActivity();
      } else {
        launchLoginActivity("", false);
      }
    }
  }

  private void onAccountError(Exception exception) {
    cancelLoadAccounts();

    Log.w(LOG_TAG, "Unable to load list of accounts", exception);
    // Only AuthIntentException is handed to LoginHelper for resolution. Every other error goes
    // straight to the password screen.
    if (exception instanceof AuthIntentException) {
      // Recoverable login error! Show it!
      LoginHelper.resolveError(this, exception);
    } else {
      // Unrecoverable error. Just prompt the user for his credential
      launchLoginActivity("", false);
    }
  }

  private void updateUserInfo(@Nullable AccountInfo accountInfo) {
    if (accountInfo == null) {
      userId = null;
      userName = null;
    } else {
      userId = accountInfo.getUserId();
      userName = NameInfo.fromAccountInfo(accountInfo);
    }

    updateUi();
  }

  @Override
  public void onAuthError(Exception exception) {
    hideProgress();
    if (exception instanceof AuthFailureError
            || exception instanceof AccountNotFoundException
            || exception instanceof NotLoggedInException) {
      // Invalid cached credential. Ask the user for a new password.
      Log.w(LOG_TAG, "Authentication error during sso login", exception);
      // The password screen is prefilled with the current user ID. If userId is null, no ID extra
      // is added.
      launchLoginActivity(userId, true);
    } else {
      // Something else went wrong. Let the base activity handle it.
      super.onAuthError(exception);
    }
  }

  /**
   * Launches the activity to get username and password from the user.
   *
   * @param userId the current user's ID
   * @param fadeTransition {@code true} to show the default transition, or no transition at all
   */
  private void launchLoginActivity(String userId, boolean fadeTransition) {
    Intent help = getIntent().getParcelableExtra(IntentExtras.HELP_INTENT);
    Intent privacyPolicy = getIntent().getParcelableExtra(IntentExtras.PRIVACY_POLICY_INTENT);
    PasswordLoginActivity.Builder passwordLoginBuilder = new PasswordLoginActivity.Builder(this);
    if (help != null) {
      passwordLoginBuilder.help(help);
    }
    if (privacyPolicy != null) {
      passwordLoginBuilder.privacyPolicy(privacyPolicy);
    }
    if (userId != null) {
      passwordLoginBuilder.userId(userId);
    }
    Intent passwordLoginIntent = passwordLoginBuilder.build();

    // Use overridden intent if available
    Intent loginIntent = getIntent().getParcelableExtra(IntentExtras.PASSWORD_INPUT_LOGIN_INTENT);

    // Merge the default login extras into the overridden intent
    Bundle passwordLoginBundle = passwordLoginIntent.getExtras();
    // When an override intent is given, it replaces PasswordLoginActivity. It still receives the
    // help, privacy policy and user ID extras built above.
    if (loginIntent != null) {
      if (passwordLoginBundle != null) {
        Bundle existingExtras = loginIntent.getExtras();
        if (existingExtras != null) {
          // The override intent's own extras are copied over the defaults. When a key appears in
          // both, the override's value wins.
          passwordLoginBundle.putAll(existingExtras);
        }

        // If the default intent has no extras, the override intent is started unchanged.
        loginIntent.putExtras(passwordLoginBundle);
      }
    } else {
      // No override intent. Use the default PasswordLoginActivity
      loginIntent = passwordLoginIntent;
    }

    startActivityForResult(loginIntent, RequestCodes.LOGIN_WITH_USER_INPUT_PASSWORD);
    // Persisted so that a recreated activity does not restart account discovery while the password
    // screen is open.
    isShowingPasswordLoginActivity = true;

    // overridePendingTransition() affects only the activity start just made, so it must stay after
    // startActivityForResult().
    if (!fadeTransition) {
      // Override transition animation to behave like no activity start at all
      overridePendingTransition(0, 0);
    }
  }

  /**
   * Handles the result of the activity spawned by {@link #launchLoginActivity(String, boolean)}.
   *
   * @param resultCode result code of the login
   * @param data login result data
   */
  private void onLoginActivityResult(int resultCode, Intent data) {
    isShowingPasswordLoginActivity = false;
    switch (resultCode) {
      // RESULT_RETRY_SSO restarts account discovery. Any other code ends this activity with that
      // same result code.
      case PasswordLoginActivity.RESULT_RETRY_SSO:
        loadAccounts();
        break;

      default: // Flow should terminate because we've exhausted the search for a valid user
        hideProgress();
        setResult(resultCode);
        finish();
    }
  }

  private void updateUi() {
    if (userName != null) {
      String displayName = userName.getDisplayName(this, userId);
      setViewText(R.id.user__welcome,
              Html.fromHtml(getString(R.string.user__welcome_user, displayName)));
      setViewText(R.id.user__login_other_account_label,
              getString(R.string.user__login_other_account_label, displayName));
      setViewText(R.id.user__login,
              getString(R.string.user__login_as, displayName));

      // Make sure the text on the button is not too long
      final Button loginButton = findViewById(R.id.user__login);
      loginButton.getViewTreeObserver().addOnGlobalLayoutListener(
              new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                  // Only needed once, after the first layout
                  removeOnGlobalLayoutListener(loginButton.getViewTreeObserver(), this);

                  // Measure the width of the button
                  TextPaint paint = loginButton.getPaint();
                  float textLength = paint.measureText(loginButton.getText().toString());
                  // The space available for text is the button width minus the horizontal padding.
                  // Before the first layout the width is not final, which is why this runs inside
                  // a layout listener.
                  float allowedTextLength = loginButton.getWidth()
                          - loginButton.getPaddingLeft()
                          - loginButton.getPaddingRight();

                  // The first check measures the label as originally set, without an ellipsis.
                  // Only labels that already overflow are shortened.
                  if (textLength >= allowedTextLength) {
                    // Too long. Shorten it a little bit
                    String effectiveDisplayName = displayName;
                    int length = effectiveDisplayName.length();
                    while (textLength >= allowedTextLength && length != 0) {
                      // Drops one character per pass and re-measures the whole label with "…"
                      // appended. For example, if an 8-character name fits only as 5 characters
                      // plus "…", the loop runs three times. At length 0 the loop stops, and the
                      // button shows only the ellipsis even if that still does not fit.
                      effectiveDisplayName = effectiveDisplayName.substring(0, --length);
                      textLength = paint.measureText(getString(R.string.user__login_as,
                              effectiveDisplayName + "…"));
                    }

                    loginButton.setText(getString(R.string.user__login_as,
                            effectiveDisplayName + "…"));
                  }
                }
              }
      );

    }

    setViewText(R.id.user__privacy_policy_notice,
            Utils.getPrivacyNoticeText(SsoLoginActivity.this));
    // The main view stays hidden until a user name is known, so only the progress indicator shows
    // during discovery.
    findViewById(R.id.user__main_view).setVisibility(userName == null ? View.GONE : View.VISIBLE);
  }

  /**
   * Handles the result of a Smart Lock {@link CredentialRequest}.
   *
   * @param result the possibly resolvable Smart Lock result
   */
  private void onSmartLockCredentialRequestResult(CredentialRequestResult result) {
    Status status = result.getStatus();

    // Use the credential if the request succeeded; if it is resolvable, let the user confirm it
    // through the Smart Lock dialog.
    if (status.isSuccess()) {
      onCredential(result.getCredential());
    } else {
      if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED
              && status.hasResolution()) {
        Log.i(LOG_TAG, "Starting requested SmartLock resolution for status: " + status.getStatusMessage());

        try {
          // When the resolution starts, progress and the requesting state are kept. The answer
          // arrives through onActivityResult() with REQUEST_SMART_LOCK_ACCOUNT.
          status.startResolutionForResult(this, RequestCodes.REQUEST_SMART_LOCK_ACCOUNT);
          isSmartLockResolving = true;
          return;
        } catch (IntentSender.SendIntentException e) {
          Log.e(LOG_TAG, "Could not start SmartLock resolution: " + e.getLocalizedMessage());
        }
      }

      // Whatever happened, it's time to show the login screen
      Log.e(LOG_TAG, "Non-resolvable SmartLock error: " + status.getStatusMessage());
      // Also reached when the resolution intent could not be sent. The user then falls back to the
      // password screen.
      onCredential(null);
    }
  }

  /**
   * Handles the result of the Smart Lock resolution asking for a user credential.
   *
   * @param resultCode whether the resolution is successful
   * @param data result payload given to this activity
   */
  private void onSmartLockCredentialActivityResult(int resultCode, Intent data) {
    // Both flags are cleared whatever the result code, so a cancelled dialog does not block
    // discovery on recreation.
    isSmartLockRequesting = false;
    isSmartLockResolving = false;
    if (resultCode == Activity.RESULT_OK) {
      onCredential(data.<Credential>getParcelableExtra(Credential.EXTRA_KEY));
    } else {
      onCredential(null);
    }
  }

  /**
   * Handles a {@link Credential} obtained through Smart Lock. If there is no credential,
   * launches {@link #launchLoginActivity(String, boolean)}.
   *
   * @param credential the obtained credential (may be {@code null})
   */
  private void onCredential(Credential credential) {
    hideProgress();

    isSmartLockRequesting = false;
    isSmartLockResolving = false;
    // A non-null credential makes isSmartLockStarted() true. It also makes the login button use
    // this ID and password instead of SSO.
    smartLockCredential = credential;

    if (credential != null) {
      userId = credential.getId();
      // Name fallback order: given plus family name, then the full name, then the credential ID
      // itself. This way userName is never null after a credential.
      if (credential.getGivenName() != null && credential.getFamilyName() != null) {
        userName = new NameInfo(credential.getGivenName(), credential.getFamilyName());
      } else if (credential.getName() != null) {
        userName = new NameInfo(credential.getName(), null);
      } else {
        userName = new NameInfo(userId, null);
      }

      updateUi();
      Analytics.trackSsoCredentialSource(this, Analytics.SOURCE_SMART_LOCK);
    } else {
      Log.i(LOG_TAG, "Unable to obtain SmartLock credential");
      launchLoginActivity("", false);
    }
  }

  /**
   * Launches Smart Lock. Note that this call is still asynchronous.
   */
  private void launchSmartLockActivity() {
    // Only try Smart Lock once
    useSmartLock = false;

    // Request a password credential from Smart Lock
    CredentialRequest credentialRequest = new CredentialRequest.Builder()
            .setPasswordLoginSupported(true)
            .build();

    showProgress(R.string.user__progress_general);
    try {
      Auth.CredentialsApi.request(smartLockClient, credentialRequest)
              .setResultCallback(
                      new SmartLockCredentialRequestCallback(this), 15, TimeUnit.SECONDS);
      // Set only after the request was accepted, so a throwing request leaves no Smart Lock state
      // behind.
      isSmartLockRequesting = true;
    } catch (Exception e) {
      // Apparently there was something wrong with Smart Lock
      Log.e(LOG_TAG, "Could not request Smart Lock credential: " + e.toString());

      hideProgress();
      launchLoginActivity("", false);
    }
  }

  /**
   * Checks whether SmartLock is currently in progress.
   *
   * @return {@code true} if requesting or resolving SmartLock or holding its credential;
   * {@code false} otherwise
   */
  private boolean isSmartLockStarted() {
    // Holding a credential counts as started. A restored credential therefore suppresses a new
    // account discovery.
    return isSmartLockRequesting || isSmartLockResolving || smartLockCredential != null;
  }

  private void setViewText(@IdRes int viewId, CharSequence text) {
    TextView tv = findViewById(viewId);
    tv.setText(text);
  }

  /**
   * A safer {@link ViewTreeObserver#removeGlobalOnLayoutListener(ViewTreeObserver.OnGlobalLayoutListener)}.
   *
   * @param observer the {@link ViewTreeObserver} that holds the listener
   * @param listener the {@link android.view.ViewTreeObserver.OnGlobalLayoutListener} to be
   * removed
   */
  @SuppressWarnings("deprecation")
  @TargetApi(16)
  private static void removeOnGlobalLayoutListener(
          ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
    // removeOnGlobalLayoutListener() exists only from API 16. Older releases only have the
    // deprecated method.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      observer.removeGlobalOnLayoutListener(listener);
    } else {
      observer.removeOnGlobalLayoutListener(listener);
    }
  }

  /**
   * Callback for {@link Auth.CredentialsApi#request(GoogleApiClient, CredentialRequest)}.
   */
  private static class SmartLockCredentialRequestCallback
          implements ResultCallback<CredentialRequestResult> {
    /**
     * A weak reference, so a pending Smart Lock request does not keep a finished activity alive.
     */
    private final WeakReference<SsoLoginActivity> activity;

    SmartLockCredentialRequestCallback(SsoLoginActivity parent) {
      activity = new WeakReference<>(parent);
    }

    @Override
    public void onResult(@NonNull CredentialRequestResult credentialRequestResult) {
      SsoLoginActivity parent = activity.get();
      if (parent != null) {
        parent.onSmartLockCredentialRequestResult(credentialRequestResult);
      }
    }
  }

  /**
   * Callback wrapper for {@link LoginHelper#getAvailableAccounts(LoginHelper.AuthCallback)}. Note that
   * this class calls {@link SsoLoginActivity#onAccountLoaded(List)} and
   * {@link SsoLoginActivity#onAccountError(Exception)}, which affects the activity's state.
   */
  private static class LoadAccountCallback implements LoginHelper.AuthCallback<List<AccountInfo>> {
    /**
     * A weak reference, so the pending account task does not keep a finished activity alive.
     * Results for a collected activity are ignored.
     */
    private final WeakReference<SsoLoginActivity> activity;

    /**
     * Creates a new callback for {@link LoginHelper#getAvailableAccounts(LoginHelper.AuthCallback)}.
     *
     * @param activity the parent activity that receives the results
     */
    LoadAccountCallback(@NonNull SsoLoginActivity activity) {
      this.activity = new WeakReference<>(activity);
    }
    @Override
    public void onAuthSuccess(List<AccountInfo> result) {
      SsoLoginActivity parent = activity.get();
      if (parent != null) {
        parent.onAccountLoaded(result);
      }
    }

    @Override
    public void onAuthError(Exception exception) {
      SsoLoginActivity parent = activity.get();
      if (parent != null) {
        parent.onAccountError(exception);
      }
    }
  }

  /**
   * Constructs an intent to launch {@link SsoLoginActivity}.
   */
  public static class Builder {
    private final Context context;

    @Nullable private Intent passwordInputLoginIntent;
    @Nullable private Intent helpIntent;
    @Nullable private Intent privacyPolicyIntent;

    /**
     * Constructs a new builder for {@link SsoLoginActivity}.
     *
     * @param context the parent application context
     */
    public Builder(@NonNull Context context) {
      this.context = context;
      // The help and privacy policy links default to the bundled URL resources. Pass a null intent
      // to hide a link.
      privacyPolicy(R.string.user__privacy_policy_default_url);
      help(R.string.user__help_default_url);
    }

    /**
     * Sets the user input password login screen to use. NULL to use the embedded user input
     * password screen.
     *
     * @param passwordInputLoginIntent the user input password login screen to use (may be @null)
     * @return this constructor builder for chaining
     */
    public Builder passwordInputLogin(@Nullable Intent passwordInputLoginIntent) {
      this.passwordInputLoginIntent = passwordInputLoginIntent;
      return this;
    }

    /**
     * @see #privacyPolicy(Intent)
     */
    public Builder privacyPolicy(@Nullable CharSequence privacyPolicyUrl) {
      return privacyPolicy(UiUtils.getWebIntent(privacyPolicyUrl));
    }

    /**
     * @see #privacyPolicy(Intent)
     */
    public Builder privacyPolicy(@StringRes int privacyPolicyUrlResource) {
      return privacyPolicy(context.getText(privacyPolicyUrlResource));
    }

    /**
     * Sets the privacy policy screen to use. NULL to hide the privacy policy link.
     *
     * @param privacyPolicyIntent the privacy policy screen (may be NULL)
     * @return this constructor builder for chaining
     */
    public Builder privacyPolicy(@Nullable Intent privacyPolicyIntent) {
      this.privacyPolicyIntent = privacyPolicyIntent;
      return this;
    }

    /**
     * @see #help(Intent)
     */
    public Builder help(@Nullable CharSequence helpUrl) {
      return help(UiUtils.getWebIntent(helpUrl));
    }

    /**
     * @see #help(Intent)
     */
    public Builder help(@StringRes int helpUrlResource) {
      return help(context.getText(helpUrlResource));
    }

    /**
     * Sets the help screen to use. NULL to hide the help link.
     *
     * @param helpIntent the help screen to use (may be NULL)
     * @return this constructor builder for chaining
     */
    public Builder help(@Nullable Intent helpIntent) {
      this.helpIntent = helpIntent;
      return this;
    }

    /**
     * Constructs the intent to launch {@link SsoLoginActivity} with the set parameters.
     *
     * @return the intent to launch {@link SsoLoginActivity} with the set parameters
     */
    public Intent build() {
      Intent intent = new Intent(context, SsoLoginActivity.class);

      // Null values are left out. The activity checks for the presence of these extras to decide
      // which links to show.
      if (passwordInputLoginIntent != null) {
        intent.putExtra(IntentExtras.PASSWORD_INPUT_LOGIN_INTENT, passwordInputLoginIntent);
      }

      if (helpIntent != null) {
        intent.putExtra(IntentExtras.HELP_INTENT, helpIntent);
      }

      if (privacyPolicyIntent != null) {
        intent.putExtra(IntentExtras.PRIVACY_POLICY_INTENT, privacyPolicyIntent);
      }

      return intent;
    }

    /**
     * @deprecated Use {@link #passwordInputLogin(Intent)} instead
     */
    @Deprecated public Builder loginIntent(@Nullable Intent loginIntent) {
      return passwordInputLogin(loginIntent);
    }

    /**
     * @deprecated Use {@link #help(CharSequence)} instead
     */
    @Deprecated public Builder helpUrl(@Nullable CharSequence helpUrl) {
      return help(helpUrl);
    }

    /**
     * @deprecated Use {@link #help(Intent)} instead
     */
    @Deprecated public Builder helpIntent(@Nullable Intent helpIntent) {
      return help(helpIntent);
    }

    /**
     * @deprecated Use {@link #privacyPolicy(CharSequence)} instead
     */
    @Deprecated public Builder privacyPolicyUrl(@Nullable CharSequence privacyPolicyUrl) {
      return privacyPolicy(privacyPolicyUrl);
    }

    /**
     * @deprecated Use {@link #privacyPolicy(Intent)} instead
     */
    @Deprecated public Builder privacyPolicyIntent(@Nullable Intent privacyPolicyIntent) {
      return privacyPolicy(privacyPolicyIntent);
    }
  }
}
