/*
 * One amount of points paired with its expiry date, an entry in the within-a-month list of
 * LimitedTimePointDetails; it is Serializable rather than Parcelable.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import androidx.annotation.Nullable;
import auto.parcelgson.AutoParcelGson;
import java.io.Serializable;
import org.threeten.bp.LocalDate;

@AutoParcelGson
public abstract class LimitedTimePointExpiration implements Serializable {
  /**
   * The date may be absent, so readers must null-check it.
   */
  @Nullable
  public abstract LocalDate getExpirationDate();

  public abstract int getPoints();

  public abstract static class Builder {
    public abstract Builder expirationDate(LocalDate expirationDate);

    public abstract Builder points(int points);

    public abstract LimitedTimePointExpiration build();
  }
}
