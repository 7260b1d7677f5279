/*
 * Checks the encrypted token cache from TokenCache.newEncryptedTokenCache, which keeps each entry
 * in the "token_cache" shared preferences under the token's key. The first test reads a token back
 * through a second instance and checks that the stored string does not contain the access token in
 * plain text. The second test checks that an entry which cannot be decrypted is skipped, and that
 * remove and clear empty the cache.
 */
package jp.co.valvilio.sdtd.user.tokencache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EncryptedTokenCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The four arguments are the cache key, the access token, its JSON data and the expiry time in
     * milliseconds.
     */
    private final TokenData token = new TokenData("rae|q|taro", "access-token-1", "{\"refresh\":\"r1\"}", 1_500_000_000_000L);

    @Test
    public void tokensAreKeptEncryptedAcrossInstances() {
        TokenCache.newEncryptedTokenCache(context).setToken(token);
        // A new instance reads what the first one wrote, so the entries live in shared
        // preferences, not in the cache object.
        TokenData read = TokenCache.newEncryptedTokenCache(context).getToken("rae|q|taro");
        assertEquals(token, read);
        // Token data and expiry are checked apart from equals so both are confirmed to survive
        // encryption.
        assertEquals(token.getTokenData(), read.getTokenData());
        assertEquals(1_500_000_000_000L, read.getValidUntil());

        SharedPreferences prefs = context.getSharedPreferences("token_cache", Context.MODE_PRIVATE);
        String stored = prefs.getString("rae|q|taro", "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("access-token-1"));
    }

    @Test
    public void corruptEntriesAreSkippedAndClearEmpties() {
        TokenCache cache = TokenCache.newEncryptedTokenCache(context);
        cache.setToken(token);
        cache.setToken(new TokenData("web|q|taro", "Rz=1", "{}", 0L));
        // A plain string under the key "broken" cannot be decrypted, standing for a corrupt entry.
        context.getSharedPreferences("token_cache", Context.MODE_PRIVATE).edit()
                .putString("broken", "not-encrypted").apply();

        List<TokenData> all = cache.getAllTokens();
        // Only the two real tokens come back; the corrupt entry is left out rather than failing
        // the whole read.
        assertEquals(2, all.size());
        // Reading the corrupt key directly gives null instead of throwing.
        assertNull(cache.getToken("broken"));

        cache.removeToken("web|q|taro");
        assertNull(cache.getToken("web|q|taro"));
        cache.clearCache();
        assertTrue(cache.getAllTokens().isEmpty());
    }
}
