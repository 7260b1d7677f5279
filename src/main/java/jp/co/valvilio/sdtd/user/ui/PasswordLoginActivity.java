package jp.co.valvilio.sdtd.user.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.internal.Utils;
import jp.co.valvilio.sdtd.user.member.NameInfo;
import jp.co.valvilio.sdtd.user.ui.internal.AccountHolderNameTask;

/**
 * An activity that displays a login form using {@code userId} and {@code password}.
 * If a Google Smart Lock client is available, this activity saves the login to
 * Smart Lock after a successful login.
 * The intent of this activity is constructed with
 * {@link jp.co.valvilio.sdtd.user.ui.PasswordLoginActivity.Builder}.
 *
 * This activity returns {@code RESULT_OK} if the login was successful.
 */
public class PasswordLoginActivity extends BaseLoginActivity {

    /**
     * Returns a {@link jp.co.valvilio.sdtd.user.ui.PasswordLoginActivity.Builder} to construct an
     * intent of this activity.
     *
     * @param context the required context of client application
     * @return a new builder
     * @deprecated
     */
    @Deprecated
    public static Builder intentBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    /**
     * Builds the launch intent. The privacy policy, help and password reset links start with
     * default URLs, and registration falls back to a default URL in build().
     */
    public static class Builder {
        /**
         * Creates a new builder to generate an {@link android.content.Intent} that will
         * start PasswordLoginActivity.
         *
         * @param context the required context of client application
         */
        public Builder(@NonNull Context context) {
            this.context = context;
            // Defaults are set here, after the context is assigned, because the int overloads read
            // the string through it. Passing null later clears a default, and build() then leaves
            // that extra out.
            privacyPolicy(R.string.user__privacy_policy_default_url);
            help(R.string.user__help_default_url);
            passwordReset(R.string.user__forgot_password_default_url);
        }

