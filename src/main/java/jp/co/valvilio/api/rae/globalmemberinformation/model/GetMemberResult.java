/*
 * Parcelable record of a global member: auth data, a profile, and lists of addresses and cards,
 * none of them marked @Nullable. It is created through an abstract Builder whose implementation is
 * generated from the annotation.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;
import java.util.List;

@AutoParcelGson
public abstract class GetMemberResult implements Parcelable {
  public abstract UserAuth getAuth();

  public abstract UserProfile getProfile();

  public abstract List<UserAddress> getAddresses();

  public abstract List<UserCard> getCards();

  public abstract static class Builder {
    public abstract Builder auth(UserAuth auth);

    public abstract Builder profile(UserProfile profile);

    public abstract Builder addresses(List<UserAddress> addresses);

    public abstract Builder cards(List<UserCard> cards);

    public abstract GetMemberResult build();
  }
}
