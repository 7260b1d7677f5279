package jp.co.valvilio.sdtd.user.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.fingerprint.FingerprintService;

/**
 * Dialog for verifying the current logged in user with Fingerprint if available, or allow user to use
 * fallback username/password verification.
 */
public class FingerprintVerificationDialog extends DialogFragment implements FingerprintService.FingerprintListener {

  /**
   * Bundle keys for the builder's optional texts. An absent key makes onCreateDialog fall back to
   * the default string resources.
   */
  private interface Arguments {
    String TITLE = "title";
    String MESSAGE = "message";
  }

  /**
   * Callback for handling the success or failure of verifying the user with
   * Fingerprint.
   */
  public interface FingerprintVerificationCallback {
    /**
     * Called when verification result is okay.
     */
    void onFingerprintVerificationSuccess();

    /**
     * Called when verification result is an error.
     *
     * @param cause The cause of the error
     */
    void onFingerprintVerificationError(Exception cause);

    /**
     * Called when user cancels Fingerprint verification.
     */
    void onFingerprintVerificationCancelled();

    /**
     * Called when user decides to use the username/password verification.
     */
    void onUsePasswordVerification();
  }

  /**
   * @param context The context used to retrieve strings from
   * @return a new builder
   */
  @Deprecated
  public static FingerprintVerificationDialog.Builder fragmentBuilder(@NonNull Context context) {
    return new FingerprintVerificationDialog.Builder(context);
  }

  /**
   * Builder for creating a {@link FingerprintVerificationDialog} instance.
   */
  public static class Builder {

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private FingerprintVerificationCallback callback;

    public Builder(@NonNull Context context) {
      this.context = context;
    }

    /**
     * @param title The dialog title.
     * @return the builder, it returns itself so it's chainable
     */
    public Builder title(CharSequence title) {
      this.title = title;
      return this;
    }

    /**
     * @param titleRes The dialog title resource string.
     * @return the builder, it returns itself so it's chainable
     */
    public Builder title(@StringRes int titleRes) {
      return title(context.getText(titleRes));
    }

    /**
     * @param message The message to show on the dialog.
     * @return the builder, it returns itself so it's chainable
     */
    public Builder message(CharSequence message) {
      this.message = message;
      return this;
    }

    /**
     * @param messageRes The message resource string to show on the dialog.
     * @return the builder, it returns itself so it's chainable
     */
    public Builder message(@StringRes int messageRes) {
      return message(context.getText(messageRes));
    }

    /**
     * @param callback An implementation of {@link FingerprintVerificationCallback} to respond with
     *                 verification results
     * @return the builder, it returns itself so it's chainable
     */
    public Builder callback(FingerprintVerificationCallback callback) {
      this.callback = callback;
      return this;
    }

    /**
     * @return a new instance of the dialog
     */
    public FingerprintVerificationDialog build() {
      Bundle args = new Bundle();

      if (title != null) {
        args.putCharSequence(FingerprintVerificationDialog.Arguments.TITLE, title);
      }

      if (message != null) {
        args.putCharSequence(FingerprintVerificationDialog.Arguments.MESSAGE, message);
      }

      FingerprintVerificationDialog dialog = new FingerprintVerificationDialog();
      dialog.setArguments(args);
      // The callback is held in a field, not in the arguments bundle. A recreated fragment starts
      // with it null and onAttachedToContext has to find it again.
      dialog.callback = callback;
      return dialog;
    }
  }

  @Deprecated
  public void setCallback(FingerprintVerificationCallback callback) {
    this.callback = callback;
  }

