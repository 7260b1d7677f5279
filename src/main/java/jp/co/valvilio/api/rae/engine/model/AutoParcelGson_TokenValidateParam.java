/*
 * Holds the inputs for checking an access token as an immutable value: a required token string and
 * an optional scope set that may be null. The nested Builder tracks only accessToken in its
 * BitSet. Both the Builder and the Parcel path end in the private constructor, which rejects a
 * null token.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.BitSet;
import java.util.Set;

final class AutoParcelGson_TokenValidateParam extends TokenValidateParam {
  private final String accessToken;
  private final Set<String> scopes;

  /**
   * Only accessToken is checked; a null scopes is stored as is and is later equal only to another
   * null.
   */
  private AutoParcelGson_TokenValidateParam(
      String accessToken,
      Set<String> scopes) {
    if (accessToken == null) {
      throw new NullPointerException("Null accessToken");
    }
    this.accessToken = accessToken;
    this.scopes = scopes;
  }

  @Override
  public String getAccessToken() {
    return accessToken;
  }

  @Nullable
  @Override
  public Set<String> getScopes() {
    return scopes;
  }

  @Override
  public String toString() {
    return "TokenValidateParam{"
        + "accessToken=" + accessToken
        + ", scopes=" + scopes
        + "}";
  }

  /**
   * Accepts any TokenValidateParam. scopes match when both are null or the sets are equal, so null
   * and an empty set are different values.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TokenValidateParam) {
      TokenValidateParam that = (TokenValidateParam) o;
      return (this.accessToken.equals(that.getAccessToken()))
           && ((this.scopes == null) ? (that.getScopes() == null) : this.scopes.equals(that.getScopes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example with null scopes: h = ((1 * 1000003) ^ accessToken.hashCode()) * 1000003 ^ 0, so the
    // last step leaves the product unchanged. An empty set also hashes to 0, so it collides with
    // null while equals still tells them apart.
    int h = 1;
    h *= 1000003;
    h ^= accessToken.hashCode();
    h *= 1000003;
    h ^= (scopes == null) ? 0 : scopes.hashCode();
    return h;
  }

  /* AutoParcel Begin */

  private static final ClassLoader classLoader = AutoParcelGson_TokenValidateParam.class.getClassLoader();

  public static final Parcelable.Creator<AutoParcelGson_TokenValidateParam> CREATOR =
        new Parcelable.Creator<AutoParcelGson_TokenValidateParam>() {
          @Override
          public AutoParcelGson_TokenValidateParam createFromParcel(Parcel in) {
            return new AutoParcelGson_TokenValidateParam(in);
          }

          @Override
          public AutoParcelGson_TokenValidateParam[] newArray(int size) {
            return new AutoParcelGson_TokenValidateParam[size];
          }
        };

  /**
   * Reads the token and then the scopes, matching writeToParcel; a parcel with a null token fails
   * in the main constructor.
   */
  private AutoParcelGson_TokenValidateParam(Parcel in) {
    this(
      (String) in.readValue(classLoader),
      (Set<String>) in.readValue(classLoader));
  }

  @Override
  public int describeContents() {
      return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(accessToken);
    dest.writeValue(scopes);
  }
  /* AutoParcel End */

  static final class Builder extends TokenValidateParam.Builder {
    // Tracks which required properties have been set
    private final BitSet set$ = new BitSet();

    /**
     * Only bit 0, for accessToken, is tracked; scopes has no bit because it may stay null.
     */
    private String accessToken;
    private Set<String> scopes;

    Builder() {
    }

    Builder(TokenValidateParam source) {
      accessToken(source.getAccessToken());
      scopes(source.getScopes());
    }

    @Override
    public TokenValidateParam.Builder accessToken(String accessToken) {
      this.accessToken = accessToken;
      set$.set(0);
      return this;
    }

    /**
     * Sets no bit, so build succeeds whether or not this is called.
     */
    @Override
    public TokenValidateParam.Builder scopes(Set<String> scopes) {
      this.scopes = scopes;
      return this;
    }

    /**
     * Fails with Missing required properties: accessToken when accessToken was never called.
     * Calling it with null passes this check and fails in the constructor instead.
     */
    @Override
    public TokenValidateParam build() {
      if (set$.cardinality() < 1) {
        String[] PROPERTY_NAMES = {
          "accessToken"
        };
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 1; i++) {
          if (!set$.get(i)) {
            builder.append(' ').append(PROPERTY_NAMES[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + builder);
      }
      return new AutoParcelGson_TokenValidateParam(
        accessToken,
        scopes);
    }
  }
}
