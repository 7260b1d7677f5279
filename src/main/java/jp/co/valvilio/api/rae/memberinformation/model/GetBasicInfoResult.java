/*
 * Parcelable basic profile: a gender as GenderType, an optional birthday as a threeten LocalDate,
 * a nickname and a prefecture. The implementation and Builder come from the @AutoParcelGson
 * annotation.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import android.os.Parcelable;
import androidx.annotation.Nullable;
import auto.parcelgson.AutoParcelGson;
import org.threeten.bp.LocalDate;

@AutoParcelGson
public abstract class GetBasicInfoResult implements Parcelable {
  public abstract GenderType getGender();

  @Nullable
  public abstract LocalDate getBirthDay();

  public abstract String getNickname();

  public abstract String getPrefecture();

  public abstract static class Builder {
    public abstract Builder gender(GenderType gender);

    public abstract Builder birthDay(LocalDate birthDay);

    public abstract Builder nickname(String nickname);

    public abstract Builder prefecture(String prefecture);

    public abstract GetBasicInfoResult build();
  }
}
