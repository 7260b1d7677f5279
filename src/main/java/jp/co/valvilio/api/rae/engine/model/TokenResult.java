/*
 * Parcelable result of a token request. It is decoded by EngineClient's GSON, whose underscore
 * naming fills these properties from snake_case JSON keys such as access_token and refresh_token.
 * The abstract Builder's implementation is generated from the @AutoParcelGson annotation.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;
import java.util.Set;

@AutoParcelGson
public abstract class TokenResult implements Parcelable {
  public abstract String getAccessToken();

  public abstract String getRefreshToken();

  public abstract String getTokenType();

  /**
   * A primitive int, so it cannot express an absent value the way a null could.
   */
  public abstract int getExpiresIn();

  public abstract Set<String> getScopes();

  @Deprecated
  public abstract boolean isFirstTime();

  public abstract static class Builder {
    public abstract Builder accessToken(String accessToken);

    public abstract Builder refreshToken(String refreshToken);

    public abstract Builder tokenType(String tokenType);

    public abstract Builder expiresIn(int expiresIn);

    public abstract Builder scopes(Set<String> scopes);

    public abstract Builder firstTime(boolean firstTime);

    public abstract TokenResult build();
  }
}
