/*
 * Parcelable address record with zip, prefecture, city, street and full-address strings, none
 * marked @Nullable. It is built through an abstract Builder with one setter per property.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetAddressResult implements Parcelable {
  public abstract String getZip();

  public abstract String getPrefecture();

  public abstract String getCity();

  public abstract String getStreet();

  public abstract String getFullAddress();

  public abstract static class Builder {
    public abstract Builder zip(String zip);

    public abstract Builder prefecture(String prefecture);

    public abstract Builder city(String city);

    public abstract Builder street(String street);

    public abstract Builder fullAddress(String fullAddress);

    public abstract GetAddressResult build();
  }
}
