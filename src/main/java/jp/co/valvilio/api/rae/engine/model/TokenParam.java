/*
 * Parcelable input to EngineClient.token(), implemented by the generated AutoParcelGson_TokenParam
 * class that builder() instantiates. Scopes and grant type always go into the form. Each @Nullable
 * string is sent only when it is non-null, and a solved challenge expands into three form fields.
 * Nothing here checks which fields a given grant type needs.
 */
package jp.co.valvilio.api.rae.engine.model;

import android.os.Parcelable;
import androidx.annotation.Nullable;
import auto.parcelgson.AutoParcelGson;
import java.util.Set;

@AutoParcelGson
public abstract class TokenParam implements Parcelable {
  /**
   * Joined with spaces into the scope form field, so an empty set sends an empty scope.
   */
  public abstract Set<String> getScopes();

  public abstract GrantType getGrantType();

  @Nullable
  public abstract String getUsername();

  @Nullable
  public abstract String getPassword();

  @Nullable
  public abstract String getRefreshToken();

  @Nullable
  public abstract String getAuthorizationCode();

  @Nullable
  public abstract String getPrivacyPolicyVersion();

  /**
   * When non-null, its page id, sealed envelope and guess are all sent with the token request.
   */
  @Nullable
  public abstract SolvedChallenge getSolvedChallenge();

  @Deprecated
  @Nullable
  public abstract String getMallId();

  @Nullable
  public abstract String getServiceId();

  @Nullable
  public abstract String getLoginRoute();

  public static Builder builder() {
    return new AutoParcelGson_TokenParam.Builder();
  }

  public abstract static class Builder {
    public abstract Builder scopes(Set<String> scopes);

    public abstract Builder grantType(GrantType grantType);

    public abstract Builder username(String username);

    public abstract Builder password(String password);

    public abstract Builder refreshToken(String refreshToken);

    public abstract Builder authorizationCode(String authorizationCode);

    public abstract Builder privacyPolicyVersion(String privacyPolicyVersion);

    public abstract Builder solvedChallenge(SolvedChallenge solvedChallenge);

    public abstract Builder mallId(String mallId);

    public abstract Builder serviceId(String serviceId);

    public abstract Builder loginRoute(String loginRoute);

    public abstract TokenParam build();
  }
}
