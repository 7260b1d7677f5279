/*
 * Parcelable card record holding the cardName, cardNumber, cardExp and cardOwner strings, each
 * with a matching setter on the abstract Builder.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetCreditResult implements Parcelable {
  public abstract String getCardName();

  public abstract String getCardNumber();

  public abstract String getCardExp();

  public abstract String getCardOwner();

  public abstract static class Builder {
    public abstract Builder cardName(String cardName);

    public abstract Builder cardNumber(String cardNumber);

    public abstract Builder cardExp(String cardExp);

    public abstract Builder cardOwner(String cardOwner);

    public abstract GetCreditResult build();
  }
}
