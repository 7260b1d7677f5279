/*
 * Parcelable pair of email addresses, the main one and the mobile one, created through the
 * abstract Builder.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetMailResult implements Parcelable {
  public abstract String getEmailAddress();

  public abstract String getMobileEmail();

  public abstract static class Builder {
    public abstract Builder emailAddress(String emailAddress);

    public abstract Builder mobileEmail(String mobileEmail);

    public abstract GetMailResult build();
  }
}
