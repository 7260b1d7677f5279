/*
 * Holds the outcome of a token request as an immutable value of six fields, all required: three
 * non-null strings, an int lifetime, a non-null scope set and a boolean flag. The nested Builder
 * marks each setter call in a BitSet, and build refuses to proceed until all six bits are set.
 * CREATOR rebuilds an instance from a Parcel. Both routes pass through the private constructor's
 * null checks.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;
import java.util.Set;

final class AutoParcelGson_TokenResult extends TokenResult {
  private final String accessToken;
  private final String refreshToken;
  private final String tokenType;
  private final int expiresIn;
  private final Set<String> scopes;
  private final boolean firstTime;

  /**
   * Rejects null for the four reference fields in the order accessToken, refreshToken, tokenType,
   * scopes. expiresIn and firstTime are primitives, so any value, including 0 or a negative
   * number, is stored.
   */
  private AutoParcelGson_TokenResult(
      String accessToken,
      String refreshToken,
      String tokenType,
      int expiresIn,
      Set<String> scopes,
      boolean firstTime) {
    if (accessToken == null) {
      throw new NullPointerException("Null accessToken");
    }
    this.accessToken = accessToken;
    if (refreshToken == null) {
      throw new NullPointerException("Null refreshToken");
    }
    this.refreshToken = refreshToken;
    if (tokenType == null) {
      throw new NullPointerException("Null tokenType");
    }
    this.tokenType = tokenType;
    this.expiresIn = expiresIn;
    if (scopes == null) {
      throw new NullPointerException("Null scopes");
    }
    this.scopes = scopes;
    this.firstTime = firstTime;
  }

  @Override
  public String getAccessToken() {
    return accessToken;
  }

  @Override
  public String getRefreshToken() {
    return refreshToken;
  }

  @Override
  public String getTokenType() {
    return tokenType;
  }

  @Override
  public int getExpiresIn() {
    return expiresIn;
  }

  @Override
  public Set<String> getScopes() {
    return scopes;
  }

  @Deprecated
  @Override
  public boolean isFirstTime() {
    return firstTime;
  }

  @Override
  public String toString() {
    return "TokenResult{"
        + "accessToken=" + accessToken
        + ", refreshToken=" + refreshToken
        + ", tokenType=" + tokenType
        + ", expiresIn=" + expiresIn
        + ", scopes=" + scopes
        + ", firstTime=" + firstTime
        + "}";
  }

  /**
   * Compares against any TokenResult through its getters. The reference fields need no null
   * handling since the constructor forbids nulls, and the int and boolean are compared with ==.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TokenResult) {
      TokenResult that = (TokenResult) o;
      return (this.accessToken.equals(that.getAccessToken()))
           && (this.refreshToken.equals(that.getRefreshToken()))
           && (this.tokenType.equals(that.getTokenType()))
           && (this.expiresIn == that.getExpiresIn())
           && (this.scopes.equals(that.getScopes()))
           && (this.firstTime == that.isFirstTime());
    }
    return false;
  }

  /**
   * Uses the same multiply-by-1000003-then-XOR fold over the fields that equals compares.
   * expiresIn is XORed in as its own value, and firstTime contributes 1231 for true or 1237 for
   * false, the values Boolean.hashCode uses.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= accessToken.hashCode();
    h *= 1000003;
    h ^= refreshToken.hashCode();
    h *= 1000003;
    h ^= tokenType.hashCode();
    h *= 1000003;
    h ^= expiresIn;
    h *= 1000003;
    h ^= scopes.hashCode();
    h *= 1000003;
    h ^= firstTime ? 1231 : 1237;
    return h;
  }

  /* AutoParcel Begin */

  private static final ClassLoader classLoader = AutoParcelGson_TokenResult.class.getClassLoader();

  public static final Parcelable.Creator<AutoParcelGson_TokenResult> CREATOR =
        new Parcelable.Creator<AutoParcelGson_TokenResult>() {
          @Override
          public AutoParcelGson_TokenResult createFromParcel(Parcel in) {
            return new AutoParcelGson_TokenResult(in);
          }

          @Override
          public AutoParcelGson_TokenResult[] newArray(int size) {
            return new AutoParcelGson_TokenResult[size];
          }
        };

  /**
   * writeValue stored expiresIn and firstTime as a boxed Integer and Boolean, so the casts unbox
   * them. Values are read back in the order they were written.
   */
  private AutoParcelGson_TokenResult(Parcel in) {
    this(
      (String) in.readValue(classLoader),
      (String) in.readValue(classLoader),
      (String) in.readValue(classLoader),
      (int) in.readValue(classLoader),
      (Set<String>) in.readValue(classLoader),
      (boolean) in.readValue(classLoader));
  }

  @Override
  public int describeContents() {
      return 0;
  }

  /**
   * The order here must match the Parcel constructor, field for field.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(accessToken);
    dest.writeValue(refreshToken);
    dest.writeValue(tokenType);
    dest.writeValue(expiresIn);
    dest.writeValue(scopes);
    dest.writeValue(firstTime);
  }
  /* AutoParcel End */

  static final class Builder extends TokenResult.Builder {
    // Tracks which required properties have been set
    private final BitSet set$ = new BitSet();

    /**
     * Bits 0 to 5 of set$ follow this field order. The primitives need bits too, because their
     * defaults 0 and false cannot show whether a setter ran.
     */
    private String accessToken;
    private String refreshToken;
    private String tokenType;
    private int expiresIn;
    private Set<String> scopes;
    private boolean firstTime;

    Builder() {
    }

    Builder(TokenResult source) {
      accessToken(source.getAccessToken());
      refreshToken(source.getRefreshToken());
      tokenType(source.getTokenType());
      expiresIn(source.getExpiresIn());
      scopes(source.getScopes());
      firstTime(source.isFirstTime());
    }

    @Override
    public TokenResult.Builder accessToken(String accessToken) {
      this.accessToken = accessToken;
      set$.set(0);
      return this;
    }

    @Override
    public TokenResult.Builder refreshToken(String refreshToken) {
      this.refreshToken = refreshToken;
      set$.set(1);
      return this;
    }

    @Override
    public TokenResult.Builder tokenType(String tokenType) {
      this.tokenType = tokenType;
      set$.set(2);
      return this;
    }

    /**
     * Sets bit 3 so that an explicit 0 counts as given; without the bit, build could not tell it
     * from the default.
     */
    @Override
    public TokenResult.Builder expiresIn(int expiresIn) {
      this.expiresIn = expiresIn;
      set$.set(3);
      return this;
    }

    @Override
    public TokenResult.Builder scopes(Set<String> scopes) {
      this.scopes = scopes;
      set$.set(4);
      return this;
    }

    @Override
    public TokenResult.Builder firstTime(boolean firstTime) {
      this.firstTime = firstTime;
      set$.set(5);
      return this;
    }

    @Override
    public TokenResult build() {
      // Requires all six bits. Example: if expiresIn and firstTime were never set, cardinality is
      // 4 and the message is Missing required properties: expiresIn firstTime.
      if (set$.cardinality() < 6) {
        String[] PROPERTY_NAMES = {
          "accessToken",
          "refreshToken",
          "tokenType",
          "expiresIn",
          "scopes",
          "firstTime"
        };
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
          if (!set$.get(i)) {
            builder.append(' ').append(PROPERTY_NAMES[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + builder);
      }
      return new AutoParcelGson_TokenResult(
        accessToken,
        refreshToken,
        tokenType,
        expiresIn,
        scopes,
        firstTime);
    }
  }
}
