/*
 * Stores each token in an encrypted key-value store named "token_cache", keyed by token id, as a
 * JSON array of three strings: the token, its extra data and its expiry in millis. setToken writes
 * that array and getToken reads it back in the same order, so the two must change together.
 * Entries that cannot be parsed are logged and read as null, and getAllTokens leaves them out.
 * Removal and clearing go straight to the store.
 */
package jp.co.valvilio.sdtd.user.tokencache;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;

import jp.co.valvilio.sdtd.user.internal.EncryptedDataStore;
import jp.co.valvilio.sdtd.user.internal.Logger;

/**
 * Encrypted implementation of {@link TokenCache} built on top of
 * {@link EncryptedDataStore}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
final class EncryptedTokenCache implements TokenCache {

    private static final Logger LOGGER = new Logger("TokenCache");

    /**
     * Gson needs a TypeToken to keep the generic List<String> type at runtime, because List.class
     * alone loses the element type through erasure.
     */
    private static final Type STRING_LIST_TYPE = new TypeToken<List<String>>() {
    }.getType();

    private final EncryptedDataStore store;

    /**
     * Standard constructor.
     *
     * @param context any context
     */
    EncryptedTokenCache(@NonNull final Context context) {
        this.store = new EncryptedDataStore(context, "token_cache");
    }

    @Nullable
    @Override
    public TokenData getToken(final String key) {
        final String value = this.store.get(key, null);
        TokenData token = null;
        if (value != null) {
            try {
                // Stored as a JSON list: token, token data, expiry time
                final List<String> values = new Gson().fromJson(value, STRING_LIST_TYPE);
                // The three next() calls must follow setToken's write order. With fewer than three
                // elements next() throws NoSuchElementException, which is caught, and extra
                // elements are ignored. For example, ["abc","{}","1500000000000"] gives
                // TokenData(key, "abc", "{}", 1500000000000L).
                final ListIterator<String> iter = values.listIterator();
                token = new TokenData(
                        key,
                        iter.next(),
                        iter.next(),
                        Long.valueOf(iter.next()));
            } catch (final JsonSyntaxException | NoSuchElementException | NumberFormatException e) {
                LOGGER.error("Invalid token found with id:", key, e);
            }
        } else {
            LOGGER.debug("No token found with id:", key);
        }

        return token;
    }

    @Override
    public void setToken(final TokenData token) {
        // The expiry is written as a decimal string so every element is a string and the entry
        // reads back with STRING_LIST_TYPE.
        final String value = new Gson().toJson(
                Arrays.asList(
                    token.getToken(),
                    token.getTokenData(),
                    Long.valueOf(token.getValidUntil()).toString()));
        this.store.put(token.getTokenId(), value);
    }

    @Override
    public List<TokenData> getAllTokens() {
        final Set<String> keys = store.getAllKeys();

        // Deserialize the token stored under each key, skipping invalid ones
        final List<TokenData> tokens = new ArrayList<>(keys.size());
        for (final String key : keys) {
            // Keys whose value fails to parse give null and are skipped, so the result can be
            // shorter than the key set.
            if (getToken(key) != null) {
                tokens.add(getToken(key));
            }
        }

        return tokens;
    }

    @Override
    public void removeToken(final String key) {
        this.store.put(key, null);
    }

    @Override
    public void clearCache() {
        this.store.clear();
    }
}
