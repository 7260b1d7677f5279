package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetMailResult implements Parcelable {
  public abstract String getEmailAddress();

  public abstract String getMobileEmail();

  public static Builder builder() {
    return new AutoParcelGson_GetMailResult.Builder();
  }

  public abstract static class Builder {
    public abstract Builder emailAddress(String emailAddress);

    public abstract Builder mobileEmail(String mobileEmail);

    public abstract GetMailResult build();
  }
}
