/*
 * Parcelable pair of an access token and an optional scope set. The class and its Builder are
 * abstract, with the implementation generated from the @AutoParcelGson annotation.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcelable;
import androidx.annotation.Nullable;
import auto.parcelgson.AutoParcelGson;
import java.util.Set;

@AutoParcelGson
public abstract class TokenValidateParam implements Parcelable {
  public abstract String getAccessToken();

  /**
   * May be null here, unlike the required scope set in TokenParam.
   */
  @Nullable
  public abstract Set<String> getScopes();

  public abstract static class Builder {
    public abstract Builder accessToken(String accessToken);

    public abstract Builder scopes(Set<String> scopes);

    public abstract TokenValidateParam build();
  }
}
