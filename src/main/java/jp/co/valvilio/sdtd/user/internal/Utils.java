/*
 * Static helpers for the SDK: a process-wide flag telling whether the logged-in account was
 * removed from outside, toast errors, the app's own ApplicationInfo, an autofill check, the
 * privacy notice text and hiding the keyboard.
 */
package jp.co.valvilio.sdtd.user.internal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.valvilio.sdtd.user.R;

/**
 * SDK helpers shared by the login service and the screens.
 */
public final class Utils {

    /** Set by the account service when it finds the logged-in user's account gone. */
    private static final AtomicBoolean accountExternallyRemoved = new AtomicBoolean(false);

    private Utils() {
    }

    /**
     * @return the flag's previous value; the flag is set to the given one
     */
    public static boolean swapAccountExternallyRemoved(boolean removed) {
        // getAndSet reads and replaces the flag in one atomic step, so a caller passing false both
        // learns of a removal and clears it, and two threads cannot both see the same true.
        return accountExternallyRemoved.getAndSet(removed);
    }

    public static void showError(Activity activity, CharSequence message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static void showError(Activity activity, @StringRes int message) {
        showError(activity, activity.getText(message));
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context, int flags) {
        try {
            // Looks up this app's own package; a missing package yields null rather than an
            // exception.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAutofillEnabled(Context context) {
        // AutofillManager exists only from API 26 (O), so older devices always report autofill as
        // off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        AutofillManager autofillManager = context.getSystemService(AutofillManager.class);
        // A null service, as on devices without autofill, also counts as disabled.
        return autofillManager != null && autofillManager.isEnabled();
    }

    public static CharSequence getPrivacyNoticeText(Context context) {
        return context.getText(R.string.user__privacy_notice);
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service there is no keyboard to hide.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
