package jp.co.valvilio.sdtd.user.ui.internal;

import java.lang.ref.WeakReference;

import jp.co.valvilio.sdtd.user.util.LoginHelper;

/**
 * Forwards a result to a callback, typically an Activity, without keeping it alive: a callback
 * that is gone receives nothing.
 */
public class WeakAuthCallback implements LoginHelper.AuthCallback<Void> {

    private final WeakReference<LoginHelper.AuthCallback<Void>> callback;

    public WeakAuthCallback(LoginHelper.AuthCallback<Void> callback) {
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void onAuthSuccess(Void result) {
        LoginHelper.AuthCallback<Void> target = callback.get();
        if (target != null) {
            target.onAuthSuccess(result);
        }
    }

    @Override
    public void onAuthError(Exception e) {
        LoginHelper.AuthCallback<Void> target = callback.get();
        if (target != null) {
            target.onAuthError(e);
        }
    }
}