  private TextView fingerprintTextView;
  private FingerprintVerificationCallback callback;
  private FingerprintService fingerprintService;
  private String userId;
  private ErrorFeedback errorFeedback;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    onAttachedToContext(activity);
  }

  /**
   * Both onAttach overloads lead to the same setup, once: with an activity host, super.onAttach
   * here has already called onAttach(Activity).
   */
  @TargetApi(23)
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (getActivity() == null) {
      onAttachedToContext(context);
    }
  }

  /**
   * Called when the fragment is attached to a context.
   */
  private void onAttachedToContext(Context context) {
    // Callback lookup order: an explicit callback from the builder or setCallback, then the target
    // fragment, then the host context. If none of these implements the interface, attaching fails
    // with IllegalStateException.
    if (callback == null) {
      Fragment targetFragment = getTargetFragment();

      if (targetFragment instanceof FingerprintVerificationCallback) {
        callback = (FingerprintVerificationCallback) targetFragment;
      } else {
        if (context instanceof FingerprintVerificationCallback) {
          callback = (FingerprintVerificationCallback) context;
        } else {
          throw new IllegalStateException("No callback defined");
        }
      }
    }
    fingerprintService = LoginManager.getInstance().getFingerprintService();
    userId = LoginManager.getInstance().getLoginService().getUserId();
    // With no logged-in user or no fingerprint support there is nothing to verify. The caller gets
    // a cancellation before the dialog is dismissed.
    if (userId == null || !fingerprintService.isFingerprintSupported()) {
      // something went wrong must dismiss
      cancelDialog();
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View rootView = View.inflate(getContext(), R.layout.user__fingerprint_dialog, null);
    TextView message = rootView.findViewById(R.id.user__message);
    message.setText(
        getArguments().getCharSequence(Arguments.MESSAGE, getText(R.string.user__fingerprint_default_message))
    );
    fingerprintTextView = rootView.findViewById(R.id.user__fp_text);
    errorFeedback = new ErrorFeedback(this);

    // The positive slot holds Cancel and the negative slot holds "use password". Because the
    // dialog is not cancelable, a back press does not close it and the user has to choose a
    // button.
    return new AlertDialog.Builder(getActivity())
        .setTitle(
            getArguments().getCharSequence(Arguments.TITLE, getText(R.string.user__fingerprint_title))
        )
        .setView(rootView)
        .setPositiveButton(android.R.string.cancel, (dialog, which) -> cancelDialog())
        .setNegativeButton(R.string.user__use_password, (dialog, which) -> onUsePasswordClick())
        .setCancelable(false)
        .create();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The sensor listens only while the fragment is resumed. onPause stops it again. clear()
    // resets the prompt and drops any pending error revert.
    fingerprintService.startAuthentication(userId, this);
    errorFeedback.clear();
  }

  @Override
  public void onPause() {
    super.onPause();
    fingerprintService.stopAuthentication();
    errorFeedback.clear();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    callback.onFingerprintVerificationCancelled();
  }

  private void cancelDialog() {
    callback.onFingerprintVerificationCancelled();
    dismiss();
  }

  private void onUsePasswordClick() {
    callback.onUsePasswordVerification();
    dismiss();
  }

  private void setIcon(int drawableRes) {
    fingerprintTextView.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
  }

  private void setTextColor(int colorRes) {
    Context ctx = getContext();
    // The context is null once the fragment is detached, so the colour change is skipped, for
    // example when a delayed clear runs late.
    if(ctx == null) {
      return;
    }
    int color = ContextCompat.getColor(ctx, colorRes);
    fingerprintTextView.setTextColor(color);
  }

  private void setText(int textRes) {
    fingerprintTextView.setText(textRes);
  }

  private void setText(CharSequence text) {
    fingerprintTextView.setText(text);
  }

  @Override
  public void onFingerprintFeedback(String message) {
    errorFeedback.show(message);
  }

  @Override
  public void onFingerprintRecognized() {
    setIcon(R.drawable.user__fingerprint_success);
    setTextColor(R.color.user__green);
    setText(R.string.user__fingerprint_recognized);
  }

  @Override
  public void onFingerprintAuthenticationComplete() {
    // The callback is notified before dismiss so the result is delivered while the fragment is
    // still attached.
    callback.onFingerprintVerificationSuccess();
    dismiss();
  }

  @Override
  public void onFingerprintAuthenticationError(Exception e) {
    callback.onFingerprintVerificationError(e);
    dismiss();
  }

  /**
   * Utility class for handling fingerprint errors. Shows error message for a period of time
   * before reverting to default prompt.
   */
  static class ErrorFeedback {

    /**
     * The handler runs on the main looper because the reverts touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A weak reference, so a pending delayed revert does not keep a closed dialog alive. Every
     * method returns early once the dialog is gone.
     */
    private final WeakReference<FingerprintVerificationDialog> dialog;
    /**
     * This one Runnable instance is both posted and removed. removeCallbacks matches by identity,
     * so a new lambda would not cancel the pending one.
     */
    private final Runnable clearTask = this::clear;

    ErrorFeedback(@NonNull FingerprintVerificationDialog dialog) {
      this.dialog = new WeakReference<>(dialog);
    }

    void show(CharSequence text) {
      final FingerprintVerificationDialog dlg = dialog.get();

      if (dlg == null) {
        return;
      }

      dlg.setIcon(R.drawable.user__fingerprint_error);
      dlg.setTextColor(R.color.user__red);
      dlg.setText(text);

      // revert to the default prompt after a delay, counted from the latest message
      handler.removeCallbacks(clearTask);
      handler.postDelayed(clearTask, 1500L);
    }

    void clear() {
      final FingerprintVerificationDialog dlg = dialog.get();

      if (dlg == null) {
        return;
      }

      // Cancels any revert still queued, so clear() runs once even when called directly from
      // onResume or onPause.
      handler.removeCallbacks(clearTask);

      dlg.setIcon(R.drawable.user__fingerprint);
      dlg.setText(R.string.user__fingerprint_touch);
      dlg.setTextColor(R.color.user__disabled);
    }
  }
}
