/*
 * Parcelable name record that GlobalMemberInformationClient.getName decodes through
 * ClientRequest.json with default field naming. It holds last, first and middle names and katakana
 * readings of the first and last names. Unlike the member information GetNameResult, it has a
 * middle name and no nickname.
 */
package jp.co.valvilio.api.rae.globalmemberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetNameResult implements Parcelable {
  public abstract String getLastName();

  public abstract String getFirstName();

  public abstract String getFirstNameKatakana();

  public abstract String getLastNameKatakana();

  public abstract String getMiddleName();

  public abstract static class Builder {
    public abstract Builder lastName(String lastName);

    public abstract Builder firstName(String firstName);

    public abstract Builder firstNameKatakana(String firstNameKatakana);

    public abstract Builder lastNameKatakana(String lastNameKatakana);

    public abstract Builder middleName(String middleName);

    public abstract GetNameResult build();
  }
}
