/*
 * Shows a non-cancelable logout confirmation whose title and message come from the argument bundle
 * that Builder fills, with string resources and the app label as defaults. The positive button
 * logs out through LoginHelper and then dismisses. The negative button cancels the dialog, and
 * onCancel finishes a hosting LogoutActivity with RESULT_CANCELED. Builder stores only non-null
 * values, so a missing key is what makes onCreateDialog pick its default.
 */
package jp.co.valvilio.sdtd.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.util.LoginHelper;

@Deprecated
public class LogoutDialog extends AppCompatDialogFragment {

  /**
   * Keys shared by Builder.build and onCreateDialog; both sides must use the same names or the
   * values are silently not found.
   */
  private interface Arguments {
    String APP_NAME = "appName";
    String TITLE = "title";
    String MESSAGE = "message";
  }

  @Deprecated
  public static Builder dialogBuilder(@NonNull Context context) {
    return new Builder(context);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Activity activity = getActivity();
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    // Null when no title was given, because build leaves null values out of the bundle; the
    // resource title is used then.
    CharSequence title = getArguments().getCharSequence(Arguments.TITLE);

    if (title != null) {
      builder.setTitle(title);
    } else {
      builder.setTitle(R.string.user__logout_app_title);
    }

    CharSequence message = getArguments().getCharSequence(Arguments.MESSAGE);

    if (message != null) {
      builder.setMessage(message);
    } else {
      // The app name feeds only the default message, so it is ignored whenever an explicit message
      // was given.
      CharSequence appName = getArguments().getCharSequence(Arguments.APP_NAME);

      if (appName == null) {
        // Falls back to the application label from the manifest, e.g. the launcher name of the
        // app.
        appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
      }

      builder.setMessage(getString(R.string.user__logout_app_message, appName));
    }

    AlertDialog dialog = builder.setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.user__logout, null)
        .setCancelable(false)
        .create();

    dialog.setCanceledOnTouchOutside(false);

    // The buttons exist only once the dialog is shown, so listeners are attached here; setting
    // them directly on the buttons also stops the AlertDialog from dismissing itself on click.
    dialog.setOnShowListener(dlg -> {
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> logout());
      // Cancel cancels the dialog, which reaches onCancel through the fragment's cancel listener.
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.cancel());
    });

    return dialog;
  }

  /**
   * Dismisses only after LoginHelper.logout returns, so the dialog stays up while logout runs.
   */
  private void logout() {
    LoginHelper.logout(null);
    dismiss();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // Only a LogoutActivity host is finished with a cancelled result; any other host just sees the
    // dialog close.
    if (getActivity() instanceof LogoutActivity) {
      getActivity().setResult(Activity.RESULT_CANCELED);
      getActivity().finish();
    }
  }

  @Deprecated
  public static class Builder {

    private final Context context;
    private CharSequence appName;
    private CharSequence title;
    private CharSequence message;

    public Builder(@NonNull Context context) {
      this.context = context;
    }

    /**
     * @param appName The app name used by the default message of the dialog, can be null, but
     *                then the app name will be taken from the app manifest
     * @return the builder, it returns itself so it's chainable
     */
    public Builder appName(CharSequence appName) {
      this.appName = appName;
      return this;
    }

    /**
     * @param appNameRes The app name resource string used by the default message of the dialog
     * @return the builder, it returns itself so it's chainable
     */
    public Builder appName(@StringRes int appNameRes) {
      return appName(context.getText(appNameRes));
    }

    public Builder title(CharSequence title) {
      this.title = title;
      return this;
    }

    public Builder title(@StringRes int titleRes) {
      return title(context.getText(titleRes));
    }

    public Builder message(CharSequence message) {
      this.message = message;
      return this;
    }

    public Builder message(@StringRes int messageRes) {
      return message(context.getText(messageRes));
    }

    /**
     * Unset fields stay out of the bundle so that onCreateDialog's null checks select the
     * defaults.
     */
    public LogoutDialog build() {
      Bundle args = new Bundle();

      if (appName != null) {
        args.putCharSequence(LogoutDialog.Arguments.APP_NAME, appName);
      }

      if (title != null) {
        args.putCharSequence(LogoutDialog.Arguments.TITLE, title);
      }

      if (message != null) {
        args.putCharSequence(LogoutDialog.Arguments.MESSAGE, message);
      }

      LogoutDialog dialog = new LogoutDialog();
      dialog.setArguments(args);

      return dialog;
    }

    @Deprecated
    public Builder removeAccount(boolean removeAccount) {
      // do nothing
      return this;
    }
  }
}
