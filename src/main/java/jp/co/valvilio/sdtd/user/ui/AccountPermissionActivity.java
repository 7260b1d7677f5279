/*
 * Obtains the GET_ACCOUNTS runtime permission and finishes with RESULT_OK, RESULT_CANCELED or
 * RESULT_PERMANENTLY_DENIED. On first launch it shows a rationale dialog, then asks the system.
 * When the user turns the permission down and the system would no longer show a rationale, it
 * records a permanent denial in private shared preferences, and later launches finish at once with
 * that result. A permissionRequested flag is kept in the saved instance state so a recreated
 * Activity does not issue a second request while the system prompt is pending.
 */
package jp.co.valvilio.sdtd.user.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import jp.co.valvilio.sdtd.user.R;

/**
 * Provides UI for obtaining the GET_ACCOUNTS permission.
 */
@Deprecated
public class AccountPermissionActivity extends BaseLoginActivity {
    /**
     * A custom result code kept apart from RESULT_OK (-1) and RESULT_CANCELED (0) so callers can
     * tell a permanent denial from a one-off refusal.
     */
    public static final int RESULT_PERMANENTLY_DENIED = 100;

    @SuppressWarnings("SpellCheckingInspection")
    private static final String PREF_FILE = "jp.co.valvilio.sdtd.user.permission";
    /**
     * This flag is kept in preferences rather than instance state so it survives process restarts
     * and later launches.
     */
    private static final String KEY_DENIED_PERMANENTLY = "deniedPermanently";
    private static final String LOG_TAG = "PermissionActivity";

    private interface IntentExtras {
        String TITLE = "title";
    }

    private interface PersistedState {
        String PERMISSION_REQUESTED = "permissionRequested";
    }

    private interface RequestCodes {
        int SHOW_PERMISSION_DIALOG = 1;
    }

    private SharedPreferences prefs;
    /**
     * True once a system request has been issued in this Activity instance, including after
     * recreation.
     */
    private boolean permissionRequested;
    /**
     * Held so a new rationale dialog can replace the old one and so onDestroy can dismiss it
     * without leaking its window.
     */
    private Dialog activeDialog;


    /**
     * Returns a {@link Builder} for creating an {@link Intent} to run
     * this Activity.
     *
     * @param context any context
     * @return a new {@link Builder}
     */
    @NonNull
    public static Builder intentBuilder(@NonNull final Context context) {
        return new Builder(context);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user__permission_activity);

        this.prefs = this.getSharedPreferences(PREF_FILE, MODE_PRIVATE);

        // Custom title if provided, default title otherwise
        final CharSequence title = this.getIntent().getCharSequenceExtra(IntentExtras.TITLE);
        if (title != null) {
            this.setTitle(title);
        } else {
            this.setTitle(R.string.user__permission_title);
        }

        // Restore any saved state
        if (savedInstanceState != null) {
            permissionRequested = savedInstanceState.getBoolean(PersistedState.PERMISSION_REQUESTED, false);
        }

        // Work out what we should do next
        if (this.hasAccountsPermission()) {
            this.submitResultAndFinish(RESULT_OK);
        } else if (this.isDeniedPermanently()) {
            this.submitResultAndFinish(RESULT_PERMANENTLY_DENIED);
        } else if (this.isFirstPermissionRequest()) {
            this.showRationaleDialog();
        } else if (!permissionRequested) {
            this.requestRuntimePermission();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(PersistedState.PERMISSION_REQUESTED, this.permissionRequested);
    }

    @Override
    protected void onDestroy() {
        if (this.activeDialog != null) {
            // The listener is cleared first so dismissing during teardown runs no dismiss callback
            // on a destroyed Activity.
            this.activeDialog.setOnDismissListener(null);
            this.activeDialog.dismiss();
        }

        super.onDestroy();
    }

    private void showRationaleDialog() {
        // Any earlier dialog is dismissed so dialogs never stack.
        if (this.activeDialog != null) {
            this.activeDialog.dismiss();
        }

        this.activeDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.user__permission_title)
                .setMessage(R.string.user__permission_message_rationale)
                .setPositiveButton(R.string.user__permission_continue, (dialog, which) -> requestRuntimePermission())
                .setCancelable(false)
                .create();
        this.activeDialog.show();
    }

    private void requestRuntimePermission() {
        // Set before the request so a recreation while the system prompt is up saves true and
        // onCreate does not ask again.
        this.permissionRequested = true;
        final String[] permissions = new String[] { Manifest.permission.GET_ACCOUNTS };
        ActivityCompat.requestPermissions(this, permissions, RequestCodes.SHOW_PERMISSION_DIALOG);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        switch (requestCode) {
            case RequestCodes.SHOW_PERMISSION_DIALOG:
                // An empty grantResults array counts as a denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Log.i(LOG_TAG, "User granted accounts permission");
                    this.submitResultAndFinish(RESULT_OK);
                } else {
                    Log.i(LOG_TAG, "User denied accounts permission");

                    // After a denial, no rationale to show means the user asked not to be asked again
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                        // A rationale to show means the user can still be asked, so any earlier
                        // permanent flag is cleared.
                        this.setDeniedPermanently(false);
                        this.submitResultAndFinish(RESULT_CANCELED);
                    } else {
                        this.setDeniedPermanently(true);
                        this.submitResultAndFinish(RESULT_PERMANENTLY_DENIED);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void submitResultAndFinish(final int result) {
        this.setResult(result);
        this.finish();
    }

    private boolean isDeniedPermanently() {
        // The stored flag is ignored once the permission is granted, for example from system
        // settings.
        return !this.hasAccountsPermission() && this.prefs.getBoolean(KEY_DENIED_PERMANENTLY, false);
    }

    private void setDeniedPermanently(final boolean flag) {
        this.prefs
                .edit()
                .putBoolean(KEY_DENIED_PERMANENTLY, flag)
                .apply();
    }

    private boolean isFirstPermissionRequest() {
        // Before any request, shouldShowRequestPermissionRationale returns false, as it also does
        // after a denial with no rationale. The permissionRequested and isDeniedPermanently checks
        // rule out the second case.
        return (!this.hasAccountsPermission()) && (!this.permissionRequested) && (!this.isDeniedPermanently()) &&
                (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS));
    }

    private boolean hasAccountsPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builder for constructing an {@link Intent} for running this Activity.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;

        public Builder(@NonNull final Context context) {
            this.context = context;
        }

        /**
         * Specifies a custom title for this Activity.
         *
         * @param title the title
         * @return this {@link Builder}
         */
        public Builder title(@Nullable CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Specifies a custom title for this Activity.
         *
         * @param titleRes the title (resource id)
         * @return this {@link Builder}
         */
        public Builder title(@StringRes final int titleRes) {
            // The resource is turned into text at once with the builder's context, and the text
            // replaces any earlier title.
            return this.title(this.context.getText(titleRes));
        }

        /**
         * Builds an {@link Intent}.
         *
         * @return an {@link Intent} for starting this Activity with the chosen
         *         options
         */
        public Intent build() {
            final Intent intent = new Intent(this.context, AccountPermissionActivity.class);

            // The extra is left out when no title was set, and onCreate then uses the default
            // permission title.
            if (this.title != null) {
                intent.putExtra(IntentExtras.TITLE, this.title);
            }

            return intent;
        }
    }
}
