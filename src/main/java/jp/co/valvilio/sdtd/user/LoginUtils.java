/*
 * Builds and parses token ids, and converts between cached TokenData and AuthResponse through the
 * provider's model-to-string conversion; checkNonUiThread guards the blocking calls.
 */
package jp.co.valvilio.sdtd.user;

import android.os.Looper;
import android.text.TextUtils;

import jp.co.valvilio.sdtd.user.auth.AuthProvider;
import jp.co.valvilio.sdtd.user.auth.AuthResponse;
import jp.co.valvilio.sdtd.user.tokencache.TokenData;

/**
 * Helpers of {@link LoginServiceImpl}. A token id is "authType|qualifier|userId", so the auth type
 * is read back from its first part.
 */
final class LoginUtils {

    private static final char SEPARATOR = '|';

    private LoginUtils() {
    }

    static void checkNonUiThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Must not be called on the UI thread");
        }
    }

    /**
     * An auth type holding '|' would be cut short when read back, so it is rejected along with
     * null or empty.
     */
    static boolean isValidAuthType(String authType) {
        return !TextUtils.isEmpty(authType) && authType.indexOf(SEPARATOR) == -1;
    }

    static String getTokenId(String authType, AuthProvider<?> provider, String userId) {
        return authType + SEPARATOR + provider.getTokenQualifier() + SEPARATOR + userId;
    }

    /**
     * Takes the text before the first '|': for "oauth|q|alice" it gives "oauth"; an id without '|'
     * makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    static String getAuthTypeFromTokenId(String tokenId) {
        return tokenId.substring(0, tokenId.indexOf(SEPARATOR));
    }

    static <T> TokenData toTokenData(String tokenId, AuthResponse<T> response, AuthProvider<T> provider) {
        // The model is stored as a string via fromModel; toAuthResponse reverses it with toModel,
        // mapping expires to validUntil.
        return new TokenData(tokenId, response.getToken(), provider.fromModel(response.getModel()),
                response.getExpires());
    }

    static <T> AuthResponse<T> toAuthResponse(TokenData tokenData, AuthProvider<T> provider) {
        return new AuthResponse<>(tokenData.getToken(), tokenData.getValidUntil(),
                provider.toModel(tokenData.getTokenData()));
    }
}
