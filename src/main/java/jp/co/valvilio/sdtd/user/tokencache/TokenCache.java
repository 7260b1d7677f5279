package jp.co.valvilio.sdtd.user.tokencache;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The tokens of the logged-in user, by token id.
 */
public interface TokenCache {

    /**
     * @return the SDK's cache, encrypted in the app's private storage
     */
    static TokenCache newEncryptedTokenCache(Context context) {
        return new EncryptedTokenCache(context);
    }

    @Nullable
    TokenData getToken(String key);

    void setToken(TokenData token);

    List<TokenData> getAllTokens();

    void removeToken(String key);

    void clearCache();
}
