/*
 * Stores the last user id and the logged-in flag under two keys of a private SharedPreferences
 * file.
 */
package jp.co.valvilio.sdtd.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * {@link LoginStateService} kept in the SDK's shared preferences.
 */
class LoginStateServicePrefs implements LoginStateService {

    private static final String KEY_USER_ID = "userId";
    private static final String KEY_LOGGED_IN = "loggedIn";

    private final SharedPreferences prefs;

    LoginStateServicePrefs(Context context) {
        prefs = context.getSharedPreferences("user__login_state", Context.MODE_PRIVATE);
    }

    @Override
    public String getUserId() {
        // Null until a user id has been saved.
        return prefs.getString(KEY_USER_ID, null);
    }

    @Override
    public void setUserId(String userId) {
        // apply() updates the in-memory value at once and writes to disk in the background; the id
        // and the flag are saved by separate edits, not together.
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    @Override
    public boolean isLoggedIn() {
        // False until a flag has been saved.
        return prefs.getBoolean(KEY_LOGGED_IN, false);
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }
}
