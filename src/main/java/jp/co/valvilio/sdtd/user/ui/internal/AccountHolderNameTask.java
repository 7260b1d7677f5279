/*
 * Runs the account lookup of LoginManager's account service on a worker thread and hands the
 * account whose user id equals the given one, or null, to a callback on the main thread.
 */
package jp.co.valvilio.sdtd.user.ui.internal;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import java.util.Arrays;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.account.AccountInfo;

/**
 * Looks up the account of a user id with its name values off the main thread.
 */
public class AccountHolderNameTask extends AsyncTask<Void, Void, AccountInfo> {

    public interface Callback {
        void onAccountInfo(@Nullable AccountInfo accountInfo);
    }

    private final String userId;
    private final Callback callback;

    private AccountHolderNameTask(String userId, Callback callback) {
        this.userId = userId;
        this.callback = callback;
    }

    public static AccountHolderNameTask execute(String userId, Callback callback) {
        AccountHolderNameTask task = new AccountHolderNameTask(userId, callback);
        // executeOnExecutor with the shared thread pool lets this task run beside other tasks
        // instead of waiting in AsyncTask's serial queue.
        task.executeOnExecutor(THREAD_POOL_EXECUTOR);
        return task;
    }

    @Override
    protected AccountInfo doInBackground(Void... params) {
        for (AccountInfo account : LoginManager.getInstance().getAccountService()
                .getAccounts(Arrays.asList("_firstName", "_lastName"))) {
            // The first matching account wins; equals is called on the account's id, so userId
            // itself may be null.
            if (account.getUserId().equals(userId)) {
                return account;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(@Nullable AccountInfo accountInfo) {
        // AsyncTask calls this on the main thread, so the callback may touch views.
        callback.onAccountInfo(accountInfo);
    }
}
