/*
 * Runs a re-authentication screen for the user who is already logged in, and ends with RESULT_OK
 * or RESULT_CANCELED. Callers configure it through the nested Builder, which packs a message,
 * three optional link intents and a fingerprint flag into extras; onCreate and onClick read those
 * extras back. On creation the content stays hidden until an asynchronous account-name lookup
 * returns. The user then confirms either through the fingerprint dialog, whose callbacks arrive in
 * the onFingerprint… methods, or by password through the inherited login, whose outcome arrives in
 * onAuthSuccess or onAuthError. A flag set in onActivityResult is consumed in onResumeFragments to
 * show the dialog later.
 */
package jp.co.valvilio.sdtd.user.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.account.AccountInfo;
import jp.co.valvilio.sdtd.user.internal.Analytics;
import jp.co.valvilio.sdtd.user.member.NameInfo;
import jp.co.valvilio.sdtd.user.ui.internal.AccountHolderNameTask;
import jp.co.valvilio.sdtd.user.util.LoginHelper;

/**
 * This is a re-authentication Activity that is used to confirm user's identity
 * before allowing to perform certain action in their account.
 */
@SuppressWarnings("UnusedDeclaration")
public class VerificationActivity extends BaseLoginActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, FingerprintVerificationDialog.FingerprintVerificationCallback {

    /**
     * Extra keys shared by Builder.build, which writes them, and the activity, which reads them,
     * so both sides always use the same names.
     */
    private interface IntentExtras {
        String MESSAGE = "message";
        String PASSWORD_RESET_INTENT = "passwordResetIntent";
        String PRIVACY_POLICY_INTENT = "ppIntent";
        String HELP_INTENT = "helpIntent";
        String FINGERPRINT_ENABLED = "fingerprintEnabled";
    }

    /**
     * onActivityResult handles only this request code and passes every other code to the
     * superclass.
     */
    private interface RequestCodes {
        int ASK_FOR_GET_ACCOUNT_PERMISSION = 1;
    }

    private String userId;
    private TextView nameView;
    private CheckBox showPasswordView;
    private EditText passwordView;
    private View scrollLayout;
    /**
     * Set in onActivityResult and cleared in onResumeFragments, so the fingerprint dialog is shown
     * only once fragment state has been resumed rather than from inside the result callback.
     */
    private boolean showFingerprintVerificationDialog;
    private AccountHolderNameTask accountHolderNameTask;
    private AccountHolderNameTask.Callback accountHolderNameCallback;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelIfNotLoggedIn();
        setMainView(R.layout.user__verification_main_view);

        Analytics.trackVerificationStarted(this);

        final Button confirmButton = findViewById(R.id.user__confirm);
        final TextView message = findViewById(R.id.user__message);
        final TextView forgotPassword = findViewById(R.id.user__forgot_userid_password);
        final TextView privacyPolicy = findViewById(R.id.user__privacy_policy);
        final TextView help = findViewById(R.id.user__help);

        confirmButton.setOnClickListener(this);
        message.setText(getIntent().getCharSequenceExtra(IntentExtras.MESSAGE));
        forgotPassword.setOnClickListener(this);
        // Each link is shown only when its extra exists; Builder.build omits null intents, so
        // passing null for a link hides it.
        forgotPassword.setVisibility(getIntent().hasExtra(IntentExtras.PASSWORD_RESET_INTENT) ? View.VISIBLE : View.GONE);
        privacyPolicy.setOnClickListener(this);
        privacyPolicy.setVisibility(getIntent().hasExtra(IntentExtras.PRIVACY_POLICY_INTENT) ? View.VISIBLE : View.GONE);
        help.setOnClickListener(this);
        help.setVisibility(getIntent().hasExtra(IntentExtras.HELP_INTENT) ? View.VISIBLE : View.GONE);

