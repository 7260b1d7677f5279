package jp.co.valvilio.sdtd.user.auth;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * Scope sets as space-separated strings, in sorted order so that equal sets give equal strings.
 */
final class AuthUtils {

    private AuthUtils() {
    }

    static String scopes2String(Set<String> scopes) {
        return TextUtils.join(" ", new TreeSet<>(scopes));
    }

    static Set<String> string2Scopes(String scopes) {
        Set<String> result = new TreeSet<>(Arrays.asList(scopes.trim().split("\\s+")));
        result.remove("");
        return result;
    }
}
