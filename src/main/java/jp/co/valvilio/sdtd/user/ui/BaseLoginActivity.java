package jp.co.valvilio.sdtd.user.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.internal.Utils;
import jp.co.valvilio.sdtd.user.ui.internal.WeakAuthCallback;
import jp.co.valvilio.sdtd.user.util.LoginHelper;

/**
 * Base class for Activities which are concerned with logging in/out (e.g.
 * {@link PasswordLoginActivity}, {@link LogoutActivity}). Handles starting background
 * tasks and showing them in a loading dialog, as well as receiving results from
 * those background tasks and dismissing the loading dialog.
 */
public abstract class BaseLoginActivity extends BaseActivity implements LoginHelper.AuthCallback<Void> {

    private static final String LOG_TAG = "BaseLoginActivity";

    private ProgressDialog progressDialog;
    private AsyncTask<Void, Void, Void> runningTask;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.progressDialog = new ProgressDialog(this);
        // Not cancelable: the dialog only closes through hideProgress, either when a result
        // arrives or when the task is cancelled.
        this.progressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        // Cancels the task and dismisses the dialog before the Activity goes away, so the dialog
        // does not outlive its window.
        this.cancelTask();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation is treated as a cancel.
                this.setResult(RESULT_CANCELED);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Logs in to Rakuten ID and displays a loading dialog until the login
     * result is delivered to
     * {@link #onAuthSuccess(Void)}/{@link #onAuthError(Exception)}.
     *
     * @param username the RID username
     * @param password the RID password
     */
    protected final void login(final String username, final String password) {
        // On empty input an error is shown and no task or progress dialog is started.
        if (TextUtils.isEmpty(username)) {
            showMessage(R.string.user__error_missing_username);
        } else if (TextUtils.isEmpty(password)) {
            showMessage(R.string.user__error_missing_password);
        } else {
            this.setTaskWithMessage(R.string.user__progress_login, LoginHelper.login(username, password, new WeakAuthCallback(this)));
        }
    }

    /**
     * Logs in to Rakuten ID and displays a loading dialog until the login
     * result is delivered to
     * {@link #onAuthSuccess(Void)}/{@link #onAuthError(Exception)}.
     *
     * Functionally identical to
     * {@link #login(String, String)} but with a null password.
     *
     * @param username the RID username
     */
    protected final void ssoLogin(final String username) {
        if (TextUtils.isEmpty(username)) {
            showMessage(R.string.user__error_missing_username);
        } else {
            // A null password is the only difference from login.
            this.setTaskWithMessage(R.string.user__progress_login, LoginHelper.login(username, null, new WeakAuthCallback(this)));
        }
    }

    /**
     * Logs out of the currently-logged-in Rakuten ID account
     * and displays a loading dialog until the logout result
     * is delivered to {@link #onAuthSuccess(Void)}/
     * {@link #onAuthError(Exception)}.
     *
     * @param removeAccount if true, remove the RID account from this device
     */
    protected final void logout(final boolean removeAccount) {
        this.setTaskWithMessage(R.string.user__progress_logout, LoginHelper.logout(this, removeAccount, new WeakAuthCallback(this)));
    }

    /**
     * Cancels this Activity if not logged in.
     */
    protected void cancelIfNotLoggedIn() {
        // finish() does not return early, so callers in onCreate must still stop their own setup
        // after this call.
        final boolean loggedIn = LoginManager.getInstance().getLoginService().isLoggedIn();
        if (!loggedIn) {
            this.setResult(RESULT_CANCELED);
            this.finish();
        }
    }

    @Override
    public void onAuthSuccess(final Void result) {
        // The dialog is hidden before finishing, so it is not left attached to a finished
        // Activity.
        this.hideProgress();
        this.setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onAuthError(final Exception ex) {
        // On error the Activity stays open so the user can retry. When resolveError returns false,
        // the error is only logged here.
        this.hideProgress();

        Log.w(LOG_TAG, "AuthException: " + ex.getMessage(), ex);
        if (!LoginHelper.resolveError(this, ex)) {
            Log.e(LOG_TAG, "Unresolvable authentication error", ex);
        }
    }


    /**
     * Shows an error with the provided message.
     *
     * @param message a message to display
     * @deprecated pass in a {@link CharSequence} instead.
     */
    @Deprecated
    protected void showMessage(final String message) {
        Utils.showError(this, message);
    }

    /**
     * Shows an error with the provided message.
     *
     * @param message a message to display
     */
    protected void showMessage(final CharSequence message) {
        Utils.showError(this, message);
    }

    /**
     * Shows an error with the provided message.
     *
     * @param messageResId a string resource showing the message to display
     */
    protected void showMessage(@StringRes final int messageResId) {
        Utils.showError(this, messageResId);
    }

    /**
     * Displays a loading dialog with the provided message resource.
     *
     * @param messageResId the message to show (string resource id)
     */
    protected void showProgress(final int messageResId) {
        this.progressDialog.setMessage(this.getString(messageResId));
        this.progressDialog.show();
    }

    /**
     * Hides the loading dialog.
     */
    protected void hideProgress() {
        // Guarded so a call with no dialog showing, for example from cancelTask, does nothing.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Sends a local broadcast with the provided action name.
     *
     * @param actionName the name of the broadcast to send
     */
    protected void sendLocalBroadcast(final String actionName) {
        Intent intent = new Intent(actionName);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * @return a new, empty {@link PrivacyPolicyResult} instance
     * @deprecated doesn't really do anything anymore.
     */
    @Deprecated
    protected PrivacyPolicyResult getLastPrivacyPolicyResult() {
        return new PrivacyPolicyResult();
    }

    private void cancelTask() {
        if (this.runningTask != null) {
            // Passing true allows the task's thread to be interrupted. The reference is cleared so
            // a repeated call only hides the dialog.
            this.runningTask.cancel(true);
            this.runningTask = null;
        }

        this.hideProgress();
    }

    private void setTaskWithMessage(@StringRes final int messageResId, final AsyncTask<Void, Void, Void> newTask) {
        // Any earlier task is cancelled first, so only one login or logout task is tracked at a
        // time.
        this.cancelTask();
        this.showProgress(messageResId);
        this.runningTask = newTask;
    }

    /**
     * @deprecated does nothing.
     */
    @Deprecated
    protected void savePrivacyPolicyResult(final PrivacyPolicyResult privacyPolicyResult) {
    }
}
