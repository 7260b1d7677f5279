/*
 * Parcelable input describing a new global member: a username and password, plus optional IP
 * address, registration route, client member id, security parameters, profile, address, card and
 * custom parameters. The class and its Builder are abstract, with the concrete type generated from
 * the @AutoParcelGson annotation.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcelable;
import androidx.annotation.Nullable;
import auto.parcelgson.AutoParcelGson;
import java.util.List;

@AutoParcelGson
public abstract class CreateMemberParam implements Parcelable {
  public abstract String getUsername();

  public abstract String getPassword();

  @Nullable
  public abstract String getIpAddress();

  @Nullable
  public abstract String getRegistrationRoute();

  @Nullable
  public abstract String getClientMemberId();

  @Nullable
  public abstract String getSecurityParameters();

  @Nullable
  public abstract UserProfile getProfile();

  @Nullable
  public abstract UserAddress getAddress();

  @Nullable
  public abstract UserCard getCard();

  /**
   * A null list means the value was not given, which is not the same as an empty list.
   */
  @Nullable
  public abstract List<String> getCustomParameters();

  public abstract static class Builder {
    public abstract Builder username(String username);

    public abstract Builder password(String password);

    public abstract Builder ipAddress(String ipAddress);

    public abstract Builder registrationRoute(String registrationRoute);

    public abstract Builder clientMemberId(String clientMemberId);

    public abstract Builder securityParameters(String securityParameters);

    public abstract Builder profile(UserProfile profile);

    public abstract Builder address(UserAddress address);

    public abstract Builder card(UserCard card);

    public abstract Builder customParameters(List<String> customParameters);

    public abstract CreateMemberParam build();
  }
}
