package jp.co.valvilio.sdtd.user.tokencache;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * The contents of a token that you would like to cache.
 */
public final class TokenData {

    @NonNull
    private final String tokenId;

    @NonNull
    private final String token;

    @NonNull
    private final String tokenData;

    private final long validUntil;

    /**
     * Standard constructor.
     *
     * @param tokenId unique token identifier; used for lookups
     * @param token the token itself
     * @param tokenData arbitrary additional data about the token
     * @param validUntil the time when this token expires, in unix millis (UTC)
     */
    public TokenData(@NonNull final String tokenId, @NonNull final String token, @NonNull final String tokenData, final long validUntil) {
        // These checks fail at construction, so the @NonNull getters can rely on non-null fields.
        Objects.requireNonNull(tokenId);
        Objects.requireNonNull(token);
        Objects.requireNonNull(tokenData);

        this.tokenId = tokenId;
        this.token = token;
        this.tokenData = tokenData;
        this.validUntil = validUntil;
    }

    @NonNull
    public String getToken() {
        return this.token;
    }

    @NonNull
    public String getTokenId() {
        return this.tokenId;
    }

    @NonNull
    public String getTokenData() {
        return this.tokenData;
    }

    /**
     * Returns the time when this token expires in unix millis (UTC).
     *
     * @return the token expiry time
     */
    public long getValidUntil() {
        return this.validUntil;
    }

    /**
     * Convenience method for determining whether or not this token should be considered valid or not.
     *
     * @return false if the token has not expired
     */
    public boolean isExpired() {
        // Expiry is inclusive: when validUntil equals the current millisecond, the token is
        // already expired. A validUntil of zero or less is always expired.
        return System.currentTimeMillis() >= this.validUntil;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) { return true; }

        if (o instanceof TokenData) {
            TokenData that = (TokenData) o;
            // Only token and tokenId count for equality. Two instances that differ only in
            // tokenData or validUntil are equal.
            return this.token.equals(that.token) && this.tokenId.equals(that.tokenId);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal instances always hash the same.
        int result = this.tokenId.hashCode();
        return 31 * result + this.token.hashCode();
    }

    @Override
    public String toString() {
        return "TokenData{" +
                "tokenId='" + this.tokenId + '\'' +
                ", token='" + this.token + '\'' +
                ", tokenData='" + this.tokenData + '\'' +
                ", validUntil=" + this.validUntil +
                '}';
    }
}
