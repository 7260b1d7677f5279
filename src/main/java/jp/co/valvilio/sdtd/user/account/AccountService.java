package jp.co.valvilio.sdtd.user.account;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import jp.co.valvilio.sdtd.user.AuthException;

/**
 * The users' accounts on this device, with their passwords and info values.
 */
public interface AccountService {

    /**
     * Adds the user's account if it is missing. A null password keeps the stored one.
     */
    void login(String userId, @Nullable String password);

    @Nullable
    String getPassword(String userId) throws AccountNotFoundException;

    void logout(String userId);

    /**
     * @throws AuthException when the account could not be removed
     */
    void removeAccount(String userId) throws AuthException;

    void setInfo(String userId, Map<String, String> info);

    /**
     * @return every account with the values of the given keys, newest first
     */
    List<AccountInfo> getAccounts(List<String> keys);
}