        /**
         * Sets the userId prefilled in the login page.
         * @param userId the userId
         * @return the current builder object
         */
        public Builder userId(@Nullable String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Sets the link to redirect to when user wants to reset a forgotten password.
         *
         * @param url
         * @return the current builder object
         */
        public Builder passwordReset(@Nullable CharSequence url) {
            return passwordReset(UiUtils.getWebIntent(url));
        }

        /**
         * Sets the intent to launch when user wants to reset a forgotten password.
         *
         * @param intent
         * @return the current builder object
         */
        public Builder passwordReset(@Nullable Intent intent) {
            this.passwordResetIntent = intent;
            return this;
        }

        /**
         * Sets the resource identifier to redirect to when user wants to reset a forgotten password.
         *
         * @param urlResId of the link
         * @return the current builder object
         */
        public Builder passwordReset(@StringRes int urlResId) {
            return passwordReset(context.getText(urlResId));
        }

        /**
         * Sets the link to redirect to when user wants to register a new account.
         *
         * @param url
         * @return the current builder object
         */
        public Builder registration(@Nullable CharSequence url) {
            return registration(UiUtils.getWebIntent(url));
        }

        /**
         * Sets the intent to launch when user wants to register a new account.
         *
         * @param intent the intent
         * @return the current builder object
         */
        public Builder registration(@Nullable Intent intent) {
            this.registrationIntent = intent;
            return this;
        }

        /**
         * Sets the resource identifier to redirect to when user wants to register a new account.
         *
         * @param urlResId of the link
         * @return the current builder object
         */
        public Builder registration(@StringRes int urlResId) {
            return registration(context.getText(urlResId));
        }

        /**
         * Sets the link to redirect when user wants to read the privacy policy.
         *
         * @param url
         * @return the current builder object
         */
        public Builder privacyPolicy(@Nullable CharSequence url) {
            return privacyPolicy(UiUtils.getWebIntent(url));
        }

        /**
         * Sets the resource identifier to redirect to when user wants to read the privacy policy.
         *
         * @param urlResId of the link
         * @return the current builder object
         */
        public Builder privacyPolicy(@StringRes int urlResId) {
            return privacyPolicy(context.getText(urlResId));
        }

        /**
         * Sets the intent to launch when user wants to read the privacy policy.
         *
         * @param intent
         * @return the current builder object
         */
        public Builder privacyPolicy(@Nullable Intent intent) {
            this.privacyPolicyIntent = intent;
            return this;
        }

        /**
         * Sets the link to redirect when user wants to read more about the help.
         *
         * @param url
         * @return the current builder object
         */
        public Builder help(@Nullable CharSequence url) {
            return help(UiUtils.getWebIntent(url));
        }

        /**
         * Sets the resource identifier to redirect when user wants to read more about the help.
         *
         * @param urlResId of the link
         * @return the current builder object
         */
        public Builder help(@StringRes int urlResId) {
            return help(context.getText(urlResId));
        }

        /**
         * Sets the intent to launch when user wants to read more about the help.
         *
         * @param intent
         * @return the current builder object
         */
        public Builder help(@Nullable Intent intent) {
            this.helpIntent = intent;
            return this;
        }

        /**
         * Construct the intent to start PasswordLoginActivity
         * @return the build intent
         */
        public Intent build() {
            // Only non-null values become extras. The activity reads the absence of an extra as
            // "hide this link".
            Intent intent = new Intent(context, PasswordLoginActivity.class);
            if (userId != null) {
                intent.putExtra(IntentExtras.USER_ID, userId);
            }
            if (passwordResetIntent != null) {
                intent.putExtra(IntentExtras.PASSWORD_RESET_INTENT, passwordResetIntent);
            }
            // Unlike the other links, registration always gets an extra. A null registration
            // intent falls back to the default register URL, so the register link can't be removed
            // through the builder.
            if (registrationIntent != null) {
                intent.putExtra(IntentExtras.REGISTRATION_INTENT, registrationIntent);
            } else {
                intent.putExtra(IntentExtras.REGISTRATION_INTENT,
                        UiUtils.getWebIntent(context.getText(R.string.user__register_default_url)));
            }
            if (privacyPolicyIntent != null) {
                intent.putExtra(IntentExtras.PRIVACY_POLICY_INTENT, privacyPolicyIntent);
            }
            if (helpIntent != null) {
                intent.putExtra(IntentExtras.HELP_INTENT, helpIntent);
            }
            return intent;
        }

        /**
         * See {@link #passwordReset(CharSequence)}
         *
         * @deprecated
         */
        @Deprecated
        public Builder forgotPasswordUrl(@Nullable CharSequence url) {
            return passwordReset(url);
        }

        /**
         * See {@link #passwordReset(Intent)}
         *
         * @deprecated
         */
        @Deprecated
        public Builder forgotPasswordIntent(@Nullable Intent intent) {
            return passwordReset(intent);
        }

        /**
         * See {@link #registration(CharSequence)}
         *
         * @deprecated
         */
        @Deprecated
        public Builder registrationUrl(@Nullable CharSequence url) {
            return registration(url);
        }

        /**
         * See {@link #registration(Intent)}
         *
         * @deprecated
         */
        @Deprecated
        public Builder registrationIntent(@Nullable Intent intent) {
            return registration(intent);
        }

        /**
         * See {@link #help(CharSequence)}
         *
         * @deprecated
         */
        @Deprecated
        public Builder helpUrl(@Nullable CharSequence url) {
            return help(url);
        }

        /**
         * See {@link #help(Intent)}
         *
         * @deprecated
         */
        @Deprecated
        public Builder helpIntent(@Nullable Intent intent) {
            return help(intent);
        }

        /**
         * See {@link #privacyPolicy(CharSequence)}
         *
         * @deprecated
         */
        @Deprecated
        public Builder privacyPolicyUrl(@Nullable CharSequence url) {
            return privacyPolicy(url);
        }

        /**
         * See {@link #privacyPolicy(Intent)}
         *
         * @deprecated
         */
        @Deprecated
        public Builder privacyPolicyIntent(@Nullable Intent intent) {
            return privacyPolicy(intent);
        }

        /**
         * This method does nothing.
         * @deprecated
         */
        @Deprecated
        public Builder showPermissionRequiredInfo(boolean showInfo) {
            return this;
        }

        /**
         * Used for resource lookups and as the intent's package context.
         */
        private final Context context;
        private String userId;
        private Intent passwordResetIntent;
        private Intent registrationIntent;
        private Intent privacyPolicyIntent;
        private Intent helpIntent;
    }

    /**
     * A callback to track the result of trying to save credentials to Smart Lock.
     */
    private static class SmartLockSaveCredentialCallback implements ResultCallback<Status> {
        /**
         * The save can take up to 15 seconds. The weak reference keeps a pending result from
         * holding a finished activity. If the activity is gone, the result is dropped.
         */
        private final WeakReference<PasswordLoginActivity> activity;

        SmartLockSaveCredentialCallback(PasswordLoginActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onResult(@NonNull Status status) {
            PasswordLoginActivity activity = this.activity.get();
            if (activity != null) {
                activity.onSmartLockSaveCredentialStatus(status);
            }
        }
    }

    // Result code set when returning from the application details screen.
    public static final int RESULT_RETRY_SSO = 100;

    private GoogleApiClient smartLockClient;
    private String userId;
    private String password;
    private EditText userIdView;
    private EditText passwordView;
    private CheckBox showPasswordView;
    private AccountHolderNameTask accountHolderNameTask;
    private AccountHolderNameTask.Callback accountHolderNameCallback;

