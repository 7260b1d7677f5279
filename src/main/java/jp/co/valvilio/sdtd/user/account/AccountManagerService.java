/*
 * Maps each user id to an Android Account of ACCOUNT_TYPE, keeping the password in the account and
 * the info values plus a modification timestamp as user data. login and setInfo refresh the
 * timestamp through touch, and getAccounts reads it back for each account. getPassword looks the
 * account up by name and throws when it is missing.
 */
package jp.co.valvilio.sdtd.user.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.LoginService;
import jp.co.valvilio.sdtd.user.internal.Utils;

/**
 * {@link AccountService} on Android's AccountManager: one account of the SDK's type per user,
 * which holds the password and the info values as user data.
 */
public class AccountManagerService implements AccountService {

    public static final String ACCOUNT_TYPE = "jp.co.valvilio.sdtd.user.account";
    /**
     * Stored as user data beside the info keys; touch writes it after any info entries, so it wins
     * over an info key of the same name.
     */
    private static final String LAST_MODIFIED = "_lastModified";

    private final AccountManager accountManager;

    public AccountManagerService(Context context) {
        accountManager = AccountManager.get(context);
    }

    @Override
    public void login(String userId, @Nullable String password) {
        Account account = new Account(userId, ACCOUNT_TYPE);
        // addAccountExplicitly returns false when the account already exists, so the password is
        // then replaced only if a new one is given; a null keeps the stored one.
        if (!accountManager.addAccountExplicitly(account, password, null) && password != null) {
            accountManager.setPassword(account, password);
        }
        touch(account);
    }

    @Override
    @Nullable
    public String getPassword(String userId) throws AccountNotFoundException {
        return accountManager.getPassword(requireAccount(userId));
    }

    /**
     * The account and its password stay on the device for single sign-on; only
     * {@link #removeAccount} takes them away.
     */
    @Override
    public void logout(String userId) {
    }

    @Override
    public void removeAccount(String userId) {
        // A new Account with the same name and type equals the stored one, so it identifies the
        // account to remove.
        accountManager.removeAccountExplicitly(new Account(userId, ACCOUNT_TYPE));
    }

    @Override
    public void setInfo(String userId, Map<String, String> info) {
        Account account = new Account(userId, ACCOUNT_TYPE);
        for (Map.Entry<String, String> entry : info.entrySet()) {
            accountManager.setUserData(account, entry.getKey(), entry.getValue());
        }
        touch(account);
    }

    @Override
    public List<AccountInfo> getAccounts(List<String> keys) {
        List<AccountInfo> accounts = new ArrayList<>();
        for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            Map<String, String> values = new HashMap<>();
            for (String key : keys) {
                // A key the account lacks is stored with a null value.
                values.put(key, accountManager.getUserData(account, key));
            }
            String lastModified = accountManager.getUserData(account, LAST_MODIFIED);
            // Accounts without a timestamp get 0 as their last-modified time.
            accounts.add(new AccountInfo(account.name, values,
                    lastModified != null ? Long.parseLong(lastModified) : 0L));
        }
        // The order comes from AccountInfo's natural ordering.
        Collections.sort(accounts);
        return accounts;
    }

    private Account requireAccount(String userId) throws AccountNotFoundException {
        for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name.equals(userId)) {
                return account;
            }
        }
        // Needs LoginManager.initialize to have run; getInstance() returns null before that, which
        // would throw NullPointerException here.
        LoginService loginService = LoginManager.getInstance().getLoginService();
        if (loginService.isLoggedIn() && userId.equals(loginService.getUserId())) {
            Utils.swapAccountExternallyRemoved(true);
        }
        throw new AccountNotFoundException("No account for " + userId);
    }

    private void touch(Account account) {
        // Millis stored as a decimal string, parsed back with Long.parseLong in getAccounts.
        accountManager.setUserData(account, LAST_MODIFIED, Long.toString(System.currentTimeMillis()));
    }
}
