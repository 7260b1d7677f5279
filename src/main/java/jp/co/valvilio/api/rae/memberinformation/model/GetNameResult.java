/*
 * Parcelable name record that MemberInformationClient.getName decodes: a nickname, last and first
 * names, and katakana readings of both. It shares its simple name with the global member
 * information GetNameResult, which has a middle name instead of a nickname, so the import decides
 * which one is used.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import auto.parcelgson.AutoParcelGson;

@AutoParcelGson
public abstract class GetNameResult implements Parcelable {
  public abstract String getNickname();

  public abstract String getLastName();

  public abstract String getFirstName();

  public abstract String getFirstNameKatakana();

  public abstract String getLastNameKatakana();

  public abstract static class Builder {
    public abstract Builder nickname(String nickname);

    public abstract Builder lastName(String lastName);

    public abstract Builder firstName(String firstName);

    public abstract Builder firstNameKatakana(String firstNameKatakana);

    public abstract Builder lastNameKatakana(String lastNameKatakana);

    public abstract GetNameResult build();
  }
}
