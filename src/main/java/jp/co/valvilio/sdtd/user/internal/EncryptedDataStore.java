package jp.co.valvilio.sdtd.user.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.security.GeneralSecurityException;
import java.util.Set;

/**
 * String values in shared preferences of the given name, encrypted with {@link AES256Crypto}. The
 * store's key is created once and kept in a preferences file of its own beside the values.
 */
public class EncryptedDataStore {

    private static final String KEY = "key";
    private static final Logger LOGGER = new Logger("EncryptedDataStore");

    private final SharedPreferences values;
    private final SharedPreferences keyStore;

    public EncryptedDataStore(Context context, String name) {
        values = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        keyStore = context.getSharedPreferences(name + ".key", Context.MODE_PRIVATE);
    }

    /**
     * @return the decrypted value, or def when there is none or it cannot be decrypted
     */
    @Nullable
    public String get(String key, @Nullable String def) {
        String encrypted = values.getString(key, null);
        if (encrypted == null) {
            return def;
        }
        try {
            return AES256Crypto.decrypt(encrypted, getKey());
        } catch (GeneralSecurityException e) {
            LOGGER.error("Could not decrypt value of", key, e);
            return def;
        }
    }

    /**
     * Stores the value encrypted; a null value removes the key.
     */
    public void put(String key, @Nullable String value) {
        if (value == null) {
            values.edit().remove(key).apply();
            return;
        }
        try {
            values.edit().putString(key, AES256Crypto.encrypt(value, getKey())).apply();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not encrypt value of " + key, e);
        }
    }

    public Set<String> getAllKeys() {
        return values.getAll().keySet();
    }

    public void clear() {
        values.edit().clear().apply();
    }

    private synchronized String getKey() throws GeneralSecurityException {
        String key = keyStore.getString(KEY, null);
        if (key == null) {
            key = AES256Crypto.createKey();
            keyStore.edit().putString(KEY, key).apply();
        }
        return key;
    }
}
