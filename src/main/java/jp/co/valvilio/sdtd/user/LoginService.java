package jp.co.valvilio.sdtd.user;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import jp.co.valvilio.sdtd.user.auth.AuthProvider;
import jp.co.valvilio.sdtd.user.auth.AuthResponse;

/**
 * Logs users in and out and hands out their tokens. The blocking methods must not run on the UI
 * thread.
 */
public interface LoginService {

    void login(String userId, String password) throws VolleyError, AuthException;

    void ssoLogin(String userId) throws AuthException, VolleyError;

    void logout() throws AuthException;

    void logout(boolean permanently) throws AuthException;

    <T> AuthResponse<T> authRequest(String authType) throws VolleyError, AuthException;

    boolean isLoggedIn();

    @Nullable
    String getUserId();

    void registerAuthProvider(String authType, AuthProvider<?> authProvider);
}