        scrollLayout = findViewById(R.id.user__scroll_view);
        nameView = findViewById(R.id.user__name);
        passwordView = findViewById(R.id.user__password);
        showPasswordView = findViewById(R.id.user__show_password);
        showPasswordView.setOnCheckedChangeListener(this);

        userId = LoginManager.getInstance().getLoginService().getUserId();
        // Hidden until setNameInfo fills in the account name, so the form never appears with an
        // empty name line.
        scrollLayout.setVisibility(View.GONE);

        // Only on first creation, so recreating the activity neither opens another fingerprint
        // dialog nor changes the keyboard again.
        if (savedInstanceState == null) {
            final boolean fingerprintSupported = LoginManager
                    .getInstance()
                    .getFingerprintService()
                    .isFingerprintSupported();

            // Both conditions must hold; for example, if the extra is true but the device does not
            // support fingerprints, the result is false, so no dialog opens and the keyboard is
            // shown for password entry.
            final boolean fingerprintEnabled = fingerprintSupported &&
                    getIntent().getBooleanExtra(IntentExtras.FINGERPRINT_ENABLED, false);

            if (fingerprintEnabled) {
                showFingerprintVerificationDialog();
            }

            showKeyboard(!fingerprintEnabled);
        }

        // The name lookup and its progress indicator run only when the login service returns a
        // user id; this happens on every onCreate, including recreation.
        if (userId != null) {
            showProgress(R.string.user__progress_general);

            // Hides the progress indicator and passes null when no account info came back, which
            // makes setNameInfo fall back to the raw user id.
            accountHolderNameCallback = new AccountHolderNameTask.Callback() {

                @Override
                public void onAccountInfo(@Nullable AccountInfo accountInfo) {
                    hideProgress();
                    setNameInfo(accountInfo != null ? NameInfo.fromAccountInfo(accountInfo) : null);
                }
            };

            accountHolderNameTask = AccountHolderNameTask.execute(userId, accountHolderNameCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the pending lookup when the activity goes away and clears the reference so it is
        // not cancelled twice.
        if (accountHolderNameTask != null) {
            accountHolderNameTask.cancel(true);
            accountHolderNameTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCodes.ASK_FOR_GET_ACCOUNT_PERMISSION) {
            if (resultCode == Activity.RESULT_OK) {
                // The dialog is not shown here; onResumeFragments picks up the flag and shows it.
                showFingerprintVerificationDialog = true;

            } else {
                // Without the permission, verification falls back to the password field with the
                // keyboard up.
                showKeyboard(true);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        if (showFingerprintVerificationDialog) {
            // The flag is cleared first so a later resume does not open the dialog again; the
            // keyboard is hidden because the dialog now takes input.
            showFingerprintVerificationDialog = false;
            showFingerprintVerificationDialog();
            showKeyboard(false);
        }
    }

    /**
     * Uses the same message extra as the main screen, and the fragment is registered under the tag
     * "fingerprint".
     */
    private void showFingerprintVerificationDialog() {
        new FingerprintVerificationDialog.Builder(this)
                .message(getIntent().getCharSequenceExtra(IntentExtras.MESSAGE))
                .build()
                .show(getSupportFragmentManager(), "fingerprint");
    }

    @Override
    public void onClick(final View source) {
        Intent intent = null;

        if (source.getId() == R.id.user__confirm) {
            // Unchecking fires onCheckedChanged when the box was checked, which masks the password
            // again before the login attempt.
            showPasswordView.setChecked(false);
            login(userId, passwordView.getText().toString());

        } else if (source.getId() == R.id.user__forgot_userid_password) {
            intent = getIntent().getParcelableExtra(IntentExtras.PASSWORD_RESET_INTENT);

        } else if (source.getId() == R.id.user__help) {
            intent = getIntent().getParcelableExtra(IntentExtras.HELP_INTENT);

        } else if (source.getId() == R.id.user__privacy_policy) {
            intent = getIntent().getParcelableExtra(IntentExtras.PRIVACY_POLICY_INTENT);
        }

        // The confirm branch and any unknown view leave intent null, so nothing is launched for
        // them.
        if (intent != null) {
            UiUtils.launchIntent(this, intent);
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton checkView, final boolean isChecked) {
        if (checkView.getId() == R.id.user__show_password) {
            // A null transformation shows plain text. Moving the selection to the text length
            // keeps the cursor at the end after the swap.
            passwordView.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
            passwordView.setSelection(passwordView.getText().length());
        }
    }

    @Override
    public void onAuthSuccess(final Void v) {
        // Password success is tracked separately from fingerprint success and then finishes with
        // RESULT_OK.
        Analytics.trackVerificationEnded(this, Analytics.RESULT_PASSWORD);
        submitAndFinish(Activity.RESULT_OK);
    }

    @Override
    public void onAuthError(final Exception ex) {
        // Only the failure is tracked here; the activity stays open, so the user can try again.
        super.onAuthError(ex);
        Analytics.trackVerificationEnded(this, Analytics.RESULT_FAILED);
    }

    /**
     * Hides any progress indicator before setting the result, then closes the activity.
     */
    private void submitAndFinish(final int result) {
        hideProgress();
        setResult(result);
        finish();
    }

    /**
     * Does nothing when the input method service is unavailable. When showing, focus moves to the
     * password field first so the soft keyboard targets it.
     */
    private void showKeyboard(final boolean show) {
        final InputMethodManager imm =
                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            if (show) {
                passwordView.requestFocus();
                imm.showSoftInput(passwordView, InputMethodManager.SHOW_IMPLICIT);

            } else {
                imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
            }
        }
    }

    private void setNameInfo(final NameInfo nameInfo) {
        String displayName;

        // Display name fallback to user ID when it fails to resolve
        if (nameInfo != null) {
            displayName = nameInfo.getDisplayName(this, userId);

        } else {
            displayName = userId;
        }

        // The string resource is formatted with the name and parsed as HTML so markup in the
        // resource is rendered; only then is the form revealed.
        nameView.setText(Html.fromHtml(getString(R.string.user__verification_user, displayName)));
        scrollLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFingerprintVerificationSuccess() {
        Analytics.trackVerificationEnded(this, Analytics.RESULT_FINGERPRINT);
        submitAndFinish(Activity.RESULT_OK);
    }

    @Override
    public void onFingerprintVerificationCancelled() {
        // Cancelling the fingerprint dialog ends the whole verification as cancelled, not just the
        // dialog.
        Analytics.trackVerificationEnded(this, Analytics.RESULT_CANCELED);
        submitAndFinish(Activity.RESULT_CANCELED);
    }

    @Override
    public void onUsePasswordVerification() {
        // The user chose the password path from the dialog, so the password field takes focus and
        // the keyboard opens.
        passwordView.requestFocus();
        showKeyboard(true);
    }

    @Override
    public void onFingerprintVerificationError(final Exception exception) {
        // The error is only shown as a localized message; the activity stays open and the password
        // path remains available.
        showMessage(LoginHelper.toLocalizedMessage(this, exception));
    }

    /**
     * Creates a builder for a verification intent
     *
     * @param context the context
     * @return the builder
     */
    @Deprecated
    public static Builder intentBuilder(@NonNull final Context context) {
        // Kept for existing callers; it is the same as calling the Builder constructor directly.
        return new Builder(context);
    }

    /**
     * Builder used to build an intent for verification activity.
     */
    public static class Builder {
        /**
         * Every field except context is first filled with defaults by the constructor and can be
         * overridden before build.
         */
        private final Context context;
        private CharSequence message;
        private Intent passwordResetIntent;
        private Intent privacyPolicyIntent;
        private Intent helpIntent;
        private boolean fingerprintEnabled;

        /**
         * Defaults: fingerprint enabled, a default message, and web intents for the default
         * privacy policy, help and password reset URLs taken from string resources.
         */
        public Builder(@NonNull final Context context) {
            this.context = context;

            fingerprintEnabled(true);
            message(R.string.user__fingerprint_default_message);
            privacyPolicy(R.string.user__privacy_policy_default_url);
            help(R.string.user__help_default_url);
            passwordReset(R.string.user__forgot_password_default_url);
        }

        public Builder message(@Nullable final CharSequence value) {
            message = value;
            return this;
        }

        public Builder message(@StringRes final int value) {
            return message(context.getText(value));
        }

        /**
         * The text is treated as a URL and converted to a web intent by UiUtils.getWebIntent, then
         * stored through the Intent overload.
         */
        public Builder passwordReset(@Nullable final CharSequence value) {
            return passwordReset(UiUtils.getWebIntent(value));
        }

        public Builder passwordReset(@Nullable final Intent intent) {
            passwordResetIntent = intent;
            return this;
        }

        /**
         * Resource overloads resolve the text from the context and delegate to the CharSequence
         * overload, so a resource id ends up as a web intent too.
         */
        public Builder passwordReset(@StringRes final int value) {
            return passwordReset(context.getText(value));
        }

        public Builder privacyPolicy(@Nullable final CharSequence value) {
            return privacyPolicy(UiUtils.getWebIntent(value));
        }

        public Builder privacyPolicy(@StringRes final int value) {
            return privacyPolicy(context.getText(value));
        }

        public Builder privacyPolicy(@Nullable final Intent intent) {
            privacyPolicyIntent = intent;
            return this;
        }

        public Builder help(@Nullable final CharSequence value) {
            return help(UiUtils.getWebIntent(value));
        }

        public Builder help(@StringRes final int value) {
            return help(context.getText(value));
        }

        public Builder help(@Nullable final Intent intent) {
            helpIntent = intent;
            return this;
        }

        public Builder fingerprintEnabled(final boolean value) {
            fingerprintEnabled = value;
            return this;
        }

        /**
         * Null message or link intents are left out so the activity hides those links, while the
         * fingerprint flag is always written, so the activity never falls back to its default
         * false.
         */
        public Intent build() {
            final Intent intent = new Intent(context, VerificationActivity.class);

            if (message != null) {
                intent.putExtra(IntentExtras.MESSAGE, message);
            }

            if (passwordResetIntent != null) {
                intent.putExtra(IntentExtras.PASSWORD_RESET_INTENT, passwordResetIntent);
            }

            if (privacyPolicyIntent != null) {
                intent.putExtra(IntentExtras.PRIVACY_POLICY_INTENT, privacyPolicyIntent);
            }

            if (helpIntent != null) {
                intent.putExtra(IntentExtras.HELP_INTENT, helpIntent);
            }

            intent.putExtra(IntentExtras.FINGERPRINT_ENABLED, fingerprintEnabled);
            return intent;
        }

        /**
         * This and the following deprecated methods only forward to the current setters of the
         * same meaning.
         */
        @Deprecated
        public Builder withFingerprint(final boolean value) {
            return fingerprintEnabled(value);
        }

        @Deprecated
        public Builder forgotPasswordUrl(@Nullable final CharSequence value) {
            return passwordReset(value);
        }

        @Deprecated
        public Builder forgotPasswordIntent(@Nullable final Intent intent) {
            return passwordReset(intent);
        }

        @Deprecated
        public Builder helpUrl(@Nullable final CharSequence value) {
            return help(value);
        }

        @Deprecated
        public Builder helpIntent(@Nullable final Intent intent) {
            return help(intent);
        }

        @Deprecated
        public Builder privacyPolicyUrl(@Nullable final CharSequence value) {
            return privacyPolicy(value);
        }

        @Deprecated
        public Builder privacyPolicyIntent(@Nullable final Intent intent) {
            return privacyPolicy(intent);
        }
    }
}