    private static final String LOG_TAG = "jp.co.valvilio.sdtd.user.ui.PasswordLoginActivity";

    private interface RequestCodes {
        int SHOW_APPLICATION_DETAILS = 1;

        // Google Smart Lock
        int SAVE_SMART_LOCK_CREDENTIAL = 2;
    }

    private interface IntentExtras {
        String USER_ID = "userId";
        String PASSWORD_RESET_INTENT = "passwordResetIntent";
        String REGISTRATION_INTENT = "registrationIntent";
        String PRIVACY_POLICY_INTENT = "ppIntent";
        String HELP_INTENT = "helpIntent";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The client may be null. onAuthSuccess then skips Smart Lock and finishes directly.
        this.smartLockClient = UiUtils.newSmartLockClient(this, 99991);

        Intent intent = getIntent();
        // Only the presence of each extra matters here. build() leaves out null intents, so a
        // missing extra means no destination and the link is hidden below.
        boolean hasPasswordResetIntent = intent.hasExtra(IntentExtras.PASSWORD_RESET_INTENT);
        boolean hasPrivacyPolicyIntent = intent.hasExtra(IntentExtras.PRIVACY_POLICY_INTENT);
        boolean hasHelpIntent = intent.hasExtra(IntentExtras.HELP_INTENT);

        setContentView(R.layout.user__base_activity);
        ViewStub stub = findViewById(R.id.user__main_view_stub);
        stub.setLayoutResource(R.layout.user__passwordlogin_main_view);
        stub.inflate();
        // The login layout is inflated into the shared base layout's stub, so the views below
        // exist only after inflate().
        setTitle(R.string.user__login);

        Button loginButton = findViewById(R.id.user__login);
        Button registerButton = findViewById(R.id.user__register);
        TextView privacyNotice = findViewById(R.id.user__privacy_policy_notice);
        TextView forgotPasswordLink = findViewById(R.id.user__forgot_userid_password);
        TextView privacyPolicyLink = findViewById(R.id.user__privacy_policy);
        TextView helpLink = findViewById(R.id.user__help);

        // Hide links for which no destinations exist.
        if (!hasPasswordResetIntent) {
            forgotPasswordLink.setVisibility(View.GONE);
        }

        if (!hasPrivacyPolicyIntent) {
            privacyPolicyLink.setVisibility(View.GONE);
        }

        if (!hasHelpIntent) {
            helpLink.setVisibility(View.GONE);
        }

        loginButton.setOnClickListener(wrappedClickListener((v) -> {
            // Unchecking re-masks the password through the checkbox listener, so it isn't left in
            // plain text while the login runs.
            showPasswordView.setChecked(false);
            // The values are kept in fields because onAuthSuccess builds the Smart Lock credential
            // from them.
            userId = userIdView.getText().toString();
            password = passwordView.getText().toString();
            login(userId, password);
        }));

        registerButton.setOnClickListener(wrappedClickListener((v) -> {
            sendLocalBroadcast("com.rakuten.esd.sdk.events.user.login.register");
            // Builder.build() always puts this extra, with either the caller's intent or the
            // default register URL.
            UiUtils.launchIntent(this, intent.getParcelableExtra(
                    IntentExtras.REGISTRATION_INTENT));
        }));

        forgotPasswordLink.setOnClickListener(wrappedClickListener((v) -> {
            sendLocalBroadcast("com.rakuten.esd.sdk.events.user.login.forgot_password");
            UiUtils.launchIntent(this, intent
                    .getParcelableExtra(IntentExtras.PASSWORD_RESET_INTENT));
        }));

        privacyPolicyLink.setOnClickListener(wrappedClickListener((v) -> {
            sendLocalBroadcast("com.rakuten.esd.sdk.events.user.login.privacypolicy_at_login");
            UiUtils.launchIntent(this, intent
                    .getParcelableExtra(IntentExtras.PRIVACY_POLICY_INTENT));
        }));

        helpLink.setOnClickListener(wrappedClickListener((v) -> {
            sendLocalBroadcast("com.rakuten.esd.sdk.events.user.login.help_at_login");
            UiUtils.launchIntent(this, intent
                    .getParcelableExtra(IntentExtras.HELP_INTENT));
        }));

        // The privacy notice text comes from Utils, separate from the optional privacy policy link
        // above.
        privacyNotice.setText(Utils.getPrivacyNoticeText(this));

        userIdView = findViewById(R.id.user__userid);
        passwordView = findViewById(R.id.user__password);
        showPasswordView = findViewById(R.id.user__show_password);

