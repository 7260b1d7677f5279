/*
 * Immutable value holding a member's telephone, mobile and fax numbers; @AutoParcelGson generates
 * the implementation, and the Builder sets each field before build() returns the Parcelable
 * result.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetTelephoneResult implements Parcelable {
  public abstract String getTelephoneNumber();

  public abstract String getMobileNumber();

  public abstract String getFaxNumber();

  public abstract static class Builder {
    public abstract Builder telephoneNumber(String telephoneNumber);

    public abstract Builder mobileNumber(String mobileNumber);

    public abstract Builder faxNumber(String faxNumber);

    public abstract GetTelephoneResult build();
  }
}