        showPasswordView.setOnCheckedChangeListener((v, isChecked) -> {
            // A null transformation shows the password in plain text, and a new
            // PasswordTransformationMethod masks it again.
            passwordView.setTransformationMethod(isChecked
                    ? null
                    : new PasswordTransformationMethod());
            // Swapping the transformation can move the cursor. It is put back at the end of the
            // text.
            passwordView.setSelection(passwordView.getText().length());
        });

        // Prefill only on a fresh start. On recreation the EditText restores its own text, which
        // may include the user's edits.
        if (savedInstanceState == null) {
            String extraUserId = getIntent().getStringExtra(IntentExtras.USER_ID);
            // An empty or missing user id leaves the field blank and the focus where the layout
            // puts it.
            if (!TextUtils.isEmpty(extraUserId)) {
                userId = extraUserId;
                userIdView.setText(extraUserId);
                // Get focus on the password field for the best typing experience.
                passwordView.requestFocus();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops a lookup still pending when the activity is destroyed. Clearing the
        // field prevents a second cancel.
        if (accountHolderNameTask != null) {
            accountHolderNameTask.cancel(true);
            accountHolderNameTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The outcome of the Smart Lock dialog is ignored. The login already succeeded, so the
            // activity finishes with RESULT_OK whether or not the user saved.
            case RequestCodes.SAVE_SMART_LOCK_CREDENTIAL:
                postSmartLockSavedCredential();
                break;

            case RequestCodes.SHOW_APPLICATION_DETAILS:
                // The application details screen leads back with RESULT_RETRY_SSO, not RESULT_OK.
                setResult(RESULT_RETRY_SSO);
                finish();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAuthSuccess(Void result) {
        // The user has now signed in; save the credential to Smart Lock if available.
        if (smartLockClient != null) {
            // userId and password are the values captured when the login button was pressed.
            Credential.Builder builder = new Credential.Builder(userId).setPassword(password);
            // The callback runs after the account-holder lookup. A null accountInfo, or one with
            // neither first nor last name, saves the credential without a display name.
            accountHolderNameCallback = (accountInfo) -> {
                if (accountInfo != null) {
                    NameInfo nameInfo = NameInfo.fromAccountInfo(accountInfo);
                    if (nameInfo.getFirstName() != null || nameInfo.getLastName() != null) {
                        builder.setName(nameInfo.getDisplayName(this, userId));
                    }
                }

                try {
                    // With the 15-second timeout, a save that never answers still ends in a
                    // Status. That status is not a resolution request, so the activity finishes.
                    Auth.CredentialsApi.save(smartLockClient, builder.build()).setResultCallback(
                            new SmartLockSaveCredentialCallback(this), 15, TimeUnit.SECONDS);
                } catch (Exception ex) {
                    Log.e(LOG_TAG,
                            "Could not save the credential into Smart Lock: " + ex.toString());
                    postSmartLockSavedCredential();
                }
            };
            // The task is kept so onDestroy can cancel it if the activity goes away before the
            // lookup returns.
            accountHolderNameTask = AccountHolderNameTask.execute(userId, accountHolderNameCallback);
        } else {
            postSmartLockSavedCredential();
        }
    }

    private View.OnClickListener wrappedClickListener(
            @NonNull View.OnClickListener clickListener) {
        // Every wrapped click drops focus and hides the soft keyboard before its action runs. The
        // keyboard is then gone before another screen is launched.
        return (currentView) -> {
            if (getCurrentFocus() != null) {
                getCurrentFocus().clearFocus();
            }
            Utils.hideSoftInput(PasswordLoginActivity.this, currentView);
            clickListener.onClick(currentView);
        };
    }

    /**
     * Callback for {@link SmartLockSaveCredentialCallback} to track saving credentials to
     * Google Smart Lock status.
     */
    private void onSmartLockSaveCredentialStatus(Status status) {
        // Only RESOLUTION_REQUIRED with an attached resolution starts the system dialog. Its
        // answer arrives in onActivityResult under SAVE_SMART_LOCK_CREDENTIAL, and every other
        // status finishes now.
        boolean needsResolution =
                status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED;
        boolean handledResolution = false;
        if (needsResolution && status.hasResolution()) {
            try {
                status.startResolutionForResult(this, RequestCodes.SAVE_SMART_LOCK_CREDENTIAL);
                handledResolution = true;
            } catch (IntentSender.SendIntentException ex) {
            }
        }

        // Reached when no resolution is needed or starting it threw, so the activity never waits
        // for a dialog that isn't shown.
        if (!handledResolution) {
            // Nothing to resolve, or the resolution could not be started.
            postSmartLockSavedCredential();
        }
    }

    /**
     * This is the single exit after a successful login. Every Smart Lock path, including errors
     * and timeouts, ends here with RESULT_OK.
     */
    private void postSmartLockSavedCredential() {
        hideProgress();
        setResult(RESULT_OK);
        finish();
    }

}
